/*
 * Shows the details of one order, chosen by the "orderId" intent extra, in three areas: a top
 * summary, one row per match of the bet scheme, and a paged list of tickets. onCreate and
 * pull-down both send two requests through the shared Order and OrderTicket singletons with this
 * activity as listener. complete() tells the replies apart by comparing the sender with each
 * singleton, then stores and renders the data. Ticket paging lives in mPageNo and mHasMoreTicket:
 * pull-down restarts at page 1, pull-up asks for the current page and appends rows, and complete
 * advances the page until the shown rows reach the server's total.
 */
package com.solrinex.cn87.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataOrder;
import com.solrinex.cn87.business.bean.DataOrderMatch;
import com.solrinex.cn87.business.bean.DataOrderTicket;
import com.solrinex.cn87.business.bean.DataOrderTicketMatch;
import com.solrinex.cn87.business.bean.DataOrderTicketRoot;
import com.solrinex.cn87.business.bo.Order;
import com.solrinex.cn87.business.bo.OrderTicket;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.OrderStatusView;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshScrollView;

import java.util.List;

public class OrderGendanActivity extends BaseActivity implements Pipe, PullToRefreshBase.OnRefreshListener2<ScrollView>{

    LinearLayout mSchemeParent; // 方案区域
    LinearLayout mTicketParent; // 票据区域

    private TextView mCreator;

    private View mTicketSection;
    private TopSection mTopSection;
    private TextView mTvTicketCount;
    private OrderStatusView mOrderStatus;

    /**
     * Stays null until the first successful order reply; canShare relies on that to allow sharing
     * before data arrives.
     */
    private DataOrder mDataOrder;
    /**
     * The ticket list of the latest page only, not all tickets shown so far; updateBottomSection
     * appends just these rows.
     */
    private List<DataOrderTicket> mDataOrderTicket;
    private DataOrderTicketRoot mDataOrderTicketRoot;

    /**
     * Read once in onCreate and sent unchanged with every order and ticket request.
     */
    private String mOrderId;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * The 1-based number of the next ticket page to request; complete increments it only while
     * more tickets remain.
     */
    private int mPageNo = 1;
    /**
     * Sent to the server as a string together with mPageNo.
     */
    private int mPageSize = 20;

    private boolean mHasMoreTicket = true;/* 更多票据 */

