/*
 * Shows a paginated, pull-to-refresh list of chase-number plans for one license id, loaded from
 * "/chase/chaseNumberList" with state "1". The first load and both pull directions set pagNo and
 * call getData. getData posts a JSON request and, when the reply status is "0", adds the returned
 * "list" entries to mData, clearing it first when pagNo is 1. The inner adapter draws its rows
 * from that same list. Tapping a row toggles its selection in selection mode, or opens the plan's
 * detail screen otherwise.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.ChaseingNumberActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaseEndFragment extends BaseRecordListFragment implements View.OnClickListener{
    private String TAGE;
    private PullToRefreshListView mPullListView;
    private ListView listView;
    private View mEditBar;
    private View mEditSelectAll;
    private View mEditDelete;
    /**
     * The adapter is given this same list object, so changing it and then calling
     * notifyDataSetChanged is what updates the rows on screen.
     */
    private ArrayList<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
    private MyAdapter mAdapter;
    /**
     * pagNo is a 1-based page number sent as "pageNo"; pagSize is sent as "pageSize" and is also
     * used to work out the next page from how many rows are loaded.
     */
    private int pagNo=1;
    private int pagSize=10;
    private String mlicenseId;

    /**
     * Each getView call overwrites these two fields, so they hold the values of whichever row was
     * bound last.
     */
    private int allIssues;
    private int surplus;

    private boolean mChaseing=true;
    /**
     * Nothing here changes btnStop, so the detail screen always receives false.
     */
    private boolean btnStop=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // Requires arguments holding "LICENSEID"; getArguments() returns null when no arguments
        // were set, and this call would then throw.
        mlicenseId = getArguments().getString("LICENSEID");
        // initAdapter both attaches the adapter and starts the first load for page 1.
        initAdapter();
    }

    @Override
    public void initViews() {
        mPullListView=(PullToRefreshListView)findViewById(R.id.listview_lottery);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        mPullListView.setMode(com.solrinex.cn87.widget.pull.PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(getActivityContext()).inflate(
                R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();
        mEditBar = findViewById(R.id.id_edit_bar);
        // The edit bar starts hidden; the two edit controls below are only looked up here.
        mEditBar.setVisibility(View.GONE);

        mEditSelectAll = findViewById(R.id.id_select_all);
        mEditDelete = findViewById(R.id.id_select_delete);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pagNo=1;
                getData(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rounds the loaded row count up to whole pages and asks for the page after that.
                // For example, 20 rows give 2 pages and request page 3; 23 rows give 3 pages and
                // request page 4.
                pagNo=(mData.size()%pagSize==0?mData.size()/pagSize:mData.size()/pagSize+1)+1;
                getData(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ListView listview=(ListView)adapterView;
                // Each item is the raw map built from one element of the reply's "list" array.
                Map<String,Object> item =(Map<String,Object>)listview.getItemAtPosition(position);
                // In selection mode only deletable rows react, and they are keyed by their planId
                // as a string.
                if (getSelectionStatus()){
                    //多选时，选中或取消选中效果
                    if (isItemDeleteable(item)){
                        setSelection(String.valueOf(item.get("planId")));
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Values pass through String.valueOf, so a missing key reaches the detail
                    // screen as the text "null".
                    ChaseingNumberActivity.action_main(getActivityContext(),String.valueOf(item.get("planId")),String.valueOf(item.get("allIssues")),String.valueOf(item.get("doneIssues")),btnStop);
                }
            }
        });
    }

    /**
     * A row is deletable when status is 4 or 7, or when status is 6 and ticketStatus is 3. For
     * example, status 6 with ticketStatus 2 gives false. parseInt throws NumberFormatException if
     * either field is missing or not numeric.
     */
    boolean isItemDeleteable(Map<String,Object> item){

        int status=Integer.parseInt(String.valueOf(item.get("status")));  //彩种状态  1，出票中;4，店主撤销;6，店主已处理;7，逾期撤销
        int ticketState=Integer.parseInt(String.valueOf(item.get("ticketStatus")));

        return (status== 4||status== 7||(status== 6&&ticketState==3));
    }

    private void initAdapter(){
        // The null check means the adapter is created and attached only once; every call still
        // resets to page 1 and reloads.
        if (mAdapter==null) {
            mAdapter = new MyAdapter(mData,getActivityContext());
            listView.setAdapter(mAdapter);
        }
        pagNo=1;
        getData(true);
    }

    /**
     * The parameter only decides whether the refresh indicator is shown before the request.
     */
    private void getData(boolean showRefreshing){

        if(showRefreshing){
            // The indicator shown here is cleared by onRefreshComplete in whichever callback runs.
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject=new JSONObject();
        // If put fails, the exception is only printed and the request is still sent with the
        // fields added so far.
        try {
            jsonObject.put("licenseId",mlicenseId);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("state", "1");
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives asynchronously; parseResponse turns the raw text into a map with the
        // base class's converter before onSuccess or onFailure runs.
        HttpUtil.post(getActivityContext(), "/chase/chaseNumberList", jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // A null parsed response ends the refresh as unsuccessful and changes no data.
                if(response!=null){
                    mPullListView.onRefreshComplete(true);
                    if (response.get("status").toString().equals("0")) {

                        // Page 1 replaces the list; any later page is appended after the rows
                        // already loaded.
                        if (pagNo==1) {
                            mData.clear();
                        }
                        // "data" holds a JSON string, which is parsed a second time here to reach
                        // its "list" array.
                        String data=(String)response.get("data");
                        Map<String, Object> responseData=(Map<String, Object>)JSON.parse(data);
                        JSONArray js=(JSONArray)responseData.get("list");
                        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        for(int i=0;i<js.size();i++){
                            // Each array element is converted to a plain Map so that rows keep the
                            // same type the adapter and the click handler cast to.
                            Map<String,Object> m=js.getObject(i,Map.class);

                            list.add(m);
                        }
                        mData.addAll(list);
                        if (mAdapter!=null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if(response.get("status").toString().equals("200")){
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(getActivityContext());
                    }else{
                        myToast(String.valueOf(response.get("message")));
                    }
                }else{
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    /**
     * Maps a license id to a display name; any id not listed returns an empty string.
     */
    public String lotteryType(int id){
        String lotteryType="";
        switch (id){
            case 165:
                lotteryType="七星彩";
                break;
            case 163:
                lotteryType="排列三";
                break;
            case 164:
                lotteryType="排列五";
                break;

            case 172:
                lotteryType="胜负彩";
                break;
            case 188:
                lotteryType="大乐透";
                break;

            case 227:
                lotteryType="竞彩足球";
                break;
            case 228:
                lotteryType="竞彩篮球";
                break;

            case 211:
                lotteryType="山东十一运夺金";
                break;
            case 216:
                lotteryType = "黑龙江11选5";
                break;
            case 210:
                lotteryType = "上海11选5";
                break;
            default:
                break;
        }
        return lotteryType;
    }


    /**
     * Returns a drawable id for the row icon, or 0 for an unlisted id. Passing 0 to
     * setBackgroundResource removes the background. Several ids share the same icon.
     */
    public int catchLotteryImg(int id,String title){
        int id_background=0;
        switch (id){
            case 165:
                id_background=R.drawable.icon_qixingcai;
                break;
            case 163:
                id_background=R.drawable.icon_pailiesan;
                break;
            case 164:
                id_background=R.drawable.icon_pailiewu;
                break;
            case 172:
                // Within id 172, the title picks between two icons; title must not be null, which
                // getView ensures by using String.valueOf.
                if (title.startsWith("任")) {
                    id_background=R.drawable.icon_renxuanjiu;
                } else {
                    id_background = R.drawable.icon_shengfucai;
                }
                break;
            case 188:
                id_background=R.drawable.icon_daletou;
                break;

            case 228:
                id_background=R.drawable.icon_basketball;
                break;
            case 227:
                id_background=R.drawable.icon_football;
                break;
            case 210:
                id_background = R.drawable.icon_five_eleven_sh;
                break;
            case 211:
                id_background = R.drawable.icon_five_eleven_sd;
                break;
            case 212:
                id_background = R.drawable.icon_five_eleven_sx;
                break;
            case 213:
                id_background = R.drawable.icon_five_eleven_ah;
                break;
            case 214:
                id_background = R.drawable.icon_five_eleven_fj;
                break;
            case 215:
                id_background = R.drawable.icon_five_eleven_jx;
                break;
            case 216:
                id_background = R.drawable.icon_five_eleven_hlj;
                break;
            case 217:
                id_background = R.drawable.icon_five_eleven_gd;
                break;
            case 218:
                id_background = R.drawable.icon_five_eleven_zj;
                break;
            case 2100:
                id_background = R.drawable.icon_five_eleven_sd;
                break;

            case 2101:
                id_background = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                id_background = R.drawable.icon_five_eleven_sd;
                break;

            default:
                break;
        }
        return id_background;
    }

    /**
     * 根据出票情况显示不同状态
     * status 1:出票中 4:店主撤销 6:店主已处理 7:逾期撤销
     */
    public CharSequence lotteryStatus(int betFrom, int status) {
        // Any status other than the four listed returns an empty string.
        String state = "";
        switch (status) {
            case 1:
                state = "出票中";
                break;
            case 4:
                state= "店主撤销";
                break;
            case 6:
                state= "店主已处理";
                break;
            case 7:
                state= "逾期撤销";
                break;
        }
        return state;
    }


    /**
     * Reads from the list reference passed in, which is the fragment's mData.
     */
    private class MyAdapter extends BaseAdapter {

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
            // The row id is simply its position, so ids change when rows are added or removed.
            return position;
        }
        /**
         * Removes the row from the shared mData; the caller must call notifyDataSetChanged for the
         * view to update.
         */
        public void removeItem(Map<String,Object> data) {
            list.remove(data);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and caches the child views only for new rows; recycled views reuse the
            // holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_chase_record_list, null);
                holder = new ViewHolder();
                holder.ivChaserecordIcon = (ImageView) view.findViewById(R.id.iv_chaserecord_icon);
                holder.ivCheck = (ImageView)view.findViewById(R.id.id_check_chaserecord);
                holder.llChaserecordItem = (LinearLayout) view.findViewById(R.id.ll_chaserecord_item);

                holder.tvChaserecordLotterytype = (TextView) view.findViewById(R.id.tv_chaserecord_lotterytype);
                holder.tvChaserecordMoney = (TextView) view.findViewById(R.id.tv_chaserecord_money);
                holder.tvChaserecordDate = (TextView) view.findViewById(R.id.tv_chaserecord_date);
                holder.tvChaserecordGr = (TextView) view.findViewById(R.id.tv_chaserecord_gr);
                holder.tvChaserecordDcp = (TextView) view.findViewById(R.id.tv_chaserecord_dcp);
                holder.tvChaserecordCpz = (TextView) view.findViewById(R.id.tv_chaserecord_cpz);
                holder.tvChaserecordIssue = (TextView) view.findViewById(R.id.tv_chaserecord_issue);

                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            holder.tvChaserecordGr.setText("个人");
            holder.tvChaserecordDate.setText(String.valueOf(list.get(position).get("planDate")));

            // licenseId, doneIssues and allIssues must be numeric strings, or parseInt throws
            // while the row is being drawn.
            int license = Integer.parseInt(String.valueOf(list.get(position).get("licenseId")));
            String orderTitle=String.valueOf(list.get(position).get("planTitle"));
            int doneIssues= Integer.parseInt(String.valueOf(list.get(position).get("doneIssues")));//已追
            allIssues= Integer.parseInt(String.valueOf(list.get(position).get("allIssues")));//总期

            // For example, allIssues 10 and doneIssues 3 give surplus 7, shown as "剩7期", alongside
            // "追10期".
            surplus = allIssues - doneIssues;

            holder.tvChaserecordDcp.setText("剩" + surplus + "期");
            holder.tvChaserecordCpz.setText("追"+allIssues+"期");

            holder.ivChaserecordIcon.setBackgroundResource(catchLotteryImg(license, orderTitle));
            holder.tvChaserecordLotterytype.setText(orderTitle);
            // allmoney is concatenated as is, so a missing value shows as "null元".
            holder.tvChaserecordMoney.setText(list.get(position).get("allmoney")+"元");

            return view;
        }

        private class ViewHolder {

            public ImageView ivChaserecordIcon;//彩票图标
            private ImageView ivCheck;//删除选择

            private LinearLayout llChaserecordItem;
            private TextView tvChaserecordLotterytype;//彩票种类
            private TextView tvChaserecordMoney;//彩票钱数
            private TextView tvChaserecordDate;//彩票日期
            private TextView tvChaserecordGr;//个人
            private TextView tvChaserecordDcp;//剩余期数
            private TextView tvChaserecordCpz;//追号期数
            private TextView tvChaserecordIssue;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any refresh indicator still showing when the page returns to the foreground.
        mPullListView.onRefreshComplete(true);
        // Paired with onPageEnd in onPause so the analytics library records this page's visible
        // time under the same name.
        MobclickAgent.onPageStart("购买记录");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购买记录");
    }
}
