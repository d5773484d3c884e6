/*
 * A numeric stepper: an EditText between plus and minus buttons, in a large and a small pair, that
 * step the typed number up or down. setMode picks the step, 2 for MODE_MONEY and 1 otherwise, and
 * setTen switches to a step of 5 starting from 10. Each click reads the text through getStepText
 * and getValue, writes the new number back and reports ACTION_EDIT to the ActionListener. Typing
 * reports ACTION_INPUT through a text watcher, and losing focus notifies the chase listener.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.widget.ActionListenerChase;

public class PlusMinusView extends LinearLayout implements View.OnClickListener {

	/**
	 * Holds the text before the latest edit; beforeTextChanged writes it and afterTextChanged
	 * compares against it. Being static, it is shared by every instance.
	 */
	static String mPreviousStr = "";

	private Context mContext;
	private ImageView mPlus;
	private ImageView mMinus;
	private ImageView mPlusSmall;
	private ImageView mMinusSmall;
	private View view1;
	private View view2;

	private EditText mEdit;

	private ActionListener mListener;

	private ActionListenerChase mListenerChase;

	private int mMode = MODE_MONEY;

	public static final int ACTION_EDIT = 0;

	public static final int ACTION_INPUT = 1;

	public static final int ACTION_EDIT_CHASE = 0;

	public final static int MODE_MONEY = 0;

	public final static int MODE_ZHU = 1;

	/**
	 * This is the step used outside ten mode. It stays 1 until setMode is called, even though
	 * mMode starts as MODE_MONEY.
	 */
	private int mIntervalValue = 1;

	/**
	 * When true, the buttons step by 5 instead of mIntervalValue, and decrements never go below 1.
	 */
	private boolean mTen = false;

	public PlusMinusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	/**
	 * Returns this for chaining, as the other setters do. For example, after setMode(MODE_MONEY) a
	 * plus click on "3" writes "5".
	 */
	public PlusMinusView setMode(int mode) {
		mMode = mode;
		if (mMode == MODE_MONEY) {
			mIntervalValue = 2;
		} else {
			mIntervalValue = 1;
		}
		return this;
	}

	public PlusMinusView setTen() {
		mTen = true;
		mEdit.setText("10");
		return this;
	}

	/**
	 * Swaps the large buttons for the small pair and restyles the text. An empty or "0" value
	 * becomes "1".
	 */
	public PlusMinusView setEditSmall() {
		mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mEdit.setTextColor(getResources().getColor(R.color.footer_bg));
		mPlus.setVisibility(View.GONE);
		mMinus.setVisibility(View.GONE);
		mMinusSmall.setVisibility(View.VISIBLE);
		mPlusSmall.setVisibility(View.VISIBLE);
		String value = mEdit.getText().toString();
		if (value.equals("0") || value.equals("")) {
			mEdit.setText("1");
		}
		if (value.length() > 10000) {
			mEdit.setText("9999");
		}
		return this;
	}

	public PlusMinusView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	/**
	 * Inflates the layout into this view, looks up the children and wires the click, text, editor
	 * and focus listeners. Both constructors call it, so every setter can rely on these fields
	 * being set.
	 */
	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.plus_minus_view, this, true);
		mPlus = (ImageView) convertView.findViewById(R.id.id_plus);
		mMinus = (ImageView) convertView.findViewById(R.id.id_minus);
		view1 = convertView.findViewById(R.id.view1);
		view2 = convertView.findViewById(R.id.view2);
		mPlusSmall = (ImageView) convertView.findViewById(R.id.id_plus_small);
		mMinusSmall = (ImageView) convertView.findViewById(R.id.id_minus_small);
		mEdit = (EditText) convertView.findViewById(R.id.id_edit);
		mPlus.setOnClickListener(this);
		mMinus.setOnClickListener(this);
		mPlusSmall.setOnClickListener(this);
		mMinusSmall.setOnClickListener(this);
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mPreviousStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field shows "0" as a hint rather than as text, so getValue reads it
				// as 0.
				if (s.length() <= 0) {
					mEdit.setHint("0");
				}
				String after = s.toString();
				// Only report real changes of the text
				if (!after.equals(mPreviousStr)) {
					// Button clicks change the text through setText too. A click that alters the
					// value therefore fires ACTION_INPUT here before onClick reports ACTION_EDIT.
					if (mListener != null) {
						mListener.onAction(PlusMinusView.this, ACTION_INPUT);
					}
				}
			}
		});
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the soft keyboard and consumes the event. Other actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}

				return false;
			}
		});
		mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus reports ACTION_INPUT to the chase listener once editing ends.
				// Gaining focus moves the cursor to the end of the text.
				if (!hasFocus) {
					mEdit.clearFocus();
					if (mListenerChase != null) {
						mListenerChase.onAction(this, ACTION_INPUT);
					}
				} else {
					mEdit.setSelection(mEdit.getText().length());
				}
			}
		});
	}

	public PlusMinusView setActionListener(ActionListener listener) {
		mListener = listener;
		return this;
	}

	public PlusMinusView setActionListenerChase(ActionListenerChase listenerchase) {
		mListenerChase = listenerchase;
		return this;
	}

	@Override
	public void onClick(View v) {
		// All four branches follow one pattern: read the normalized text, step it, write it back,
		// then report ACTION_EDIT. Only the small minus also caps its result at 10000.
		if (v == mPlus) {
			String text = getStepText();
			if (mTen) {
				if (text.length() == 0) {
					mEdit.setText("1");
				} else {
					int value = Integer.parseInt(text);
					value += 5;
					mEdit.setText("" + (value));
				}
			} else {
				// An empty field takes the step itself as its first value, for example "2" in
				// money mode.
				if (text.length() == 0) {
					mEdit.setText(mIntervalValue + "");
					String hint = (mIntervalValue + "");
				} else {
					int value = Integer.parseInt(text);
					value += mIntervalValue;
					mEdit.setText("" + (value));
				}
			}
			if (mListener != null) {
				mListener.onAction(this, ACTION_EDIT);
			}
		} else if (v == mMinus) {
			String text = getStepText();
			if (mTen) {
				if (text.length() == 0) {
					mEdit.setText("1");
				} else {
					int value = Integer.parseInt(text);
					// Ten mode clamps at 1: "4" minus 5 gives -1, which is written as "1".
					value -= 5;
					if (value <= 0)
						value = 1;
					mEdit.setText("" + (value));
				}
			} else {
				// On an empty field this only sets the hint and leaves the text empty. Results
				// below zero are clamped, so "1" minus 2 gives "0".
				if (text.length() == 0) {
					mEdit.setHint("0");
				} else {
					int value = Integer.parseInt(text);
					value -= mIntervalValue;
					if (value < 0) {
						value = 0;
					}
					mEdit.setText("" + (value));
				}
			}
			if (mListener != null) {
				mListener.onAction(this, ACTION_EDIT);
			}
		} else if (v == mMinusSmall) {
			String text = getStepText();
			if (mTen) {
				if (text.length() == 0) {
					mEdit.setText("1");
				} else {
					int value = Integer.parseInt(text);
					value -= 5;
					if (value <= 0)
						value = 1;
					mEdit.setText("" + (value));
				}
			} else {
				if (text.length() == 0) {
					mEdit.setHint("0");
				} else {
					int value = Integer.parseInt(text);
					value -= mIntervalValue;
					if (value < 0) {
						value = 0;
					}
					if (value > 10000) {
						value = 10000;
					}
					mEdit.setText("" + (value));
				}
			}
			if (mListener != null) {
				mListener.onAction(this, ACTION_EDIT);
			}
		} else if (v == mPlusSmall) {
			String text = getStepText();
			if (mTen) {
				if (text.length() == 0) {
					mEdit.setText("1");
				} else {
					int value = Integer.parseInt(text);
					value += 5;
					mEdit.setText("" + (value));
				}
			} else {
				if (text.length() == 0) {
					mEdit.setText(mIntervalValue + "");
					String hint = (mIntervalValue + "");
				} else {
					int value = Integer.parseInt(text);
					value += mIntervalValue;
					mEdit.setText("" + (value));
				}
			}
			if (mListener != null) {
				mListener.onAction(this, ACTION_EDIT);
			}
		}
	}

	public PlusMinusView setValue(long value) {
		mEdit.setText("" + value);
		return this;
	}

	public PlusMinusView setValue(String value) {
		mEdit.setText(value);
		return this;
	}

	/**
	 * Parses the text as an int. Empty text gives 0, and so does text that fails to parse, such as
	 * "12a" or a number beyond the int range.
	 */
	public int getValue() {
		String value = mEdit.getText().toString();
		if (value.length() == 0) {
			return 0;
		} else if (value.length() > 9999) {
			return 9999;
		}
		int ret;
		try {
			ret = Integer.parseInt(value);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	public String getValueStr() {
		return mEdit.getText().toString();
	}

	/**
	 * Empty text stays empty so the callers take their empty branch. Any other text is normalized
	 * through getValue, so unparseable input steps from 0.
	 */
	private String getStepText() {
		String text = mEdit.getEditableText().toString();
		return text.length() == 0 ? text : String.valueOf(getValue());
	}

}
