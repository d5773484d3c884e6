/*
 * Builds one reusable Android dialog from the popup_dialog layout and reshapes it for each use.
 * Each set… method hides or shows sections of that layout: plain message, memo box with a
 * character counter, chase summary, cancel-order options, or a shop list. Most configuration
 * methods return this, so calls chain and end with show(). The confirm, cancel and tvKnow buttons
 * all route through onClick. onClick dismisses the dialog and, for the confirm button only, passes
 * the selected shop's slwId to the PriorityListener. The inner list adapter keeps the checked row
 * and writes that row's slwId into trueName while binding it, so confirm reports whatever the
 * checked row last bound.
 */
package com.solrinex.cn87.view;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class ChoiseShopDialog implements View.OnClickListener {
    public String mPreviousStr = "";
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
    private View transverseline;//第一条横线
    private View transverseline2;
    private TextView tvKnow;//知道了
    private LinearLayout llKong;
    private LinearLayout llXuanyan;//玄言布局
    private LinearLayout llZishu;//字数提示
    private TextView tvZishu;//字数
    private EditText etXuanyan;//玄言
    private LinearLayout mLlRevisechase;
    private PlusMinusView mChaseNumber1;
    private PlusMinusView mChaseNumber2;
    private ImageView mReviceChase1;
    private ImageView mReviceChase2;
    private EditText mReviceChase3;
    private ImageView mReviceChase4;
    private ImageView mReviceChase5;
    private EditText mReviceChase6;
    private LinearLayout mLlIntelligentChase; //智能追号
    private TextView mTvIntelligentNumber; //追号期数
    private TextView mTvIntelligentType; //追号类型
    private TextView mTvIntelligentZhu; //追号注数
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;
    private int checkTrue;//默认选中的序列号
    private String xuanyan;//玄言
    private ArrayList<Map<String, Object>> data;//选店适配器的数据集
    private MyListAdapter mAdapter;
    /**
     * Stays null until the adapter binds the checked row, so it is null if no shop list was set or
     * the list is empty.
     */
    private String trueName;//选中店铺的slwId
    private ListView mLv;
    /**
     * Receives trueName when the confirm button is tapped. It is set by the three-argument
     * constructor and replaced by setOnClickListener.
     */
    private PriorityListener listeners;
    private PriorityListener cancelListeners;
    private ActionListener mListener;
    private DataOrder mDataOrder;

    /**
     * Runs the one-argument constructor, then stores the listener that the confirm button reports
     * to.
     */
    public ChoiseShopDialog(Context context, int theme, PriorityListener listener) {
        this(context);
        listeners = listener;
    }

    /**
     * Creates the Dialog with the pop-dialog style and looks up every section view once. Sections
     * start with the visibility the layout gives them until a set… method changes it.
     */
    public ChoiseShopDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.popup_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Integer math multiplies before dividing, e.g. 1080 px gives 810 px and 1081 px gives
        // 3243 / 4 = 810.
        lp.width = dm.widthPixels * 3 / 4;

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
        mReviceChase6 = (EditText) mDialog.findViewById(R.id.revice_chase6);
        mLlIntelligentChase = (LinearLayout) mDialog.findViewById(R.id.ll_intelligent_chase);
        mTvIntelligentNumber = (TextView) mDialog.findViewById(R.id.intelligent_number);
        mTvIntelligentType = (TextView) mDialog.findViewById(R.id.intelligent_type);
        mTvIntelligentZhu = (TextView) mDialog.findViewById(R.id.intelligent_zhu);
        mLv = (ListView) mDialog.findViewById(R.id.lv);

        // All three buttons share this class's onClick, which tells them apart by identity.
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        tvKnow.setOnClickListener(this);
        // Tapping a row moves the check mark; mAdapter is only created in setChoiceShop, which is
        // the only place the list gets rows.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public ChoiseShopDialog show() {
        mDialog.show();
        return this;
    }

    /**
     * Hides the title, widens the window to the full screen width and left-aligns the message.
     * Unlike the constructor, it writes the changed params back with setAttributes.
     */
    public ChoiseShopDialog setStyleYouhua() {

        mHeader.setVisibility(View.GONE);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        lp.width = dm.widthPixels;
        mBody.setGravity(Gravity.LEFT);

        window.setAttributes(lp);
        return this;
    }

    /**
     * 单子玄言
     *
     * @return
     */
    public ChoiseShopDialog setBillXuanyan() {
        // The one-argument setTextSize is in sp, so this is 18sp.
        mHeader.setTextSize(18);
        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        llXuanyan.setVisibility(View.VISIBLE);
        llZishu.setVisibility(View.VISIBLE);
        etXuanyan.setSingleLine(false);
        etXuanyan.setHorizontallyScrolling(false);
        // The counter under the memo box is rebuilt after every edit, including deletions and
        // pastes.
        etXuanyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the length from the field itself, which holds the same text as s at this
                // point.
                int length = etXuanyan.getText().length();

                String lengthText = String.valueOf(length);

                // With 12 characters typed this builds "12/70". The full text, the count alone and
                // two color resources are handed to StringUtil.makeString to produce the styled
                // counter.
                String shuzi = lengthText + "/70";
                tvZishu.setText(StringUtil.makeString(mContext, shuzi, lengthText,
                        R.color.text_title, R.color.text_red));
            }
        });
        return this;
    }

    /**
     * 追号单子详情
     *
     * @return
     */
    public ChoiseShopDialog setZhuihaoDetails() {
        // Swaps the confirm button for tvKnow. Tapping tvKnow goes through onClick, which only
        // dismisses because tvKnow is neither mSure nor mCancel, so no listener is called.
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);
        return this;
    }

    /**
     * Same button swap as setZhuihaoDetails, and also shows llKong and hides the title.
     */
    public ChoiseShopDialog setReviseName() {

        llKong.setVisibility(View.VISIBLE);
        mHeader.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);
        return this;
    }

    /**
     * 选店
     *
     * @param mData
     * @return
     */
    public ChoiseShopDialog setChoiceShop(ArrayList<Map<String, Object>> mData) {
        // Turns the dialog into a shop picker: the message, confirm button and tvKnow are hidden
        // and the list is shown. The confirm button only returns if setButtonText is called
        // afterwards with a right label.
        mHeader.setTextColor(Color.RED);
        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        tvKnow.setVisibility(View.GONE);
        mSure.setVisibility(View.GONE);
        mLv.setVisibility(View.VISIBLE);
        // Keeps the caller's list itself. The adapter reads names from it, and getView reads slwId
        // through this field, so both read the same entries.
        data = mData;
        // A new adapter starts with row 0 checked, so the first shop is preselected.
        mAdapter = new MyListAdapter(data);
        mLv.setAdapter(mAdapter);
        // Replaces the listener set in the constructor with one that does the same thing.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        return this;
    }

    /**
     * 智能追号
     *
     * @return
     */
    public ChoiseShopDialog setChaseNumber(String number, String type, String zhu) {
        // Sets the title size explicitly in sp units, here 20sp.
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTvIntelligentNumber.setText(number);
        mTvIntelligentType.setText(type);
        mTvIntelligentZhu.setText(zhu);
        mBody.setVisibility(View.GONE);
        transverseline.setVisibility(View.GONE);
        transverseline2.setVisibility(View.VISIBLE);
        mLlIntelligentChase.setVisibility(View.VISIBLE);
        // tvKnow is relabelled as the confirm action, but tapping it still only dismisses the
        // dialog through onClick.
        tvKnow.setText("确定");
        tvKnow.setVisibility(View.VISIBLE);

        mSure.setVisibility(View.GONE);
        return this;
    }

    /**
     * 修改追号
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
                if (s.length() <= 0) {
                    mReviceChase3.setHint("0");
                }
                String after = s.toString();
                if (!after.equals(mPreviousStr)) {
                    if (mListener != null) {
                        mListener.onAction(this, 1);
                    }
                }
                // 为空或为0时重置为1
                String text = mReviceChase3.getText().toString();
                if (text.equals("") || text.equals("0")) {
                    mReviceChase3.setText("1");

                }
            }
        });
        mReviceChase3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                if (s.length() <= 0) {
                    mReviceChase6.setHint("0");
                }

                String after = s.toString();
                if (!after.equals(mPreviousStr)) {
                    if (mListener != null) {
                        mListener.onAction(this, 1);
                    }
                }
                // 为空或为0时重置为1
                String text = mReviceChase6.getText().toString();
                if (text.equals("") || text.equals("0")) {
                    mReviceChase6.setText("1");

                }
            }
        });
        mReviceChase6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * The share type is read from whichever "true" icon is visible when this method runs, and is
     * set again whenever an option is tapped. "7", "8" and "9" match the first, second and third option. If no
     * icon is visible, the share type is not touched.
     */
    public ChoiseShopDialog setCancelOrder() {
        // Hides the message and shows the three cancel options in its place.
        mBody.setVisibility(View.GONE);

        mCancelOrder.setVisibility(View.VISIBLE);
        if (mIvCanceltrue1.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("7");
        } else if (mIvCanceltrue2.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("8");
        } else if (mIvCanceltrue3.getVisibility() == View.VISIBLE) {
            cn87App.instance().setmShareType("9");
        }
        // Each false icon is the tap target for its option. Each tap shows that option's true icon
        // and hides the other two, so at most one true icon stays visible after any tap.
        mIvCancelfalse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvCanceltrue1.setVisibility(View.VISIBLE);
                cn87App.instance().setmShareType("7");
                mIvCanceltrue2.setVisibility(View.GONE);
                mIvCanceltrue3.setVisibility(View.GONE);
            }
        });
        mIvCancelfalse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mIvCanceltrue2.setVisibility(View.VISIBLE);
                cn87App.instance().setmShareType("8");
                mIvCanceltrue1.setVisibility(View.GONE);
                mIvCanceltrue3.setVisibility(View.GONE);
            }
        });
        mIvCancelfalse3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvCanceltrue3.setVisibility(View.VISIBLE);
                cn87App.instance().setmShareType("9");
                mIvCanceltrue2.setVisibility(View.GONE);
                mIvCanceltrue1.setVisibility(View.GONE);
            }
        });
        return this;
    }

    /**
     * Replaces any listener given to the three-argument constructor. Only the most recent one
     * receives trueName.
     */
    public ChoiseShopDialog setOnClickListener(PriorityListener priorityListener) {
        listeners = priorityListener;
        return this;
    }

    public ChoiseShopDialog setCancelButtonEnabled() {
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Also makes the cancel button visible, so callers need not call setCancelButtonEnabled as
     * well.
     */
    public ChoiseShopDialog setOnCancelClickListener(PriorityListener cancelListeners) {
        mCancel.setVisibility(View.VISIBLE);
        this.cancelListeners = cancelListeners;
        return this;
    }

    /**
     * Delegates to Dialog.setCancelable. With false, the back key no longer closes the dialog.
     */
    public ChoiseShopDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Resolves the string resource through the dialog's context before setting it.
     */
    public ChoiseShopDialog setTitle(int title) {
        mHeader.setText(mContext.getString(title));
        return this;
    }

    public ChoiseShopDialog setTitle(String title) {
        mHeader.setText(title);
        return this;
    }

    /**
     * 隐藏标题
     */
    public ChoiseShopDialog hideTitle() {
        mHeader.setVisibility(View.GONE);
        return this;
    }

    public ChoiseShopDialog setMessage(int msg) {
        mBody.setText(mContext.getString(msg));
        return this;
    }

    public ChoiseShopDialog setMessageGravity(int gravity) {
        mBody.setGravity(gravity);
        return this;
    }

    public ChoiseShopDialog setMessage(String msg) {
        mBody.setText(msg);
        return this;
    }

    public ChoiseShopDialog setMessage(SpannableString msg) {
        mBody.setText(msg);
        return this;
    }

    public ChoiseShopDialog setMessage(Spanned msg) {
        mBody.setText(msg);
        return this;
    }

    public ChoiseShopDialog setCheckBox(String title, boolean checked) {
        mCheck.setText(title);
        mCheck.setChecked(checked);
        mCheck.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Returns false when the checkbox is hidden, even if it is checked, e.g. when setCheckBox was
     * never called.
     */
    public boolean getCheckStatus() {
        return ((mCheck.getVisibility() == View.VISIBLE) && mCheck.isChecked());
    }

    /**
     * A null hint keeps the hint from the layout; only the field's visibility changes.
     */
    public ChoiseShopDialog setEdit(String hint) {
        mEdit.setVisibility(View.VISIBLE);
        if (hint != null) {
            mEdit.setHint(hint);
        }
        return this;
    }

    public ChoiseShopDialog setEditMaxLength(int size) {
        // Replaces every existing filter on mEdit with one length filter. For example, with size
        // 10, input past 10 characters is cut off, including pasted text.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(size);
        mEdit.setFilters(filters);
        return this;
    }

    public String getEdit() {
        return mEdit.getText().toString();
    }

    public String getMessage() {
        return mBody.getText().toString();
    }

    /**
     * A null or empty label leaves that button unchanged; it does not hide a button that is
     * already visible.
     */
    public ChoiseShopDialog setButtonText(String left, String right) {
        if ((left != null) && (left.length() > 0)) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(left);
        }
        if ((right != null) && (right.length() > 0)) {
            mSure.setVisibility(View.VISIBLE);
            mSure.setText(right);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the listener runs after the dialog is closed. A tap on tvKnow ends
        // here because it matches neither branch.
        mDialog.dismiss();
        if (v == mSure) {
            if (listeners != null) {
                // For example, with the third shop tapped, trueName holds that map's slwId. If no
                // row was ever bound, null is passed.
                listeners.refreshPriorityUI(trueName);
            }
        } else if (v == mCancel) {
            if (cancelListeners != null) {
            }
        }
    }

    /**
     * Reflects Dialog.isShowing, which turns false after any dismiss, including the one in
     * onClick.
     */
    public boolean isShow() {
        return mDialog.isShowing();
    }

    /**
     * Closes the dialog; it returns nothing, despite the name.
     */
    public void isDismiss() {
        mDialog.dismiss();
    }

    public ChoiseShopDialog hideButtons() {
        mSure.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        return this;
    }

    public View getButtonView() {
        return mSure;
    }

    /**
     * Callback for the confirm button. Its argument is the slwId of the checked shop, or null when
     * none was bound.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String trueName);
    }

    /**
     * Shop list adapter. It draws each shop name with a check icon and feeds the checked row's id
     * back to the enclosing dialog.
     */
    public class MyListAdapter extends BaseAdapter {

        private final ArrayList<Map<String, Object>> data;
        /**
         * Starts at 0, so the first row shows as checked before any tap.
         */
        private int check = 0;    // 保存选中位置的变量

        public MyListAdapter(ArrayList<Map<String, Object>> data) {
            this.data = data;

        }

        /**
         * Only records the position. Callers must call notifyDataSetChanged to redraw, as both
         * item listeners do. The value is not range-checked; a position past the end marks no row.
         */
        public void setChecked(int position) {
            this.check = position;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows rather than failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_choise_shop, null);
                holder = new ViewHolder();
                holder.avatar = (TextView) convertView.findViewById(R.id.avatar);
                holder.yue = (TextView) convertView.findViewById(R.id.id_yue);
                holder.state = (ImageView) convertView.findViewById(R.id.icon_chosie);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // String.valueOf turns a missing "slwName" entry into the text "null" instead of
            // throwing.
            holder.avatar.setText(String.valueOf(data.get(position).get("slwName")));
            holder.avatar.setTextColor(Color.BLACK);
            holder.yue.setText("");

            // Binding the checked row also updates the outer checkTrue and trueName. For example,
            // tapping row 2 calls setChecked(2), then notifyDataSetChanged, then getView(2), which
            // stores row 2's slwId in trueName.
            if (check == position) {
                holder.state.setImageResource(R.drawable.choise_shop1);
                checkTrue = position;
                // Reads through the outer data field. setChoiceShop makes it the same list this
                // adapter holds.
                trueName = String.valueOf(ChoiseShopDialog.this.data.get(position).get("slwId"));
            } else {
                holder.state.setImageResource(R.drawable.choise_shop);
            }

            return convertView;
        }

        class ViewHolder {
            TextView avatar;
            TextView yue;
            ImageView state;

        }
    }
}
