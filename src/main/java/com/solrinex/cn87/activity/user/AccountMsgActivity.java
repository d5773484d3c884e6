/*
 * Shows the user's messages as a paged list with pull-down and pull-up, fetched from
 * "/user/message" ten rows at a time. Page 1 is loaded on resume and on pull-down, and it replaces
 * mData. A pull-up works out the next page number from how many rows are held, and that page is
 * appended. mData is the same list object that MyAdapter reads, so each change appears after
 * notifyDataSetChanged. Tapping a row opens AccountMsgInfoActivity with the row's fields in a
 * Bundle and posts the row's id to "/user/msgstate_up".
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountMsgActivity extends BaseActivity {
    private PullToRefreshListView mPullListView;
    private ListView listView;
    private MyAdapter mAdapter;
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private HeaderView header;
    /**
     * pagNo is the 1-based page that the next getData call requests; pagSize is sent with every
     * request and is also the divisor used to work out the next page on pull-up.
     */
    private int pagNo = 1, pagSize = 10;
    //记录下拉刷新的时间
    private HashMap<Integer, Long> cashTimeMap = new HashMap<Integer, Long>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotterylist);
        // Logs a Umeng "message_click" analytics event each time this screen is created.
        MobclickAgent.onEvent(context, "message_click");
        // initViews must run first, because addListener and initAdapter both use mPullListView and
        // listView, which are found there.
        initViews();
        addListener();
        initAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to this screen, so a message
        // opened and marked read picks up its new state.
        pagNo = 1;
        // onResume also runs right after onCreate, so the first load of the list happens here
        // rather than in onCreate.
        getData( true);
    }


    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.hideHome();
        header.setTitle(R.string.my_message);

        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        //增加上下拉
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        // The adapter and the click listener go on this inner ListView, not on the pull wrapper.
        listView = mPullListView.getRefreshableView();

    }


    public void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (cashTimeMap.get(0) != null) {
                    cashTimeMap.get(0).longValue();
                }
                long currentTime = System.currentTimeMillis();
                MyLog.d("AccountMsgActivity", "000");
                MyLog.d("AccountMsgActivity", "1111");
                cashTimeMap.put(0, currentTime);
                // Resetting to page 1 makes getData's success handler clear mData before it adds
                // rows, so a pull-down replaces the list instead of growing it.
                pagNo = 1;
                getData( true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                // When the row count is an exact multiple of pagSize, this asks for the page after
                // the last full one; otherwise it jumps one page further. For example, 20 rows
                // gives 20/10+1 = 3, 15 rows gives 15/10+2 = 3, and 0 rows gives page 1, which
                // clears the list.
                pagNo = (mData.size() % pagSize == 0) ? mData.size() / pagSize
                        + 1 : mData.size() / pagSize + 2;
                getData( true);
            }
        });
        //listView点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listview = (ListView) parent;
                Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                Intent intent = new Intent(AccountMsgActivity.this, AccountMsgInfoActivity.class);
                Bundle bundle = new Bundle();
                // toString throws NullPointerException if the row lacks "sendTime" or
                // "messageContent".
                bundle.putString("sendTime", item.get("sendTime").toString());
                bundle.putString("messageContent", item.get("messageContent").toString());
                // A missing "messageType" becomes the text "null", and parseInt then throws
                // NumberFormatException.
                int type = Integer.parseInt(String.valueOf(item.get("messageType")));
                // The detail screen's title is the category label from caseTitle, not the row's
                // own "messageTitle" field.
                bundle.putString("messageTitle", caseTitle(type));
                // An id of "0" makes AccountMsgInfoActivity hide its detail link.
                if (item.get("reserved1") != null)
                    bundle.putString("id", item.get("reserved1").toString());
                else bundle.putString("id", "0");
                // A missing or empty "reserved2" gives licenseId 0, which also hides the link;
                // text that is not a number throws NumberFormatException.
                if (item.get("reserved2") != null && item.get("reserved2").toString().length() > 0)
                    bundle.putInt("licenseId", Integer.parseInt(item.get("reserved2").toString()));
                else bundle.putInt("licenseId", 0);
                intent.putExtras(bundle);
                // startActivity returns at once, so the read-state request below goes out while
                // the detail screen opens; the list picks up the change when onResume reloads it
                // on return.
                startActivity(intent);
                //调用接口，设置消息为已读状态
                setMessageRead(item.get("id").toString());

            }
        });
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter receives mData itself rather than a copy, so rows added by getData show
            // up once notifyDataSetChanged is called.
            mAdapter = new MyAdapter(mData, AccountMsgActivity.this);
            listView.setAdapter(mAdapter);
        }
        pagNo = 1;
    }

    /**
     * 设置消息已读
     */
    private void setMessageRead(String mid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", mid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both outcomes are ignored; a row's title colour changes only after the list is fetched
        // again.
        HttpUtil.post(this, "/user/msgstate_up", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> stringObjectMap) {

            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }

        });

    }

    /**
     * Posts {"pagNo","pagSize"}. On status "0", page 1 replaces mData and any later page is
     * appended; any other status shows the server's "message".
     */
    private void getData( boolean showProgress) {
        if (showProgress) mPullListView.setRefreshing();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagNo", pagNo);
            jsonObject.put("pagSize", pagSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(this, "/user/message", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {
                myToast(R.string.connect_failure);
                // The pull indicator is stopped on failure too, so the list can be pulled again.
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> stringObjectMap) {
                if (stringObjectMap != null) {
                    MyLog.d("AccountMsgActivity", "444");
                    // The indicator is stopped before the status is checked, so it ends whatever
                    // status comes back.
                    mPullListView.onRefreshComplete(true);
                    MyLog.d("AccountMsgActivity", "55");
                    // A reply with no "status" key throws NullPointerException here.
                    if (stringObjectMap.get("status").toString().equals("0")) {
                        if (pagNo == 1) {
                            mData.clear();
                        }
                        MyLog.d("AccountMsgActivity", "1111 oo" + ((ArrayList<Map<String, Object>>) stringObjectMap.get("data")).size());
                        // "data" must be an ArrayList of maps, or the cast throws
                        // ClassCastException; an empty list leaves mData unchanged on pages after
                        // the first.
                        mData.addAll((ArrayList<Map<String, Object>>) stringObjectMap.get("data"));
                        MyLog.d("AccountMsgActivity", "777");
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        MyLog.d("AccountMsgActivity", "88");
                    } else {
                        myToast(String.valueOf(stringObjectMap.get("message")));
                    }
                } else mPullListView.onRefreshComplete(false);
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("AccountMsgActivity", "1111 oo" + rawJsonData);
                // The loopj handler calls parseResponse before onSuccess or onFailure, and its
                // return value is the map those callbacks receive.
                return converter.convertReply(rawJsonData);

            }
        });


    }

    /**
     * Reads rows straight from the list it is given, which is mData; an item's id is just its
     * position.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list, Context context) {
            this.list = list;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates a row layout and its ViewHolder only for a new view; a recycled view gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AccountMsgActivity.this)
                        .inflate(R.layout.item_msg_list, null);
                holder = new ViewHolder();
                holder.textview_msg_title = (TextView) convertView.findViewById(R.id.textview_msg_title);
                holder.textview_msg_content = (TextView) convertView.findViewById(R.id.textview_msg_content);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // Type and state are parsed again for every row drawn; a missing value throws
            // NumberFormatException while the list is drawn.
            int type = Integer.parseInt(String.valueOf(list.get(position).get("messageType")));
            int state = Integer.parseInt(String.valueOf(list.get(position).get("messageState")));
            //标题
            holder.textview_msg_title.setText(caseTitle(type));
            // A messageState of 0 draws the title in red; any other value draws it in black.
            if (state == 0) {
                holder.textview_msg_title.setTextColor(getResources().getColor(R.color.red));
            } else
                holder.textview_msg_title.setTextColor(getResources().getColor(R.color.black));
            //内容
            holder.textview_msg_content.setText(
                    String.valueOf(list.get(position).get("messageTitle")));

            return convertView;
        }

        private class ViewHolder {
            public TextView textview_msg_title;
            public TextView textview_msg_content;

        }

    }

    /**
     * Turns message types 0 to 4 into fixed Chinese category labels; any other type gives "",
     * which leaves the title blank.
     */
    private String caseTitle(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "店主信息";
                break;
            case 1:
                result = "中奖信息";
                break;
            case 2:
                result = "系统信息";
                break;
            case 3:
                result = "红包信息";
                break;
            case 4:
                result = "定制跟单信息";
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

}
