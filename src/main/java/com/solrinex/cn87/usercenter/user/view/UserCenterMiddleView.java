/*
 * Two-tab statistics panel that switches its labels and figures between a 7-day and a 30-day
 * cycle. initData stores ruId and either shows the given data directly as the 7-day figures or,
 * with the 30-day tab already selected, requests them. Tab clicks update selectTab, the tab
 * visuals and the optional TabChangeListener, and call tabChange, which fetches figures for that
 * cycle. Replies whose cycle no longer matches the selected tab are dropped, and the
 * RequestFinishListener hears about every finished request.
 */
package com.solrinex.cn87.usercenter.user.view;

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

public class UserCenterMiddleView extends LinearLayout implements View.OnClickListener {


    private FrameLayout fl_left;
    private TextView tv_seven_day_selected;
    private TextView tv_seven_day_unselected;
    private FrameLayout fl_right;
    private TextView tv_month_day_selected;
    private TextView tv_month_day_unselected;
    /**
     * Set only in initData; tabChange sends whatever value it holds at call time.
     */
    private String ruId;

    private TextView tv_select_type;
    private TextView tv_fandan_content;
    private TextView tv_id_daihong_day_content;
    private TextView id_mingzhonglv;
    private TextView tv_fadan;
    private TextView tv_id_daihong_day;
    private TextView tv_id_lianhong_day;
    /**
     * 0 means the 7-day tab and 1 the 30-day tab; it drives the labels, the tab visuals and the
     * stale-reply check.
     */
    private int selectTab = 0;

    /**
     * Shows the given data as the 7-day figures without a request; if the 30-day tab was already
     * picked, its figures are requested again now that ruId is known. ruId is kept for later tab
     * requests.
     */
    public void initData(String ruId,RecommendedUserstatisticsBean data) {
        this.ruId = ruId;
        // Redraws the tab pair and labels for the current tab before any figures are filled in.
        initTabBg(selectTab);
        if(selectTab == 0){
            setMiddleView(data,"7");
        }else{
            tabChange("30");
        }
    }

    public void setRequestFinishListener(RequestFinishListener requestFinishListener) {
        this.requestFinishListener = requestFinishListener;
    }

    /**
     * Called after each tabChange reply, success or failure, but not when initData fills the
     * figures without a request.
     */
    private RequestFinishListener requestFinishListener;

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Receives 0 or 1 when the user switches to a different tab; clicking the selected tab does
     * not call it.
     */
    private TabChangeListener tabChangeListener;

    public interface RequestFinishListener{
        void requestFinish();
    }

    public interface  TabChangeListener{
        void changeTab(int tab);
    }
    private Activity activity;

    public UserCenterMiddleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; it is passed to the statistics
        // request.
        activity = (Activity) context;
        initView(context);
    }

    public UserCenterMiddleView(Context context) {
        this(context,null);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_usercenter_middleview, this, true);

        fl_left = (FrameLayout) view.findViewById(R.id.fl_left);
        fl_left.setOnClickListener(this);
        tv_seven_day_selected = (TextView) view.findViewById(R.id.tv_seven_day_selected);
        tv_seven_day_unselected = (TextView) view.findViewById(R.id.tv_seven_day_unselected);
        fl_right= (FrameLayout) view.findViewById(R.id.fl_right);
        fl_right.setOnClickListener(this);
        tv_month_day_selected= (TextView) view.findViewById(R.id.tv_month_day_selected);
        tv_month_day_unselected= (TextView) view.findViewById(R.id.tv_month_day_unselected);

        tv_select_type = (TextView) view.findViewById(R.id.tv_select_type);
        tv_fandan_content= (TextView) view.findViewById(R.id.tv_fandan_content);
        tv_id_daihong_day_content= (TextView) view.findViewById(R.id.tv_id_daihong_day_content);


        id_mingzhonglv= (TextView) view.findViewById(R.id.id_mingzhonglv);

        tv_fadan= (TextView) view.findViewById(R.id.tv_fadan);
        tv_id_daihong_day= (TextView) view.findViewById(R.id.tv_id_daihong_day);
        tv_id_lianhong_day= (TextView) view.findViewById(R.id.tv_id_lianhong_day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_left:
                // A click on the tab already selected does nothing, so no duplicate request is
                // sent.
                if(selectTab != 0){
                    tabChange("7");
                    selectTab = 0;
                    initTabBg(selectTab);
                    if(tabChangeListener!=null){
                        tabChangeListener.changeTab(0);
                    }
                }
                break;
            case R.id.fl_right:
               // Unlike the left tab, the listener is told before the request starts; both set
               // selectTab before any reply can arrive.
               if(selectTab != 1){
                   if(tabChangeListener!=null){
                       tabChangeListener.changeTab(1);
                   }
                   tabChange("30");
                   selectTab = 1;
                   initTabBg(selectTab);

               }
                break;
        }

    }

    public void tabChange(final String cycle){

        RecommendedUserstatisticsModel model = new RecommendedUserstatisticsModel();
        model.setCallBackListener(new BaseModel.CallBackListener<RecommendedUserstatisticsBean>() {
            @Override
            public void success(RecommendedUserstatisticsBean data) {
                // Drops stale replies: tapping 30 then 7 quickly leaves selectTab at 0, so a late
                // "30" reply fails "30".equals("7") and is not shown.
                if(cycle.equals(selectTab == 0 ? "7" : "30")){
                    setMiddleView(data,cycle);
                }
                // Called even for dropped replies, so listeners learn that a request ended, not
                // that the figures changed.
                if(requestFinishListener!=null){
                    requestFinishListener.requestFinish();
                }
            }

            @Override
            public void failed(String msg) {
                if(requestFinishListener!=null){
                    requestFinishListener.requestFinish();
                }
                if(!TextUtils.isEmpty(msg)){
                    Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                }

            }
        });
        model.request(activity,ruId,cycle);
    }

    private void setMiddleView(RecommendedUserstatisticsBean data, String cycle) {
        // The first figure is profit for 7 days and hitRate for 30 days, matching the labels
        // 近7天总盈利 and 近30天命中 set in initTabBg.
        if(cycle.equals("7")){
            id_mingzhonglv.setText(data.profit);
        }else{
            id_mingzhonglv.setText(data.hitRate);
        }
        tv_fadan.setText(data.hitRateStr);
        tv_id_daihong_day.setText(data.continuityWin);
        tv_id_lianhong_day.setText(data.histContinuityWin);

    }

    /**
     * Each tab has a selected and an unselected TextView, and exactly one of each pair is visible;
     * the three labels follow the same tab.
     */
    private void initTabBg(int selectTab) {
        tv_seven_day_selected.setVisibility(selectTab == 0?VISIBLE:GONE);
        tv_seven_day_unselected.setVisibility(selectTab == 0?GONE:VISIBLE);
        tv_month_day_selected.setVisibility(selectTab == 1?VISIBLE:GONE);
        tv_month_day_unselected.setVisibility(selectTab == 1?GONE:VISIBLE);

        tv_select_type.setText(  selectTab == 0?"近7天总盈利" :"近30天命中");
        tv_fandan_content.setText( selectTab == 0?"近7天发单":"近30天发单");
        tv_id_daihong_day_content.setText(  selectTab == 0?"近7天连红" : "近30天连红");
    }
}
