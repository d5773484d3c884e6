/*
 * Splits a multi-match plan into its single bets and spreads a chosen stake over them, either by
 * one of three allocators or by hand-editing each row's multiple. action_main parks the plan in
 * the application-wide match cache; onCreate reads it back, sorts it by unit bonus, builds the
 * views and runs the average allocation. Every allocator and row editor rewrites the times field
 * of the shared mData list, after which onZhuChanged recomputes the order-bar totals and refetches
 * coupons for the new amount. From the order bar the plan is encoded into bet, id and multiple
 * strings and sent as a direct order, which is then paid, or as a group-buy parameter set.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.bean.DataYouhuaItem;
import com.solrinex.cn87.business.bean.DataYouhuaSubItem;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.business.bo.OrderPayOrCancel;
import com.solrinex.cn87.business.bo.YouhuaSubmit;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.business.response.Submit;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.OrderView;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖金优化
 *
 */
public class YouhuaActivity extends BaseActivity implements OnClickListener, ActionListener {

    private static final String TAG = "YouhuaActivity";

    private static final int MONEY_MAX = 500000;
    private HeaderView mHeader;
    private OrderView mOrderView;
    private PlusMinusView mMoney;

    private Button mPingjun;
    private Button mBore;
    private Button mBoleng;

    private ListView mList;

    private TextView mNotSupport;

    private MatchParamCache.ParamYouhua mParam;
    /**
     * The plan's rows; each row's times field is the multiple that the allocators, the row
     * editors, onZhuChanged and the encoders all read and write in place.
     */
    private List<DataYouhuaItem> mData;
    private YouhuaAdapter mAdapter;
    /**
     * Amount last read from the order bar in onZhuChanged; getData sends it so the coupon list
     * matches the current stake.
     */
    private String payMoney;
    /**
     * All coupons from the last /coupon/list reply, and the subset whose isAvalible value is not
     * "-1"; both are cleared and refilled on each reply.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();

    /**
     * Re-read from Config in onResume, so a coupon picked on the coupon screen is used by the next
     * submit.
     */
    private String couponId;

    /**
     * The plan goes through the application-wide cache rather than Intent extras; onCreate fetches
     * it with getParamYouhua, and a restart with an empty cache finishes the screen.
     */
    public static void action_main(Context context,
                                   List<DataYouhuaItem> data, int submitType,
                                   int count, String mode, String money) {
        Intent intent = new Intent(context, YouhuaActivity.class);
        cn87App.instance().getMatchParamCache().setParamYouhua(data, submitType, count, mode, money);

        context.startActivity(intent);
    }

    public void initViews() {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.youhua);
        // The help button shows an HTML explanation of the three strategies, rendered with
        // Html.fromHtml inside a PopupDialog.
        mHeader.showYouhua(new  OnClickListener() {
            @Override
            public void onClick(View v) {
                String help = "<h3>奖金优化<body>奖金优化原理就是将原始投注方案拆分成单式,根据用户设置的购买金额智能分配倍数（可手动）<font color=\"#ff0000\">'0'表示删除该注" +
                        "</font><br><font color=\"#999999\">使奖金分布合理化（奖金＞本金）,避免中奖后不盈利的尴尬。</font><br><br />" +
                        "<b>平均优化:</b>将每个单注方案奖金趋于一致，<font color=\"#ff0000\">只要原始方案命中</font>，中奖奖金即可盈利<br /><br>" +
                        "<b>博热优化:</b>将中奖概率最大的单注方案,奖金最大化（即两场sp值<font color=\"#63b501\">最低</font>的组合）,其它方案系统自动做相对保本设置<br><br>" +
                        "<b>博冷优化:</b>将回报率最高的单注方案,奖金最大化（即两场sp值<font color=\"#ff0000\">最高</font>的组合）,其它方案系统自动做相对保本设置</body></h3>";
                new PopupDialog(context).setStyleYouhua().setMessage(Html.fromHtml(help)).show();
            }
        });
        mOrderView = (OrderView) findViewById(R.id.id_order_bar);
        mOrderView.setModeYouhua();
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
        mOrderView.setCoupon();
        mMoney = (PlusMinusView) findViewById(R.id.id_money);

        TextView topLeft = (TextView) findViewById(R.id.id_top_left);
        // Only the count part of the text gets the highlight colours passed to makeString.
        String count = String.valueOf(mParam.count);
        String temp = "已选" + count + "场比赛";
        topLeft.setText(StringUtil.makeString(context, temp, count,
                R.color.text_sub_title, R.color.transparent_end));

