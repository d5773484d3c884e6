/*
 * Header for a user page showing avatar, name, a count and follow state, with back, share, follow
 * and record-link actions. One of the initData overloads taking a bean fills the widgets through
 * setMessage, while initData(long) sets the userId that the follow request, the share request and
 * the record link all use. A follow click sends GuanZhuModel.requestGuanzhu under a progress
 * dialog and applies the returned count and state. Share clicks open a ShareView whose chosen type
 * comes back through onAction and is forwarded to a lazily created ShareUtil.
 */
package com.solrinex.cn87.usercenter.user.view;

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

public class UserCenterHeaderView extends RelativeLayout implements View.OnClickListener, ActionListener {

    private static final String TAG = "UserCenterHeaderView";
    private FrameLayout fl_back;



    private BaseActivity activity;
    private ImageView iv_avatar;
    private TextView id_name;
    private TextView id_gendan_zhuanfen;
    private ImageView id_guanzhu_status;
    private TextView id_gendan_guanzhu;
    private LinearLayout ll_guanzhu;

    private TextView tv_title;
    private FrameLayout fl_share;
    private ShareView mShareView;
    private ShareUtil mShareUtil;
    private TextView tv_see_zhanji;
    private long userId;

    public UserCenterHeaderView (Context context) {
        this(context,null);
    }

    public UserCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, or this cast throws; it is used for finish, the
        // progress dialog and starting other screens.
        activity = (BaseActivity) context;
        initView(context);
    }

    /**
     * Only ever shows the record link; passing false leaves its visibility as the layout set it.
     */
    public void isDingdanDetail(boolean flag){
        if(flag){
            tv_see_zhanji.setVisibility(VISIBLE);
        }
    }

    /**
     * Must be called before the follow, share or record-link clicks, which otherwise send the
     * default userId of 0.
     */
    public void initData(long userId){
        this.userId = userId;
    }

    /**
     * Fills the header from a UserBean, mapping reserved1 to the avatar, recommendedUser to the
     * name and attentionNums to the count.
     */
    public void initData(UserBean userbean) {
        setMessage(userbean.reserved1,userbean.recommendedUser,userbean.attentionNums,userbean.attentionStatus);
    }



    private void initView(Context context) {
        // Inflated with attachToRoot true, so the layout becomes this RelativeLayout's children
        // and view is this.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_usercenter_headerview, this, true);

        fl_back = (FrameLayout) view.findViewById(R.id.fl_back);
        fl_back.setOnClickListener(this);

        fl_share = (FrameLayout) view.findViewById(R.id.fl_share);
        fl_share.setOnClickListener(this);


        // This view is the ShareView's listener, so its selections arrive in onAction.
        mShareView = new ShareView(activity);
        mShareView.setActionListener(this);

        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        id_name = (TextView) view.findViewById(R.id.id_name);
        id_gendan_zhuanfen = (TextView) view.findViewById(R.id.id_gendan_zhuanfen);
        id_guanzhu_status = (ImageView) view.findViewById(R.id.id_guanzhu_status);
        id_gendan_guanzhu = (TextView) view.findViewById(R.id.id_gendan_guanzhu);

        tv_see_zhanji = (TextView) view.findViewById(R.id.tv_see_zhanji);
        tv_see_zhanji.setOnClickListener(this);

        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        ll_guanzhu.setOnClickListener(this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("专家战绩");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                activity.finish();
                break;
            case R.id.ll_guanzhu:
                GuanZhuModel model = new GuanZhuModel();
                // The dialog is hidden in both success and failed, so it does not stay on screen
                // after any reply.
                activity.showProgressDialog();
                model.setCallBackListener(new BaseModel.CallBackListener<DataAttention>() {
                    @Override
                    public void success(DataAttention attention) {
                        activity.hideProgressDialog();
                        // The reply carries the updated follower count and follow state, which
                        // replace the shown ones.
                        id_gendan_zhuanfen.setText(attention.getAttentionNums());
                        updateAttention(attention.getAttentionState());
                    }

                    @Override
                    public void failed(String msg) {
                        activity.hideProgressDialog();
                    }
                });
                model.requestGuanzhu(activity,userId);
                break;
            case R.id.tv_see_zhanji:
                UserCenterActivity.action_main(activity,userId);
                break;
            case R.id.fl_share:
                mShareView.show();
                break;
        }
    }

    @Override
    public void onAction(Object Owner, int type) {

        // Events from any other owner are ignored; the ShareUtil is built on the first share and
        // reused afterwards.
        if (Owner == mShareView) {
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(activity);
            }
            mShareUtil.request(userId + "","4",type);
        }

    }

    private void updateAttention(String attentionStatus) {
        // "0" shows the plus icon and 未关注, "1" the check icon and 已关注; empty or any other value
        // leaves both widgets unchanged.
        if (!TextUtils.isEmpty(attentionStatus)) {
            if (attentionStatus.equals("0")) {
                id_guanzhu_status.setImageResource(R.drawable.plus_guanzhu);
                id_gendan_guanzhu.setText("未关注");
            } else if (attentionStatus.equals("1")) {
                id_gendan_guanzhu.setText("已关注");
                id_guanzhu_status.setImageResource(R.drawable.right_guanzhu);
            }
        }
    }


    /**
     * Same as the UserBean overload, but reads ruIcon, ruName and fances from a ReUserInfor.
     */
    public void initData(ReUserInfor userbean) {
        setMessage(userbean.ruIcon,userbean.ruName,userbean.fances,userbean.attentionStatus);

    }

    private void setMessage(String ruIcon, String ruName, String fances, String attentionStatus) {
        // Loads the avatar through Glide with a default placeholder and a circular crop.
        Glide.with(activity).load(ruIcon)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.icon_avatar_default)
                .transform(new GlideCircleTransform(activity)).into(iv_avatar);
        id_name.setText(ruName);
        id_gendan_zhuanfen.setText(fances);
        updateAttention(attentionStatus);
    }

}
