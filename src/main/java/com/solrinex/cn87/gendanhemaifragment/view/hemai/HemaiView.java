/*
 * Shows the DataHemaiItem list in a ListView inside a SwipeRefreshLayout. initView inflates the
 * layout and wires the refresh and click listeners, and requestData runs a HeiMaiModel whose
 * callbacks either pass the results to HeimaiAdapter or reveal the empty view. Requests started by
 * a pull are throttled by a timestamp kept in cacheTimeMap, and tapping a row opens
 * HemaiDetailActivity for that row's code id.
 */
package com.solrinex.cn87.gendanhemaifragment.view.hemai;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.business.bean.DataHemaiItem;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanHemaiBaseView;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.NewWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HemaiView extends GenDanHemaiBaseView {
    private ListView mList;
    private HeimaiAdapter mAdapter;
    private List<DataHemaiItem> mData;
    private SwipeRefreshLayout mPullRefresh;
    private LinearLayout id_empty;
    /**
     * Holds the time of the last request started by a pull, under key 0; direct requestData calls
     * do not update it.
     */
    private HashMap<Integer, Long> cacheTimeMap = new HashMap<>();

    public HemaiView(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.fragment_gendanhemai_heimai_view, null);
        initData(view);
        return view;
    }

    public void refreshDone() {
        mPullRefresh.setRefreshing(false);
    }

    public void requestData() {
        boolean isConnect = NewWorkUtils.isConnected(activity);
        // The toast is only a warning; the request below is still sent.
        if (!isConnect) {
            Toast.makeText(activity, "当前网络不好", Toast.LENGTH_SHORT).show();
        }
        HeiMaiModel maiModel = new HeiMaiModel();
        maiModel.setCallBackListener(new BaseModel.CallBackListener<ArrayList<DataHemaiItem>>() {
            @Override
            public void success(ArrayList<DataHemaiItem> items) {
                // An empty result shows the empty view but leaves the adapter's current list in
                // place; a non-empty result replaces mData and redraws.
                if (items.size() == 0) {
                    id_empty.setVisibility(View.VISIBLE);
                } else {
                    id_empty.setVisibility(View.GONE);
                    mData = items;
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                }
                refreshDone();
            }

            @Override
            public void failed(String message) {
                // Any failure, including a non-zero status or unreadable JSON reported by the
                // model, shows the empty view and stops the spinner.
                id_empty.setVisibility(View.VISIBLE);
                mPullRefresh.setRefreshing(false);
            }
        });
        maiModel.requestData(activity);
    }

    private void initData(View view) {
        mPullRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipeLayout);
        // The spinner starts on and stays on until a callback from requestData turns it off.
        mPullRefresh.setRefreshing(true);
        id_empty = (LinearLayout) view.findViewById(R.id.id_empty);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange,
                R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 30秒内不重复请求
                long pre = 0;
                if(cacheTimeMap.get(0) != null){
                    pre =  cacheTimeMap.get(0);
                }
                long cur = System.currentTimeMillis();
                // A missing entry gives pre 0, so the first pull always requests. After a request
                // at time t, a pull at t+10s only clears the spinner, while a pull at t+31s
                // requests again and stores t+31s.
                if ((cur - pre) > 1000 * 30) {
                    mPullRefresh.setRefreshing(true);
                    requestData();
                    cacheTimeMap.put(0, cur);
                } else {
                    mPullRefresh.setRefreshing(false);
                }
            }
        });
        mList = (ListView) view.findViewById(R.id.id_list);
        // mData is still null here, so the adapter reports no rows until the first successful load
        // calls setData.
        mAdapter = new HeimaiAdapter(activity, mData);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly, the same list the adapter draws.
                HemaiDetailActivity.action_main(activity, mData.get(position).getCodeid() + "");
            }
        });
    }
}
