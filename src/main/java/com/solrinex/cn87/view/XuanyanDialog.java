/*
 * Wraps an Android Dialog built from a popup layout and configures it through chained setters that
 * each return the same instance, so callers set it up and then call show. The Context constructor
 * looks up every child view once and sends clicks on the sure button, cancel button and tvKnow to
 * onClick. setBillXuanyan turns the body into a multi-line text box; its watcher keeps an "n/70"
 * counter and copies the typed text into the public xuanyan field. When sure is pressed while that
 * area is visible, onClick passes the stored text to the PriorityListener. initEditTexts wires two
 * chase text boxes that clamp their values to 1..10000 and build summary strings.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.StringUtil;

public class XuanyanDialog implements View.OnClickListener
{

	/**
	 * Receives the declaration text from onClick; it is set by the three-argument constructor or
	 * by setOnClickListener, and a later call replaces the earlier listener.
	 */
	private PriorityListener listeners;

	// =============================
	private Context mContext;
	/**
	 * The single dialog that show, isShow, isDismiss and every view setter act on; only the
	 * one-argument constructor creates it.
	 */
	private Dialog mDialog;

	private TextView mHeader;
	private TextView mBody;
	private EditText mEdit;
	private CheckBox mCheck;
	private Button mCancel;
	private Button mSure;
	// =============================
	private View.OnClickListener mOnCancelClickListener;
	private View.OnClickListener mOnClickListener;
	private LinearLayout mCancelOrder;
	private View mRlcancel1;
	private View mRlcancel2;
	private View mRlcancel3;
	private ImageView mIvCancelfalse1;
	private ImageView mIvCancelfalse2;
	private ImageView mIvCancelfalse3;
	private ImageView mIvCanceltrue1;
	private ImageView mIvCanceltrue2;
	private ImageView mIvCanceltrue3;
	private View transverseline2;
	private View transverseline;
	private TextView tvKnow;
	/**
	 * Notified with action code 1 by the chase watchers when an edit really changes a box's text;
	 * the null checks let those watchers run without it.
	 */
	private ActionListener mListener;
	// 空
	private LinearLayout llKong;
	// 中奖后宣言设置
	private LinearLayout llXuanyan;
	// 字数
	private LinearLayout llZishu;
	private TextView tvZishu;
	private EditText etXuanyan;
	// 奖金设置
	private LinearLayout llWinMoney;
	// 赢利率设置
	private LinearLayout llWinRate;
	/**
	 * Latest declaration text, refreshed after each edit of etXuanyan; it stays null until the
	 * first edit, because setBillXuanyan sets the preset text before it attaches the watcher.
	 */
	public String xuanyan;

	public XuanyanDialog(Context context)
	{
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.popup_dialog);
		final Window window = mDialog.getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Multiplying before dividing keeps precision, e.g. 1079 * 4 / 5 = 863, while 1079 / 5 * 4
		// would give 860.
		lp.width = dm.widthPixels * 4 / 5;
		mHeader = (TextView) mDialog.findViewById(R.id.id_dialog_title);
		mBody = (TextView) mDialog.findViewById(R.id.id_dialog_message);
		mEdit = (EditText) mDialog.findViewById(R.id.id_edit);
		mCheck = (CheckBox) mDialog.findViewById(R.id.id_check);
		mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
		mSure = (Button) mDialog.findViewById(R.id.id_button_sure);

		mCancelOrder = (LinearLayout) mDialog.findViewById(R.id.ll_cancelOrder);
		mRlcancel1 = mDialog.findViewById(R.id.rl_cancel1);
		mRlcancel2 = mDialog.findViewById(R.id.rl_cancel2);
		mRlcancel3 = mDialog.findViewById(R.id.rl_cancel3);
		mIvCancelfalse1 = (ImageView) mDialog.findViewById(R.id.iv_cancel_false1);
		mIvCancelfalse2 = (ImageView) mDialog.findViewById(R.id.iv_cancel_false2);
		mIvCancelfalse3 = (ImageView) mDialog.findViewById(R.id.iv_cancel_false3);
		mIvCanceltrue1 = (ImageView) mDialog.findViewById(R.id.iv_cancel_true1);
		mIvCanceltrue2 = (ImageView) mDialog.findViewById(R.id.iv_cancel_true2);
		mIvCanceltrue3 = (ImageView) mDialog.findViewById(R.id.iv_cancel_true3);
		transverseline2 = mDialog.findViewById(R.id.transverse_line2);
		transverseline = mDialog.findViewById(R.id.transverse_line);
		tvKnow = (TextView) mDialog.findViewById(R.id.tv_know);
		// 空
		llKong = (LinearLayout) mDialog.findViewById(R.id.ll_kong);
		// 中奖后宣言设置
		llXuanyan = (LinearLayout) mDialog.findViewById(R.id.ll_xuanyan);
		// 字数
		llZishu = (LinearLayout) mDialog.findViewById(R.id.ll_zishu);
		tvZishu = (TextView) mDialog.findViewById(R.id.tv_zishu);
		etXuanyan = (EditText) mDialog.findViewById(R.id.et_xuanyan);
		// The chase fields assigned here are declared further down the class; initEditTexts relies
		// on these lookups.
		mLlRevisechase = (LinearLayout) mDialog.findViewById(R.id.ll_revise_chase);
		mChaseNumber1 = (PlusMinusView) mDialog.findViewById(R.id.chase_number1);

		mChaseNumber2 = (PlusMinusView) mDialog.findViewById(R.id.chase_number2);
		// 追号
		mReviceChase1 = (ImageView) mDialog.findViewById(R.id.revice_chase1);
		mReviceChase2 = (ImageView) mDialog.findViewById(R.id.revice_chase2);
		mReviceChase3 = (EditText) mDialog.findViewById(R.id.revice_chase3);
		mReviceChase4 = (ImageView) mDialog.findViewById(R.id.revice_chase4);
		mReviceChase5 = (ImageView) mDialog.findViewById(R.id.revice_chase5);
		mReviceChase6 = (EditText) mDialog.findViewById(R.id.revice_chase6);
		
		// All three clickable views share onClick, which dismisses the dialog before it checks
		// which view was clicked.
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		tvKnow.setOnClickListener(this);

	}

	// 以下是中奖后宣言设置内容

	// 只保存监听器，不创建对话框视图
	public XuanyanDialog(Context context, int xuanyan, PriorityListener listener)
	{
		// The context and int arguments are not used here.
		this.listeners = listener;
	}

	/**
	 * 设置中奖后宣言
	 * @param xuanyan 宣言字符串
	 */
	public XuanyanDialog setBillXuanyan(String xuanyan)
	{
		mHeader.setTextSize(18);
		// Hides the plain message and its divider so the editable declaration area takes their
		// place.
		mBody.setVisibility(View.GONE);
		transverseline.setVisibility(View.GONE);
		llXuanyan.setVisibility(View.VISIBLE);
		llZishu.setVisibility(View.VISIBLE);
		// Lets long declarations wrap onto new lines instead of scrolling sideways.
		etXuanyan.setSingleLine(false);
		etXuanyan.setHorizontallyScrolling(false);
		etXuanyan.setText(xuanyan);
		// 监听文本框输入动态改变字数
		etXuanyan.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Counts characters after each edit, e.g. 12 characters shows "12/70", with the
				// "12" part styled by makeString using the two colour resources.
				int num = etXuanyan.getText().length();
				String shuzi = String.valueOf(num);
				shuzi = shuzi + "/70";
				tvZishu.setText(StringUtil.makeString(mContext, shuzi, String.valueOf(num), R.color.text_title, R.color.text_red));
				// Each edit overwrites the field, so onClick always reads the current box text,
				// not a snapshot.
				XuanyanDialog.this.xuanyan = etXuanyan.getText().toString();
				
			}
		});
		return this;
	}

	public XuanyanDialog show()
	{
		mDialog.show();
		return this;
	}

	/**
	 * 隐藏标题并使对话框铺满屏幕宽度
	 */
	public XuanyanDialog setStyleYouhua()
	{
		mHeader.setVisibility(View.GONE);
		final Window window = mDialog.getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Replaces the four-fifths width from the constructor with the full screen width;
		// setAttributes applies the change to the window.
		lp.width = dm.widthPixels;
		window.setAttributes(lp);
		return this;
	}

	public void winRate()
	{

	}

	public void winMoney()
	{

	}

	/**
	 * Shared by both chase watchers; beforeTextChanged saves the text as it was before an edit so
	 * afterTextChanged can tell whether it really changed.
	 */
	public String mPreviousStr = "";
	// 追号相关
	private LinearLayout llReviceChase;
	private LinearLayout mLlRevisechase;
	private PlusMinusView mChaseNumber1;
	private PlusMinusView mChaseNumber2;
	private ImageView mReviceChase1;
	private ImageView mReviceChase2;
	private EditText mReviceChase3;
	private ImageView mReviceChase4;
	private ImageView mReviceChase5;
	private EditText mReviceChase6;
	public String chaseText1;
	public String chaseText2;
	private int value1 = 10;

	private int value2 = 1;

	/**
	 * 全程最低盈利额
	 */
	private int WIN_MONEY = 2;

	/**
	 * 设置确定按钮监听器
	 */
	public XuanyanDialog setOnClickListener(PriorityListener priorityListener)
	{
		this.listeners = priorityListener;
		return this;
	}

	/**
	 * 设置取消按钮可用
	 */
	public XuanyanDialog setCancelButtonEnabled()
	{
		mCancel.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置取消点击监听
	 */
	public XuanyanDialog setOnCancelClickListener(PriorityListener listener)
	{
		mCancel.setVisibility(View.VISIBLE);
		// Calling this also makes the cancel button visible, so callers need not call
		// setCancelButtonEnabled as well.
		this.cancelListeners = listener;
		return this;
	}

	/**
	 * 设置可否被取消
	 */
	public XuanyanDialog setCancelable(boolean flag)
	{
		mDialog.setCancelable(flag);
		return this;
	}

	public XuanyanDialog setTitle(int strId)
	{
		mHeader.setText(mContext.getString(strId));
		return this;
	}

	public XuanyanDialog setTitle(String str)
	{
		mHeader.setText(str);
		return this;
	}

	public XuanyanDialog hideTitle()
	{
		mHeader.setVisibility(View.GONE);
		return this;
	}

	public XuanyanDialog setButtonText(String leftStr, String rightStr)
	{
		// A null or empty string leaves that button's text and visibility as they were, so one
		// side can be changed alone.
		if (leftStr != null && leftStr.length() > 0)
		{
			mCancel.setVisibility(View.VISIBLE);
			mCancel.setText(leftStr);
		}
		if (rightStr != null && rightStr.length() > 0)
		{
			mSure.setVisibility(View.VISIBLE);
			mSure.setText(rightStr);
		}
		return this;
	}

	private PriorityListener cancelListeners;

	@Override
	public void onClick(View v)
	{
		// Dismissing first means every click closes the dialog, including tvKnow, which has no
		// branch below.
		mDialog.dismiss();
		if (v == mSure && listeners != null)
		{
			// Text is reported only when the declaration area is showing, which setBillXuanyan
			// arranges; otherwise sure just closes the dialog.
			if (llXuanyan.getVisibility() == View.VISIBLE)
			{
				listeners.refreshPriorityUI(xuanyan);
			}

		}
		else if (v == mCancel && cancelListeners != null)
		{
			return;
		}
	}

	/**
	 * Callback that receives the declaration text when sure is pressed.
	 */
	public interface PriorityListener
	{
		public void refreshPriorityUI(String xuanyan);
	}

	public boolean isShow()
	{
		return mDialog.isShowing();
	}

	public void isDismiss()
	{
		mDialog.dismiss();
	}

	/**
	 * Attaches text watchers, Done-key handlers and focus handlers to the two chase boxes; running
	 * it twice would add a second watcher to each box and repeat every clamp.
	 */
	private void initEditTexts()
	{
		mReviceChase3.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Saves the text before the edit; afterTextChanged compares against this snapshot.
				mPreviousStr = s.toString();

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				if (editable.length() <= 0)
				{
					mReviceChase3.setHint("0");
				}
				/*
				 * when string changed, inform the outside if it is need to do something
				 */
				String after = editable.toString();
				// Programmatic setText calls below also pass through here, so a clamp that changes
				// the text reports again.
				if (!after.equals(mPreviousStr) && mListener != null)
				{
					mListener.onAction(this, 1);
				}
				String text = mReviceChase3.getText().toString();
				String rateText = mReviceChase3.getText().toString();
				// Records share type "3" for the rate box (the amount box uses "4") on the app
				// singleton after every edit.
				cn87App.instance().setmShareType("3");
				// Rebuilt on every pass; after a clamp the re-entered pass overwrites it, e.g.
				// typing 20000 ends with the rate text holding 10000.
				chaseText1 = "全程最低盈利率" + rateText + "%";

				// 监听追号文本框1
				if (text.equals("") || text.equals("0"))
				{
					// An empty box or "0" becomes "1"; setText re-enters this watcher, which then
					// sees "1" and leaves it.
					mReviceChase3.setText("1");
				}

				if (text.length() > 0)
				{
					// Values above 10000 are capped, e.g. "12345" becomes "10000" through another
					// re-entered pass.
					if (Integer.parseInt(text) > 10000)
					{
						mReviceChase3.setText("10000");
					}
				}

			}
		});

		mReviceChase3.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{

					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// On Done, hides the keyboard and consumes the action; other action ids return
					// false so default handling continues.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		mReviceChase3.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus == false)
				{
					mReviceChase3.clearFocus();
				}
				else
				{
					// Moves the caret to the end when the box gains focus, so typing appends to
					// the current number.
					mReviceChase3.setSelection(mReviceChase3.getText().length());
				}
			}
		});
		/*
		 * 监听追号文本框2
		 */
		mReviceChase6.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				mPreviousStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				if (editable.length() <= 0)
				{
					mReviceChase6.setHint("0");
				}
				/*
				 * when string changed, inform the outside if it is need to do something
				 */
				String after = editable.toString();
				if (!after.equals(mPreviousStr) && mListener != null)
				{
					mListener.onAction(this, 1);
				}
				String text = mReviceChase6.getText().toString();
				// Share type "4" marks the amount box, as "3" marks the rate box.
				cn87App.instance().setmShareType("4");
				String amountText = mReviceChase6.getText().toString();
				// Built from the unclamped text first; a clamp then re-enters the watcher and
				// rebuilds it, e.g. "0" ends as the amount text with 1.
				chaseText2 = "全程最低盈利" + amountText + "元";

				// 监听追号文本框2
				if (text.equals("") || text.equals("0"))
				{
					// Same floor as the rate box: empty or "0" becomes "1".
					mReviceChase6.setText("1");
				}
				if (text.length() > 0)
				{
					if (Integer.parseInt(text) > 10000)
					{
						// Same cap as the rate box, e.g. "50000" becomes "10000".
						mReviceChase6.setText("10000");
					}
				}
			}
		});
		mReviceChase6.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		mReviceChase6.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus == false)
				{
					mReviceChase6.clearFocus();

				}
				else
				{
					mReviceChase6.setSelection(mReviceChase6.getText().length());
				}
			}
		});
	}

	/**
	 * 获得确定按钮实例
	 */
	public View getButtonView()
	{
		// Exposes the sure button so callers can change it directly; its click still goes through
		// onClick.
		return mSure;
	}
}
