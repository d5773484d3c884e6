/*
 * A bottom order bar, inflated from a layout, that shows bet count, multiple and amount to pay,
 * and forwards taps to an ActionListener as action codes. Callers configure it through chainable
 * setters (mode flags, coupon row, mHemai, multiple row), then push bet counts and bonus ranges
 * through setInfo or setYouhuaInfo. Those values are cached in mZhu, mBonusMin and mBonusMax so
 * the text watcher on the multiple field can redraw the info line whenever the multiple changes.
 * The amount is two per bet times the multiple, minus the coupon amount read from Config, and
 * becomes zero when the coupon covers it.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.NewWorkUtils;
import com.solrinex.cn87.utils.StringUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class OrderView extends LinearLayout implements View.OnClickListener {
    /**
     * Action codes passed as the second argument of ActionListener.onAction; COUPON comes from
     * taps on the coupon row.
     */
    public static final int ACTION_SUBMIT  = 0;
    public static final int ACTION_BETMODE = 1;
    public static final int ACTION_HEMAI   = 2;
    public static final int COUPON = 3;
    private View mTopSection;				//分界线
    private View mLlcoupon;					//优惠券
    private View mLlBei;            //倍数控制
    private TextView mInfo;         //方案信息
    private TextView mTvcoupon;
    private TextView mTvcouponmoney;
    private TextView mHemai;        //合买按钮
    private TextView mSure;         //下一步
    private TextView mBetMode;      //投注方式选择按钮
    private TextView mPlus;         //投注数目加按钮
    private TextView mMinus;        //投注数目减按钮

    private EditText mZhuTimes;     //投注数目
    private View     mCorner;       //半透明遮罩层


    /**
     * 冲倍
     */
    private PlusMinusView mBei;          //倍投
    private ImageView mBeiMinus;
    private ImageView mBeiPlus;
    private EditText mBeiEdit;
    
    
    private ActionListener mListener;

    private Context mContext;

    /**
     * When false, tapping mBetMode only shows its current text instead of notifying the listener;
     * set through clearBetMode.
     */
    private boolean mBetmodeEnabled = true;

    /**
     * Bet count from the last setInfo call; zero makes mSure and mHemai show a prompt instead of
     * submitting.
     */
    private long   mZhu = 0;
    private double mBonusMax = 0;
    private double mBonusMin = 0;

    private boolean mIsDG = false;

    private boolean mIsSFC = false;
    private boolean mIsR9 = false;
    
    /**
     * Set by setTen; makes the plus and minus buttons step the multiple by 5 instead of 1.
     */
    private boolean mTen=false;	//单改倍为10
    

    private int bei = 1;

    /**
     * Upper bound for the multiple, enforced both by the text watcher and by the plus button.
     */
    public static final int ZHU_TIMES_MAX = 10000; //最大投注倍数
    
    
    public OrderView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public void initView(Context context) {
        // The layout is attached to this view, so the returned root is this LinearLayout and every
        // lookup below searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.order_bar, this, true);
        mTopSection = view.findViewById(R.id.id_top_section);
        mLlcoupon=view.findViewById(R.id.id_ll_coupon);
        mLlBei=view.findViewById(R.id.ll_bei);
        mInfo = (TextView) view.findViewById(R.id.id_info);
        mTvcoupon = (TextView)view.findViewById(R.id.id_tv_coupon);
        mTvcouponmoney=(TextView) view.findViewById(R.id.id_tv_coupon_money);
        mHemai = (TextView) view.findViewById(R.id.id_hemai);
        mSure = (TextView) view.findViewById(R.id.id_sure);
        mBetMode = (TextView) view.findViewById(R.id.id_bet_mode);
        mPlus = (TextView) view.findViewById(R.id.id_plus);
        mMinus = (TextView) view.findViewById(R.id.id_minus);
        mZhuTimes = (EditText) view.findViewById(R.id.id_zhu);
        mCorner = view.findViewById(R.id.id_corner);
        mBeiMinus = (ImageView) view.findViewById(R.id.id_bei_minus);
        mBeiPlus = (ImageView) view.findViewById(R.id.id_bei_plus);
        mBeiEdit = (EditText) view.findViewById(R.id.id_bei_edit);

        mPlus.setOnClickListener(this);
        mLlcoupon.setOnClickListener(this);
        mMinus.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mHemai.setOnClickListener(this);
        mBetMode.setOnClickListener(this);

        mZhuTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone; getZhuTimes reads an empty field as 1.
                if (s.length() > 0) {
                    String text = s.toString();
                    // One leading zero is stripped per pass and setText re-enters this watcher, so
                    // "007" becomes "07" then "7", and a lone "0" becomes "1".
                    if (text.startsWith("0")) {
                        text = text.substring(1);
                        if (text.length() == 0)
                            text = "1";
                        mZhuTimes.setText(text);
                    } else {
                        // Values above the limit, e.g. 12000, are replaced with 10000 after a
                        // notice; that setText also re-enters the watcher.
                        int val = Integer.parseInt(text);
                        if (val>ZHU_TIMES_MAX) {
                            Notice.show(mContext.getString(R.string.zhu_max_warning) + ZHU_TIMES_MAX);
                            mZhuTimes.setText(ZHU_TIMES_MAX+"");
                        }
                    }
                    // Redraws with the cached bet count and bonus range so the amount and bonus
                    // follow the new multiple; SFC and R9 modes use the format without a bonus
                    // range.
                    if (mIsSFC || mIsR9) {
                        setInfo(mZhu);
                    } else {
                        setInfo(mZhu, mBonusMin, mBonusMax);
                    }
                }
            }
        });
        mZhuTimes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key hides the keyboard and consumes the event; other actions return
                // false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }

        });

        mZhuTimes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点时，清除掉焦点
                if (!hasFocus) {
                    mZhuTimes.clearFocus();
                }
            }
        });
    }

    /**
     * Returns this so configuration calls can be chained.
     */
    public OrderView setActionListener(ActionListener l) {
        mListener = l;
        return this;
    }

    private void hideCorner() {
        mCorner.setVisibility(View.GONE);
    }

    /**
     * 显示合买按钮
     */
    public OrderView showHemai(){
        mHemai.setVisibility(View.VISIBLE);
        return OrderView.this;
    }

    /**
     * 出现倍数控制
     */
    public OrderView getBei(){
        // Only makes the multiple row visible; it does not read any multiple.
        mLlBei.setVisibility(View.VISIBLE);
        return OrderView.this;
    }
    
    /**
     * 倍数设为10，加减按钮每次改变5
     */
    public OrderView setTen(){
    	// Setting the text fires the watcher, so the info line is redrawn with a multiple of 10.
    	mTen=true;
    	mZhuTimes.setText("10");
    	return OrderView.this;
    }
    

    public OrderView setModeDG() {
        // Each mode flag also hides mCorner; the flags pick the prompt shown for zero bets and,
        // for SFC and R9, the info format.
        mIsDG = true;
        hideCorner();
        return OrderView.this;
    }
    //设置优惠
    public OrderView setCoupon(){
        // The coupon amount label is hidden when Config holds no coupon amount, otherwise shown as
        // "-" followed by that amount.
        if(Config.readCouponMoney().equals("") || Config.readCouponMoney()== null){
            mTvcouponmoney.setVisibility(View.GONE);
        }else{
            mTvcouponmoney.setVisibility(View.VISIBLE);
            mTvcouponmoney.setText("-" + Config.readCouponMoney());
        }
        return OrderView.this;
    }
    
    
    
    public OrderView setTvCoupon(String text,String couponSwitch){
        mLlcoupon.setVisibility(View.VISIBLE);
        // The count is shown only when text is non-empty, not "0", and no coupon amount is stored;
        // otherwise the row gets the fixed label.
        if(text != null && !text.equals("") && !text.equals("0") && (Config.readCouponMoney().equals("") || Config.readCouponMoney()== null)){
            String temp = "\u53ef\u7528\u4f18\u60e0\u5238" + text + "\u5f20";
            mTvcoupon.setText(StringUtil.makeString(getContext(), temp, text, R.color.text_title, R.color.text_red));
        }else{
            mTvcoupon.setText("\u4f18\u60e0\u5238");
        }
        return OrderView.this;
    }

    public OrderView setModeSFC() {
        mIsSFC = true;
        hideCorner();
        return OrderView.this;
    }

    public OrderView setModeR9() {
        mIsR9 = true;
        hideCorner();
        return OrderView.this;
    }
    
    public OrderView setModeYouhua(){
    	mTopSection.setVisibility(View.GONE);
    	return this;
    }

    /**
     * Shows bet count, multiple and amount to pay, without a bonus range.
     */
    public OrderView setInfo(long zhu) {
        // Caches the bet count so the text watcher can call this again after the multiple changes.
        mZhu = zhu;
        int zhuTimes = getZhuTimes();
        String mCoupShortMoney;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // Without a coupon the amount is bets × 2 × multiple, e.g. 3 × 2 × 5 = 30; with a coupon
        // of 10 BigDecimal gives "20", and a coupon of 50 gives "0".
        if(Config.readCouponMoney().equals("") || Config.readCouponMoney() == null){
            mCoupShortMoney=String.valueOf(mZhu * 2 * zhuTimes);
        }else{
            double mCoupStartCost = Double.parseDouble(Config.readCouponMoney());
            if(mZhu * 2 * zhuTimes <= mCoupStartCost){
                mCoupShortMoney = String.valueOf(0);
            }else{
                BigDecimal mMoney = new BigDecimal(mZhu * 2 * zhuTimes);
                BigDecimal mcouponMoney = new BigDecimal(Config.readCouponMoney());
                mCoupShortMoney=mMoney.subtract(mcouponMoney).toString();
            }
        }
        String temp = String.format(mContext.getString(R.string.order_info_dg), mZhu, zhuTimes, mCoupShortMoney);
        // The orange span starts two characters after the first space, so it depends on the layout
        // of the order_info_dg format string.
        int preIndex = temp.indexOf(" ");
        SpannableString a = new SpannableString(temp);
        // The whole text is made white first, then the amount range is recoloured orange.
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), preIndex + 2, String.valueOf(mZhu * 2 * zhuTimes).length() + preIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(a);
        return OrderView.this;
    }


    public OrderView setInfo(long zhu, double bonusMin, double bonusMax) {
        // Caches the bonus range so the text watcher and getExpectBonus can rescale it by the
        // multiple.
        mZhu = zhu;
        mBonusMin = bonusMin;
        mBonusMax = bonusMax;
        int zhuTimes = getZhuTimes();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        double mCoupShortMoney;
        double mCoupStartCost = Double.parseDouble("0");
        if(Config.readCouponMoney().equals("") || Config.readCouponMoney()== null){
            // Same rule as the one-argument setInfo but kept as a double, e.g. 30 minus a coupon
            // of 10 gives 20.0.
            mCoupShortMoney = mZhu * 2 * zhuTimes;
        }else{
            mCoupStartCost = Double.parseDouble(Config.readCouponMoney());
            if(mZhu * 2 * zhuTimes <= mCoupStartCost){
                mCoupShortMoney = 0;
            }else{
                BigDecimal mMoney = new BigDecimal(mZhu * 2 * zhuTimes);
                BigDecimal mcouponMoney = new BigDecimal(Config.readCouponMoney());
                mCoupShortMoney=Double.parseDouble(mMoney.subtract(mcouponMoney).toString());
            }
        }


        // The bonus range is multiplied by the multiple and formatted without grouping, e.g. a
        // minimum of 12.5 at multiple 4 gives "50".
        String temp = String.format(mContext.getString(R.string.order_info), mZhu, zhuTimes, mCoupShortMoney, nf.format(bonusMin * zhuTimes), nf.format(bonusMax * zhuTimes));
        int preIndex = temp.indexOf(" ");    //1.第一个空格的位置
        int f = temp.indexOf("\n"); //换行的位置
        SpannableString a = new SpannableString(temp);
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //2.1 全部设为白色
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), preIndex + 2, String.valueOf(mCoupShortMoney).length() + preIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//2.2 金额设为橙色
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_sub_title)), f, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //3.1 换行往后全部变灰,复写前几个设置
        // Both spans cover from the newline to the end, so the bonus line gets the grey colour and
        // the smaller size.
        a.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_small_ext)), f, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //3.2 换行往后字体变小
        mInfo.setText(a);
        return OrderView.this;
    }
    
    /**
     * Unlike setInfo, no multiple is applied: the amount is bets × 2 minus the coupon, floored at
     * zero the same way.
     */
    public OrderView setYouhuaInfo(long zhu, double bonusMin, double bonusMax){
    	mZhu = zhu;
        mBonusMin = bonusMin;
        mBonusMax = bonusMax;
        double mCoupShortMoney;
        double mCoupStartCost = Double.parseDouble("0");
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        if(Config.readCouponMoney().equals("") || Config.readCouponMoney()== null){
            mCoupShortMoney = mZhu * 2;
        }else{
            mCoupStartCost = Double.parseDouble(Config.readCouponMoney());
            if(mZhu * 2 <= mCoupStartCost){
                mCoupShortMoney = 0;
            }else{
                BigDecimal mMoney = new BigDecimal(mZhu * 2);
                BigDecimal mcouponMoney = new BigDecimal(Config.readCouponMoney());
                mCoupShortMoney=Double.parseDouble(mMoney.subtract(mcouponMoney).toString());
            }
        }
        String temp = String.format(mContext.getString(R.string.order_info_youhua), mCoupShortMoney, bonusMin , bonusMax);
        // The orange span is found by searching the formatted text for the amount's Double string,
        // e.g. "20.0", so it depends on the format printing the same digits.
        int first=temp.indexOf(mCoupShortMoney+"");    //1.第一个数
        int f = temp.indexOf("\n"); //换行的位置
        SpannableString a = new SpannableString(temp);
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //2.1 全部设为白色
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),first, String.valueOf(mCoupShortMoney).length() + first,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//2.2 金额设为橙色
        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_sub_title)), f, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //3.1 换行往后全部变灰,复写前几个设置
        a.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_small_ext)), f, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //3.2 换行往后字体变小
        mInfo.setText(a);
    	return this;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked first; without a connection only a toast is shown and nothing is
        // forwarded.
        if (v == mSure) {
            if(NewWorkUtils.isConnected(getContext())){
                // With zero bets the prompt is chosen in order DG, SFC, R9, then an mBetMode text
                // starting with the invalid-matches prefix is shown as is, otherwise the listener
                // is asked to open bet mode.
                if (mZhu == 0) {
                    if (mIsDG)
                        Notice.show(R.string.select_match);
                    else if (mIsSFC)
                        Notice.show(R.string.select_match_14);
                    else if (mIsR9)
                        Notice.show(R.string.select_match_9);
                    else if (mBetMode.getText().toString().startsWith(mContext.getString(R.string.invalid_matches_prefix)))
                        Notice.show(mBetMode.getText().toString());
                    else {
                        mListener.onAction(OrderView.this, ACTION_BETMODE);
                        Notice.show(R.string.bet_mode);
                    }
                } else if (mListener != null) {
                    // A non-zero bet count submits through the listener.
                    mListener.onAction(OrderView.this, ACTION_SUBMIT);
                }
            }else{
                Toast.makeText(getContext(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u597d,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mLlcoupon) {
            if(mListener != null){
                mListener.onAction(OrderView.this,COUPON);
            }
        } else if (v == mHemai) {
            // Same zero-bet prompt chain as mSure, but without the connectivity check.
            if(mZhu==0){
                if (mIsDG)
                    Notice.show(R.string.select_match);
                else if (mIsSFC)
                    Notice.show(R.string.select_match_14);
                else if (mIsR9)
                    Notice.show(R.string.select_match_9);
                else if (mBetMode.getText().toString().startsWith(mContext.getString(R.string.invalid_matches_prefix)))
                    Notice.show(mBetMode.getText().toString());
                else {
                    mListener.onAction(OrderView.this, ACTION_BETMODE);
                    Notice.show(R.string.bet_mode);
                }
            }
            else if (mListener != null)
                mListener.onAction(OrderView.this, ACTION_HEMAI);

        } else if ( v == mBetMode) {
            // In DG, SFC and R9 modes taps on mBetMode are ignored.
            if (!mIsDG && !mIsSFC && !mIsR9) {
                if (mBetmodeEnabled) {
                    if (mListener != null)
                        mListener.onAction(OrderView.this, ACTION_BETMODE);
                } else {
                    Notice.show(mBetMode.getText().toString());
                }

            }
        } else if (v == mPlus) {
            String timesStr = mZhuTimes.getEditableText().toString();
            // An empty field is first set to 1 and counted from there.
            if (timesStr.length() == 0) {
                mZhuTimes.setText("1");
                timesStr = "1";
            }

            int zhuTime = Integer.parseInt(timesStr);
            // Over the limit, e.g. 9998 + 5 = 10003 in mTen mode, the field is clamped to 10000
            // with a notice.
            if(mTen)zhuTime+=5;
            else zhuTime++;
            if(zhuTime<=ZHU_TIMES_MAX)
            	mZhuTimes.setText("" + zhuTime);
            else{
            	Notice.show(mContext.getString(R.string.zhu_max_warning) + ZHU_TIMES_MAX);
            	mZhuTimes.setText(ZHU_TIMES_MAX + "");
            }

        } else if (v == mMinus) {
            String timesStr = mZhuTimes.getEditableText().toString();
            if (timesStr.length() == 0) {
                mZhuTimes.setText("1");
                timesStr = "1";
            }

            int zhuTime = Integer.parseInt(timesStr);
            // Below 1, e.g. 3 - 5 = -2 in mTen mode, the field is reset to 1 with a notice.
            if(mTen)zhuTime-=5;
            else zhuTime--;
            if(zhuTime>=1)
        	     mZhuTimes.setText("" + zhuTime);
            else{
            	Notice.show(R.string.zhu_min_warning);
            	mZhuTimes.setText(1+"");	
        	}
            
        }
    }

    public void setBetMode(String modes) {
        // Null or empty input keeps the current label.
        if (modes == null || modes.length() <= 0)
            return;
        mBetMode.setText(modes);
    }

    /**
     * Resets the label and the enabled flag, then redraws with zero bets, so mSure and mHemai
     * prompt again until a new setInfo call.
     */
    public void clearBetMode(boolean enabled) {
        mBetmodeEnabled = enabled;
        if (mBetmodeEnabled) {
            mBetMode.setText(mContext.getString(R.string.bet_mode));
        } else {
            // The disabled label is formatted with the fixed count 2.
            mBetMode.setText(String.format(mContext.getString(R.string.invalid_matches_count), 2));
        }

        if (mIsSFC || mIsR9)
            setInfo(0);
        else
            setInfo(0, 0, 0);
    }

    public long getZhu() {
        return mZhu;
    }

    public int getZhuTimes() {
        // Empty text counts as multiple 1, so callers never see 0 for a blank field.
        String text = mZhuTimes.getText().toString();
        return text.length() == 0 ? 1 : Integer.parseInt(text);
    }

    public long getPayMoney() {
        // Gross amount without the coupon, e.g. 3 bets × multiple 5 × 2 = 30.
        return getZhu() * getZhuTimes() * 2;
    }

    /**
     * Cached bonus range times the current multiple joined with "~", e.g. 12.5 and 40 at multiple
     * 2 give "25~80".
     */
    public String getExpectBonus() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        int zhuTime = getZhuTimes();
        String bonus = nf.format(mBonusMin * zhuTime) + "~" + nf.format(mBonusMax * zhuTime);
        return bonus;
    }
}
