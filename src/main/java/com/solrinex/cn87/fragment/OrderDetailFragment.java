/*
 * Shows one betting order in two parts: a summary with a match-by-match scheme table, and a paged
 * list of its tickets. onCreate fires one request to the shared Order singleton and one to the
 * shared OrderTicket singleton, and complete() tells the replies apart by comparing the owner with
 * each singleton. An order reply rebuilds the top section. A ticket reply appends rows and moves
 * the page counter on. Pulling down reloads both and restarts paging at page 1, and pulling up
 * asks for the next page while more remain. The cancel button confirms in a dialog, then posts the
 * order id captured during rendering and updates the status text from the reply.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataOrder;
import com.solrinex.cn87.business.bean.DataOrderMatch;
import com.solrinex.cn87.business.bean.DataOrderTicket;
import com.solrinex.cn87.business.bean.DataOrderTicketMatch;
import com.solrinex.cn87.business.bean.DataOrderTicketRoot;
import com.solrinex.cn87.business.bo.CancelOrder;
import com.solrinex.cn87.business.bo.Order;
import com.solrinex.cn87.business.bo.OrderTicket;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener of every request singleton, so every reply, whichever request it
 * answers, arrives through complete().
 */
public class OrderDetailFragment extends BaseFragment implements Pipe,
        PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    /**
     * Holds the summary views; initTopSection creates it and updateTopSection fills it.
     */
    private TopSection mTopSection;

    private String mOrderId;
    /**
     * 1-based number of the next ticket page to request. Pull-down resets it to 1, and complete()
     * increments it while the rendered rows are fewer than the server total.
     */
    private int mPageNo = 1;
    /**
     * Sent as a string with every ticket request.
     */
    private int mPageSize = 20;
    /**
     * Cleared in complete() once the rendered rows reach the server count; onPullUpToRefresh
     * checks it before asking for another page.
     */
    private boolean mHasMoreTicket = true;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    private View mTicketSection;
    private View mTicketIdle;
    /**
     * Row 0 is the header row; match i is placed at child i + 1.
     */
    LinearLayout mSchemeParent;
    /**
     * Ticket rows accumulate across pages and are cleared only when page 1 arrives.
     */
    LinearLayout mTicketParent;

    private TextView mTvTicketCount;

    private View cancelOrder;
    private View llcancelOrder;
    /**
     * Set from the order id in updateTopSection and sent by cancelorder, so it stays null until an
     * order reply has been rendered.
     */
    private String betId;
    private String message;
    private int statusCancel;
    /**
     * Plain holder so each summary view is looked up once, not on every refresh.
     */
    private class TopSection {
        public View win;
        public TextView winDesc;

        public View predict;
        public TextView predictDesc;

        public View lose;

        public TextView type;
        public TextView id;
        public TextView consume;
        public TextView status;
        public TextView bonus;
        public TextView coupon;
        public TextView tvcoupon;
        public TextView betMode;
        public TextView date;
    }

    /**
     * Null until the first successful order reply; canShare and share check for that.
     */
    private DataOrder mDataOrder;
    private DataOrderTicketRoot mDataOrderTicketRoot;
    /**
     * Holds only the most recent page of tickets, not every page loaded so far.
     */
    private List<DataOrderTicket> mDataOrderTicket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);
        // The fragment must be created with an arguments bundle carrying "orderId"; every request
        // uses this id.
        mOrderId = getArguments().getString("orderId");
        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.id_scrollview);
        // BOTH turns on pull-down (full reload) and pull-up (next ticket page) in the same scroll
        // view.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);

        // The singleton is shared, so its parameters and listener are set again immediately before
        // each request.
        Order.getInstance().setParams(mOrderId).setListener(this);
        Order.getInstance().request();

        OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
        OrderTicket.getInstance().request();

        // One dialog covers both requests, and complete() hides it on whichever reply comes first.
        showProgressDialog();
    }

    /**
     * Starts with the win, lose and predict banners hidden; updateTopSection makes at most one of
     * them visible.
     */
    private void initTopSection() {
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
        mTopSection.coupon = (TextView)findViewById(R.id.id_coupon);
        mTopSection.tvcoupon = (TextView)findViewById(R.id.id_tv_coupon);
        mTopSection.betMode = (TextView)findViewById(R.id.id_bet_mode);
        mTopSection.date = (TextView)findViewById(R.id.id_date);
        mTopSection.win.setVisibility(View.GONE);
        mTopSection.lose.setVisibility(View.GONE);
        mTopSection.predict.setVisibility(View.GONE);
    }

    // redPart and grayPart hold comma-separated "start-length" ranges to colour
    private void setSpan(TextView tv, String info, String redPart, String grayPart) {
        // Paints the whole text in the title colour first, then adds red and then gray spans over
        // the listed ranges.
        SpannableString spanned = new SpannableString(info);
        ForegroundColorSpan span = new ForegroundColorSpan(getActivityContext().getResources().getColor(R.color.text_title));
        spanned.setSpan(span, 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Example: "0-2,5-3," splits into "0-2" and "5-3" because split drops the trailing empty
        // string, so characters 0–1 and 5–7 turn red. Each range must fit inside info, or setSpan
        // throws.
        if (redPart.length() > 0) {
            String[] red = redPart.split(",");
            for (int i = 0; i < red.length; i++) {
                String[] range = red[i].split("-");
                int start = Integer.parseInt(range[0]);
                int length = Integer.parseInt(range[1]);
                span = new ForegroundColorSpan(getActivityContext().getResources().getColor(R.color.text_red));
                spanned.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (grayPart.length() > 0) {
            String[] gray = grayPart.split(",");
            for (int i = 0; i < gray.length; i++) {
                String[] range = gray[i].split("-");
                int start = Integer.parseInt(range[0]);
                int length = Integer.parseInt(range[1]);
                span = new ForegroundColorSpan(getActivityContext().getResources().getColor(R.color.text_sub_title));
                spanned.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(spanned);
    }

    private void updateTopSection() {
        // Stays 0 if an exception fires before statusToString returns, which selects the
        // predicted-bonus branch further down.
        int resultStatus = 0;
        // A failure while filling the summary only shows its message; the banners and the scheme
        // table are still rebuilt afterwards.
        try {
            mTopSection.type.setText(mDataOrder.getName());
            mTopSection.id.setText("订单号: " + mDataOrder.getId());
            // Kept so cancelorder can send it later.
            betId = mDataOrder.getId();

            String consume = "投注金额: " + mDataOrder.getMoney() + "元";

            mTopSection.consume.setText(StringUtil.makeString(getActivityContext(), consume, "投注金额:", R.color.text_title, R.color.text_sub_title));
            resultStatus = statusToString(mTopSection.status, mDataOrder.getStatus(), mDataOrder.getBonus(), mDataOrder.getCancellationOfOrderFrom());

            String bonus = "中奖金额: " + mDataOrder.getBonus() + "元";
            mTopSection.bonus.setText(StringUtil.makeString(getActivityContext(), bonus, "" + mDataOrder.getBonus(), R.color.text_sub_title, R.color.text_red));

            String betMode ="投注信息: "+ mDataOrder.getDesctype();
            // Example: num 3 and mult 2 give " 3注2倍". A zero count or multiple drops its part, so
            // both zero leave a single space.
            String zhuAndTimes=" "+(mDataOrder.getNum()>0?mDataOrder.getNum()+"注":"")+(mDataOrder.getMult()>0?mDataOrder.getMult()+"倍":"") ;
            betMode=betMode+zhuAndTimes;
            mTopSection.betMode.setText(StringUtil.makeString(getActivityContext(), betMode, "投注信息:", R.color.text_title, R.color.text_sub_title));
            String date = "支付时间: " + mDataOrder.getDate();
            mTopSection.date.setText(StringUtil.makeString(getActivityContext(), date, "支付时间:", R.color.text_title, R.color.text_sub_title));

            mDataOrder.getCancellationOfOrderFrom();
            String cancelOpen = mDataOrder.getCancellationOrderOpen();
            // A coupon id of "-1" hides both coupon views; any other id shows the coupon amount
            // with its label.
            if (mDataOrder.getCouponId().toString().equals("-1")) {
                mTopSection.tvcoupon.setVisibility(View.GONE);
                mTopSection.coupon.setVisibility(View.GONE);
            } else {
                mTopSection.tvcoupon.setVisibility(View.VISIBLE);
                mTopSection.coupon.setVisibility(View.VISIBLE);
                mTopSection.coupon.setText(mDataOrder.getCouponAmount() + "元");
                mTopSection.tvcoupon.setText("优惠券抵扣: ");
            }
            // Runs after statusToString, so the cancellation flag decides the row's final
            // visibility even where status 4 has just hidden it.
            if (cancelOpen.equals("1")) {
                llcancelOrder.setVisibility(View.VISIBLE);
            } else {
                llcancelOrder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Notice.show(e.getMessage());
        }

        // Resets all three banners, because this method runs again on every pull-down refresh.
        mTopSection.win.setVisibility(View.GONE);
        mTopSection.lose.setVisibility(View.GONE);
        mTopSection.predict.setVisibility(View.GONE);

        // Categories 0 and 1 show the predicted range, but only when expectbonus is non-empty.
        // Category 2 shows the win banner and 3 the lose banner.
        if (resultStatus == 0 || resultStatus == 1) {
            if (mDataOrder.getExpectbonus() != null && mDataOrder.getExpectbonus().length() > 0) {
                mTopSection.predict.setVisibility(View.VISIBLE);
                mTopSection.predictDesc.setText(StringUtil.makeString(getActivityContext(),
                        "奖金范围: " + mDataOrder.getExpectbonus() + "元",
                        mDataOrder.getExpectbonus(),
                        R.color.text_title, R.color.text_red));
            }
        }
        else if (resultStatus == 2) {
            mTopSection.win.setVisibility(View.VISIBLE);
            mTopSection.winDesc.setText("中奖金额: " + mDataOrder.getBonus() + "元");
        }
        else if (resultStatus == 3) {
            mTopSection.lose.setVisibility(View.VISIBLE);
        }

        // The scheme table is rebuilt from scratch on each order reply.
        mSchemeParent.removeAllViews();

        // A follow order with no matches gets a single placeholder line instead of the table.
        if (mDataOrder.getMatch().size() == 0 && mDataOrder.getFollow().equals("1")) {
            getActivity().getLayoutInflater().inflate(R.layout.idle_textview, mSchemeParent);
            ((TextView) mSchemeParent.getChildAt(0)).setText("复制跟单订单，比赛结束后方可查看");
        }
        else {
            // Inflates the header row at index 0; this is why the match rows are read at i + 1.
            if (getActivity() != null) {
                getActivity().getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
            }
            // game 227 lists the home team first; other games list the guest team first
            boolean isFootball = (mDataOrder.getGame() == 227) ? true : false;

            // Games other than 227 get an extra note under the scheme.
            if(!isFootball){
                TextView fanganDesc=(TextView)findViewById(R.id.id_fangan_desc);
                fanganDesc.setText("赔率、大小分/让分分值以实际出票为准");
            }

            // Relabels the header's team column to match the guest-first order used for these
            // games.
            if (!isFootball) {
                ((TextView) ((LinearLayout) mSchemeParent.getChildAt(0)).getChildAt(1)).setText("客队对主队");
            }
            for (int i = 0; i < mDataOrder.getMatch().size(); i++) {
                DataOrderMatch dataMatch = mDataOrder.getMatch().get(i);
                getActivity().getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
                // Offset by one because the header occupies child 0.
                LinearLayout child = (LinearLayout) mSchemeParent.getChildAt(i + 1);

                String info = dataMatch.getRace() + "\n" + dataMatch.getDay() + "\n" + dataMatch.getTime();
                ((TextView) child.getChildAt(0)).setText(StringUtil.makeString(getActivityContext(),
                        info, dataMatch.getRace(),
                        R.color.text_sub_title, R.color.text_title));

                // Game 227 lists the host above the vs line; other games put the guest there.
                String zhuAndKe =
                        (isFootball ? dataMatch.getHostname() : dataMatch.getGuestname()) + "\n" +
                                dataMatch.getVs() + "\n" +
                                (isFootball ? dataMatch.getGuestname() : dataMatch.getHostname());
                ((TextView) child.getChildAt(1)).setText(zhuAndKe);

                String betItem = "";
                String redPart = "";
                String grayPart = "";

                // Each code must have the form "text|flag" with a '|'. Flag "1" reds the whole
                // text; otherwise only a bracketed part is grayed. Example: after "主胜\n" (length
                // 3), the code "平[2.10]|0" has '[' at 1 and ']' at 6, so it adds "4-6,".
                for (int j = 0; j < dataMatch.getCodes().size(); j++) {
                    String source = dataMatch.getCodes().get(j);
                    String[] split = source.split("\\|");

                    if (split[1].equals("1")) {
                        redPart += betItem.length() + "-" + split[0].length() + ",";
                    } else {
                        if (split[0].indexOf('[') != -1) {
                            int length = split[0].indexOf(']') - split[0].indexOf('[') + 1;
                            // Evaluated left to right: the two ints are added before "-" turns the
                            // expression into a string, so the start is the sum.
                            grayPart += betItem.length() + split[0].indexOf('[') + "-" + length + ",";
                        }
                    }

                    betItem += split[0] + "\n";
                }

                // Drops the final newline; the match must have at least one code, or substring is
                // called with -1.
                betItem = betItem.substring(0, betItem.length() - 1);
                setSpan(((TextView) child.getChildAt(2)), betItem, redPart, grayPart);

                String resultItem = "";
                redPart = "";
                grayPart = "";
                // Results show only when the list is non-empty and its first entry is not null;
                // otherwise the column reads "未开出" in gray.
                if (dataMatch.getResult().size() > 0 && dataMatch.getResult().get(0) != null) {

                    for (int j = 0; j < dataMatch.getResult().size(); j++) {
                        String source = dataMatch.getResult().get(j);
                        String[] split = source.split("\\|");

                        // Results only get red ranges, so grayPart stays empty for this column.
                        if (split[1].equals("1")) {
                            redPart += resultItem.length() + "-" + split[0].length() + ",";
                        }

                        resultItem += split[0] + "\n";
                    }
                    resultItem = resultItem.substring(0, resultItem.length() - 1);
                    setSpan(((TextView) child.getChildAt(3)), resultItem, redPart, grayPart);
                } else {
                    resultItem = "未开出";
                    ((TextView) child.getChildAt(3)).setText(resultItem);
                    ((TextView) child.getChildAt(3)).setTextColor(getResources().getColor(R.color.text_sub_title));
                }

                // A dan value of "0" shows a gray "x"; any other value shows "胆".
                if (dataMatch.getDan().equals("0")) {
                    ((TextView) child.getChildAt(4)).setText("x");
                    ((TextView) child.getChildAt(4)).setTextColor(getResources().getColor(R.color.text_sub_title));
                } else {
                    ((TextView) child.getChildAt(4)).setText("胆");
                }
            }
        }
    }

    private void initBottomSection() {
        mTicketIdle = findViewById(R.id.id_ticket_idle);
        mTvTicketCount = (TextView)findViewById(R.id.id_ticket_count);
    }

    /**
     * Used after a CancelOrder reply. It reads the cached mDataOrder, not the reply, and relabels
     * the status only for status 4 with cancellation source "1".
     */
    private void updateStatus() {

        if (mDataOrder.getStatus() == 4) {
            String cancelFrom = mDataOrder.getCancellationOfOrderFrom();
            if (cancelFrom.equals("1")) {
                mTopSection.status.setText("订单状态：自主撤单");
            }
        }
    }

    private void updateBottomSection() {
        // An empty list hides the ticket section and shows the idle view, whichever page it came
        // back for.
        if (mDataOrderTicket.size() == 0) {
            mTicketSection.setVisibility(View.GONE);
            mTicketIdle.setVisibility(View.VISIBLE);
        } else {
            mTicketSection.setVisibility(View.VISIBLE);
            mTicketIdle.setVisibility(View.GONE);

            if (mPageNo == 1) {
                mTicketParent.removeAllViews();
            }

            mTvTicketCount.setText("共" + mDataOrderTicketRoot.getCount() + "条");

            boolean isFootball = (mDataOrderTicketRoot.getGame() == 227) ? true : false;

            // New rows are numbered after the existing ones. Example: with 20 rows from page 1,
            // page 2 starts at child 20, labelled "21".
            int offset = mTicketParent.getChildCount();
            for (int i = 0; i < mDataOrderTicket.size(); i++) {
                DataOrderTicket ticket = mDataOrderTicket.get(i);
                getActivity().getLayoutInflater().inflate(R.layout.order_ticket_item, mTicketParent);

                // inflate with a parent attaches the row and returns the parent, so the new row is
                // fetched by index.
                LinearLayout ticketItem = (LinearLayout) mTicketParent.getChildAt(offset + i);
                LinearLayout ticketItemParent = (LinearLayout) ticketItem.findViewById(R.id.id_container);

                for (int j = 0; j < ticket.getMatch().size(); j++) {
                    getActivity().getLayoutInflater().inflate(R.layout.order_ticket_sub_item, ticketItemParent);
                    LinearLayout ticketSubItem = (LinearLayout) ticketItemParent.getChildAt(j);
                    ((TextView)ticketSubItem.findViewById(R.id.id_race)).setText(ticket.getMatch().get(j).getRace());
                    // Game 227 labels each sub-row with the host name; other games use the guest
                    // name.
                    if (isFootball) {
                        ((TextView)ticketSubItem.findViewById(R.id.id_zhu_ke)).setText(ticket.getMatch().get(j).getHostname());
                    } else {
                        ((TextView)ticketSubItem.findViewById(R.id.id_zhu_ke)).setText(ticket.getMatch().get(j).getGuestname());
                    }

                    String betItem = "";
                    for (String item : ticket.getMatch().get(j).getCode()) {
                        betItem += item + "\n";
                    }

                    // Each ticket match needs at least one code, or substring is called with -1.
                    betItem = betItem.substring(0, betItem.length() - 1);
                    ((TextView)ticketSubItem.findViewById(R.id.id_bet_item)).setText(betItem);
                }

                ((TextView)ticketItem.findViewById(R.id.id_index)).setText("" + (offset + 1 + i));
                ((TextView)ticketItem.findViewById(R.id.id_bet_mode)).setText(ticket.getDesctype() + " " + ticket.getNum() + "注" + ticket.getMult() + "倍");
                ((TextView)ticketItem.findViewById(R.id.id_status)).setText(ticketStatusToString(ticket.getStatus()));
                ((TextView)ticketItem.findViewById(R.id.id_consume)).setText("金额: " + ticket.getMoney() + "元");
                ((TextView)ticketItem.findViewById(R.id.id_bonus)).setText(StringUtil.makeString(getActivityContext(), "奖金: " + ticket.getBonus() + "元", ticket.getBonus(), R.color.text_title, R.color.text_red));

            }
        }
    }

    @Override
    public void initViews() {
        mTicketSection = findViewById(R.id.id_ticket_section);
        // The ticket section stays hidden until updateBottomSection sees a non-empty page.
        mTicketSection.setVisibility(View.GONE);
        mSchemeParent = (LinearLayout)findViewById(R.id.id_container_scheme);
        mTicketParent = (LinearLayout)findViewById(R.id.id_container_ticket);
        cancelOrder = findViewById(R.id.button_cancel_order);
        llcancelOrder=findViewById(R.id.id_ll_cancel_roder);
        cancelOrder.setOnClickListener(this);
        initTopSection();
        initBottomSection();
    }
    /**
     * Returns false only for a follow order ("1") with no tickets loaded; it is true before the
     * order itself has loaded.
     */
    public boolean canShare() {
        boolean ret = true;

        if (mDataOrder != null && mDataOrder.getFollow().equals("1")) {
            if (mDataOrderTicket == null || mDataOrderTicket.size() == 0) {
                ret = false;
            }
        }

        return ret;
    }
    /**
     * Same test as canShare, but keyed on the share switch instead of the follow flag.
     */
    public boolean share() {
        boolean ret = true;

        if (mDataOrder != null && mDataOrder.getOrderShareSwitch().equals("1")) {
            if (mDataOrderTicket == null || mDataOrderTicket.size() == 0) {
                ret = false;
            }
        }

        return ret;
    }
    public void shares() {
        if (mDataOrder != null) {
            if (mDataOrderTicket == null || mDataOrderTicket.size() == 0) {
                mDataOrder.getOrderShareSwitch().toString();
            }
        }
    }


    @Override
    public void complete(Object owner, Object data, int status) {
        super.complete(owner, data, status);

        // Only NET_SUCCESS updates the views. The progress dialog and the refresh indicator are
        // cleared for every status, so the first response to arrive hides the dialog.
        if (status == NET_SUCCESS) {
            // Owners are compared by identity, which works because each request type is a single
            // shared instance.
            if (owner == Order.getInstance()) {

                // A reply with no data keeps the previously shown order.
                if (((com.solrinex.cn87.business.response.Order)data).getData() != null) {
                    mDataOrder = ((com.solrinex.cn87.business.response.Order)data).getData();
                    updateTopSection();
                }
            } else if (owner == OrderTicket.getInstance()) {
                mDataOrderTicketRoot = ((com.solrinex.cn87.business.response.OrderTicket)data).getData();
                mDataOrderTicket = mDataOrderTicketRoot.getList();

                // A page-1 reply, after pull-down or on first load, replaces the rows instead of
                // appending to them.
                if (mPageNo == 1) {
                    mTicketParent.removeAllViews();
                }
                updateBottomSection();

                // Example: with a count of 45, pages of 20 give 20, 40 and then 45 rows; after the
                // third page mHasMoreTicket turns false.
                if (mTicketParent.getChildCount() < mDataOrderTicketRoot.getCount()) {
                    mPageNo++;
                } else {
                    mHasMoreTicket = false;
                }
            }
            else if(owner == CancelOrder.getInstance()){
                this.message=((Base) data).getMessage();
                this.statusCancel=((Base) data).getStatus();
                updateStatus();
            }
        }

        hideProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads the order summary as well, so the status and the cancel row are refreshed too.
        showProgressDialog();
        Order.getInstance().setParams(mOrderId).setListener(this);
        Order.getInstance().request();

        // Reset before setParams so page 1 is requested and complete() clears the old rows.
        mPageNo = 1;
        mHasMoreTicket = true;
        OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
        OrderTicket.getInstance().request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Asks for mPageNo, which complete() has already moved past the last page received.
        if (mHasMoreTicket) {
            showProgressDialog();
            OrderTicket.getInstance().setParams(mOrderId, "" + mPageNo, "" + mPageSize).setListener(this);
            OrderTicket.getInstance().request();
        } else {
            Notice.show("已无更多数据");
            // Ends the pull gesture by hand, since no request is sent and complete() will not be
            // called.
            mPullToRefreshScrollView.onRefreshComplete(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelOrder) {
            // The cancel-side listener is empty; only the confirm button calls cancelorder.
            new PopupDialog(getActivityContext()).setTitle(R.string.cancelOrder).setCancelOrder().setCancelButtonEnabled()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            cancelorder();
                        }
                    }).setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setButtonText("取消", "确定").show();
        }
    }

    /**
     * Sends {"betId": betId} straight through HttpUtil instead of a request singleton, so the
     * reply is handled in the callbacks below, not in complete().
     */
    public void cancelorder() {
        JSONObject jsonObject = new JSONObject();
        // put only throws for a null name, and the name here is a constant.
        try {
            jsonObject.put("betId", betId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getContext(),  "/selfCancellation", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {

                        // A network failure shows a connection notice and ends any refresh
                        // indicator as unsuccessful.
                        Notice.show(R.string.connect_failure);
                        mPullToRefreshScrollView.onRefreshComplete(false);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {

                        if (response != null) {

                            mPullToRefreshScrollView.onRefreshComplete(true);
                            // A status of "1" hides the cancel row, marks the order self-cancelled
                            // and logs an analytics event of the order id plus a reason picked by
                            // the app-wide share type "7", "8" or "9"; other types log nothing.
                            if (response.get("status").toString().equals("1")) {
                                Notice.show(response.get("message").toString());
                                llcancelOrder.setVisibility(View.GONE);
                                mTopSection.status.setText("订单状态：自主撤单");

                                mPullToRefreshScrollView.onRefreshComplete(true);

                                if (cn87App.instance().getmShareType().equals("7")) {
                                    MobclickAgent.onEvent(getContext(), mDataOrder.getId()+"撤单原因：下错单了，重新下单");

                                }

                                else if (cn87App.instance().getmShareType().equals("8")) {
                                    MobclickAgent.onEvent(getContext(), mDataOrder.getId()+"撤单原因：不想买了");

                                }
                                else if (cn87App.instance().getmShareType().equals("9")) {
                                    MobclickAgent.onEvent(getContext(), mDataOrder.getId()+"撤单原因：其他");
                                }
                            } else {
                                // On any other status the server message is shown and the cancel
                                // row is hidden as well.
                                Notice.show(response.get("message").toString());
                                llcancelOrder.setVisibility(View.GONE);
                            }
                        } else {
                            mPullToRefreshScrollView.onRefreshComplete(false);
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Turns the raw body into the map passed to onSuccess and onFailure.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }


    /**
     * Writes the status label and returns a category: 0 neutral, 1 awaiting tickets, 2 won, 3
     * lost. Example: status 8 with bonus 0 gives "未中奖" and 3. An unknown code leaves only the
     * prefix and returns 0.
     */
    public int statusToString(TextView tv, int status, double bonus, String cancellationOfOrderFrom) {
        String statusStr = "订单状态: ";
        int ret = 0;
        switch (status) {
            case -1:
                statusStr += "异常状态";
                break;
            case 1:
                ret = 1;
                statusStr += "待出票";
                break;
            case 2:
                ret = 1;
                statusStr += "出票中";
                break;
            case 3:
                statusStr += "错票";
                break;
            case 4:
                // A self-cancelled order (source "1") also hides the cancel row here.
                if (cancellationOfOrderFrom.equals("1")) {
                    statusStr += "自主撤单";
                    llcancelOrder.setVisibility(View.GONE);
                } else {
                    statusStr += "逾期";
                }
                break;
            case 5:
                statusStr += "作废";
                break;
            case 6:
                statusStr += "等待开奖";
                break;
            case 7:
                ret = 2;
                statusStr += "已中奖";
                break;
            case 8:
                if (bonus > 0) {
                    ret = 2;
                    statusStr += "已中奖";
                } else {
                    ret = 3;
                    statusStr += "未中奖";
                }
                break;
            case 9:
                statusStr += "等待开奖";
                break;
            case 10:
                ret = 2;
                statusStr += "已中奖";
                break;
            default:
                break;
        }

        // Category 1 colours both parts gray, and category 2 uses red and gray; neutral and lost
        // labels are set without spans.
        if (ret == 1) {
            tv.setText(StringUtil.makeString(getActivityContext(),
                    statusStr,
                    "订单状态:",
                    R.color.text_sub_title, R.color.text_sub_title));
        } else if (ret == 2) {
            tv.setText(StringUtil.makeString(getActivityContext(),
                    statusStr,
                    "订单状态:",
                    R.color.text_red, R.color.text_sub_title));
        } else {
            tv.setText(statusStr);
        }

        return ret;
    }

    /**
     * Maps a ticket status to its label; -1, 1, 2 and 100 all read as pending, and unlisted codes
     * give an empty string.
     */
    public String ticketStatusToString(int status) {
        String ret = "";
        switch (status) {
            case -1:
            case 1:
            case 2:
            case 100:
                ret = "待出票";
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
            case 3:
                ret = "店主已出票";
                break;
            case 10:
                ret = "逾期";
                break;
            case 0:
                ret = "店主撤销";
            default:
                break;
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch is
        // timed.
        MobclickAgent.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
    }
    @Override
    protected String getClassName() {
        // Uses the runtime class, so a subclass would report its own name.
        return getClass().getName();
    }
}
