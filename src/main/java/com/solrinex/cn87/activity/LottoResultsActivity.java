/*
 * Shows a pull-to-refresh list of lottery draw results fetched from the server, and opens a
 * per-license history screen when a row is tapped. onCreate wires the views, then the listener,
 * then the adapter, and initAdapter triggers the first fetch. getData posts to
 * "/lottery/listHistories"; on a success with status "0" it replaces or extends the shared mData
 * list, which MyAdapter reads directly, and then notifies the adapter. Each row's getView picks a
 * layout from the row's "license" value: resultSet fills the ball row from "result" split on "-",
 * and resultSet2 fills the alternate row from "result2".
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @ClassName: LottoResultsActivity
 * @Description:中奖结果
 */
public class LottoResultsActivity extends BaseActivity {

    /**
     * Created once in initAdapter; getData notifies it only when it is non-null.
     */
    private MyAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private ListView listView;
    /**
     * The adapter is handed this same list instance, so getData's clear and addAll are what the
     * list shows after notifyDataSetChanged; assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private ArrayList<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
    private HeaderView header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the three calls matters: initViews assigns mPullListView, which addListener
        // uses, and listView, which initAdapter attaches the adapter to.
        setContentView(R.layout.activity_lotterylist);

        initViews();
        addListener();
        initAdapter();
    }

    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.bet_result);

        mPullListView = (PullToRefreshListView)findViewById(R.id.listview_lottery);
        // The pull mode set here decides which of the two refresh callbacks registered in
        // addListener the gesture can reach.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置当前屏幕没有数据的效果
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        // Shown in place of the rows while mData is empty, for example before the first response
        // arrives or after the first load fails.
        mPullListView.setEmptyView(emptyView);

        // The adapter goes on this inner ListView; the wrapper only supplies the pull gesture and
        // refresh indicator.
        listView = mPullListView.getRefreshableView();
    }

    public void addListener() {
        // OnRefreshListener2 gives a separate callback for each pull direction.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A start of 0 makes a successful response clear mData first, so the whole list is
                // replaced.
                getData(0, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A non-zero start makes the success handler append instead of clearing; with 20
                // rows loaded, start is 20 and the new rows go after them.
                getData(mData.size(), true);
            }
        });
    }

    private void initAdapter() {
        // The guard keeps repeated calls from creating a second adapter over the same list; the
        // fetch below still runs on every call.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData , this);
            listView.setAdapter(mAdapter);
        }
        // Initial load: start 0 replaces any rows, and showDialog true starts the refresh
        // indicator.
        getData(0, true);
    }

    /**
     * 获取彩票中奖结果信息
     * @param start
     * @param showDialog
     */
    private void getData(final int start, final boolean showDialog) {
        // Every response path below calls onRefreshComplete, which ends the indicator started
        // here.
        if(showDialog){
            mPullListView.setRefreshing();
        }
        // The request body is an empty JSON object, so start is not sent; it only controls how the
        // response is merged into mData.
        JSONObject jsonObject = new JSONObject();
        HttpUtil.post(this, "/lottery/listHistories", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        // On failure mData is left unchanged, so rows from an earlier load stay on
                        // screen.
                        myToast(R.string.connect_failure);
                        mPullListView.onRefreshComplete(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        // A null response ends the refresh with false, the same flag the failure
                        // path passes; a parsed response passes true.
                        if (response != null) {
                            mPullListView.onRefreshComplete(true);
                            // Only a status of "0" is treated as success and changes the list.
                            if (response.get("status").toString().equals("0")) {
                                if (start == 0) {
                                    mData.clear();
                                }
                                // "data" is cast to a list of maps and appended in server order;
                                // each map supplies the label, license, opentime, issue, result
                                // and result2 keys that getView reads.
                                mData.addAll((ArrayList<Map<String,Object>>)response.get("data"));
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any other status shows the server's message as a toast, and the
                                // list keeps its current rows.
                                myToast(String.valueOf(response.get("message")));
                            }
                        } else {
                            mPullListView.onRefreshComplete(false);
                        }
                    }
                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Converts the raw body into the map that onSuccess and onFailure receive,
                        // using the converter field.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }


    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    // BaseAdapter内部类
    private class MyAdapter extends BaseAdapter {
        /**
         * The same ArrayList as mData, so count and items always reflect the activity's latest
         * merge.
         */
        private ArrayList<Map<String,Object>> list;
        public MyAdapter(ArrayList<Map<String,Object>> list, Context context) {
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
            // The position doubles as the id, so ids change whenever getData clears or reorders
            // the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up only when a row is first inflated and cached in a ViewHolder
            // tag; recycled rows reuse that holder, so every field below must be reset on each
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(LottoResultsActivity.this).inflate(R.layout.item_lottery_list, null);
                holder = new ViewHolder();
                holder.ll_lottery_item = (LinearLayout) convertView.findViewById(R.id.ll_lottery_item);
                holder.ll_round = (LinearLayout) convertView.findViewById(R.id.ll_round);
                holder.ll_round_y = (LinearLayout) convertView.findViewById(R.id.ll_round_y);
                holder.tv_lottery_type = (TextView) convertView.findViewById(R.id.tv_lottery_type);
                holder.tv_lottery_date = (TextView) convertView.findViewById(R.id.tv_lottery_date);
                holder.tv_lottery_result_1 = (TextView) convertView.findViewById(R.id.tv_lottery_result_1);
                holder.tv_lottery_result_2 = (TextView) convertView.findViewById(R.id.tv_lottery_result_2);
                holder.tv_lottery_result_3 = (TextView) convertView.findViewById(R.id.tv_lottery_result_3);
                holder.tv_lottery_result_4 = (TextView) convertView.findViewById(R.id.tv_lottery_result_4);
                holder.tv_lottery_result_5 = (TextView) convertView.findViewById(R.id.tv_lottery_result_5);
                holder.tv_lottery_result_6 = (TextView) convertView.findViewById(R.id.tv_lottery_result_6);
                holder.tv_lottery_result_7 = (TextView) convertView.findViewById(R.id.tv_lottery_result_7);
                holder.tv_lottery_result_8 = (TextView) convertView.findViewById(R.id.tv_lottery_result_8);

                holder.tv_lottery_result_01 = (TextView) convertView.findViewById(R.id.tv_lottery_result_01);
                holder.tv_lottery_result_02 = (TextView) convertView.findViewById(R.id.tv_lottery_result_02);
                holder.tv_lottery_result_03 = (TextView) convertView.findViewById(R.id.tv_lottery_result_03);
                holder.tv_lottery_result_04 = (TextView) convertView.findViewById(R.id.tv_lottery_result_04);
                holder.tv_lottery_result_05 = (TextView) convertView.findViewById(R.id.tv_lottery_result_05);
                holder.tv_lottery_result_06 = (TextView) convertView.findViewById(R.id.tv_lottery_result_06);
                holder.tv_lottery_result_07 = (TextView) convertView.findViewById(R.id.tv_lottery_result_07);
                holder.tv_lottery_result_08 = (TextView) convertView.findViewById(R.id.tv_lottery_result_08);
                holder.tv_lottery_result_09 = (TextView) convertView.findViewById(R.id.tv_lottery_result_09);
                holder.tv_lottery_result_10 = (TextView) convertView.findViewById(R.id.tv_lottery_result_10);
                holder.tv_lottery_result_11 = (TextView) convertView.findViewById(R.id.tv_lottery_result_11);
                holder.tv_lottery_result_12 = (TextView) convertView.findViewById(R.id.tv_lottery_result_12);
                holder.tv_lottery_result_13 = (TextView) convertView.findViewById(R.id.tv_lottery_result_13);
                holder.tv_lottery_result_14 = (TextView) convertView.findViewById(R.id.tv_lottery_result_14);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is set on each bind, capturing the current position, so a recycled
            // row opens the entry it is showing now.
            holder.ll_lottery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, DifferentResultListActivity.class);
                    Bundle bundle = new Bundle();
                    // The target screen receives the keys "license" and "lable" as spelled here;
                    // String.valueOf turns a missing value into the text "null".
                    bundle.putString("license", String.valueOf(list.get(position).get("license")));
                    bundle.putString("lable", String.valueOf(list.get(position).get("label")));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.tv_lottery_type.setText(String.valueOf(list.get(position).get("label")));
            // With opentime "A" and issue 123, the text becomes "A第123期".
            holder.tv_lottery_date.setText(list.get(position).get("opentime")+"第"+list.get(position).get("issue")+"期");
            // The first alternate cell gets the whole result string; resultSet2 overwrites it from
            // result2 for the alternate types, and for the ball types this row is hidden.
            holder.tv_lottery_result_01.setText(String.valueOf(list.get(position).get("result")));
            String result = String.valueOf(list.get(position).get("result"));
            String result2 = String.valueOf(list.get(position).get("result2"));
            // Splitting "01-05-12" gives three tokens; a missing key gives the single token
            // "null".
            String[] str = result.split("-");
            String[] str2 = result2.split("-");
            // The order items are added in defines which cell receives which token: tvList holds
            // the 8 ball cells and tvListY the 14 alternate cells.
            ArrayList<TextView> tvList = new ArrayList<TextView>();
            ArrayList<TextView> tvListY = new ArrayList<TextView>();
            tvList.add(holder.tv_lottery_result_1);
            tvList.add(holder.tv_lottery_result_2);
            tvList.add(holder.tv_lottery_result_3);
            tvList.add(holder.tv_lottery_result_4);
            tvList.add(holder.tv_lottery_result_5);
            tvList.add(holder.tv_lottery_result_6);
            tvList.add(holder.tv_lottery_result_7);
            tvList.add(holder.tv_lottery_result_8);


            tvListY.add(holder.tv_lottery_result_01);
            tvListY.add(holder.tv_lottery_result_02);
            tvListY.add(holder.tv_lottery_result_03);
            tvListY.add(holder.tv_lottery_result_04);
            tvListY.add(holder.tv_lottery_result_05);
            tvListY.add(holder.tv_lottery_result_06);
            tvListY.add(holder.tv_lottery_result_07);
            tvListY.add(holder.tv_lottery_result_08);
            tvListY.add(holder.tv_lottery_result_09);
            tvListY.add(holder.tv_lottery_result_10);
            tvListY.add(holder.tv_lottery_result_11);
            tvListY.add(holder.tv_lottery_result_12);
            tvListY.add(holder.tv_lottery_result_13);
            tvListY.add(holder.tv_lottery_result_14);



            // 大乐透
            if(Constant.license_dlt.equals(list.get(position).get("license"))){
                // shown 7 and cb 5: cells 0 to 4 are red, 5 and 6 are blue, and cell 7 is hidden.
                resultSet(str, tvList, 7,5,holder.ll_round,holder.ll_round_y);
            }
            // 双色球
            else if(Constant.license_ssq.equals(list.get(position).get("license"))){
                resultSet(str, tvList, 7,6,holder.ll_round,holder.ll_round_y);
            }
            // 七乐彩
            else if(Constant.license_qlc.equals(list.get(position).get("license"))){
                // shown 8 and cb 7: all eight cells are visible, the first seven red and the last
                // blue.
                resultSet(str, tvList, 8,7,holder.ll_round,holder.ll_round_y);
            }
            // 七星彩
            else if(Constant.license_qxc.equals(list.get(position).get("license"))){
                // cb 8 is at least shown, so all seven visible cells are red.
                resultSet(str, tvList, 7,8,holder.ll_round,holder.ll_round_y);
            }

            // 福彩3D
            else if(Constant.license_fc3d.equals(list.get(position).get("license"))){
                // Only three cells are shown, and all of them are red because cb is larger.
                resultSet(str, tvList, 3,6,holder.ll_round,holder.ll_round_y);
            }

            // 排列3
            else if(Constant.license_pls.equals(list.get(position).get("license"))){
                resultSet(str, tvList, 3,5,holder.ll_round,holder.ll_round_y);
            }

            // 排列5
            else if(Constant.license_plw.equals(list.get(position).get("license"))){
                resultSet(str, tvList, 5,5,holder.ll_round,holder.ll_round_y);
            }
            // 足球进球彩
            else if(Constant.license_jqc.equals(list.get(position).get("license"))){
                // The three alternate types fill tvListY from result2; shown 8 makes cells 0 to 7
                // visible and hides 8 to 13.
                resultSet2(str2, tvListY, 8,15,holder.ll_round_y,holder.ll_round);
            }
            // 足球半全彩
            else if(Constant.license_bqc.equals(list.get(position).get("license"))){
                resultSet2(str2, tvListY, 12,15,holder.ll_round_y,holder.ll_round);
            }
            // 胜负彩彩
            else if(Constant.license_sfc.equals(list.get(position).get("license"))){
                resultSet2(str2, tvListY, 14,15,holder.ll_round_y,holder.ll_round);
            }
            return convertView;
        }

        /**
         * Shows the ball row and hides the alternate row, makes cells with index below shown
         * visible and hides the rest, and colors cells with index below cb red and the others
         * blue, then writes the tokens into the cells in order. Cell setup and text run only when
         * the tokens fit, that is at most 8 of them; otherwise only the row visibility changes.
         * Visible cells past the last token keep whatever text they had before.
         */
        private void resultSet(String[] str, List<TextView> tv, int shown, int cb, LinearLayout ll_round, LinearLayout ll_round_y) {
            ll_round.setVisibility(View.VISIBLE);
            ll_round_y.setVisibility(View.GONE);
            if(tv.size()>=str.length){
                for (int i = 0; i < tv.size(); i++) {
                    if(i<shown){
                        tv.get(i).setVisibility(View.VISIBLE);
                    }else{
                        tv.get(i).setVisibility(View.GONE);
                    }
                    if(i<cb){
                        tv.get(i).setBackgroundResource(R.drawable.icon_ball_red) ;
                    }else{
                        tv.get(i).setBackgroundResource(R.drawable.icon_ball_blue) ;
                    }
                }
                for (int i = 0; i < str.length; i++) {
                    tv.get(i).setText(str[i]);

                }

            }
        }
        /**
         * Mirror of resultSet for the alternate row, though it takes the two layouts in the
         * opposite order. It hides the ball row, caps each cell at 75 pixels wide, shows cells
         * with index below shown, paints them with textview_bg_yellow, and fills them from the
         * tokens only when there are at most 14.
         */
        private void resultSet2(String[] str, List<TextView> tv, int shown, int cb, LinearLayout ll_round_y, LinearLayout ll_round) {
            ll_round.setVisibility(View.GONE);
            ll_round_y.setVisibility(View.VISIBLE);
            if(tv.size()>=str.length){
                for (int i = 0; i < tv.size(); i++) {
                    tv.get(i).setMaxWidth(75);
                    if(i<shown){
                        tv.get(i).setVisibility(View.VISIBLE);
                    }else{
                        tv.get(i).setVisibility(View.GONE);
                    }
                    if(i<cb){
                        tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
                    }else{
                        tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
                    }
                }
                for (int i = 0; i < str.length; i++) {
                    tv.get(i).setText(str[i]);
                }

            }
        }

        /**
         * Caches the row's views so getView does its findViewById lookups once per inflated row;
         * every field is assigned in the inflate branch.
         */
        private class ViewHolder {
            private LinearLayout ll_lottery_item;
            public TextView tv_lottery_type;
            private TextView tv_lottery_date;
            private TextView tv_lottery_result_1;
            private TextView tv_lottery_result_2;
            private TextView tv_lottery_result_3;
            private TextView tv_lottery_result_4;
            private TextView tv_lottery_result_5;
            private TextView tv_lottery_result_6;
            private TextView tv_lottery_result_7;
            private TextView tv_lottery_result_8;
            private TextView tv_lottery_result_01;
            private TextView tv_lottery_result_02;
            private TextView tv_lottery_result_03;
            private TextView tv_lottery_result_04;
            private TextView tv_lottery_result_05;
            private TextView tv_lottery_result_06;
            private TextView tv_lottery_result_07;
            private TextView tv_lottery_result_08;
            private TextView tv_lottery_result_09;
            private TextView tv_lottery_result_10;
            private TextView tv_lottery_result_11;
            private TextView tv_lottery_result_12;
            private TextView tv_lottery_result_13;
            private TextView tv_lottery_result_14;
            private LinearLayout ll_round;
            private LinearLayout ll_round_y;

        }
    }
}
