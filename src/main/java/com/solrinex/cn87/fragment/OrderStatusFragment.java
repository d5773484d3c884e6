/*
 * Shows an order's progress as a vertical timeline of steps inside a pull-to-refresh scroll view.
 * The data comes from one of two sources, chosen by the SHUZICAI argument: an Order business
 * request whose reply arrives through complete(), or a JSON post handled by an inline response
 * handler. Both paths fill the shared StatusInfo and then call updateStatus. statusToSteps turns
 * the numeric status, bonus and cancellation source into a digit string. updateStatus then
 * inflates one row per digit, taking its icon and texts from the two parallel arrays at that
 * index. Pulling down repeats the same request as the initial load.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataOrder;
import com.solrinex.cn87.business.bo.Order;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener and, on the Order path, as the request listener whose callback
 * is complete().
 */
public class OrderStatusFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Read once from the "orderId" argument and sent unchanged with every request, both initial
     * and refresh.
     */
    private String mOrderId;

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private LinearLayout mStatusParent;

    /**
     * Parallel to mTitle: a step digit d selects both mIconIds[d] and mTitle[d], so both arrays
     * must keep the same order and nine entries. The number in each drawable name does not equal
     * its index here.
     */
    private int[] mIconIds = new int[]{
            R.drawable.icon_order_status_01,
            R.drawable.icon_order_status_03,
            R.drawable.icon_order_status_04,
            R.drawable.icon_order_status_06,
            R.drawable.icon_order_status_05,
            R.drawable.icon_order_status_08,
            R.drawable.icon_order_status_07,
            R.drawable.icon_order_status_09,
            R.drawable.icon_order_status_10
    };

    /**
     * Each entry is a title and a detail joined by one underscore. updateStatus splits on "_" and
     * reads parts 0 and 1, so an entry without an underscore would throw at desc[1].
     */
    private String[] mTitle = new String[]{
            "预约成功_您的订单预约成功，请等待店主接单。",
            "店主已接单_店主已接单，正在出票，请耐心等待。",
            "店主已出票_请联系店主获取实体票，一切均以实体票为准。",
            "待兑奖_恭喜您，您的订单已中奖。请及时核对实体票。",
            "奖金已入账_中奖奖金已存入余额/已取奖金。",
            "逾期_由于票量集中，您的票没有出票成功。",
            "店主撤销_由于票量集中，您的票没有出票成功。",
            "未中奖_很遗憾，您的彩票没有中奖。",
            "自主撤单_您已自主撤单，您的票没有出票成功"
    };

    /**
     * When true, both the first load and each refresh use getOrderSummary instead of the Order
     * request.
     */
    private boolean mIsShuzicai;
    private DataOrder mDataOrder;
    /**
     * Each step string lists indices into mIconIds and mTitle from the newest step to the oldest,
     * and rows are drawn in that order, so the current step sits on top. For example, "7210" draws
     * 未中奖, 店主已出票, 店主已接单, 预约成功 from top to bottom. Every string ends in '0', the booking step.
     */
    private String mYuyuechenggong = "0";
    private String mYuqi = "510";
    private String mChedan = "610";
    private String mCancelOrder = "810";
    private String mJiedan = "10";
    private String mYichupiao = "210";
    private String mWeizhongjiang = "7210";
    private String mDaiduijiang = "3210";
    private String mZhongjiang = "43210"; // 已兑奖

    /**
     * Maps status -1 and 1 to "0", 2 to "10", 5 to "610", 6 and 9 to "210", and 7 and 10 to
     * "3210". Status 4 reads cancellationOfOrderFrom: "1" gives "810", anything else gives "510".
     * Status 8 splits on the bonus: 12.5 gives "43210" and 0 gives "7210". Any other status
     * returns "", which leaves the timeline empty once updateStatus has cleared it.
     */
    private String statusToSteps(int status, double bonus, String cancellationOfOrderFrom) {
        String ret = "";
        switch (status) {
            case -1:
            case 1:
                ret = mYuyuechenggong;
                break;
            case 2:
                ret = mJiedan;
                break;
            case 4:
                if (cancellationOfOrderFrom.equals("1")) { // 用户撤单
                    ret = mCancelOrder;
                } else { // 逾期
                    ret = mYuqi;
                }
                break;
            case 5:
                ret = mChedan;
                break;
            case 6:
            case 9:
                ret = mYichupiao;
                break;
            case 7:
                ret =  mDaiduijiang;
                break;
            case 8:
                if (bonus > 0) {
                    ret = mZhongjiang;
                } else {
                    ret = mWeizhongjiang;
                }
                break;
            case 10:
                ret = mDaiduijiang;
                break;
            default:
                break;
        }
        return ret;
    }

    private Order mOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_status);
        // Requires arguments to be set when the fragment is created.
        mOrderId = getArguments().getString("orderId");
        mIsShuzicai = getArguments().getBoolean("SHUZICAI", false);
        // 下拉刷新
        mPullToRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.id_scrollview);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // Both objects are created before the first request because both reply paths write into
        // mStatusInfo, and complete() matches its owner against mOrder.
        mStatusInfo = new StatusInfo();
        mOrder = new Order();
        if (mIsShuzicai) {
            getOrderSummary(mOrderId);
        } else {
            mOrder.setParams(mOrderId).setListener(this);
            mOrder.request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("订单状态");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单状态");
    }

    /**
     * Rebuilds the whole timeline from mStatusInfo on each call. It relies on initViews having
     * already set mStatusParent.
     */
    private void updateStatus() {
        String startTime = mStatusInfo.getStartDate();
        String endTime = mStatusInfo.getCurrentDate();
        String status = statusToSteps(mStatusInfo.getStatus(), mStatusInfo.getBonus(), mStatusInfo.getCancellationOfOrderFrom());
        mStatusParent.removeAllViews();
        int count = status.length();
        for (int i = 0; i < count; i++) {
            // Inflating with a parent attaches the new row to mStatusParent. The loop then reads
            // it back by position, which works because the container was emptied and each pass
            // adds exactly one child.
            getActivityContext().getLayoutInflater().inflate(R.layout.order_status_item, mStatusParent);
            LinearLayout child = (LinearLayout) mStatusParent.getChildAt(i);
            // Turns a digit character into an array index, so '7' becomes 7. The step strings hold
            // only the digits 0–8, which stay within both arrays.
            int realIndex = status.charAt(i) - '0';
            ((ImageView) child.findViewById(R.id.id_image)).setImageResource(mIconIds[realIndex]);
            // A single row occurs only for the booking step. It gets the bottom-line colour and
            // the bet date.
            if (count == 1) {
                // 仅预约成功时
                child.findViewById(R.id.id_line_Bottom).setBackgroundResource(R.color.match_background);
                ((TextView) child.findViewById(R.id.id_date)).setText(startTime == null ? "" : startTime);
            } else if (i == 0) {
                // These indices (5, 6, 7, 4, 8) are the first digits of the end-state strings, which
                // have no step above them.
                if (realIndex == 5 || realIndex == 6 || realIndex == 7 || realIndex == 4 || realIndex == 8) {
                    // 第一个状态是 逾期 店主撤销 未中奖 自主撤单 或者是 奖金已入账 才添加此线
                    child.findViewById(R.id.id_line_top).setBackgroundResource(R.color.match_background);
                }
            } else if (i == count - 1) {
                // 最后一个状态
                child.findViewById(R.id.id_line_Bottom).setBackgroundResource(R.color.match_background);
                ((TextView) child.findViewById(R.id.id_date)).setText(startTime == null ? "" : startTime);
            }
            // The ticket-issued row shows the status date instead. On the summary path this date
            // is set to "", so the row shows blank.
            if (realIndex == 2) {
                // 店主已出票
                ((TextView) child.findViewById(R.id.id_date)).setText(endTime == null ? "" : endTime);
            }
            String[] desc = mTitle[realIndex].split("_");
            // Counts are prefixed only when both are non-empty, for example "[系统出票:3张/手工出票:1张]"
            // followed by the detail. The summary path sets both to null, so this prefix appears
            // only on the Order path.
            if (realIndex == 2) {
                String sys = mStatusInfo.getSystemTicketCount();
                String manual = mStatusInfo.getManualTicketCount();
                if (sys != null && sys.length() > 0 && manual != null && manual.length() > 0) {
                    desc[1] = String.format("[系统出票:%1$s张/手工出票:%2$s张]", sys, manual) + desc[1];
                }
            }
            ((TextView) child.findViewById(R.id.id_title)).setText(desc[0]);
            ((TextView) child.findViewById(R.id.id_detail)).setText(desc[1]);
        }
    }

    @Override
    public void initViews() {
        mStatusParent = (LinearLayout) findViewById(R.id.id_container_status);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only a successful reply for mOrder is copied into StatusInfo and redrawn.
     */
    @Override
    public void complete(Object owner, Object data, int type) {
        super.complete(owner, data, type);
        if (type == NET_SUCCESS && owner == mOrder) {
            mDataOrder = ((com.solrinex.cn87.business.response.Order) data).getData();
            mStatusInfo.setStartDate(mDataOrder.getDate());
            mStatusInfo.setCurrentDate(mDataOrder.getStatusdate());
            mStatusInfo.setBonus(mDataOrder.getBonus());
            mStatusInfo.setStatus(mDataOrder.getStatus());
            mStatusInfo.setSystemTicketCount(mDataOrder.getSystemTicketCount());
            mStatusInfo.setManualTicketCount(mDataOrder.getManualTicketCount());
            mStatusInfo.setCancellationOfOrderFrom(mDataOrder.getCancellationOfOrderFrom());
            updateStatus();
        }
        // The dialog is hidden and the refresh ended on every callback, including failures and
        // replies for other owners.
        hideProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The dialog is shown only on refresh, not on the first load in onCreate. Both reply paths
        // hide it.
        showProgressDialog();
        if (mIsShuzicai) {
            getOrderSummary(mOrderId);
        } else {
            mOrder.setParams(mOrderId).setListener(this);
            mOrder.request();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * Posts {"orderId": id} to /user/agent_details and handles the reply in the anonymous handler
     * below.
     */
    public void getOrderSummary(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/user/agent_details", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // On failure the refresh is ended and the timeline is left unchanged.
                hideProgressDialog();
                mPullToRefreshScrollView.onRefreshComplete(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                hideProgressDialog();
                if (null != response) {
                    // "0" means success. "200" is handled as an expired token. Any other status
                    // only shows the server message.
                    if (response.get("status").toString().equals("0")) {
                        String data = response.get("data").toString();
                        Map<String, Object> map = converter.convertStringToMap(data);

                        // betTime is parsed as a long and passed to DateUtils.format. A blank
                        // value leaves the previous start date in StatusInfo.
                        String betTime = map.get("betTime") == null ? "" : String.valueOf(map.get("betTime"));
                        if (!StringUtil.isBlank(betTime)) {
                            mStatusInfo.setStartDate(DateUtils.format(Long.parseLong(betTime)));
                        }
                        // The current date is cleared, so the ticket-issued row shows no date for
                        // this source.
                        mStatusInfo.setCurrentDate("");
                        mStatusInfo.setStatus(Integer.parseInt(String.valueOf(map.get("status"))));
                        // The bonus is read through BigDecimal.toPlainString before parsing, so
                        // "1.5E+2" becomes "150".
                        String strBonus = new BigDecimal(String.valueOf(map.get("bonus"))).toPlainString();
                        double bonus = Double.parseDouble(strBonus);
                        mStatusInfo.setBonus(bonus);
                        // Both counts are nulled so that updateStatus never adds the count prefix
                        // for this source.
                        mStatusInfo.setManualTicketCount(null);
                        mStatusInfo.setSystemTicketCount(null);
                        mStatusInfo.setCancellationOfOrderFrom(String.valueOf(map.get("cancellationOfOrderFrom")));
                        updateStatus();
                    } else if (response.get("status").toString().equals("200")) {// token 已过期  返回登录页面
                        myToast(response.get("message").toString());
                        // The stored token is deleted before the login screen opens.
                        Config.delToken();
                        LoginNewActivity.action_main(getActivityContext());
                    } else {
                        myToast(response.get("message").toString());
                    }
                }
                hideProgressDialog();
                mPullToRefreshScrollView.onRefreshComplete(true);
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Converts the raw body into the map that onSuccess and onFailure receive.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    private StatusInfo mStatusInfo;

    /**
     * Shared holder that both reply paths fill before updateStatus reads it. It persists across
     * refreshes, so any field a reply does not rewrite keeps its previous value.
     */
    class StatusInfo {
        String startDate;
        String currentDate;
        int status;
        double bonus;
        String systemTicketCount;
        String manualTicketCount;
        String cancellationOfOrderFrom;

        public String getCancellationOfOrderFrom() {
            return cancellationOfOrderFrom;
        }

        public void setCancellationOfOrderFrom(String cancellationOfOrderFrom) {
            this.cancellationOfOrderFrom = cancellationOfOrderFrom;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public String getSystemTicketCount() {
            return systemTicketCount;
        }

        public void setSystemTicketCount(String systemTicketCount) {
            this.systemTicketCount = systemTicketCount;
        }

        public String getManualTicketCount() {
            return manualTicketCount;
        }

        public void setManualTicketCount(String manualTicketCount) {
            this.manualTicketCount = manualTicketCount;
        }
    }
}
