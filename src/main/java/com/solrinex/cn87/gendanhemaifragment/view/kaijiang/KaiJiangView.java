/*
 * Shows rows held as maps in a PullToRefreshListView. initView inflates the layout, sets an empty
 * view and attaches the pull listener, and requestData runs a KaiJiangModel whose success callback
 * fills mData and then creates or refreshes KaiJiangAdapter. The index field links the two sides:
 * a pull sets it, and the callback reads it when the reply arrives to decide whether to replace
 * rows or append them.
 */
package com.solrinex.cn87.gendanhemaifragment.view.kaijiang;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanHemaiBaseView;
import com.solrinex.cn87.gendanhemaifragment.view.kaijiang.adapter.KaiJiangAdapter;
import com.solrinex.cn87.gendanhemaifragment.view.kaijiang.model.KaiJiangModel;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KaiJiangView extends GenDanHemaiBaseView {
    private PullToRefreshListView mPullListView;
    private KaiJiangAdapter mAdapter;
    /**
     * The same list object is passed to the adapter once the adapter exists, so rows are changed
     * in place and the list is never swapped.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList();
    private ListView listView;
    /**
     * Zero means the next success replaces all rows; any other value means it appends.
     */
    private int index;
    private HashMap<Integer, Long> cacheTimeMap = new HashMap<>();

    public KaiJiangView(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.fragment_gendanhemai_kaijiang_view, null);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview_lottery);
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();
        addListener();
        return view;
    }

    private void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MyLog.d("KaiJiangView", "下拉刷新===");
                long pre = 0;
                if (cacheTimeMap.get(0) != null) {
                    pre = cacheTimeMap.get(0);
                }
                long cur = System.currentTimeMillis();
                // Resetting index to 0 makes the following success clear mData before adding the
                // new rows.
                index = 0;
                requestData(true);
                cacheTimeMap.put(0,cur);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MyLog.d("KaiJiangView", "上拉加载===");
                // The index becomes the current row count, for example 20 rows gives 20, so the
                // next success appends. The index only decides clearing, because request receives
                // just the activity.
                index = mData.size();
                requestData(true);
            }
        });

    }

    public void requestData(boolean flag) {

        // A true flag shows the refreshing state; every callback path below ends it with
        // onRefreshComplete(false).
        if (flag) {
            mPullListView.setRefreshing();
        }
        KaiJiangModel model = new KaiJiangModel();
        model.setCallBackListener(new BaseModel.CallBackListener<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> reply) {
                if (reply != null) {
                    mPullListView.onRefreshComplete(false);
                    // Status "0" adds the rows under data, which must be a list of maps; any other
                    // status leaves mData untouched and shows message as a toast.
                    if (reply.get("status").toString().equals("0")) {
                        if (index == 0)
                            mData.clear();
                        mData.addAll((ArrayList<Map<String, Object>>) reply.get("data"));
                        // The adapter is created on the first successful reply and attached to the
                        // list, which has no adapter until then; later replies only notify it.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter = new KaiJiangAdapter(mData, activity);
                            listView.setAdapter(mAdapter);
                        }
                    } else {
                        Toast.makeText(activity, reply.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            public void failed(String message) {
                mPullListView.onRefreshComplete(false);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
        model.request(activity);
    }
}
