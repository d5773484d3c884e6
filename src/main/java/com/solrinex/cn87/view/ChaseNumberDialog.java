/*
 * Shows a pop-up dialog for choosing how many periods to chase, at what multiple, and a stop rule
 * given either as a minimum profit rate or as a minimum profit amount. The constructor inflates
 * the layout and finds the views. setReviseChaseNumber must be called before show(): it wires the
 * two PlusMinusView steppers, the two text fields and the mode toggles. Those handlers keep
 * chaseCount, multiple and the chaseText strings current. When the confirm button is pressed,
 * onClick reports them to the PriorityListener, using whichever mode's icons are visible.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.cn87App;

public class ChaseNumberDialog implements View.OnClickListener {

	private Dialog mDialog;
	private TextView mHeader;
	private Button mCancel;
	private Button mSure;
	private PlusMinusView mChaseNumber1, mChaseNumber2;

	/**
	 * chaseText1 holds the rate-mode label and chaseText2 the amount-mode label; the handlers
	 * rebuild them each time the matching field is edited or its mode is selected.
	 */
	public String chaseText1, chaseText2, chaseText3;
	private LinearLayout llWinRate, llWinMoney, llReviceChase;
	private Context mContext;
	private ImageView mReviceChase1,mReviceChase2,mReviceChase4,mReviceChase5;
	private EditText mReviceChase3,mReviceChase6;
	 /**
	  * Both text watchers write their pre-edit snapshot into this one field, so it only ever
	  * reflects the field edited last.
	  */
	 public String mPreviousStr = "";    
	private	ActionListener mListener;
	/**
	 * Starts at 10, matching the value setReviseChaseNumber puts into the count stepper; it is
	 * updated only from that stepper's listener.
	 */
	private int chaseCount = 10;
	private int multiple = 1;
	private int WIN_RATE = 1;
	private int WIN_MONEY = 2;
	/**
	 * Builds the dialog through the one-argument constructor, then stores listener as the confirm
	 * callback used by onClick.
	 */
	public ChaseNumberDialog(Context context, int theme,
			PriorityListener listener) {
		this(context);
		this.listeners = listener;
	}
	
	 public ChaseNumberDialog show() {
	        mDialog.show();
	        return this;
	    }

	private PriorityListener listeners;
	private PriorityListener cancelListeners;

	public interface PriorityListener {
		void refreshPriorityUI(int chaseNumber,int multiple,String WinRate);
	}

	/**
	 * Creates the Dialog with the pop-up theme, inflates chasenumber_dialog and finds every view
	 * once, so later methods can assume all fields are set. Confirm and cancel both route to this
	 * class's onClick.
	 */
	public ChaseNumberDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.chasenumber_dialog);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources()
				.getDisplayMetrics();
		// Writes three quarters of the screen width into the window's layout attributes, e.g. a
		// 1080 px wide screen gives 810 px.
		lp.width = dm.widthPixels*3/4;
		mHeader = (TextView) mDialog.findViewById(R.id.id_dialog_title);
		mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
		mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
		mChaseNumber1 = (PlusMinusView) mDialog.findViewById(R.id.chase_number1);
		mChaseNumber2 = (PlusMinusView) mDialog.findViewById(R.id.chase_number2);
		mReviceChase1=(ImageView) mDialog.findViewById(R.id.revice_chase1);
		mReviceChase2=(ImageView) mDialog.findViewById(R.id.revice_chase2);
		mReviceChase3=(EditText) mDialog.findViewById(R.id.revice_chase3);
		mReviceChase4=(ImageView) mDialog.findViewById(R.id.revice_chase4);
		mReviceChase5=(ImageView) mDialog.findViewById(R.id.revice_chase5);
		mReviceChase6=(EditText) mDialog.findViewById(R.id.revice_chase6);
		llWinRate = (LinearLayout) mDialog.findViewById(R.id.ll_win_rate);
		llWinMoney = (LinearLayout) mDialog.findViewById(R.id.ll_win_money);
		llReviceChase=(LinearLayout) mDialog.findViewById(R.id.ll_revise_chase);
		
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * Hides the title and applies the full screen width to the window, overriding the narrower
	 * width computed in the constructor.
	 */
	public ChaseNumberDialog setStyleYouhua(){
		mHeader.setVisibility(View.GONE);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources()
				.getDisplayMetrics();
		lp.width = dm.widthPixels;
		window.setAttributes(lp);
		return this;
		
	}
	/**
	 * text must contain either "%" (rate mode) or "元" (amount mode); if it has neither, no mode is
	 * preselected and the icon visibility stays as the layout defines it.
	 */
	public ChaseNumberDialog setReviseChaseNumber(String text){
		
		mChaseNumber1.setValue("10");
		mChaseNumber1.setEditSmall();
		mChaseNumber2.setEditSmall();
		mChaseNumber1.setMode(PlusMinusView.MODE_ZHU);
		mChaseNumber2.setMode(PlusMinusView.MODE_ZHU);
		llReviceChase.setVisibility(View.VISIBLE);
		mChaseNumber1.setActionListener(new ActionListener() {

			@Override
			public void onAction(Object object, int type) {
				// A count of 0 is rewritten to 1 before chaseCount is read, so entering 0 leaves
				// chaseCount at 1; counts above 161 are reset in the stepper to 161 and a notice
				// is shown.
				int enteredCount =mChaseNumber1.getValue();
				if (enteredCount==0) {
					mChaseNumber1.setValue("1");
				}
				chaseCount = mChaseNumber1.getValue();
				if (enteredCount > 161) {
					mChaseNumber1.setValue("161");
					Notice.show("最大期次161");
				}
			}
		});
		mChaseNumber2.setActionListener(new ActionListener() {

			@Override
			public void onAction(Object object, int type) {
				// multiple is read before the zero and 10000 corrections are written back into the
				// stepper.
				int enteredMultiple= mChaseNumber2.getValue();
				multiple = mChaseNumber2.getValue();
				if (enteredMultiple==0) {
					mChaseNumber2.setValue("1");
				}
				if (enteredMultiple>10000) {
					mChaseNumber2.setValue("10000");
					Notice.show("最大倍数10000");
				}
		}});
		
				// Registered before the preselection below, so the setText calls there already
				// pass through the watchers, which update chaseText and the share type.
				initEditTexts();
				// Preselect the mode (profit rate or profit amount) from the given text
				if (text.contains("%")) {
					// Takes the characters between "率" and "%"; for "全程最低盈利率20%" that is indexes 7
					// to 9, giving "20".
					String rate=text.substring(text.indexOf("率")+1, text.indexOf("%"));
					mReviceChase3.setText(rate);
					mReviceChase2.setVisibility(View.VISIBLE);
					mReviceChase4.setVisibility(View.VISIBLE);
					mReviceChase5.setVisibility(View.GONE);
					mReviceChase1.setVisibility(View.GONE);
					
					String stringEdit1 =mReviceChase3.getText().toString ();
					chaseText1 = "全程最低盈利率" + stringEdit1 + "%";
						
					}
				else  if (text.contains("元")) {
					// Takes the characters after the first "利" up to "元"; for "全程最低盈利50元" that is
					// indexes 6 to 8, giving "50".
					String amount=text.substring(text.indexOf("利")+1, text.indexOf("元"));
					mReviceChase6.setText(amount);
					mReviceChase4.setVisibility(View.GONE);
					mReviceChase2.setVisibility(View.GONE);
					mReviceChase1.setVisibility(View.VISIBLE);
					mReviceChase5.setVisibility(View.VISIBLE);
					String stringEdit2 =mReviceChase6.getText().toString ();
					chaseText2 = "全程最低盈利" + stringEdit2 + "元";
				}
				
				
				
				// Tapping icon 1 switches to rate mode, showing icons 2 and 4 and hiding 1 and 5;
				// onClick later treats icon 2 being visible as rate mode.
				mReviceChase1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mReviceChase2.setVisibility(View.VISIBLE);
						mReviceChase4.setVisibility(View.VISIBLE);
						mReviceChase5.setVisibility(View.GONE);
						mReviceChase1.setVisibility(View.GONE);
						
						String stringEdit1 =mReviceChase3.getText().toString ();
						chaseText1 = "全程最低盈利率" + stringEdit1 + "%";
						
						}
				});
				// Tapping icon 4 switches to amount mode, the mirror image of the handler above;
				// icon 5 being visible marks amount mode in onClick.
				mReviceChase4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mReviceChase4.setVisibility(View.GONE);
						mReviceChase2.setVisibility(View.GONE);
						mReviceChase1.setVisibility(View.VISIBLE);
						mReviceChase5.setVisibility(View.VISIBLE);
						String stringEdit2 =mReviceChase6.getText().toString ();
						chaseText2 = "全程最低盈利" + stringEdit2 + "元";

					}
				});
				
				return this;
				
				
	}







	/**
	 * Attaches to the rate field (mReviceChase3) and the amount field (mReviceChase6) the same
	 * three handlers: a text watcher that clamps the value and rebuilds the label, Done-key
	 * handling and cursor placement on focus.
	 */
	private void initEditTexts() {
		mReviceChase3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mPreviousStr = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()<=0){
					mReviceChase3.setHint("0");
				}
				String after = s.toString();
				// mListener is told (type 1) only when the text really differs from the
				// beforeTextChanged snapshot.
				if (!after.equals(mPreviousStr)) {
					if (mListener != null) {
						mListener.onAction(this, 1);
					}
				}
				String text = mReviceChase3.getText().toString();
				String stringEdit1 =mReviceChase3.getText().toString ();
				// Rate edits record share type "3" in the app instance; amount edits record "4".
				cn87App.instance().setmShareType("3");
				chaseText1 = "全程最低盈利率" + stringEdit1 + "%";
				// An empty or "0" field is rewritten to "1". That setText runs this watcher again
				// with "1", which passes both checks and stops.
				if (text.equals("")||text.equals("0")) {
					mReviceChase3.setText("1");
					
						}
				if (text.length() > 0) {
					// Values above 10000 are replaced by "10000", e.g. typing 12000 leaves 10000
					// in the field.
					int value = Integer.parseInt(text);
					if (value > 10000) {
						mReviceChase3.setText("10000");}

			}
			}
		});
		
		
		
		mReviceChase3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// On the IME Done action the soft keyboard is hidden, and returning true consumes
				// the action; any other action falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		mReviceChase3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view,
					boolean hasFocus) {
				if (!hasFocus) {
					mReviceChase3.clearFocus();
				} else {
					// On gaining focus the cursor moves to the end of the existing text, so typing
					// appends.
					mReviceChase3.setSelection(mReviceChase3.getText().length());
				}
			}
		});
		
		
		mReviceChase6.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mPreviousStr = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()<=0){
					mReviceChase6.setHint("0");
				}
				String after = s.toString();
				if (!after.equals(mPreviousStr)) {
					if (mListener != null) {
						mListener.onAction(this, 1);
					}
				}
				String text = mReviceChase6.getText().toString();
				// Same flow as the rate watcher, but for the amount field and chaseText2.
				cn87App.instance().setmShareType("4");
				String stringEdit2 =mReviceChase6.getText().toString ();
				chaseText2 = "全程最低盈利" + stringEdit2 + "元";
				// As in the rate field, empty or "0" becomes "1", and values above 10000 are
				// capped at 10000.
				if (text.equals("")||text.equals("0")) {
					mReviceChase6.setText("1");
						}
				if (text.length() > 0) {
					int value = Integer.parseInt(text);
					if (value > 10000) {
						mReviceChase6.setText("10000");}

			}
			}
		});
		
		
		
		mReviceChase6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		mReviceChase6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view,
					boolean hasFocus) {
				if (!hasFocus) {
					mReviceChase6.clearFocus();
				} else {
					mReviceChase6.setSelection(mReviceChase6.getText().length());
				}
			}
		});
		
	}

	/**
	 * Replaces the confirm callback set by the three-argument constructor.
	 */
	public ChaseNumberDialog setOnClickListener(PriorityListener listener) {
		this.listeners = listener;
		return this;
	}

	public ChaseNumberDialog setCancelButtonEnabled() {
		mCancel.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Makes the cancel button visible and stores a separate listener for it.
	 */
	public ChaseNumberDialog setOnCancelClickListener(
			PriorityListener listener) {
		mCancel.setVisibility(View.VISIBLE);
		cancelListeners = listener;
		return this;
	}

	public ChaseNumberDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public ChaseNumberDialog setTitle(int resId) {
		mHeader.setText(mContext.getString(resId));
		return this;
	}

	public ChaseNumberDialog setTitle(String title) {
		mHeader.setText(title);
		return this;
	}

	public ChaseNumberDialog hideTitle() {
		mHeader.setVisibility(View.GONE);
		return this;
	}




	/**
	 * Null or empty labels leave that button unchanged; a non-empty label also makes it visible.
	 */
	public ChaseNumberDialog setButtonText(String left, String right) {
		if (left != null && left.length() > 0) {
			mCancel.setVisibility(View.VISIBLE);
			mCancel.setText(left);
		}
		if (right != null && right.length() > 0) {
			mSure.setVisibility(View.VISIBLE);
			mSure.setText(right);
		}
		return this;
	}

	@Override
	public void onClick(View v) {

		// The dialog is dismissed before either button's callback runs, for both buttons.
		mDialog.dismiss();
		if (v == mSure) {
			if (listeners != null) {
				// The two modes set icons 2 and 5 to opposite visibilities, so once a mode has
				// been chosen exactly one of these checks passes. The caller gets chaseCount,
				// multiple and that mode's label, e.g. 10, 1 and the rate text.
				if (mReviceChase2.getVisibility()==View.VISIBLE) {
					listeners.refreshPriorityUI(chaseCount,multiple, chaseText1);

				}
				if (mReviceChase5.getVisibility()==View.VISIBLE) {
					listeners.refreshPriorityUI(chaseCount,multiple, chaseText2);

				}
			}

		} else if (v == mCancel) {
			if (cancelListeners != null) {};
		}
	}

	/**
	 * Reports the Dialog's current showing state.
	 */
	public boolean isShow() {
		return mDialog.isShowing();
	}
	
	public void isDismiss(){
		mDialog.dismiss();
		
	}

	public View getButtonView() {
		return mSure;
	}

	public void winRate() {
	}
	
	public void winMoney() {
	}
}
