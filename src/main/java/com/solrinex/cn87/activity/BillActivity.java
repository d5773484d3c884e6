/*
 * Shows the order-launch settings screen for one bet and sends the launch request. onCreate binds
 * the views and calls getCode, which posts the bet id to /recommended/launchOrderSetting and fills
 * the name, amount, deadline, avatar, balance, cost, rules, play type and match list from the
 * reply. The match rows live in mapMatchesFoot, which MyListAdapter holds by reference, so getCode
 * only appends to that list and notifies the adapter. The plus/minus control scales the single
 * amount from getCode into the shown total, and the declaration dialog stores its text in
 * mXuanyan. The confirm button calls Submit, which posts bet id, declaration and multiplier to
 * /recommended/launchOrder and acts on the returned status.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.ApplyBillAccountActivity;
import com.solrinex.cn87.activity.user.MoneyBuyActivity;
import com.solrinex.cn87.adapter.BillAdapter;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyGridView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.XuanyanDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends BaseActivity implements View.OnClickListener {
    private List<List<DataMatch>> mData;
    private List<SelectionItemHHGG> mSelection;
    private XuanyanDialog mPopupDialog;

    private HeaderView header;
    private Button reviceName;
    private ListView mListView;
    private PlusMinusView mPlus;
    private MyListAdapter mAdapter;
    private ImageView mIcon;   //玩法类型logo
    private ImageView mIconAvatar;
    private TextView mType, mTimeStop, mBill, mSure, mName, mMoney, mTvYouhua, mGuize;
    private TextView mYue, mSpend;
    private Dan dan;
    private ArrayList<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * Static, so one value is shared by every BillActivity instance and outlives any single
     * screen.
     */
    private static String mBetId;
    /**
     * Declaration text that Submit sends; an empty value selects the orange default-declaration
     * style of the button.
     */
    private String mXuanyan = "";
    private String license = "";
    /**
     * Per-unit amount parsed from singleAmount; it stays 0 until getCode succeeds, so any total
     * shown before then is 0.
     */
    private int haploidMoney;
    private String haveMoney;
    /**
     * Backing list of match rows, handed by reference to MyListAdapter; getCode appends to it and
     * then notifies the adapter.
     */
    private  ArrayList<Map<String, Object>> mapMatchesFoot = new ArrayList<>();
    private String huaFeiMoney;

    public BillActivity(){
    }

    /**
     * Starts FootballSelectionEditHHGGActivity, not this screen, and hands data and selection over
     * through the app-wide match parameter cache rather than Intent extras, so the cache is set
     * before the start call.
     */
    public static void action_main(Context context, List<List<DataMatch>> data, List<SelectionItemHHGG> selection) {
        Intent intent = new Intent(context, FootballSelectionEditHHGGActivity.class);
        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * Starts this screen without a betId extra, so onCreate keeps whatever mBetId already holds.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must be assigned before startActivity, because onCreate calls getCode, which reads it. It is
     * also put in the Intent, so a recreated screen reads it back in onCreate.
     */
    public static void action_main(Context context, String betId){
        Intent intent = new Intent(context, BillActivity.class);
        BillActivity.mBetId = betId;
        intent.putExtra("betId", betId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the inherited field that the adapter, dialog, Glide and navigation calls
        // below all use.
        context = this;
        // A betId extra overrides the static field; without one, the value from the last
        // action_main(Context, String) call stays.
        if (getIntent().hasExtra("betId")) mBetId = getIntent().getStringExtra("betId");
        setContentView(R.layout.activity_bill);
        //HeaderView
        header = (HeaderView) findViewById(R.id.id_header);
        mName = (TextView) findViewById(R.id.tv_name);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mTvYouhua = (TextView) findViewById(R.id.tv_youhua);
        mTimeStop = (TextView) findViewById(R.id.tv_timestop);
        reviceName = (Button)findViewById(R.id.btn_revice_name);
        mListView = (ListView) findViewById(R.id.id_list);
        mPlus = (PlusMinusView)findViewById(R.id.id_plus_minus);
        mIcon = (ImageView) findViewById(io.rong.imkit.R.id.icon);
        mIconAvatar = (ImageView) findViewById(R.id.icon_avatar);
        mType = (TextView) findViewById(R.id.tv_type);
        mYue = (TextView) findViewById(R.id.tv_yue);
        mSpend = (TextView) findViewById(R.id.tv_spend);
        mBill = (TextView) findViewById(R.id.tv_bill);
        mSure = (TextView) findViewById(R.id.tv_sure);
        mGuize = (TextView) findViewById(R.id.tv_guize);

        //赋值
        header.setTitle("发单设定");
        // The adapter is created once and bound to the same mapMatchesFoot list that getCode later
        // fills.
        if (mAdapter == null) {
            mAdapter = new MyListAdapter(context, mapMatchesFoot);
            mListView.setAdapter(mAdapter);
        }

        mPlus.setMode(PlusMinusView.MODE_ZHU);
        mPlus.setActionListener(new ActionListener() {
            @Override
            public void onAction(Object owner, int action) {
                int value = mPlus.getValue();
                // Zero is bumped back to 1, so the multiplier never gives a zero total. For
                // example, a value of 3 with singleAmount 2 shows 金额6元.
                if (value == 0) { mPlus.setValue(1); value = 1; }
                int num = value * haploidMoney;
                mMoney.setText("金额" + num + "元");
            }
        });

        // The button style mirrors mXuanyan: empty gives the orange default label, and any text
        // gives the blue custom one. At creation the field is still empty.
        if (mXuanyan.equals("")){
            mBill.setBackgroundResource(R.drawable.button_orange);
            mBill.setText("默认宣言");
        }else{
            mBill.setBackgroundResource(R.drawable.button_blue);
            mBill.setText("自定义宣言");
        }

        header.setOnClickListener(this);
        reviceName.setOnClickListener(this);
        mBill.setOnClickListener(this);
        mSure.setOnClickListener(this);

        // The settings load only after every view and listener is set, because the reply handler
        // writes straight into those views.
        getCode();
    }

    @Override
    public void onClick(View v) {
        if (v == header) {
            finish();
        }
        if (v == reviceName){
            ApplyBillAccountActivity.action_main(context);
        }
        // Each tap builds a new dialog seeded with the current declaration. Its callback stores
        // the returned text and restyles the button; a null text leaves both unchanged.
        if (v == mBill) {
            mPopupDialog = new XuanyanDialog(context)
                    .setTitle("发单宣言")
                    .setBillXuanyan(mXuanyan)
                    .setCancelButtonEnabled()
                    .setOnClickListener(new XuanyanDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(String text) {
                            if (text != null) {
                                mXuanyan = text;
                                if (mXuanyan.equals("") || mXuanyan == null) {
                                    mBill.setBackgroundResource(R.drawable.button_orange);
                                    mBill.setText("默认宣言");
                                } else {
                                    mBill.setBackgroundResource(R.drawable.button_blue);
                                    mBill.setText("自定义宣言");
                                }
                            }
                        }
                    })
                    .setButtonText("取消", "确定")
                    .show();
        }
        if (v == mSure){
            Submit();
        }
    }


    /**
     * Shows a progress dialog, posts the bet id, and hides the dialog on both failure and success
     * before it uses the reply.
     */
    public void getCode(){
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", "");
            jsonObject.put("lottery", mBetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // parseResponse below decodes the raw reply before onSuccess receives it as a map.
        HttpUtil.postNew(
                BillActivity.this,
                "/recommended/launchOrderSetting",
                jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                hideProgressDialog();
                // A null response is ignored. Otherwise status "0" fills the screen, and every
                // other status, "3" included, shows the server's message as a toast.
                if(response != null)
                    if (response.get("status").toString().equals("0")){
                        String data = response.get("data").toString();
                        // The data field is converted a second time into the map whose keys drive
                        // each view below.
                        Map<String, Object> map = converter.convertStringToMap(data);
                        license = String.valueOf(map.get("license"));

                        //投注信息
                        haploidMoney = Integer.parseInt(String.valueOf(map.get("singleAmount")));
                        mMoney.setText("金额" + haploidMoney + "元");
                        mName.setText(String.valueOf(map.get("recommendedUser")));  //推单人用户名

                        // The map value is concatenated directly, so a missing stopTime shows as
                        // "null 截止".
                        mTimeStop.setText(map.get("stopTime") + " 截止");
                        // Any orderType other than "0" counts as optimized, including a missing
                        // one, whose String.valueOf is "null".
                        if (String.valueOf(map.get("orderType")).equals("0")){
                            mTvYouhua.setText("奖金优化方式:无");
                        }else{
                            mTvYouhua.setText("奖金优化方式;有");
                        }

                        //头像
                        String imageUrl = String.valueOf(map.get("imageUrl"));
                        // The default avatar shows while the image loads, and the result is drawn
                        // through the circular transform.
                        Glide.with(context).load(imageUrl).placeholder(R.drawable.icon_avatar_default)
                                .transform(new GlideCircleTransform(context)).into(mIconAvatar);

                        String stringType = String.valueOf(map.get("betMode"));
                        //花费:扣除
                        haveMoney = String.valueOf(map.get("haved87Rxb"));
                        String temp = "87币：" + haveMoney + "个";
                        mYue.setText(StringUtil.makeString(context, temp, "87币：", R.color.text_red, R.color.text_title));
                        huaFeiMoney = String.valueOf(map.get("recommRxb"));
                        mSpend.setText("扣除:" + huaFeiMoney + "个");
                        //推单规则
                        mGuize.setText(String.valueOf(map.get("commissionDetail")));

                        // Only licenses "227" and "228" set the icon and type label; for any other
                        // value mType keeps its layout text. A betMode of "1串1" shows the
                        // single-match label, and any other mode is appended to the prefix, so
                        // "2串1" under 227 gives 竞足2串1.
                        if (license.equals("227")) {
                            mIcon.setImageResource(R.drawable.icon_tuidan_football);
                            if (stringType.equals("1串1")){
                                mType.setText("竞足单关");
                            }else {
                                mType.setText("竞足" + stringType);
                            }
                        }
                        else if (license.equals("228")){
                            mIcon.setImageResource(R.drawable.icon_tuidan_basketball);
                            if (stringType.equals("1串1")){
                                mType.setText("竞篮单关");
                            }else{
                                mType.setText("竞篮" + stringType);
                            }
                        }
                        // mType is set above before the rows are added because getView picks the
                        // basketball or football row layout from mType's text. Rows are appended,
                        // so each successful load adds its matches after any already listed. The
                        // cast assumes matches decoded to an ArrayList of maps.
                        mapMatchesFoot.addAll((ArrayList<Map<String, Object>>) map.get("matches"));
                        if (mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }

                    }else if (response.get("status").toString().equals("3")){
                        myToast(response.get("message").toString());
                    }else{
                        myToast(response.get("message").toString());
                    }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    /**
     * Posts the bet id, declaration and current plus/minus value as betMult; unlike getCode, no
     * progress dialog is shown.
     */
    public void Submit(){
        JSONObject jsonObject = new JSONObject();
        try {
            int value = mPlus.getValue();
            jsonObject.put("lottery", mBetId);
            jsonObject.put("declaration", mXuanyan);
            jsonObject.put("betMult", String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(
                BillActivity.this,
                "/recommended/launchOrder",
                jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // Status "0" closes this screen and opens the bill detail for the same bet. "2"
                // reports too few coins and opens the purchase screen. "1" shows the server's
                // message, and "3" reports that the order deadline has passed. Any other status,
                // or a null response, does nothing.
                if(response != null)
                    if (response.get("status").toString().equals("0")){
                        finish();
                        BillDetailActivity.action_main(context, mBetId);
                    }else if (response.get("status").toString().equals("2")){
                        Notice.show("87币金额不足,请先充值");
                        MoneyBuyActivity.action_main(context);
                    }else if (response.get("status").toString().equals("1")){
                        myToast(response.get("message").toString());
                    }else if (response.get("status").toString().equals("3")){
                        Notice.show("该订单发单已截止");
                    }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Uses the plain map conversion, without getCode's in-place decoding, since only
                // status and message are read here.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    /**
     * Inner class, so it reads mType and getResources from the enclosing activity; the row count
     * follows the shared list's current size.
     */
    class MyListAdapter extends BaseAdapter {
        private ArrayList<Map<String, Object>> mapMatchesFoots;
        private final Context mContext;

        public MyListAdapter(Context context, ArrayList<Map<String, Object>> mapMatchesFoot) {
            mapMatchesFoots = mapMatchesFoot;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mapMatchesFoots == null ? 0 : mapMatchesFoots.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            // Child views are looked up only for a freshly inflated row and cached in a ViewHolder
            // tag. Recycled rows reuse that tag, so every field below is set again on each bind.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_account_bill, null);
                holder = new ViewHolder();
                holder.mZhu = (TextView) view.findViewById(R.id.tv_zhu);
                holder.mKe = (TextView) view.findViewById(R.id.tv_ke);
                holder.mDataOrder = (TextView) view.findViewById(R.id.tv_dataOrder);  //期号(赛事)
                holder.mDan = (TextView) view.findViewById(R.id.id_dan);
                holder.mRang = (TextView) view.findViewById(R.id.tv_rang);
                holder.mTvTiemGame = (TextView) view.findViewById(R.id.tv_time_game);
                holder.mgv_bill_other = (MyGridView) view.findViewById(R.id.mgv_bill_other);    //官方玩法
                holder.id_type_qita = (TextView)view.findViewById(R.id.id_type_qita);
                view.setTag(holder);     
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Values pass through String.valueOf, so a missing key shows the text "null".
            holder.mKe.setText(String.valueOf(mapMatchesFoots.get(position).get("guestName")));
            holder.mZhu.setText(String.valueOf(mapMatchesFoots.get(position).get("hostName")));
            holder.mDataOrder.setText(String.valueOf(mapMatchesFoots.get(position).get("issue")));

            // An isDan of "0" gives the plain block with black text; any other value, a missing
            // one included, gives the red block.
            if (String.valueOf(mapMatchesFoots.get(position).get("isDan")).equals("0")){
                holder.mDan.setBackgroundResource(R.drawable.block_list_baioge);
                holder.mDan.setTextColor(getResources().getColor(R.color.black));
            }else{
                holder.mDan.setBackgroundResource(R.drawable.block_list_tuidan_red);
                holder.mDan.setTextColor(getResources().getColor(R.color.block_normal));
            }
            holder.mTvTiemGame.setText(String.valueOf(mapMatchesFoots.get(position).get("matchStopTime")));

            // voteItem and voteItemOther are JSON array strings. If either fails to parse, the
            // error is printed and this row's grid and "other" label are cleared.
            try {
                // A missing voteItem becomes the string "null", which JSONArray rejects, and the
                // row goes to the catch branch.
                String voteItem = String.valueOf(mapMatchesFoots.get(position).get("voteItem"));
                JSONArray jsonArr = new JSONArray(voteItem);
                String voteItemOther = String.valueOf(mapMatchesFoots.get(position).get("voteItemOther"));
                JSONArray jsonArrOther = new JSONArray(voteItemOther);

                // The other-plays label appears only when voteItemOther has at least one entry.
                if (jsonArrOther.length() > 0){
                    holder.id_type_qita.setVisibility(View.VISIBLE);
                }else{
                    holder.id_type_qita.setVisibility(View.GONE);
                }

                BillAdapter mBillAdapter;
                String rang = String.valueOf(mapMatchesFoots.get(position).get("rang"));
                // The sport is read from mType's shown text. 竞篮 gives a two-column grid, a fixed 让
                // label and mode 1. Any other text gives three columns, the rang value as the
                // label and mode 2. A new BillAdapter is built on every bind.
                if (mType.getText().toString().contains("竞篮")){   //竞篮
                    holder.mgv_bill_other.setNumColumns(2);
                    holder.mRang.setText("让");
                    mBillAdapter = new BillAdapter(BillActivity.this, rang, 1, jsonArr, jsonArrOther);
                }else {    //竞足球
                    holder.mgv_bill_other.setNumColumns(3);
                    holder.mRang.setText(rang);
                    mBillAdapter = new BillAdapter(BillActivity.this, rang, 2, jsonArr, jsonArrOther);
                }

                /** 官方玩法 */     
                holder.mgv_bill_other.setAdapter(mBillAdapter);    
            } catch (JSONException e) {
                // Clearing the grid adapter and hiding the label stops a recycled row from keeping
                // the previous match's plays.
                e.printStackTrace();
                holder.mgv_bill_other.setAdapter(null);
                holder.id_type_qita.setVisibility(View.GONE);
            }
            return view;
        }
        /**
         * Caches one row's child views so that findViewById runs only once per inflated row.
         */
        class ViewHolder {
            TextView mZhu;
            TextView mKe;
            TextView mDan;
            TextView mDataOrder;
            TextView mRang;
            TextView mTvTiemGame;
            MyGridView mgv_bill_other;
            TextView id_type_qita;
        }
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