        TextView topRight = (TextView) findViewById(R.id.id_top_right);
        String mode = "过关方式:" + mParam.mode;
        topRight.setText(mode);
        mMoney.setValue(mParam.money);

        TextView lowestMoney = (TextView) findViewById(R.id.id_lowest_money);
        // Each row must get at least one unit of 2, so the floor is rows × 2; with 6 rows the text
        // reads ≥12.
        String lowestText = "最小优化金额需≥" + String.valueOf(mParam.data.size() * 2).toString() + "元";
        lowestMoney.setText(StringUtil.makeString(context, lowestText, String.valueOf(mParam.data.size() * 2).toString(),
                R.color.text_sub_title, R.color.transparent_end));

        mPingjun = (Button) findViewById(R.id.id_button_pingjun);
        mBore  = (Button) findViewById(R.id.id_button_bore);
        mBoleng = (Button) findViewById(R.id.id_button_boleng);
        mPingjun.setOnClickListener(this);
        mBore.setOnClickListener(this);
        mBoleng.setOnClickListener(this);

        mList = (ListView) findViewById(R.id.id_list);
        // submitType below 200 selects the football column order in the detail table; the same
        // test picks the group-buy title and licence in getHemaiCode.
        mAdapter = new YouhuaAdapter(context, mData, mParam.submitType < 200);
        mList.setAdapter(mAdapter);

        mMoney.setMode(PlusMinusView.MODE_MONEY);
        // Any action reported by the money box drops the strategy highlight, since the shown
        // allocation no longer matches the typed amount.
        mMoney.setActionListener(new ActionListener() {

            @Override
            public void onAction(Object owner, int action) {
                clearStatus();
            }

        });

