/*
 * Wraps a Dialog at the bottom of the screen that lets the user join a follow-bet order. setData
 * fills in the order details, and the amount to pay is recomputed as multiplier × single amount
 * each time the PlusMinusView changes. Confirm sends the join through the shared GendanJoin
 * request with this dialog as its listener. complete() then sends the reply to the pay-result
 * screen, top-up, login or an error message. Setters return the dialog so calls can be chained,
 * and setData must run before confirm or any multiplier change, because both read mData.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.bo.GendanJoin;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class GendanDialog implements View.OnClickListener, ActionListener, Pipe {
    private Context mContext;
    private DataGendanItem mData;

    private Dialog mDialog;
    private PlusMinusView mMultiple;

    private Button mCancel;
    private Button mSure;

    private TextView mName;// 发单人昵称
    private TextView mMode;// 投注方式
    private TextView mTotal;// 总金额
    private TextView mPercent;// 单人金额
    private TextView mFollow;// 已有人数跟单
    private TextView mPay;// 实际付款金额
    private TextView mYongjin;//代表傭金
    private ProgressDialog mProgressDialog;

    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;
    private TextView mJiangjinYouhua;
    /**
     * When true, a successful join opens the home version of the pay-result screen instead of the
     * follow list; only the two-argument setData sets it.
     */
    private boolean backMain;

    public GendanDialog(Context context) {
        mContext = context;

        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.gendan_dialog);

        Window window = mDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Bottom gravity and full screen width are written into the attribute object returned by
        // getAttributes.
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;

        mName = (TextView) mDialog.findViewById(R.id.id_name);
        mMode = (TextView) mDialog.findViewById(R.id.id_mode);
        mTotal = (TextView) mDialog.findViewById(R.id.id_total);
        mPercent = (TextView) mDialog.findViewById(R.id.id_single);
        mFollow = (TextView) mDialog.findViewById(R.id.id_follow);
        mPay = (TextView) mDialog.findViewById(R.id.id_money);
        mYongjin = (TextView) mDialog.findViewById(R.id.id_yongjin);
        mMultiple = (PlusMinusView) mDialog.findViewById(R.id.id_multiple);
        mJiangjinYouhua=(TextView) mDialog.findViewById(R.id.id_jiangjinyouhua);
        mMultiple.setTen();
        // Registering as listener lets onAction update the amount to pay whenever the multiplier
        // changes.
        mMultiple.setActionListener(this);

        mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
        mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Shown while the join request runs and closed first in complete().
        mProgressDialog = new ProgressDialog(mContext);
    }

    
    /**
     * Fills the same fields as the one-argument overload, with ASCII colons in the labels, and
     * also stores the backMain flag used on success.
     */
    public GendanDialog setData(DataGendanItem data,boolean backMain) {
    	this.backMain = backMain;
        mData = data;
        String name = "发单人: " + mData.getRecommendeduser();//拼接一个字符串
        mName.setText(StringUtil.makeStringOfColorAndSize(mContext, name,
        		mData.getRecommendeduser(), R.color.clolor_common,
                R.color.clolor_common_t, 12, 15));

        String mode = "投注方式: " + mData.getBetMode();
        mMode.setText(StringUtil.makeStringOfColorAndSize(mContext, mode,
        		mData.getBetMode(), R.color.clolor_common,
                R.color.clolor_common_t, 12, 15));
        mTotal.setText(mData.getBetAmount() + "元");
        mPercent.setText(mData.getSingleAmount() + "元");
        mFollow.setText(mData.getFollowNumber() + "人");
        mMode.setText(StringUtil.makeStringOfColorAndSize(mContext, mode,
        		mData.getBetMode(), R.color.clolor_common,
                R.color.clolor_common_t, 12, 15));

        // The amount to pay is the current multiplier times the per-share amount, e.g. multiplier
        // 3 and single amount 2 give 6 before the 元 suffix.
        String amountText = mMultiple.getValue()
        		* mData.getSingleAmount() + "元";
        mPay.setText(Html
                .fromHtml("<font color='#888888'>实付金额 </font><font color='#E73736'>"
                        + amountText + "</font>"));
        //傭金比例
        mYongjin.setText("佣金比例: "+data.getCommissionRate()+"%");
        //代表是否可以奖金优化
       if(mData.getOrderType()!=null&&mData.getOrderType().equals("1")){
    	   // Order type "1" shows the 奖金优化 label; null or any other value hides it, so a reused
    	   // dialog does not keep an old label.
    	   mJiangjinYouhua.setVisibility(View.VISIBLE);
       }else{
    	   mJiangjinYouhua.setVisibility(View.GONE);
       }
       
        return this;
    }
    
    /**
     * Leaves backMain unchanged, so a dialog set up only through this overload goes back to the
     * follow list on success.
     */
    public GendanDialog setData(DataGendanItem data){
        mData = data;
        String name = "发单人："+ mData.getRecommendeduser();//拼接一个字符串
        mName.setText(StringUtil.makeStringOfColorAndSize(mContext, name,
                mData.getRecommendeduser(), R.color.clolor_common,
                R.color.clolor_common_t, 12, 15));

        String mode = "投注方式："+ mData.getBetMode();
        mMode.setText(StringUtil.makeStringOfColorAndSize(mContext, mode,
                mData.getBetMode(), R.color.clolor_common,
                R.color.clolor_common_t, 12, 15));
        mTotal.setText(mData.getBetAmount() + "元");
        mPercent.setText(mData.getSingleAmount() + "元");
        mFollow.setText(mData.getFollowNumber() + "人");

        mPay.setText(Html
                .fromHtml("<font color='#888888'>实付金额 </font><font color='#E73736'>"
                        + (mMultiple.getValue() * mData.getSingleAmount())
                        + "元</font>"));
        //傭金比例
        mYongjin.setText("佣金比例："+data.getCommissionRate()+"%");
       if(mData.getOrderType()!=null&&mData.getOrderType().equals("1")){
           mJiangjinYouhua.setVisibility(View.VISIBLE);
       }else{
           mJiangjinYouhua.setVisibility(View.GONE);
       }

        return this;
    }

    public GendanDialog show() {
        mDialog.show();
        return this;
    }

    public GendanDialog setOnClickListener(android.view.View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public GendanDialog setCancelButtonEnabled() {
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public GendanDialog setOnCancelClickListener(android.view.View.OnClickListener listener) {
        // Also shows the cancel button, so setCancelButtonEnabled is not needed as well.
        mCancel.setVisibility(View.VISIBLE);
        mOnCancelClickListener = listener;
        return this;
    }

    public GendanDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mSure) {
            // A multiplier of zero or less is rejected with a prompt and no request is sent.
            if (mMultiple.getValue() <= 0) {
                Notice.show("请输入购买份数");
            } else {
            	MyLog.d("GendanDialog", "mData.getBetId():"+mData.getBetId());
	                // GendanJoin is a shared instance, so the listener is set on every confirm to
	                // make this dialog the one that gets complete(). The request carries the bet
	                // id as a string, the share count and the total of multiplier × single amount.
	                GendanJoin.getInstance().setListener(this);
	                GendanJoin.getInstance()
	                        .setParams(mData.getBetId() + "", mMultiple.getValue(),
	                        		mMultiple.getValue() * mData.getSingleAmount())
	                        .request();
	                mProgressDialog.show();
            }
        } else if (v == mCancel) {
            // The dialog is dismissed before the cancel callback runs.
            mDialog.dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            }
        }
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mMultiple) {
            mPay.setText(Html
                    .fromHtml("<font color='#888888'>实付金额 </font><font color='#E73736'>"
                            + (mMultiple.getValue() *  mData.getSingleAmount()) + "元</font>"));
        }
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        // The spinner closes on every outcome, including a null reply.
        mProgressDialog.dismiss();
        if (success == NET_SUCCESS) {
            if (owner == GendanJoin.getInstance()) {
                // The reply is the response-package GendanJoin, not the request object with the
                // same simple name; its data is the new order id passed to the result screen.
                String orderId = ((com.solrinex.cn87.business.response.GendanJoin) data).getData();
                MobclickAgent.onEvent(mContext, "followCenter_success");
              //当值为主页的实例的话，就跳转到主页，不要再跳回跟单列表
                if(backMain){
                	OrderPayResultActivity.action_main_shouye(mContext,
                            (mMultiple.getValue() *  mData.getSingleAmount() + ""),
                            orderId);
                }else{
                    OrderPayResultActivity.action_main_gendan(mContext,
                    (mMultiple.getValue() *  mData.getSingleAmount() + ""),
                    orderId);
                }
                
                // The dialog closes only on a successful join; every other outcome leaves it open
                // for another try.
                mDialog.dismiss();
            }
        } else if (success == NET_FAIL) {
            Notice.show(R.string.network_failed);
        } else {
            // With no reply body, nothing is shown apart from closing the spinner.
            if (data == null) {
                return;
            } else if (owner == GendanJoin.getInstance()
                && ((Base) data).getStatus() == 2) {// 跳转充值
                TopUpActivity.action_order(mContext, (mMultiple.getValue() *  mData.getSingleAmount() + ""),
                		new ActionListener() {

							@Override
							public void onAction(Object owner, int action) {
							}
						});
            } else if (((Base) data).getStatus() == 200) {
                LoginNewActivity.action_main(mContext);
            } else if (((Base) data).getStatus() == 404) {
                String message = ((Base) data).getMessage();
                new PopupDialog(mContext).setTitle("提示").setMessage(message)
                        .show();
            } else {
                Notice.show(((Base) data).getMessage());
            }
        }
    }
}
