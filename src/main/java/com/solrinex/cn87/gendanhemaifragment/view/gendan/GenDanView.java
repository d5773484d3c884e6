/*
 * Builds the follow-center page, which has a pull-to-refresh container, entry rows that open the
 * ranking screens, a tab strip and a pager holding six list pages. Picking a tab switches the
 * pager to the page with the same index and requests that page's data again. A pull-to-refresh
 * reloads only the current page. It also re-reads the server switches that hide or show the
 * ranking row and the tab strip, but at most once every 30 seconds.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.BangDanActivity;
import com.solrinex.cn87.gendanhemaifragment.NoScrollViewPager;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.adapter.GenDanChildAdapter;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.beans.GenDanControlBean;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.model.GenDanControlModel;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.pager.GenDanHemaiGendanRenqiView;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.solrinex.cn87.ylb.YingLiBangActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class GenDanView extends GenDanHemaiBaseView implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CusSwipeRefreshLayout id_srl;

    private LinearLayout id_daihong;
    private LinearLayout id_shili;
    private LinearLayout id_hongdan;
    private LinearLayout id_paihangbang;
    private GenDanTabView   gendan_tabview;
    /**
     * The pager does not change page by itself here; only the tab listener moves it, which keeps
     * currentPosition in step with the visible page.
     */
    private NoScrollViewPager    viewPager;
    private ArrayList<GenDanHemaiGendanRenqiView>    list;//人气模块
    private int currentPosition;
    /**
     * Only key 0 is used. It holds the time in milliseconds when a refresh last started a control
     * request.
     */
    private HashMap<Integer,Long>   cacheTimeMap = new HashMap<>();

    public GenDanView(Activity activity) {
        super(activity);
    }

    /*抄单中心*/
    @Override
    public View initView() {
        // This runs from the base constructor, so it must not depend on this class's own field
        // initializers such as cacheTimeMap.
        View rootView = View.inflate(activity, R.layout.fragment_gendanhemai_gendan_view, null);
        MobclickAgent.onEvent(activity,"followCenter_display");
        id_srl = (CusSwipeRefreshLayout) rootView.findViewById(R.id.id_srl);
        id_srl.setOnRefreshListener(this);

        id_daihong = (LinearLayout) rootView.findViewById(R.id.id_daihong);
        id_daihong.setOnClickListener(this);
        id_shili = (LinearLayout) rootView.findViewById(R.id.id_shili);
        id_shili.setOnClickListener(this);
        id_hongdan = (LinearLayout) rootView.findViewById(R.id.id_hongdan);
        id_hongdan.setOnClickListener(this);
        id_paihangbang = (LinearLayout) rootView.findViewById(R.id.id_paihangbang);

        // initItemView must run first, because initView(rootView) builds the pager adapter from
        // list.
        initItemView();
        initView(rootView);
        return rootView;
    }

    private void initItemView() {
        list = new ArrayList<>();
        // Six pages are created, one for each tab index from 0 to 5, so list.get(position) matches
        // the tab the user picked.
        for(int i=0;i<6;i++){
            list.add(new GenDanHemaiGendanRenqiView(activity,this));
        }
        // Only tab 0 loads data now. Every other page first loads when its tab is clicked.
        initPositionData(0,false);
        initControl();

    }

    /*关闭刷新*/
    public void refreshDone(){
        // Stops the pull-to-refresh spinner; this is public so it can be called when a request
        // finishes.
        id_srl.setRefreshing(false);
    }

    private void initView(View rootView) {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.childViewPager);
        GenDanChildAdapter childAdapter = new GenDanChildAdapter(list);
        viewPager.setAdapter(childAdapter);

        gendan_tabview = (GenDanTabView) rootView.findViewById(R.id.gendan_tabview);
        gendan_tabview.setTabListener(new GenDanTabView.OnTabClickListener() {
            @Override
            public void click(int position) {
                // Each tab selection also requests that page's data again as a non-refresh load,
                // even if the page was shown before.
                viewPager.setCurrentItem(position);
                currentPosition = position;
                initPositionData(position,false);
            }
        });
    }

    private void initPositionData(int position,boolean isRefresh) {
        // The position must be between 0 and 5. A larger value makes list.get throw before the
        // switch's default case is reached.
        GenDanHemaiGendanRenqiView view = list.get(position);
        switch (position){
            case 0:
                // Each case passes a different request set: a license id string (empty, or 227 or
                // 228 for the two sports tabs), an int option, the refresh flag and the tab index.
                view.requestData("",1,isRefresh,0);
                break;
            case 1:
                //盈利
                view.requestData("",3,isRefresh,1);
                break;
            case 2:
                view.requestData("",2,isRefresh,2);
                break;
            case 3:
                //竞彩足球
                view.requestData("227",1,isRefresh,3);
                break;
            case 4:
                //竞彩篮球
                view.requestData("228",1,isRefresh,4);
                break;
            case 5:
                //关注专家
                view.requestData("",0,isRefresh,5);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_hongdan: //大神榜
                BangDanActivity.action_main(activity,0);
                break;
            case R.id.id_shili:
                BangDanActivity.action_main(activity,1);
                break;
            case R.id.id_daihong: //盈利榜
                YingLiBangActivity.action_main(activity);
                break;
        }
    }

    /*抄单专家榜是否显示*/
    public void changeSwitch(String redSwitch, String sortSwitch) {

        if(TextUtils.isEmpty(redSwitch) || !redSwitch.equals("1")){
            id_paihangbang.setVisibility(View.VISIBLE);
        }else{
            id_paihangbang.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(sortSwitch) || !sortSwitch.equals("1")){
            gendan_tabview.setVisibility(View.VISIBLE);
        }else{
            gendan_tabview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        /*筛选数据*/
        initPositionData(currentPosition,true);

        // With no stored time the value stays 0, so the first refresh always passes the 30-second
        // check.
        long cacheTime = 0;
        if(cacheTimeMap.get(0)!=null){
            cacheTime = cacheTimeMap.get(0);
        }
        long currTime = System.currentTimeMillis();
        // For example, a control request made at time T is skipped when the user refreshes at
        // T+20s, but is made again at T+31s. The time is saved before the request, so a failed
        // request still starts a new 30-second wait.
        if(currTime-cacheTime>1000*30){
            cacheTimeMap.put(0,System.currentTimeMillis());
            initControl();
        }
    }


    private void initControl() {
        // A new model and callback are made on each call. On success, "1" hides the ranking row or
        // tab strip; on failure, both are shown.
        GenDanControlModel    controlModel = new GenDanControlModel();
        controlModel.setCallBackListener(new BaseModel.CallBackListener<GenDanControlBean>() {
            @Override
            public void success(GenDanControlBean data) {
                MyLog.d("GenDanControlModel","=initControl====");
                //抄单专家开关控制
                id_paihangbang.setVisibility(data.redSwitch.equals("1")?View.GONE:View.VISIBLE);
                gendan_tabview.setVisibility(data.sortSwitch.equals("1")?View.GONE:View.VISIBLE);
            }

            @Override
            public void failed(String result) {
                id_paihangbang.setVisibility(View.VISIBLE);
                gendan_tabview.setVisibility(View.VISIBLE);
            }
        });
        controlModel.genDanControl(activity);
    }
}