    /**
     * Puts the id under the "orderId" key, the same key onCreate reads back.
     */
    public static void action_main(Context context, String orderId) {
        Intent intent = new Intent(context, OrderGendanActivity.class);
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gendan_order_detail);
        mOrderId = getIntent().getStringExtra("orderId");

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_scrollview);
        // BOTH enables pull-down, which reloads everything, and pull-up, which loads the next
        // ticket page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // Must run before the requests are sent, since complete writes into the views looked up
        // here.
        initViews();

        // Both singletons are shared objects, so setListener(this) is what routes their replies to
        // complete here; the two replies may arrive in either order.
        Order.getInstance().setParams(mOrderId).setListener(this);
        Order.getInstance().request();
        OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
        OrderTicket.getInstance().request();
        // The dialog is hidden in complete, so the first of the two replies to arrive closes it.
        showProgressDialog();
    }

    // 初始化顶部区域
    private void initTopSection(){
        // Caches the top views in a holder once; the three result panels start hidden and
        // updateTopSection shows at most one of them.
        mTopSection = new TopSection();
        mTopSection.win = findViewById(R.id.id_win);
        mTopSection.lose = findViewById(R.id.id_lose);
        mTopSection.predict = findViewById(R.id.id_predict);

        mTopSection.winDesc = (TextView)findViewById(R.id.id_win_description);
        mTopSection.predictDesc = (TextView)findViewById(R.id.id_predict_description);

        mTopSection.type = (TextView)findViewById(R.id.id_type);
        mTopSection.id = (TextView)findViewById(R.id.id_id);
        mTopSection.consume = (TextView)findViewById(R.id.id_consume);
        mTopSection.status = (TextView)findViewById(R.id.id_status);
        mTopSection.bonus = (TextView)findViewById(R.id.id_bonus);
        mTopSection.betMode = (TextView)findViewById(R.id.id_bet_mode);
        mTopSection.date = (TextView)findViewById(R.id.id_date);

        mTopSection.win.setVisibility(View.GONE);
        mTopSection.lose.setVisibility(View.GONE);
        mTopSection.predict.setVisibility(View.GONE);
    }

    // 为字符串设置不同颜色
    private void setSpan(TextView tv, String body, String red, String gray){
        // Colors the whole body with the title color first, then paints red and gray ranges over
        // it, each given as comma-separated "start-length" pairs; for example red "0-1," colors
        // only the first character.
        SpannableString str = new SpannableString(body);
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_title)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // An empty red or gray string skips that pass completely.
        if(red.length() > 0){
            // split drops trailing empty strings, so the trailing comma the callers append adds no
            // extra entry.
            String[] red_s = red.split(",");
            for(int i=0; i<red_s.length; i++){
                String[] sl = red_s[i].split("-");
                int start = Integer.parseInt(sl[0]);
                int length = Integer.parseInt(sl[1]);
                str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_red)), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(gray.length() > 0) {
            String[] gray_s = gray.split(",");
            for(int i=0; i<gray_s.length; i++){
                String[] sl = gray_s[i].split("-");
                int start = Integer.parseInt(sl[0]);
                int length = Integer.parseInt(sl[1]);
                str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_sub_title)), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(str);
    }

    // 更新顶部区域
    private void updateTopSection(){
        // Takes statusToString's code: 0 default, 1 waiting for ticketing, 2 won, 3 lost; if an
        // exception occurs before that call, it stays 0.
        int resultStatus = 0;
        try{
            mTopSection.type.setText(mDataOrder.getName());

            mTopSection.id.setText("订单号: " + mDataOrder.getId());

            String s1 = "投注金额: " + mDataOrder.getMoney() + "元";
            mTopSection.consume.setText(StringUtil.makeString(context, s1, "投注金额:", R.color.text_title, R.color.text_sub_title));

            resultStatus = statusToString(mTopSection.status, mDataOrder.getStatus(), mDataOrder.getBonus());

            s1 = "实得奖金: " + mDataOrder.getRealBonus() + "元";
            mTopSection.bonus.setText(StringUtil.makeString(context, s1, "" + mDataOrder.getRealBonus(), R.color.text_sub_title, R.color.text_red));

            s1 = "投注信息: "+ mDataOrder.getDesctype();
            // Builds the count and multiple suffix, e.g. num 5 and mult 2 give " 5注2倍"; a value of
            // zero or less leaves its part out.
            String zhu = " " + (mDataOrder.getNum() > 0 ? "" + mDataOrder.getNum() + "注" :  "");
            String beishu = "" + (mDataOrder.getMult() > 0 ? "" + mDataOrder.getMult() + "倍" : "");

            zhu += beishu;
            s1 += zhu;
            mTopSection.betMode.setText(StringUtil.makeString(context, s1, "投注信息:", R.color.text_title, R.color.text_sub_title));

            s1 = "支付时间: " + mDataOrder.getDate();
            mTopSection.date.setText(StringUtil.makeString(context, s1, "支付时间:", R.color.text_title, R.color.text_sub_title));

        }catch (Exception e){
            Notice.show(e.getMessage());
        }

        // Hides all three panels first, because this method runs again on each pull-down reload.
        mTopSection.win.setVisibility(View.GONE);
        mTopSection.lose.setVisibility(View.GONE);
        mTopSection.predict.setVisibility(View.GONE);

        // 中奖金额
        if(resultStatus == 0 || resultStatus == 1){
            if(mDataOrder.getExpectbonus() != null && mDataOrder.getExpectbonus().length() > 0){
                mTopSection.predict.setVisibility(View.VISIBLE);
                mTopSection.predictDesc.setText(StringUtil.makeString(context, "奖金范围: " + mDataOrder.getExpectbonus() + "元", mDataOrder.getExpectbonus(), R.color.text_title, R.color.text_red));
            }
        }else if(resultStatus == 2){
            mTopSection.win.setVisibility(View.VISIBLE);
            mTopSection.winDesc.setText("中奖金额: " + mDataOrder.getBonus() + "元");
        }else if(resultStatus == 3){
            mTopSection.lose.setVisibility(View.VISIBLE);
        }

        // init序列视图
        mSchemeParent.removeAllViews();

        // With no matches and follow "1", one placeholder text replaces the scheme; otherwise a
        // header row is inflated followed by one row per match.
        if(mDataOrder.getMatch().size() == 0 && mDataOrder.getFollow().equals("1")){
            ((Activity)context).getLayoutInflater().inflate(R.layout.idle_textview, mSchemeParent);
            ((TextView)mSchemeParent.getChildAt(0)).setText("跟单订单，开赛后方可查看");
        }else{
            ((Activity)context).getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
            // Game 227 is treated as football and lists host before guest; any other game swaps
            // the order in both the header and the rows.
            boolean isFootball = mDataOrder.getGame() == 227;

            if(!isFootball){
                LinearLayout view = (LinearLayout)mSchemeParent.getChildAt(0);
                ((TextView)view.getChildAt(1)).setText("客队对主队");
            }

            for (int i = 0; i < mDataOrder.getMatch().size(); i++) {
                DataOrderMatch dataMatch = mDataOrder.getMatch().get(i);

                // add item
                ((Activity)context).getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
                // Child 0 is the header row, so match i sits at child i + 1.
                LinearLayout view = (LinearLayout)mSchemeParent.getChildAt(i + 1);

                // 赛事
                String s1 = dataMatch.getRace() + "\n" + dataMatch.getDay() + "\n" + dataMatch.getTime();
                ((TextView)view.getChildAt(0)).setText(StringUtil.makeString(context, s1, dataMatch.getRace(), R.color.text_sub_title, R.color.text_title));
                // 主队对客队
                s1 = (isFootball ? dataMatch.getHostname() : dataMatch.getGuestname()) + "\n" + dataMatch.getVs() + "\n" + (isFootball ? dataMatch.getGuestname() : dataMatch.getHostname());
                ((TextView)view.getChildAt(1)).setText(s1);
                // 投注内容
                s1 = "";
                String red_s = "";
                String gray_s = "";
                for(int j=0; j<dataMatch.getCodes().size(); j++){
                    String code = dataMatch.getCodes().get(j);
                    // Each code is "text|flag": flag "1" marks the text red, otherwise a bracketed
                    // part goes gray. Offsets use s1's length before appending, so they index the
                    // joined string; e.g. "胜|1" then "平[2.1]|0" give red "0-1," and gray "3-5,",
                    // since '[' is at 1 and ']' at 5 in the second code.
                    String[] code_s = code.split("\\|");
                    if(code_s[1].equals("1")){  // 红色
                        red_s += s1.length() + "-" + code_s[0].length() + ",";
                    }else if (code_s[0].indexOf('[') != -1){ // 方括号部分显示灰色
                        int length = code_s[0].indexOf(']') - code_s[0].indexOf('[') + 1;
                        gray_s += (s1.length() + code_s[0].indexOf('[')) + "-" + (length) + ",";
                    }

                    s1 += code_s[0] + "\n";
                }
                // Strips the last newline; this needs at least one code, since with an empty list
                // substring(0, -1) throws.
                s1 = s1.substring(0, s1.length() - 1);
                setSpan((TextView)view.getChildAt(2), s1, red_s, gray_s);
                // 开奖结果
                s1 = "";
                red_s = "";
                gray_s = "";
                // Results use only the red flag, so gray_s stays empty; an empty list or a null
                // first entry shows "未开出" in the sub-title color instead.
                if(dataMatch.getResult().size() > 0 && dataMatch.getResult().get(0) != null){
                    for(int j=0; j<dataMatch.getResult().size(); j++){
                        String result = dataMatch.getResult().get(j);
                        String[] result_s = result.split("\\|");
                        if(result_s[1].equals("1")){  // 红色
                            red_s += s1.length() + "-" + result_s[0].length() + ",";
                        }
                        s1 += result_s[0] + "\n";
                    }
                    s1 = s1.substring(0, s1.length() - 1);
                    setSpan((TextView)view.getChildAt(3), s1, red_s, gray_s);
                }else{
                    s1 = "未开出";
                    ((TextView)view.getChildAt(3)).setText(s1);
                    ((TextView)view.getChildAt(3)).setTextColor(getResources().getColor(R.color.text_sub_title));
                }
                // 胆
                if(dataMatch.getDan().equals("0")){
                    ((TextView)view.getChildAt(4)).setText("x");
                    ((TextView)view.getChildAt(4)).setTextColor(getResources().getColor(R.color.text_sub_title));
                }else{
                    ((TextView)view.getChildAt(4)).setText("胆");
                }
            }
        }
    }

    private void initBottomSection(){
        mTvTicketCount = (TextView)findViewById(R.id.id_ticket_count);
    }

    private void updateBottomSection(){
        // A page with no tickets hides the whole ticket section.
        if(mDataOrderTicket.size() == 0){
            mTicketSection.setVisibility(View.GONE);
        }else{
            mTicketSection.setVisibility(View.VISIBLE);

            // Page 1 replaces the list; later pages keep earlier rows and append to them.
            if(mPageNo == 1){
                mTicketParent.removeAllViews();
            }
            // 票据数目
            mTvTicketCount.setText("共" + mDataOrderTicketRoot.getCount() + "条");
            boolean isFootball = mDataOrderTicketRoot.getGame() == 227;

            // 追加到已有票据之后
            int offset = mTicketParent.getChildCount();
            for (int i = 0; i < mDataOrderTicket.size(); i++) {
                DataOrderTicket orderTicket = mDataOrderTicket.get(i);

                ((Activity)context).getLayoutInflater().inflate(R.layout.order_ticket_item, mTicketParent);
                LinearLayout item = (LinearLayout)mTicketParent.getChildAt(offset + i);
                LinearLayout items = (LinearLayout)item.findViewById(R.id.id_container);

                for(int j=0; j < orderTicket.getMatch().size(); j++){
                    ((Activity)context).getLayoutInflater().inflate(R.layout.order_ticket_sub_item, items);

                    // Takes the sub-item at child j, which assumes the container holds only the
                    // rows inflated in this loop.
                    LinearLayout ticketSubItem = (LinearLayout)items.getChildAt(j);
                    ((TextView)ticketSubItem.findViewById(R.id.id_race)).setText(orderTicket.getMatch().get(j).getRace());
                    if(isFootball){
                        ((TextView)ticketSubItem.findViewById(R.id.id_zhu_ke)).setText(orderTicket.getMatch().get(j).getHostname());
                    }else{
                        ((TextView)ticketSubItem.findViewById(R.id.id_zhu_ke)).setText(orderTicket.getMatch().get(j).getGuestname());
                    }

                    String codeText = "";
                    for(String it : orderTicket.getMatch().get(j).getCode()){
                        codeText += it + "\n";
                    }
                    // Joins the codes with newlines and drops the last one; like the scheme rows,
                    // this needs at least one code.
                    codeText = codeText.substring(0, codeText.length() - 1);
                    ((TextView)ticketSubItem.findViewById(R.id.id_bet_item)).setText(codeText);
                }

                ((TextView)item.findViewById(R.id.id_index)).setText("" + (offset + 1 + i));
                ((TextView)item.findViewById(R.id.id_bet_mode)).setText(orderTicket.getDesctype() + " " + orderTicket.getNum()+"注"+orderTicket.getMult()+"倍");
                ((TextView)item.findViewById(R.id.id_status)).setText(ticketStatusToString(orderTicket.getStatus()));
                ((TextView)item.findViewById(R.id.id_consume)).setText("金额: " + orderTicket.getMoney() + "元");

                ((TextView)item.findViewById(R.id.id_bonus)).setText(StringUtil.makeString(context, "奖金: " + orderTicket.getBonus() + "元", orderTicket.getBonus(), R.color.text_title, R.color.text_red));
            }
        }
    }

    public void initViews(){
        mTicketSection = findViewById(R.id.id_ticket_section);
        mTicketSection.setVisibility(View.GONE);

        mSchemeParent = (LinearLayout)findViewById(R.id.id_container_scheme);
        mTicketParent = (LinearLayout)findViewById(R.id.id_container_ticket);

        initTopSection();
        initBottomSection();

        mOrderStatus = (OrderStatusView)findViewById(R.id.id_order_status);
        mCreator = (TextView) findViewById(R.id.id_creater);
    }

    /**
     * Returns true until the order has loaded; afterwards it returns false only for a follow order
     * ("1") with no tickets loaded yet.
     */
    public boolean canShare(){
        boolean ret = true;
        if(mDataOrder != null){
            if(mDataOrder.getFollow().equals("1") && (mDataOrderTicket == null || mDataOrderTicket.size() == 0)) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void complete(Object sender, Object result, int error) {
        super.complete(sender, result, error);
        if(error == NET_SUCCESS) {
            if (sender == Order.getInstance()) {
                mDataOrder = ((com.solrinex.cn87.business.response.Order) result).getData();
                // Updates the status view from the same status and bonus that updateTopSection
                // later turns into text.
                mOrderStatus.statusToStatus(mDataOrder.getStatus(), mDataOrder.getBonus());
                updateTopSection();
                mCreator.setText(mDataOrder.getRecommendedUser());
                mDataOrder.getStatus();
            } else if (sender == OrderTicket.getInstance()) {
                mDataOrderTicketRoot = ((com.solrinex.cn87.business.response.OrderTicket)result).getData();
                mDataOrderTicket = mDataOrderTicketRoot.getList();

                // On page 1 the old rows are cleared, so a pull-down reload replaces the list
                // instead of extending it.
                if(mPageNo == 1){
                    mTicketParent.removeAllViews();
                }
                updateBottomSection();

                // Compares the rows shown with the server's total; e.g. total 45 and page size 20:
                // after page 1 (20 rows) the next page is 2, after page 2 (40) it is 3, and after
                // page 3 (45) mHasMoreTicket becomes false.
                if(mTicketParent.getChildCount() < mDataOrderTicketRoot.getCount()){
                    mPageNo++;
                }else{
                    mHasMoreTicket = false;
                }
            }
        }
        hideProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        showProgressDialog();
        Order.getInstance().setParams(mOrderId).setListener(this);
        Order.getInstance().request();

        mPageNo = 1;
        mHasMoreTicket = true;
        OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
        OrderTicket.getInstance().request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // When no pages remain, no request is sent, so the refresh indicator is closed here
        // because complete will not be called.
        if(mHasMoreTicket){
            showProgressDialog();
            OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
            OrderTicket.getInstance().request();
        }else{
            Notice.show("已无更多数据");
            mPullToRefreshScrollView.onRefreshComplete(true);
        }
    }

    /**
     * Writes the status label into tv and returns the result code used to choose the top panel;
     * e.g. status 8 with bonus 0 gives "未中奖" and returns 3, while status 8 with a bonus above 0
     * counts as won and returns 2.
     */
    public int statusToString(TextView tv, int status, double bonus){
        String ret = "订单状态: ";
        int ret_result = 0; // ret_result: 0: 默认, 1: 待出票(红色), 2: 已中奖(绿色), 3: 未中奖

        switch (status){
            case -1:
                ret += "异常状态";
                break;
            case 1:
                ret_result = 1;
                ret += "待出票";
                break;
            case 2:
                ret_result = 1;
                ret += "待出票";
                break;
            case 3:
                ret += "错票";
                break;
            case 4:
                ret += "逾期";
                break;
            case 5:
                ret += "作废";
                break;
            case 6:
                ret += "等待开奖";
                break;
            case 7:
                ret_result = 2;
                ret += "已中奖";
                break;
            case 8:
                if(bonus > 0.0){
                    ret_result = 2;
                    ret += "已中奖";
                }else{
                    ret_result = 3;
                    ret += "未中奖";
                }
                break;
            case 9:
                ret += "等待开奖";
                break;
            case 10:
                ret_result = 2;
                ret += "已中奖";
                break;
            default:
                break;
        }

        // Code 1 colors the label red and code 2 grass green via makeString; every other code sets
        // plain text.
        if(ret_result == 1){
            tv.setText(StringUtil.makeString(context, ret, "订单状态:", R.color.text_red, R.color.text_sub_title));
        }else if(ret_result == 2){
            tv.setText(StringUtil.makeString(context, ret, "订单状态:", R.color.grassgreen, R.color.text_sub_title));
        }else{
            tv.setText(ret);
        }

        return ret_result;
    }

    /**
     * Maps a ticket status to its label; several codes (-1, 1, 2, 100) all mean waiting for
     * ticketing, and an unlisted code returns an empty string.
     */
    public String ticketStatusToString(int status){
        String ret = "";
        switch (status){
            case -1:
                ret = "待出票";
                break;
            case 0:
                ret = "店主撤销";
                break;
            case 1:
                ret = "待出票";
                break;
            case 2:
                ret = "待出票";
                break;
            case 3:
                ret = "店主已出票";
                break;
            case 4:
                ret = "未中奖";
                break;
            case 5:
                ret = "中奖";
                break;
            case 6:
                ret = "中奖，无赔率";
                break;
            case 10:
                ret = "逾期";
                break;
            case 100:
                ret = "待出票";
                break;
            default:
                break;
        }
        return ret;
    }


    /**
     * Holds the top-area views; initTopSection fills it once and updateTopSection reuses it on
     * every reload.
     */
    private class TopSection{
        public View win;
        public View lose;
        public View predict;

        public TextView winDesc;
        public TextView predictDesc;

        public TextView type;
        public TextView id;
        public TextView consume;
        public TextView status;
        public TextView bonus;
        public TextView betMode;
        public TextView date;
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