        mNotSupport = (TextView) findViewById(R.id.id_not_support);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youhua);

        mParam = cn87App.instance().getMatchParamCache().getParamYouhua();
        if(mParam != null) {
            mData = mParam.data;
        } else {
            // Restored after the process died: the cache holds no plan, so there is nothing to show.
            finish();
            return;
        }
        // Ascending unit bonus, so the list first appears with the smallest-bonus row on top.
        if(mData != null) {
            Collections.sort(mData, new SortByBonusAZ());
        }

        initViews();
        // Same path as tapping the average button: normalise the amount, highlight the button,
        // then allocate money / 2 units.
        onPreCalculate(mPingjun);
        new calculatePinjun().execute(mMoney.getValue() / 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes totals and refetches coupons each time the screen returns, e.g. after the
        // coupon or top-up screen.
        onZhuChanged(false);
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    /**
     * Resets all three strategy buttons to the unselected look without selecting another.
     */
    private void clearStatus() {
        mPingjun.setBackgroundResource(R.drawable.block_normal_youhua);
        mBore.setBackgroundResource(R.drawable.block_normal_youhua);
        mBoleng.setBackgroundResource(R.drawable.block_normal_youhua);
        mPingjun.setTextColor(context.getResources().getColor(R.color.text_darkgray));
        mBore.setTextColor(context.getResources().getColor(R.color.text_darkgray));
        mBoleng.setTextColor(context.getResources().getColor(R.color.text_darkgray));
    }

    /**
     * Sums multiples into the unit count and row payouts into min and max bonus; e.g. rows 3.5×2,
     * 5.2×1 and 8.0×0 give zhu 3, min 5.2 and max 12.2. changeTopMoney is true only for manual row
     * edits, which then push zhu × 2 back into the money box.
     */
    private void onZhuChanged(boolean changeTopMoney) {
        long zhu = 0;
        double minBonus = 0.0;
        double maxBonus = 0.0;
        for(int i = 0; i < mData.size(); i++) {
            zhu += mData.get(i).getTimes();

            Double bonus = mData.get(i).getBonus() * mData.get(i).getTimes();
            // Rows with zero multiple pay nothing, so they are kept out of the minimum; the first
            // positive payout seeds it.
            if(bonus > 0) {
                if(minBonus == 0.0) {
                    minBonus = bonus;
                } else if(minBonus > bonus){
                    minBonus = bonus;
                }
            }
            maxBonus += bonus;
        }
        // Rounds to two decimals, e.g. 12.345 becomes 12.35 before display.
        minBonus = Math.round(100 * minBonus) / 100.0;
        maxBonus = Math.round(100 * maxBonus) / 100.0;
        mOrderView.setYouhuaInfo(zhu, minBonus, maxBonus);

        if(changeTopMoney && (mMoney.getValue() != zhu * 2)) {
            mMoney.setValue(zhu * 2);
        }

        // Read after setYouhuaInfo so the coupon request below uses the updated pay amount.
        payMoney = String.valueOf(mOrderView.getPayMoney());
        getData();


    }

    /**
     * Makes the amount even, then lifts it to rows × 2; with 6 rows, 25 becomes 24 and 9 becomes 8
     * and then 12. Callers pass money / 2 as the unit count, so each row can get at least one
     * unit.
     */
    private void onPreCalculate(View v) {
        if(mMoney.getValue() % 2 > 0) {
            mMoney.setValue(mMoney.getValue() - 1);
        }
        if(mMoney.getValue() < mData.size() * 2) {
            mMoney.setValue(mData.size() * 2);
        }

        mPingjun.setBackgroundResource(R.drawable.block_normal_youhua);
        mBore.setBackgroundResource(R.drawable.block_normal_youhua);
        mBoleng.setBackgroundResource(R.drawable.block_normal_youhua);
        mPingjun.setTextColor(context.getResources().getColor(R.color.text_darkgray));
        mBore.setTextColor(context.getResources().getColor(R.color.text_darkgray));
        mBoleng.setTextColor(context.getResources().getColor(R.color.text_darkgray));

        // Only the tapped button keeps the red highlight; the cast assumes it is a TextView, which
        // Button is.
        v.setBackgroundResource(R.drawable.block_normal_youhua_red);
        ((TextView)v).setTextColor(context.getResources().getColor(R.color.clolor_common_m));
    }

    @Override
    public void onClick(View v) {
        if(v == mPingjun) {
            onPreCalculate(v);
            // Each unit costs 2, so the task gets the number of units, e.g. 24 becomes 12.
            new calculatePinjun().execute(mMoney.getValue() / 2);
        } else if(v == mBore) {
            onPreCalculate(v);
            new calculateBore().execute(mMoney.getValue() / 2);
        } else if(v == mBoleng) {
            onPreCalculate(v);
            new calculateBoleng().execute(mMoney.getValue() / 2);
        }
    }

    /**
     * Encodes rows with multiple above zero: betDetailDesc lists the distinct leg counts, dcOdds
     * the sorted distinct match ids, betCode one row per active bet and multiples that row's
     * multiple in the same order.
     */
    private void submit() {
        // The substring calls below assume at least one active row; this check on the order bar's
        // count guards them.
        if(mOrderView.getZhu() == 0) {
            Notice.show("当前已选0注,请重新选择");
            return;
        }

        int type = mParam.submitType;
        int betPrice = (int) (mOrderView.getZhu() * 2);
        String betCode = "";
        String multiples = "";
        String betDetailDesc = "";
        String dcOdds = "";

        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> chuanList = new ArrayList<String>();
        for(DataYouhuaItem youhuaItem : mData) {
            if(youhuaItem.getTimes() > 0) {
                // A row with n legs adds "nc1" once, e.g. two- and three-leg rows give "2c1,3c1".
                String chuan = youhuaItem.getSubitems().size() + "c1";
                if(!chuanList.contains(chuan)) {
                    chuanList.add(chuan);
                }
                for(DataYouhuaSubItem subItem : youhuaItem.getSubitems()) {
                    if(!idList.contains(subItem.getId())) {
                        idList.add(subItem.getId());
                    }
                }
            }
        }
        // Plain String sort, so "10c1" would come before "2c1".
        Collections.sort(chuanList);
        for(int i = 0; i < chuanList.size(); i++) {
            betDetailDesc += chuanList.get(i) + ",";
        }
        if(betDetailDesc.length() > 0) {
            betDetailDesc = betDetailDesc.substring(0, betDetailDesc.length() - 1);
        }
        Collections.sort(idList);
        for(int i = 0; i < idList.size(); i++) {
            dcOdds += idList.get(i) + ",";
        }
        if(dcOdds.length() > 0) {
            dcOdds = dcOdds.substring(0, dcOdds.length() - 1);
        }
        // Each bet row is laid out over these ids in this sorted order, so column positions line
        // up across rows.
        String[] ids = dcOdds.split(",");

        for(int i = 0; i < mData.size(); i++) {
            DataYouhuaItem item = mData.get(i);
            if(item.getTimes() > 0) {
                String betCodeItem = "";
                // For ids A,B,C, a row with legs A:"3", B:"1" and times 4 and a row with B:"0",
                // C:"3" and times 2 give betCode "3,1,*|*,0,3" and multiples "4,2"; "*" marks a
                // match not in that row.
                for(int j = 0; j < ids.length; j++) {
                    boolean have = false;
                    for(int k = 0; k < item.getSubitems().size(); k++) {
                        if(item.getSubitems().get(k).getId().equals(ids[j])) {
                            betCodeItem += item.getSubitems().get(k).getBetCode() + ",";
                            have = true;
                        }
                    }
                    if(!have) {
                        betCodeItem += "*,";
                    }
                }
                betCode += betCodeItem.substring(0, betCodeItem.length() - 1) + "|";

                multiples += item.getTimes() + ",";
            }
        }
        // Drops the trailing "|" and "," left by the loop.
        betCode = betCode.substring(0, betCode.length() - 1);
        multiples = multiples.substring(0, multiples.length() - 1);

        YouhuaSubmit.getInstance().setListener(this);
        // The response comes back through complete with YouhuaSubmit as owner.
        YouhuaSubmit.getInstance().setParams(betCode, dcOdds, betDetailDesc, multiples, type, betPrice, mOrderView.getExpectBonus(),couponId).request();
    }

    @Override
    public void onAction(Object owner, int action) {
        if(owner == mOrderView) {
            if(action == OrderView.ACTION_SUBMIT) {
                submit();
            } else if(action == OrderView.ACTION_HEMAI) {
                HemaiParam hp = getHemaiCode();
                if(hp == null) {
                    return;
                }
                // Group-buy amount is 2 per unit times the order bar's extra multiple.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            }else if(action == OrderView.COUPON){
                // Coupons need a session; otherwise the coupon screen opens with type "11" and the
                // current stake.
                if(!Config.getIsLogin()){
                    LoginNewActivity.action_main(context);
                }else {
                    YouHuiJuanActivity.action_main(context,"11", String.valueOf(2*mOrderView.getZhu()),true);
                }
            }
        } else {
            // Any action not from the order bar submits directly.
            submit();
        }
    }

    /**
     * Builds the same encoded strings as submit and packs them into a HemaiParam for the group-buy
     * screen; returns null, after a notice, when no unit is selected. dcOdds goes into the
     * hemaipaydesc field and multiples into hemaisuccessdesc, and the multiple is set to -1.
     */
    public HemaiParam getHemaiCode() {
        HemaiParam hp;
        if(mOrderView.getZhu() == 0) {
            Notice.show("当前已选0注,请重新选择");

            return null;
        }

        int type = mParam.submitType;
        int betPrice = (int) (mOrderView.getZhu() * 2);
        String betCode = "";
        String multiples = "";
        String betDetailDesc = "";
        String dcOdds = "";

        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> chuanList = new ArrayList<String>();
        for(DataYouhuaItem youhuaItem : mData) {
            if(youhuaItem.getTimes() > 0) {
                String chuan = youhuaItem.getSubitems().size() + "c1";
                if(!chuanList.contains(chuan)) {
                    chuanList.add(chuan);
                }
                for(DataYouhuaSubItem subItem : youhuaItem.getSubitems()) {
                    if(!idList.contains(subItem.getId())) {
                        idList.add(subItem.getId());
                    }
                }
            }
        }
        Collections.sort(chuanList);
        for(int i = 0; i < chuanList.size(); i++) {
            betDetailDesc += chuanList.get(i) + ",";
        }
        if(betDetailDesc.length() > 0) {
            betDetailDesc = betDetailDesc.substring(0, betDetailDesc.length() - 1);
        }
        Collections.sort(idList);
        for(int i = 0; i < idList.size(); i++) {
            dcOdds += idList.get(i) + ",";
        }
        if(dcOdds.length() > 0) {
            dcOdds = dcOdds.substring(0, dcOdds.length() - 1);
        }
        String[] ids = dcOdds.split(",");

        for(int i = 0; i < mData.size(); i++) {
            DataYouhuaItem item = mData.get(i);
            if(item.getTimes() > 0) {
                String betCodeItem = "";
                for(int j = 0; j < ids.length; j++) {
                    boolean have = false;
                    for(int k = 0; k < item.getSubitems().size(); k++) {
                        if(item.getSubitems().get(k).getId().equals(ids[j])) {
                            betCodeItem += item.getSubitems().get(k).getBetCode() + ",";
                            have = true;
                        }
                    }
                    if(!have) {
                        betCodeItem += "*,";
                    }
                }
                betCode += betCodeItem.substring(0, betCodeItem.length() - 1) + "|";

                multiples += item.getTimes() + ",";
            }
        }
        betCode = betCode.substring(0, betCode.length() - 1);
        multiples = multiples.substring(0, multiples.length() - 1);

        hp = new HemaiParam();
        hp.setBetCode(betCode);
        hp.setBetMode(betDetailDesc);
        hp.setHemaipaydesc(dcOdds);
        hp.setHemaisuccessdesc(multiples);
        hp.setMultiple(-1);
        // Licence and title follow the submitType < 200 test used for the adapter's column order.
        hp.setLicenseId(type < 200 ? 227 : 228);
        hp.setTitle(type < 200 ? "竞彩足球 合买" : "竞彩篮球 合买");
        hp.setSubType("5");
        hp.setUploadstate("1");

        return hp;
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        // A placed order triggers a pay request for its id; the pay reply opens the result screen.
        // Failed replies with a body branch on the status from Base.
        if (success == NET_SUCCESS) {
            if (owner == YouhuaSubmit.getInstance()) {
                DataSubmit dataSubmit = ((Submit) data).getData();

                try {
                    Integer.parseInt(dataSubmit.getLotteryType());
                } catch (Exception e) {
                    MyLog.e("SubmitAssistantParseInt", e);
                }

                OrderPayOrCancel.getInstance().setListener(this);
                // The progress dialog stays up until the pay reply arrives in the branch below.
                OrderPayOrCancel.getInstance().setParams(dataSubmit.getOrderId(), true, 1).request();

                showProgressDialog();
            } else if(owner == OrderPayOrCancel.getInstance()) {
                hideProgressDialog();
                DataSubmit dataSubmit = ((com.solrinex.cn87.business.response.OrderPayOrCancel) data).getData();
                OrderPayResultActivity.action_main(context, dataSubmit, dataSubmit.getOrderId());
            }
        } else if(success == NET_FAIL) {
            Notice.show(R.string.network_failed);
        } else if (data != null) {
            // Status 5 and any unlisted status show the server message; status 200 opens login;
            // status 2 opens top-up; status 303 shows the message and goes to the main screen on
            // tap.
            if(((Base) data).getStatus() == 5) {
                new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage()).show();
            } else if(((Base) data).getStatus() == 200) {
                LoginNewActivity.action_main(context);
            } else if(((Base) data).getStatus() == 2) {
                // Without stored coupon money, the top-up request is for the full stake of units ×
                // 2.
                if (Config.readCouponMoney().equals("") || Config.readCouponMoney() == null) {
                    TopUpActivity.action_order(context, "" + mOrderView.getZhu() * 2, new ActionListener() {

                        @Override
                        public void onAction(Object owner, int action) {
                        }

                    });
                }else {
                    double CouponMoney = Double.parseDouble(Config.readCouponMoney());
                    BigDecimal stakeDecimal = new BigDecimal(mOrderView.getZhu() * 2);
                    BigDecimal couponDecimal= new BigDecimal(Config.readCouponMoney());
                    // BigDecimal keeps the difference exact, e.g. stake 20 and coupon "5.50" give
                    // 14.50, sent as "14.5".
                    double remainMoney = Double.parseDouble(stakeDecimal.subtract(couponDecimal).toString());
                    TopUpActivity.action_order(context, remainMoney + "", new ActionListener() {

                        @Override
                        public void onAction(Object owner, int action) {
                        }

                    });
                }

            } else if(((Base) data).getStatus() == 303) {
                new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.action_main(context);
                            }
                        }).show();
            } else {
                new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage()).show();
            }
        }
    }

    /**
     * Binds one row per bet: its title, unit bonus, payout, an editable multiple and an expandable
     * table of its legs.
     */
    class YouhuaAdapter extends BaseAdapter implements OnClickListener {

        /**
         * One open flag per row, indexed by position, so a recycled view shows the right state;
         * rebuilt whenever the data list is set.
         */
        private ArrayList<Boolean> detailExpanded = new ArrayList<Boolean>();

        private List<DataYouhuaItem> data;
        private LayoutInflater inflater;

        /**
         * Two orders of the same labels; basketball shows the away side before the home side.
         */
        final String[] detailTitleFootball = {"场次", "主队", "客队", "投注内容"};
        final String[] detailTitleBasketball = {"场次", "客队", "主队", "投注内容"};
        private boolean isFootball = false;

        YouhuaAdapter(Context context, List<DataYouhuaItem> data, boolean isFootball) {
            this.data = data;
            this.isFootball = isFootball;
            inflater = LayoutInflater.from(context);

            initExpandStatus();
            notifyDataSetChanged();
        }

        private void initExpandStatus() {
            if(data != null) {
                detailExpanded.clear();
                for(int i = 0; i < data.size(); i++) {
                    detailExpanded.add(false);
                }
            }
        }

        private void setData(List<DataYouhuaItem> data) {
            this.data = data;

            initExpandStatus();

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder {
            View xuanxiang;
            TextView name;
            TextView bonus;
            TextView bonusOne;
            PlusMinusView plusMinus;
            ImageView expand;
            int height;
            LinearLayout detail;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views get their children cached in a ViewHolder stored as the tag; recycled
            // views reuse it.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.youhua_item, null);

                holder = new ViewHolder();
                holder.xuanxiang = convertView.findViewById(R.id.id_xuanxiang);
                holder.name = (TextView) convertView.findViewById(R.id.id_name);
                holder.bonus = (TextView) convertView.findViewById(R.id.id_bonus);
                holder.bonusOne = (TextView) convertView.findViewById(R.id.id_bonus_one);
                holder.plusMinus = (PlusMinusView) convertView.findViewById(R.id.id_plus_minus);
                holder.expand = (ImageView) convertView.findViewById(R.id.id_expand_retract);
                holder.detail = (LinearLayout) convertView.findViewById(R.id.id_detail);

                convertView.setTag(holder);
            } else {
                // If the tag is not a ViewHolder, the view is returned unbound.
                try {
                    holder = (ViewHolder) convertView.getTag();
                } catch(Exception e) {
                    return convertView;
                }
            }

            // Recycled views carry the current position in the tag, which the listener reads
            // instead of a captured value.
            holder.plusMinus.setTag(position);
            holder.plusMinus.setMode(PlusMinusView.MODE_ZHU);
            // The listener is removed while the stored multiple is loaded and attached afterwards,
            // so anything setValue might report is not handled as a user edit.
            holder.plusMinus.setActionListener(null);
            holder.plusMinus.setValue(data.get(position).getTimes());
            holder.plusMinus.setActionListener(new ActionListener() {
                @Override
                public void onAction(Object owner, int action) {
                    int position = (int) ((View)owner).getTag();
                    // The row's payout text is reached through the plus-minus view's grandparent,
                    // the row layout.
                    View bonus = ((View) ((View)owner).getParent().getParent()).findViewById(R.id.id_bonus);

                    // Acts only on a real change: stores the multiple, shows multiple × unit bonus
                    // rounded to cents, then syncs totals and the money box through
                    // onZhuChanged(true).
                    if(data.get(position).getTimes() != ((PlusMinusView)owner).getValue()) {
                        data.get(position).setTimes(((PlusMinusView)owner).getValue());
                        double value = data.get(position).getTimes() * data.get(position).getBonus();
                        value = Math.round(value * 100) / 100.0;
                        ((TextView)bonus).setText("" + value);
                        onZhuChanged(true);
                    }
                }
            });

            holder.name.setText(data.get(position).getTitle().replace("&nbsp;",""));

            // Row payout is unit bonus × multiple, e.g. 3.45 × 3 = 10.35.
            double bonus = data.get(position).getBonus() * data.get(position).getTimes();
            bonus = Math.round(100 * bonus) / 100.0;
            holder.bonus.setText("" + bonus);
            holder.bonusOne.setText(String.valueOf(data.get(position).getBonus()));

            holder.xuanxiang.setOnClickListener(this);
            holder.xuanxiang.setTag(position);

            // The leg table is rebuilt on every bind: a header row, then one row per leg using the
            // same item layout.
            holder.detail.removeAllViews();
            LinearLayout detailParent = (LinearLayout) inflater.inflate(R.layout.youhua_detail_item, null);
            String[] titles;
            if(isFootball) {
                titles = detailTitleFootball;
            } else {
                titles = detailTitleBasketball;
            }
            // Assumes the detail item layout has four TextView children, matching the four titles.
            for(int i = 0; i < detailParent.getChildCount(); i++) {
                ((TextView)detailParent.getChildAt(i)).setText(titles[i]);
                ((TextView)detailParent.getChildAt(i)).setTextColor(getResources().getColor(R.color.match_text_youhua));
                detailParent.getChildAt(i).setBackgroundResource(R.color.bg_youhua);
            }
            holder.detail.addView(detailParent);
            for(int i = 0; i < data.get(position).getSubitems().size(); i++) {
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.youhua_detail_item, null);

                String[] str = new String[4];
                str[0] = data.get(position).getSubitems().get(i).getQi();
                // Home and away swap places for basketball to match the header order chosen above.
                str[1] = isFootball ? data.get(position).getSubitems().get(i).getZhu() : data.get(position).getSubitems().get(i).getKe();
                str[2] = isFootball ? data.get(position).getSubitems().get(i).getKe() : data.get(position).getSubitems().get(i).getZhu();
                str[3] = data.get(position).getSubitems().get(i).getName() + " " + data.get(position).getSubitems().get(i).getSp();
                for(int j = 0; j < item.getChildCount(); j++) {
                    ((TextView)item.getChildAt(j)).setText(str[j].replace("&nbsp;",""));
                }
                holder.detail.addView(item);
            }

            // The detail table's visibility and icon come from the stored flag, not from the
            // recycled view's old state.
            if(detailExpanded.get(position)) {
                holder.detail.setVisibility(View.VISIBLE);
                holder.expand.setImageResource(R.drawable.icon_expend_youhua);
            } else {
                holder.detail.setVisibility(View.GONE);
                holder.expand.setImageResource(R.drawable.icon_expend_youhua_more);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Toggles one row's leg table; the row index comes from the tag set in getView, and
            // the views are found through the header's grandparent.
            int position = (int) v.getTag();

            View detail = ((View)v.getParent().getParent()).findViewById(R.id.id_detail);
            ImageView icon = (ImageView)((View)v.getParent().getParent()).findViewById(R.id.id_expand_retract);

            if(detailExpanded.get(position) == true) {
                detail.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.icon_expand_gray);
            } else {
                detail.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.icon_retract_gray);
            }

            // The flag is saved so getView shows the same state after scrolling.
            detailExpanded.set(position, !detailExpanded.get(position));
        }
    }

    /**
     * Ascending by unit bonus; equal bonuses return 0, and Collections.sort is stable, so their
     * order is kept.
     */
    class SortByBonusAZ implements Comparator<DataYouhuaItem> {
        @Override
        public int compare(DataYouhuaItem lhs, DataYouhuaItem rhs) {
            DataYouhuaItem ol = lhs;
            DataYouhuaItem or = rhs;
            return ol.getBonus() > or.getBonus() ? 1
                    : (ol.getBonus() < or.getBonus() ? -1 : 0);
        }
    }

    /**
     * Descending by unit bonus, used by the high-bonus strategy so the largest bonus sits at index
     * 0.
     */
    class SortByBonusZA implements Comparator<DataYouhuaItem> {
        @Override
        public int compare(DataYouhuaItem lhs, DataYouhuaItem rhs) {
            DataYouhuaItem ol = lhs;
            DataYouhuaItem or = rhs;
            return ol.getBonus() > or.getBonus() ? -1
                    : (ol.getBonus() < or.getBonus() ? 1 : 0);
        }
    }

    /**
     * Average allocation: every row starts at one unit, then each spare unit goes to the row with
     * the smallest payout, so payouts converge.
     */
    class calculatePinjun extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            mNotSupport.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            int zhu = params[0];
            Collections.sort(mData, new SortByBonusAZ());
            // Spare units after the one-per-row base; onPreCalculate keeps this at zero or more.
            int yuZhu = zhu - mData.size();
            for(int i = 0; i < mData.size(); i++) {
                mData.get(i).setTimes(1);
            }

            // Strict < sends ties to the lowest index. E.g. bonuses 2.0 and 3.0 with 5 units: 1,1
            // → 2,1 → 2,2 → 3,2, giving payouts 6 and 6.
            while(yuZhu > 0) {
                int minIndex = 0;
                double minValue = mData.get(0).getBonus() * mData.get(0).getTimes();
                for(int i = 0; i < mData.size(); i++) {
                    double value = mData.get(i).getTimes() * mData.get(i).getBonus();
                    if(value < minValue) {
                        minValue = value;
                        minIndex = i;
                    }
                }
                mData.get(minIndex).setTimes(mData.get(minIndex).getTimes() + 1);
                yuZhu--;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so the list and totals are refreshed after the allocation
            // finishes.
            mAdapter.notifyDataSetChanged();

            hideProgressDialog();
            onZhuChanged(false);
        }

    }

    /**
     * Asks the server for coupons valid for the current pay amount; the reply updates the coupon
     * count on the order bar.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // payMoney is the current pay amount set in onZhuChanged.
            jsonObject.put("betAmount", payMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if (response != null) {
                    // Status "0" means success; couponSwitch comes from controlInfo, which is
                    // parsed again as a map.
                    if (response.get("status").toString().equals("0")) {
                        // 拿controlInfo里面的couponSwitch字段
                        String controlInfo = response.get("controlInfo").toString();
                        String couponSwitch = String.valueOf(converter.convertStringToMap(controlInfo).get("couponSwitch"));
                        mDataCoupon.clear();
                        mDataCouponTrue.clear();
                        mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                        // setTvCoupon is only called inside this loop, so with no usable coupon
                        // the label keeps its earlier count.
                        for (int i = 0; i < mDataCoupon.size(); i++) {
                            if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
                                mDataCouponTrue.add(mDataCoupon.get(i));
                                mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                            }
                        }

                    } else {
                        myToast(response.get("message").toString());
                    }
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
     * Sorts ascending; rows 1..n-1 get the fewest units whose payout reaches the stake, and the
     * smallest-bonus row at index 0 takes the rest. Returns false, leaving the multiples
     * unchanged, when the rest cannot pay more than the stake.
     */
    class calculateBore extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            int zhu = params[0];
            Collections.sort(mData, new SortByBonusAZ());

            // Stake in money, 2 per unit, used as the payout each other row must reach.
            int bonus = zhu * 2;
            int[] times = new int[mData.size()];
            for(int i = mData.size() - 1; i > 0; i--) {
                // Integer part of stake / bonus, plus one when it does not divide evenly, i.e.
                // rounded up; stake 20 over 12.0 gives 2 and over 8.0 gives 3.
                times[i] = (int)(bonus / mData.get(i).getBonus() + ((bonus % mData.get(i).getBonus() > 0) ? 1 : 0));
                zhu -= times[i];
            }
            // E.g. bonuses 5.0, 8.0 and 12.0 with 10 units: the other rows take 3 and 2, so 5
            // units remain and 5 × 5.0 = 25 > 20, giving multiples 5, 3 and 2.
            if(zhu > 0 && zhu * mData.get(0).getBonus() > bonus) {
                times[0] = zhu;
            } else {
                return false;
            }

            for(int i = 0; i < mData.size(); i++) {
                mData.get(i).setTimes(times[i]);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(result) {
                mNotSupport.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                onZhuChanged(false);
            } else {
                SpannableString str = StringUtil.makeString(context, "该方案理论奖金偏小，不支持博热优化", "博热优化",
                        R.color.black, R.color.red);
                mNotSupport.setText(str);
                mNotSupport.setVisibility(View.VISIBLE);
                mOrderView.setYouhuaInfo(0, 0, 0);
            }

            hideProgressDialog();
        }

    }

    /**
     * Same scheme as calculateBore, but sorted descending so the largest-bonus row at index 0
     * takes the remaining units.
     */
    class calculateBoleng extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            int zhu = params[0];
            Collections.sort(mData, new SortByBonusZA());

            int bonus = zhu * 2;
            int[] times = new int[mData.size()];
            for(int i = mData.size() - 1; i > 0; i--) {
                times[i] = (int)(bonus / mData.get(i).getBonus() + ((bonus % mData.get(i).getBonus() > 0) ? 1 : 0));
                zhu -= times[i];
            }
            // With one row the loop does nothing; all units go to it, and it passes only if its
            // unit bonus exceeds 2.
            if(zhu > 0 && zhu * mData.get(0).getBonus() > bonus) {
                times[0] = zhu;
            } else {
                return false;
            }

            for(int i = 0; i < mData.size(); i++) {
                mData.get(i).setTimes(times[i]);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(result) {
                mNotSupport.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                onZhuChanged(false);
            } else {
                SpannableString str = StringUtil.makeString(context, "该方案理论奖金偏小，不支持博冷优化", "博冷优化",
                        R.color.black, R.color.red);
                mNotSupport.setText(str);
                mNotSupport.setVisibility(View.VISIBLE);
                mOrderView.setYouhuaInfo(0, 0, 0);
            }

            hideProgressDialog();
        }

    }

    /**
     * Returns the runtime class name.
     */
    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
