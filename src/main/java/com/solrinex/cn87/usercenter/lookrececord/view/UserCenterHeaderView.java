/*
 * Header of the user center and follow detail screens: back, share, avatar, name, fans count,
 * follow toggle and an optional view-record button. The constructor keeps the context as a
 * BaseActivity, and every click path and image load uses it. The two user-id fields are set from
 * outside: userId through initData, betId through setBetId. The follow toggle and the record
 * screen use userId, and sharing uses betId. The follow toggle shows a progress dialog, calls
 * GuanZhuModel, and on success rewrites the fans count and follow icon from the response. Share
 * choices come back through onAction from the ShareView built in initView.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataAttention;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.usercenter.user.bean.ReUserInfor;
import com.solrinex.cn87.usercenter.user.model.GuanZhuModel;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.view.ShareView;

// 界面头部的VIew
public class UserCenterHeaderView extends RelativeLayout implements View.OnClickListener, ActionListener {
    private static final String TAG = "UserCenterHeaderView";
    /**
     * Context cast to BaseActivity in the constructor; used for finish, progress dialogs, Glide,
     * sharing and starting the record screen.
     */
    private BaseActivity activity;
    // 返回按钮
    private FrameLayout fl_back;
    // 头像
    private ImageView iv_avatar;
    // 名字
    private TextView id_name;
    // 粉丝数
    private TextView id_gendan_zhuanfen;
    // 关注按钮
    private ImageView id_guanzhu_status;
    // 未关注,关注
    private TextView id_gendan_guanzhu;
    // 查看战绩按钮  在跟单详情中显示
    private TextView tv_see_zhanji;
    // 关注的模块
    private LinearLayout ll_guanzhu;
    // 头部分享的view
    private FrameLayout fl_share;
    private ShareUtil mShareUtil;
    private ShareView mShareView;
    // 标题
    private TextView tv_title;
    /**
     * Stays 0 until an initData overload that takes an id is called; follow requests and the
     * record screen are sent for this id.
     */
    private long userId;


    public UserCenterHeaderView(Context context) {
        this(context, null);
    }

    public UserCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initView, because the ShareView there is built from it; a
        // context that is not a BaseActivity throws here.
        activity = (BaseActivity) context;
        initView(context);
    }

    // 跟单详情
    public void isDingdanDetail(boolean dingdandetail) {
        // Only shows the button; false leaves the layout's own visibility unchanged.
        if (dingdandetail) {
            tv_see_zhanji.setVisibility(VISIBLE);
        }
    }

    // 初始化数据
    public void initData(long userId) {
        this.userId = userId;
    }

    // 初始化数据
    public void initData(long userId, UserBean mData) {
        this.userId = userId;
        // UserBean fields map to the header as reserved1 to avatar URL, recommendedUser to name,
        // attentionNums to fans count.
        setMessage(mData.reserved1, mData.recommendedUser, mData.attentionNums, mData.attentionStatus);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_usercenter_headerview, this, true);
        // 返回按钮
        fl_back = (FrameLayout) view.findViewById(R.id.fl_back);
        fl_back.setOnClickListener(this);
        // 分享按钮
        fl_share = (FrameLayout) view.findViewById(R.id.fl_share);
        fl_share.setOnClickListener(this);
        mShareView = new ShareView(activity);
        mShareView.setActionListener(this);
        // 头像
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        // 名字
        id_name = (TextView) view.findViewById(R.id.id_name);
        // 粉丝数
        id_gendan_zhuanfen = (TextView) view.findViewById(R.id.id_gendan_zhuanfen);
        // 关注按钮
        id_guanzhu_status = (ImageView) view.findViewById(R.id.id_guanzhu_status);
        // 未关注,关注
        id_gendan_guanzhu = (TextView) view.findViewById(R.id.id_gendan_guanzhu);
        // 查看战绩按钮
        tv_see_zhanji = (TextView) view.findViewById(R.id.tv_see_zhanji);
        tv_see_zhanji.setOnClickListener(this);
        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        ll_guanzhu.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // 设置标题
        tv_title.setText("专家神单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.fl_back:
                activity.finish();
                break;
            case R.id.ll_guanzhu:
                GuanZhuModel model = new GuanZhuModel();
                // The dialog is shown before the request and hidden in both callbacks, so a
                // request that never answers leaves it up.
                activity.showProgressDialog();
                model.setCallBackListener(new BaseModel.CallBackListener<DataAttention>() {
                    @Override
                    public void success(DataAttention attention) {
                        activity.hideProgressDialog();
                        // The server's count and state replace the shown ones, so repeated taps
                        // toggle from whatever the server returns.
                        id_gendan_zhuanfen.setText(attention.getAttentionNums());
                        updateAttention(attention.getAttentionState());
                    }

                    @Override
                    public void failed(String message) {
                        activity.hideProgressDialog();
                    }
                });
                model.requestGuanzhu(activity, userId);
                break;
            // 点击查看战绩按钮
            case R.id.tv_see_zhanji:
                UserCenterActivity.action_main(activity, userId);
                break;
            case R.id.fl_share:
                mShareView.show();
                break;
        }
    }
    /**
     * Used only as the shared item id; it stays 0 if setBetId is never called.
     */
    private long betId;
    public void setBetId(long betId){
        this.betId=betId;
    }

    @Override
    public void onAction(Object owner, int action) {
        // Only events from this view's ShareView are handled; the action is passed through
        // unchanged with betId as text and type "9".
        if (owner == mShareView) {
            if (mShareUtil == null) {
                // Created on the first share and reused afterwards.
                mShareUtil = new ShareUtil(activity);
            }
            mShareUtil.request(betId+"", "9", action);
        }
    }

    // 更新用户的关注状态
    private void updateAttention(String status) {
        // Only "0" and "1" change the icon and label; empty, null or any other status leaves the
        // previous display.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                id_guanzhu_status.setImageResource(R.drawable.plus_guanzhu);
                id_gendan_guanzhu.setText("未关注");
            } else if (status.equals("1")) {
                id_gendan_guanzhu.setText("已关注");
                id_guanzhu_status.setImageResource(R.drawable.right_guanzhu);
            }
        }
    }

    // 初始化数据 （详情的头部信息）
    public void initData(ReUserInfor mData) {
        // This overload does not set userId, so initData(long) is still needed before following or
        // opening the record screen works for this user.
        setMessage(mData.ruIcon, mData.ruName, mData.fances, mData.attentionStatus);
    }

    private void setMessage(String ruIcon, String ruName, String fances, String attentionStatus) {
        // The avatar is drawn round by GlideCircleTransform, with the default avatar as
        // placeholder while loading.
        Glide.with(activity).load(ruIcon).skipMemoryCache(false).dontAnimate().placeholder(R.drawable.icon_avatar_default).transform(new BitmapTransformation[]{new GlideCircleTransform(activity)}).into(iv_avatar);
        id_name.setText(ruName);
        id_gendan_zhuanfen.setText(fances);
        updateAttention(attentionStatus);
    }
}
