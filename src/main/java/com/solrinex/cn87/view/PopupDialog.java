/*
 * Builds one reusable dialog from a single layout and reshapes it for each use: the constructor
 * looks up every optional section of popup_dialog, and each setter hides or shows sections and
 * fills text before show() displays it. Every setter returns the same instance so calls can chain,
 * and a later call overrides an earlier one on any view they share, such as the title or the two
 * dividers. Taps on the sure button, the cancel button and tvKnow all reach onClick, which
 * dismisses first and then forwards only sure and cancel taps to the listeners stored by
 * setOnClickListener and setOnCancelClickListener. The cancel-order section also writes the chosen
 * reason into the app-wide share type.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.business.bean.DataOrder;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * One click handler serves every view the constructor wires to it, so the dialog tells the buttons
 * apart by identity in onClick.
 */
public class PopupDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private TextView mHeader;
    private TextView mBody;
    private EditText mEdit;
    private CheckBox mCheck;
    private Button mCancel;
    private Button mSure;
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
    private PriorityListener listeners;
    private View transverseline2;
    private View transverseline;
    private TextView tvKnow;
    private LinearLayout llKong;
    private LinearLayout llXuanyan;
    private LinearLayout llZishu;
    private TextView tvZishu;
    private EditText etXuanyan;
    private PriorityListener cancelListeners;
    private LinearLayout mLlRevisechase;
    private PlusMinusView mChaseNumber1;
    private PlusMinusView mChaseNumber2;
    private ImageView mReviceChase1;
    private ImageView mReviceChase2;
    private EditText mReviceChase3;
    private ImageView mReviceChase4;
    private ImageView mReviceChase5;
    private final ImageView mRegisterSuc;
    private EditText mReviceChase6;
    private LinearLayout mLlIntelligentChase;
    private TextView mTvIntelligentNumber;
    private TextView mTvIntelligentType;
    private TextView mTvIntelligentZhu;
    private final TextView mTvSuc;
    private final TextView mTvTiao;
    private ActionListener mListener;
    /**
     * Holds the text of a chase field just before an edit so afterTextChanged can tell a real
     * change from one that leaves the text the same; mReviceChase3 and mReviceChase6 both write to
     * this one field.
     */
    public String mPreviousStr = "";
    private ListView mLv;
    private ArrayList<Map<String,Object>> data;
    private int checkTrue;
    private DataOrder mDataOrder;
    private String xuanyan;
    private String trueName;
    public String chaseText;

    public PopupDialog(Context context) {
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.popup_dialog);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The requested width is three quarters of the screen width in pixels; a 1080-pixel-wide
        // display gives 810.
        lp.width = width * 3 / 4;

        mHeader = (TextView) mDialog.findViewById(R.id.id_dialog_title);
        mBody = (TextView) mDialog.findViewById(R.id.id_dialog_message);
        mEdit = (EditText) mDialog.findViewById(R.id.id_edit);
        mCheck = (CheckBox) mDialog.findViewById(R.id.id_check);
        mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
        mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
        mCancelOrder=(LinearLayout) mDialog.findViewById(R.id.ll_cancelOrder);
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
        llKong = (LinearLayout) mDialog.findViewById(R.id.ll_kong);
        llXuanyan = (LinearLayout) mDialog.findViewById(R.id.ll_xuanyan);
        llZishu = (LinearLayout) mDialog.findViewById(R.id.ll_zishu);
        tvZishu = (TextView) mDialog.findViewById(R.id.tv_zishu);
        etXuanyan = (EditText) mDialog.findViewById(R.id.et_xuanyan);
        mLlRevisechase = (LinearLayout) mDialog.findViewById(R.id.ll_revise_chase);
        mChaseNumber1 = (PlusMinusView) mDialog.findViewById(R.id.chase_number1);
        mChaseNumber2 = (PlusMinusView) mDialog.findViewById(R.id.chase_number2);
        mReviceChase1 = (ImageView) mDialog.findViewById(R.id.revice_chase1);
        mReviceChase2 = (ImageView) mDialog.findViewById(R.id.revice_chase2);
        mReviceChase3 = (EditText) mDialog.findViewById(R.id.revice_chase3);
        mReviceChase4 = (ImageView) mDialog.findViewById(R.id.revice_chase4);
        mReviceChase5 = (ImageView) mDialog.findViewById(R.id.revice_chase5);
        mRegisterSuc = (ImageView) mDialog.findViewById(R.id.icon_regisiter_suc);
        mReviceChase6 = (EditText) mDialog.findViewById(R.id.revice_chase6);
        mLlIntelligentChase = (LinearLayout) mDialog.findViewById(R.id.ll_intelligent_chase);
        mTvIntelligentNumber = (TextView) mDialog.findViewById(R.id.intelligent_number);
        mTvIntelligentType = (TextView) mDialog.findViewById(R.id.intelligent_type);
        mTvIntelligentZhu = (TextView) mDialog.findViewById(R.id.intelligent_zhu);
        mTvSuc = (TextView) mDialog.findViewById(R.id.tv_register_suc);
        mTvTiao = (TextView) mDialog.findViewById(R.id.tv_register_tiao);
        mTvIntelligentZhu = (TextView) mDialog.findViewById(R.id.intelligent_zhu);
        mLv = (ListView) mDialog.findViewById(R.id.lv);

        // tvKnow shares this handler, but onClick matches neither of its branches for it, so
        // tapping tvKnow only closes the dialog.
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        tvKnow.setOnClickListener(this);
    }

    /**
     * 显示dialog
     *
     * @return
     */
    public PopupDialog show() {
        // Returns the same instance so show() can end a builder chain and the caller can keep it
        // for isShow or isDismiss.
        mDialog.show();
        return this;
    }

    // 注册成功
    public PopupDialog registerSuc() {
        // Hides the title, message, sure button and first divider and shows the success icon and
        // two success texts; the cancel button is left as it was, so it appears only if a cancel
        // setter was also called.
        transverseline.setVisibility(View.GONE);
        mHeader.setVisibility(View.GONE);
        mBody.setVisibility(View.GONE);
        mSure.setVisibility(View.GONE);
        mTvSuc.setVisibility(View.VISIBLE);
        mTvTiao.setVisibility(View.VISIBLE);
        mRegisterSuc.setVisibility(View.VISIBLE);
        return this;
    }

    // 全屏宽度、左对齐的消息样式
    public PopupDialog setStyleYouhua() {
        mHeader.setVisibility(View.GONE);
        // Replaces the three-quarter width from the constructor with the full screen width, and
        // writes the attributes back with setAttributes so the window picks up the change.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        lp.width = width;
        mBody.setGravity(Gravity.LEFT);
        window.setAttributes(lp);
        return this;
    }

    // 填写宣言
    public PopupDialog setBillXuanyan() {
        // setTextSize(float) uses scaled pixels, so the title is 18sp here, against the 20sp that
        // setChaseNumber sets.
        mHeader.setTextSize(18);
        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        llXuanyan.setVisibility(View.VISIBLE);
        llZishu.setVisibility(View.VISIBLE);
        // Multi-line mode without horizontal scrolling lets a long declaration wrap inside the box
        // instead of sliding sideways on one line.
        etXuanyan.setSingleLine(false);
        etXuanyan.setHorizontallyScrolling(false);
        // The watcher is added on every call, so calling setBillXuanyan twice on one dialog
        // attaches two watchers that both rewrite the counter.
        etXuanyan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads "n/70" from the current length. 12 characters give "12/70".
                // The 70 is display text only; no length filter is set on etXuanyan here.
                int length = (etXuanyan.getText()).length();
                String lengthText = String.valueOf(length);
                String shuzi = lengthText + "/70";

                // The full counter text, its count portion and two colour resources go to
                // StringUtil.makeString, and the result becomes the counter label.
                tvZishu.setText(StringUtil.makeString(mContext,
                        shuzi, lengthText, R.color.text_title, R.color.text_red));
            }
        });

        return this;
    }

    /**
     * 追号中荐单详情去掉确定，只要知道即可
     *
     * @return
     */
    public PopupDialog setZhuihaoDetails() {
        // Swaps the sure button for tvKnow as the single action and swaps which divider is shown,
        // so the dialog offers one acknowledgement that only closes it.
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);
        return this;
    }


    /**
     * 修改昵称
     *
     * @return
     */
    public PopupDialog setReviseName() {
        // Shows the llKong section, hides the title and puts tvKnow in place of the sure button,
        // so tapping it just closes the dialog.
        llKong.setVisibility(View.VISIBLE);
        mHeader.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);
        return this;
    }

    /**
     * 选择门店
     *
     * @param mData
     * @return
     */
    public PopupDialog setChoiceShop(ArrayList<Map<String, Object>> mData) {
        // Keeps the caller's list reference in data and shows mLv; the message, sure button and
        // tvKnow are hidden, so a cancel button set elsewhere is the only button that can remain.
        mHeader.setTextColor(Color.RED);
        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.GONE);
        mSure.setVisibility(View.GONE);
        mLv.setVisibility(View.VISIBLE);
        data = mData;
        return this;
    }

    // 智能追号
    public PopupDialog setChaseNumber(String number, String type, String zhu) {
        // Unlike setBillXuanyan, the unit is given explicitly, so the title is 20 scaled pixels.
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTvIntelligentNumber.setText(number);
        mTvIntelligentType.setText(type);
        mTvIntelligentZhu.setText(zhu);

        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        mLlIntelligentChase.setVisibility(View.VISIBLE);
        // tvKnow is relabelled and stands in for the sure button; because onClick forwards only
        // sure and cancel taps, pressing it closes the dialog without calling the sure listener.
        tvKnow.setText("确定");
        tvKnow.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);

        return this;
    }

    /**
     * Gives the two numeric chase fields, mReviceChase3 and mReviceChase6, the same handlers: a
     * watcher that reports changes and turns empty or zero into one, an editor action that hides
     * the keyboard on done, and a focus handler that moves the cursor to the end.
     */
    private void initEditTexts() {
        mReviceChase3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Snapshot taken before the edit; afterTextChanged compares against it, so an edit
                // that leaves the text identical sends no notification.
                mPreviousStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
					/* “如果输入框文字为空，则把提示内容改为：0” */
                    mReviceChase3.setHint("0");
                }
                String newStr = s.toString();
                if (!newStr.equals(mPreviousStr)) {
                    if (mListener != null) {
                        // mListener is told with code 1 only when the text differs from the
                        // snapshot and a listener has been set.
                        mListener.onAction(this, 1);
                    }
                }
                String text = mReviceChase3.getText().toString();
                // Empty or "0" is replaced with "1", so the field does not stay below one. That
                // setText runs this watcher again once, and the second pass sees "1" and stops.
                // Example: deleting the only digit of "5" leaves "", which becomes "1".
                if (text.equals("") || text.equals("0")) {
                    mReviceChase3.setText("1");
                }
            }
        });

        mReviceChase3.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean handled = false;

                // Only the done action is consumed; returning false for any other action leaves it
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }

                return handled;
            }
        });


        mReviceChase3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mReviceChase3.clearFocus();
                } else {
                    // On gaining focus the cursor moves to the end of the text, so typed digits
                    // are appended rather than inserted where the field was tapped.
                    mReviceChase3.setSelection(mReviceChase3.getText().length());
                }
            }
        });


        // Same handling as mReviceChase3, but it shares mPreviousStr with that field, so the
        // snapshot always belongs to whichever field is being edited.
        mReviceChase6.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mPreviousStr = s.toString();
            }

            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
					/* “如果输入框文字为空，则把提示内容改为：0” */
                    mReviceChase6.setHint("0");
                }
                String newStr = s.toString();
                if (!newStr.equals(mPreviousStr)) {
                    if (mListener != null) {
                        mListener.onAction(this, 1);
                    }
                }
                String text = mReviceChase6.getText().toString();
                if (text.equals("") || text.equals("0")) {
                    // As with mReviceChase3, empty or "0" becomes "1", and the watcher pass that
                    // this setText triggers stops on "1".
                    mReviceChase6.setText("1");
                }
            }
        });

        mReviceChase6.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }

                return handled;
            }
        });
        mReviceChase6.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mReviceChase6.clearFocus();
                } else {
                    mReviceChase6.setSelection(mReviceChase6.getText().length());
                }
            }
        });
    }

    /**
     * The reason is read from whichever check mark is visible when this method runs, and stored as
     * share type "7", "8" or "9". If none is visible, the stored type is unchanged. The taps wired
     * below also store the chosen type as soon as a reason is tapped.
     */
    public PopupDialog setCancelOrder() {

        mBody.setVisibility(View.GONE);

        // Shows the reason section; the check marks keep the visibility they had, which the block
        // below reads.
        mCancelOrder.setVisibility(View.VISIBLE);
        //判断是否有改变取消订单原因
        if (mIvCanceltrue1.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("7");
        } else if (mIvCanceltrue2.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("8");
        } else if (mIvCanceltrue3.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("9");
        }

        // Tapping a reason's unselected mark shows its own check mark and hides the other two, so
        // after any tap exactly one check mark is visible and the stored share type matches it.
        mIvCancelfalse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvCanceltrue1.setVisibility(View.VISIBLE);
                mIvCanceltrue2.setVisibility(View.GONE);
                mIvCanceltrue3.setVisibility(View.GONE);
                cn87App.instance().setmShareType("7");
            }
        });

        mIvCancelfalse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvCanceltrue2.setVisibility(View.VISIBLE);
                mIvCanceltrue1.setVisibility(View.GONE);
                mIvCanceltrue3.setVisibility(View.GONE);
                cn87App.instance().setmShareType("8");
            }
        });

        mIvCancelfalse3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvCanceltrue3.setVisibility(View.VISIBLE);
                mIvCanceltrue2.setVisibility(View.GONE);
                mIvCanceltrue1.setVisibility(View.GONE);
                cn87App.instance().setmShareType("9");
            }
        });
        return this;
    }


    public PopupDialog setOnClickListener(View.OnClickListener listener) {
        // The stored listener runs from onClick only after the dialog has been dismissed, and only
        // for the sure button.
        mOnClickListener = listener;
        return this;
    }

    public PopupDialog setCancelButtonEnabled() {
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public PopupDialog setOnCancelClickListener(View.OnClickListener listener) {
        // Registering a cancel listener also shows the cancel button, so setCancelButtonEnabled is
        // not needed alongside it.
        mCancel.setVisibility(View.VISIBLE);
        mOnCancelClickListener = listener;
        return this;
    }

    public PopupDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public PopupDialog setTitle(int resId) {
        // Resolves the string resource through the dialog's context before setting the title.
        mHeader.setText(mContext.getString(resId));
        return this;
    }

    public PopupDialog setTitle(String title) {
        mHeader.setText(title);
        return this;
    }

    public PopupDialog hideTitle() {
        mHeader.setVisibility(View.GONE);
        return this;
    }

    public PopupDialog setMessage(int resId) {
        mBody.setText(mContext.getString(resId));
        return this;
    }

    public PopupDialog setMessageGravity(int gravity) {
        mBody.setGravity(gravity);
        return this;
    }

    public PopupDialog setMessage(String message) {
        mBody.setText(message);
        return this;
    }

    public PopupDialog setMessage(SpannableString message) {
        mBody.setText(message);
        return this;
    }

    public PopupDialog setMessage(Spanned message) {
        mBody.setText(message);
        return this;
    }

    public PopupDialog setCheckBox(String message, boolean isChecked) {
        mCheck.setText(message);
        mCheck.setChecked(isChecked);
        mCheck.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean getCheckStatus() {
        // A hidden checkbox reports false even if its checked flag is set, so callers get true
        // only after setCheckBox has shown it and it is ticked.
        return mCheck.getVisibility() == View.VISIBLE && mCheck.isChecked();
    }

    public PopupDialog setEdit(String hint) {
        mEdit.setVisibility(View.VISIBLE);
        // A null hint leaves the field's existing hint in place.
        if (hint != null) {
            mEdit.setHint(hint);
        }
        return this;
    }

    public PopupDialog setEditMaxLength(int length) {
        // Replaces any filters already on mEdit with this single length filter; a length of 10
        // stops input at ten characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        mEdit.setFilters(filters);
        return this;
    }

    public String getEdit() {
        return mEdit.getText().toString();
    }

    public String getMessage() {
        return mBody.getText().toString();
    }


    public PopupDialog setButtonText(String left, String right) {
        // A null or empty label leaves that button's visibility and text unchanged rather than
        // hiding it, so setButtonText(null, "OK") touches only the sure button.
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

        // Dismissal comes before dispatch, so a listener runs with the dialog already closed.
        mDialog.dismiss();

        // Any other view wired to this handler, such as tvKnow, matches neither branch and only
        // dismisses.
        if (v == mSure && mOnClickListener != null) {
            mOnClickListener.onClick(v);
        } else if (v == mCancel && mOnCancelClickListener != null) {
            mOnCancelClickListener.onClick(v);
        }

    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    /**
     * mOnClickListener serves the sure button and mOnCancelClickListener the cancel button; either
     * may be null, in which case the tap only dismisses.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;

    /**
     * Closes the dialog unconditionally and returns nothing.
     */
    public void isDismiss() {
        mDialog.dismiss();
    }

    /**
     * Hides both buttons; setters called afterwards, such as setButtonText or
     * setOnCancelClickListener, can show them again.
     */
    public PopupDialog hideButtons() {
        mSure.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        return this;
    }

    /**
     * Hands out the sure button itself, so callers can change it directly.
     */
    public View getButtonView() {
        return mSure;
    }

    /**
     * Callback type that receives a single result string through refreshPriorityUI.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String result);
    }
}
