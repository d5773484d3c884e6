/*
 * Shows a pull-to-refresh list that is filled from a POST to /index/banners. onCreate sets up the
 * views, then the refresh listener, then the adapter, and setting up the adapter starts the first
 * load. Pulling down reloads from index 0, and pulling up passes the current item count. A
 * successful response with status "0" replaces mData (index 0) or extends it with the "imgs" list,
 * then tells the adapter, which holds the same list object, to redraw. The request body is always
 * {"type":"1"}, so the index decides only whether mData is cleared first.
 */
package com.solrinex.cn87.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExampleForList extends BaseActivity {

    /**
     * Row store shared with the adapter: changes to this list are what the screen shows after
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    /**------------------- UI资源 ----------------------*/
    private PullToRefreshListView mPullListView;
    private HeaderView header;
    private MyAdapter mAdapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotterylist);
        initViews();
        addListener();
        // initAdapter must run after initViews because it uses listView, and it triggers the first
        // request.
        initAdapter();
    }

    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // BOTH enables pull-down and pull-up, which map to the two callbacks registered in
        // addListener.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();
    }

    public void addListener() {

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0, true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing the current size as the index makes the response get appended instead of
                // replacing the rows.
                getData(mData.size(), true);
            }
        });
    }

    private void initAdapter() {
        // The guard stops a second call from creating another adapter, but the load below still
        // runs on every call.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData, this);
            listView.setAdapter(mAdapter);
        }

        getData(0, true);
    }

    private void getData(final int index, boolean isRefresh) {
        // Every caller here passes true, so the refresh indicator is always shown while loading.
        if (isRefresh)
            mPullListView.setRefreshing();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(this, "/index/banners", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // 如果请求失败
                myToast(R.string.connect_failure);
                // A failed request also ends the refresh state, passing false as the null-response
                // branch does.
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // 如果请求成功
                if (response != null) {
                    mPullListView.onRefreshComplete(true);

                    // Only status "0" updates the rows; any other status shows the server's
                    // message text as a toast.
                    if (response.get("status").toString().equals("0")) {
                        if (index == 0)
                            mData.clear();
                        // The cast expects the converter to return the "imgs" array as an
                        // ArrayList of maps; for index 0 the old rows were cleared just before, so
                        // this replaces them.
                        mData.addAll((ArrayList<Map<String, Object>>) response.get("imgs"));
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                } else {
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The converter turns the raw body into the Map that onSuccess and onFailure
                // receive as the parsed response.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /*****************************************************
     ****************** 自定义BaseAdapter *******************
     *****************************************************/

    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the same list object as mData, so the count and items follow the activity's data.
         */
        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> data, Context context) {
            list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because rows carry no stable identifier.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // Only new rows inflate the layout and cache the TextView in a ViewHolder; recycled
            // views reuse the holder stored in their tag.
            if (convertView == null) {
                view = LayoutInflater.from(ExampleForList.this).inflate(R.layout.item_example_list, null);

                holder = new ViewHolder();
                holder.messageView = (TextView) view.findViewById(R.id.textView_example_msg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Every row shows the same fixed text, and the row's map from the list is not read.
            holder.messageView.setText("例子");
            return view;
        }

        private class ViewHolder {
            public TextView messageView;
        }
    }
}
