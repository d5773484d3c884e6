/*
 * Statistics block with a 7-day and a 30-day tab. It shows profit or hit rate, the posted count,
 * the current winning streak and the best streak. initData fills it with 7-day data and sets the
 * 7-day visuals. A click on the other tab either hands the switch to a TabChangeListener or, when
 * none is set, requests statistics for userId and that cycle through
 * RecommendedUserstatisticsModel. The requests this view makes always end by calling the
 * RequestFinishListener, if set, on both success and failure. selectTab records the chosen tab and
 * decides which clicks do anything.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.bean.RecommendedUserstatisticsBean;
import com.solrinex.cn87.usercenter.lookrececord.model.RecommendedUserstatisticsModel;
import com.solrinex.cn87.utils.MyLog;

// 界面中部显示的view
public class UserCenterMiddleView extends LinearLayout implements View.OnClickListener {

    private FrameLayout fl_left;
    private TextView tv_seven_day_selected;
    private TextView tv_seven_day_unselected;
    private FrameLayout fl_right;
    private TextView tv_month_day_selected;
    private TextView tv_month_day_unselected;
    // 当前选中的tab，0为近7天，1为近30天
    private int selectTab = 0;
    // 统计类型
    private TextView tv_select_type;
    // 发单数类型
    private TextView tv_fandan_content;
    // 发单
    private TextView tv_fadan;

    // 盈利或命中率
    private TextView id_mingzhonglv;
    /**
     * Set by initData and sent as text with each statistics request.
     */
    private long userId;
    private Activity activity;
    // 连红天数类型
    private TextView tv_id_daihong_day_content;
    // 连红天数
    private TextView tv_id_daihong_day;

    // 历史最高连胜
    private TextView tv_id_lianhong_day_content;
    // 历史最高连红天数
    private TextView tv_id_lianhong_day;

    public UserCenterMiddleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A non-Activity context throws here; the request in tabChange needs an Activity.
        activity = (Activity) context;
        initView(context);
    }

    public UserCenterMiddleView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
      View view=LayoutInflater.from(context).inflate(R.layout.activity_usercenter_middleview,this,true);
        fl_left = (FrameLayout) view.findViewById(R.id.fl_left);
        fl_left.setOnClickListener(this);
        tv_seven_day_selected = (TextView) view.findViewById(R.id.tv_seven_day_selected);
        tv_seven_day_unselected = (TextView) view.findViewById(R.id.tv_seven_day_unselected);
        fl_right = (FrameLayout) view.findViewById(R.id.fl_right);
        fl_right.setOnClickListener(this);
        tv_month_day_selected = (TextView) view.findViewById(R.id.tv_month_day_selected);
        tv_month_day_unselected = (TextView) view.findViewById(R.id.tv_month_day_unselected);
        tv_select_type = (TextView) view.findViewById(R.id.tv_select_type);
        tv_fandan_content = (TextView) view.findViewById(R.id.tv_fandan_content);
        tv_id_daihong_day_content = (TextView) view.findViewById(R.id.tv_id_daihong_day_content);
        id_mingzhonglv = (TextView) view.findViewById(R.id.id_mingzhonglv);
        tv_fadan = (TextView) view.findViewById(R.id.tv_fadan);
        tv_id_daihong_day = (TextView) view.findViewById(R.id.tv_id_daihong_day);

        tv_id_lianhong_day = (TextView) view.findViewById(R.id.tv_id_lianhong_day);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_left:
                // With a TabChangeListener set, the host loads the data and this view makes no
                // request; otherwise it fetches the cycle "7" itself.
                if (selectTab != 0) {
                    if (tabChangeListener != null) {
                        MyLog.d("UserCenterMiddleView", "11111");
                        tabChangeListener.changeTab(0);
                    } else {
                        MyLog.d("UserCenterMiddleView", "77777");
                        tabChange("7");
                    }
                    // Tab state and labels switch at once, before any data arrives, so the old
                    // numbers stay under the new labels until success.
                    selectTab = 0;
                    initTabBg(selectTab);
                }
                break;
            case R.id.fl_right:
                if (selectTab != 1) {
                    if (tabChangeListener != null) {
                        tabChangeListener.changeTab(1);
                    } else {
                        tabChange("30");
                    }
                    selectTab = 1;
                    initTabBg(selectTab);
                }
                break;
        }
    }

    /**
     * Fetches statistics for userId and the given cycle; success fills the numbers, and failure
     * shows a toast only when the message is non-empty.
     */
    private void tabChange(final String cycle) {
        MyLog.d("UserCenterMiddleView", "33333");
        RecommendedUserstatisticsModel model = new RecommendedUserstatisticsModel();
        model.setCallBackListener(new BaseModel.CallBackListener<RecommendedUserstatisticsBean>() {
            @Override
            public void success(RecommendedUserstatisticsBean mData) {
                setMiddleView(mData, cycle);
                if (requestFinishListener != null) {
                    requestFinishListener.requestFinish();
                }
            }

            @Override
            public void failed(String message) {
                if (requestFinishListener != null) {
                    requestFinishListener.requestFinish();
                }
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        model.request(activity, userId + "", cycle);
    }

    private void setMiddleView(RecommendedUserstatisticsBean mData, String cycle) {
        // Cycle "7" shows profit and any other cycle shows hitRate, matching the "近7日总盈利" and
        // "近30天命中" labels set in initTabBg.
        if (cycle.equals("7")) {
            id_mingzhonglv.setText(mData.profit);
        } else {
            id_mingzhonglv.setText(mData.hitRate);
        }
        // hitRateStr goes into the posted-count field for both cycles.
        tv_fadan.setText(mData.hitRateStr);
        tv_id_daihong_day.setText(mData.continuityWin);
        tv_id_lianhong_day.setText(mData.histContinuityWin);
    }

    /**
     * Shows the bean as 7-day data and resets the tab visuals, but leaves selectTab as it was, so
     * after a switch to 30 days a later call keeps selectTab at 1.
     */
    public void initData(long userId, RecommendedUserstatisticsBean bean) {
       this.userId=userId;
        initTabBg(0);
        setMiddleView(bean, "7");
    }

    /**
     * Optional; when null, finished requests notify no one.
     */
    private UserCenterMiddleView.RequestFinishListener requestFinishListener;

    public interface RequestFinishListener {
        public void requestFinish();
    }

    public void setRequestFinishListener(RequestFinishListener requestFinishListener) {
        this.requestFinishListener = requestFinishListener;
    }

    /**
     * When set, tab clicks pass 0 or 1 to it instead of requesting data here.
     */
    private UserCenterMiddleView.TabChangeListener tabChangeListener;

    public interface TabChangeListener {
        public void changeTab(int tab);
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        MyLog.d("UserCenterMiddleView", "tabChangeListener==" + tabChangeListener);
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * 0 shows the 7-day tab as selected and 1 the 30-day tab; any other value shows both
     * unselected with the 30-day labels, since each label test only checks for 0.
     */
    private void initTabBg(int selectTabs) {
        tv_seven_day_selected.setVisibility(selectTabs == 0 ? VISIBLE : GONE);
        tv_seven_day_unselected.setVisibility(selectTabs == 0 ? GONE : VISIBLE);
        tv_month_day_selected.setVisibility(selectTabs == 1 ? VISIBLE : GONE);
        tv_month_day_unselected.setVisibility(selectTabs == 1 ? GONE : VISIBLE);
        tv_select_type.setText(selectTabs == 0 ? "近7日总盈利" : "近30天命中");
        tv_fandan_content.setText(selectTabs == 0 ? "近7天发单" : "近30天发单");
        tv_id_daihong_day_content.setText(selectTabs == 0 ? "近7天连红" : "近30天连红");
    }
}
