/*
 * Shows the match groups handed over through the app-wide MatchParamCache, lets the user open an
 * option overlay for a match or delete it, and keeps the count and bonus range in OrderView
 * current. mData and mSelection are parallel lists indexed by list position. Each recount, submit
 * and hemai request first filters both lists down to entries whose selection count is above zero.
 * Selection items and both views report back through onAction, which routes the submit, hemai,
 * coupon and recount actions. onCreate must find the cached param before anything else runs;
 * getData then posts the coupon request, whose reply can add the header youhua button and the
 * coupon count.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseSelectionEditActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataYouhuaItem;
import com.solrinex.cn87.business.bean.DataYouhuaSubItem;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.match.utils.MatchUtils;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.math.Combination;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.OrderView;
import com.solrinex.cn87.view.ViewAllBasketballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ActionListener, so every callback from the overlay, the order bar and each
 * selection item arrives in onAction.
 */
public class BasketballSelectionEditDGActivity extends BaseSelectionEditActivity implements ActionListener {

    private static final String TAG = "BasketballSelectionEditDGActivity";
    private LayoutInflater mInflater;

    private HeaderView mHeader;
    private ListView mList;
    private ViewAllBasketballHHGG mViewAll;
    private OrderView mOrderView;

    /**
     * Element i holds the DataMatch list for one match. Index 0 supplies the play id, no, hn and
     * an; the entries at index 1 and 2 supply the spTypeGg text read by getView and getYouhuaData.
     */
    private List<List<DataMatch>> mData;
    /**
     * Same length and order as mData; item i describes the choices made for mData entry i.
     */
    private List<SelectionItemHHGG> mSelection;
    private SelectionAdapter mAdapter;

    /**
     * Rebuilt only by calculateZhu; isYouhuaAvailable and getYouhuaData read these, so they are
     * stale until the next recount.
     */
    private List<SelectionItemHHGG> mValidSelection;
    private List<List<DataMatch>> mValidData;

    private SubmitAssistant mSubmitAssistant;
    /**
     * Stays empty until onResume reads it from Config; whatever it holds then is sent with submit.
     */
    private String couponId = "";               // 优惠券id
    /**
     * Raw coupon list from the last successful reply; mDataCouponTrue keeps only entries whose
     * isAvalible is not "-1".
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();
    /**
     * Set by calculateZhu and sent as betAmount by getData; onCreate recounts before getData, so
     * the request carries a value.
     */
    private String firstMoney;

    /**
     * The lists travel through the shared cache rather than the Intent extras; onCreate reads them
     * back and finishes if they are missing.
     */
    public static void action_main(Context context, List<List<DataMatch>> data, List<SelectionItemHHGG> selection) {
        Intent intent = new Intent(context, BasketballSelectionEditDGActivity.class);
        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * A visible overlay absorbs the first back press; only a second press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mViewAll.getVisibility() == View.VISIBLE) {
            mViewAll.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Each item reports changes to onAction with ACTION_SELECTION; onDestroy clears these
     * listeners again.
     */
    public void initComponent() {
        for (int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * The adapter holds the same mData reference, so removals made in the adapter show up after
     * notifyDataSetChanged without calling setData. setInfo(0, 0, 0) is only a placeholder until
     * calculateZhu runs.
     */
    public void initViews() {
        mInflater = getLayoutInflater();

        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
        mList = (ListView) findViewById(R.id.id_list);

        View empty = findViewById(R.id.id_empty);
        mList.setEmptyView(empty);

        mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);

        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView) findViewById(R.id.id_order);
        mOrderView.setModeDG();
        mOrderView.setBetMode(getString(R.string.bet_mode_dg));
        mOrderView.setCoupon();
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Keeps only matches with at least one choice, so a match whose choices were all removed in
     * the overlay is left out of the order. The assistant is created lazily and reused across
     * submits.
     */
    public void submit() {

        List<List<DataMatch>> validData = new ArrayList<List<DataMatch>>();
        List<SelectionItemHHGG> validSelection = new ArrayList<SelectionItemHHGG>();
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                validData.add(mData.get(i));
                validSelection.add(mSelection.get(i));
            }
        }
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForBasketballHHGG(validData, validSelection, 0, null, null, mOrderView.getZhuTimes()
                , mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);

    }

    /**
     * Uses the same filter as submit, so the hemai screen receives exactly the matches that would
     * be submitted.
     */
    public HemaiParam getHemaiCode() {

        List<List<DataMatch>> validData = new ArrayList<List<DataMatch>>();
        List<SelectionItemHHGG> validSelection = new ArrayList<SelectionItemHHGG>();
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                validData.add(mData.get(i));
                validSelection.add(mSelection.get(i));
            }
        }
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForBasketballHHGG(validData, validSelection, 0, null, null, mOrderView.getZhuTimes());
    }

    /**
     * Dispatch goes by owner first. Anything not from the overlay or the order bar is treated as a
     * selection item and only triggers a recount.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            // ACTION_DONE from the option overlay means the choices changed, so the list and totals
            // are refreshed.
            if (action == ViewAllBasketballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateZhu();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                MobclickAgent.onEvent(context, "lottery_bet_submit");
                submit();
            } else if (action == OrderView.ACTION_HEMAI) {
                HemaiParam hp = getHemaiCode();
                // The amount is 2 × zhu × times. For example, 3 zhu at 5 times gives 30.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩篮球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // The coupon list needs a login, so the login screen opens first.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }
            }


        } else if (action == ACTION_SELECTION) {
            // Counts changed inside an item, so the totals are rebuilt from mSelection.
            calculateZhu();
        }
    }

    /**
     * start and end are both inclusive. For example, start 2 and end 4 yields BET_MODES[2], [3]
     * and [4]; the initial capacity end - start + 1 matches that count.
     */
    public List<String> getValidModes(int start, int end) {
        List<String> modes = new ArrayList<String>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * Returns true as soon as any match has any option of the given type selected, checking at
     * most B_COUNT_ALL[type] options per match.
     */
    public boolean checkTypeSelection(int type) {
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < MatchConstant.B_COUNT_ALL[type]; j++) {
                if (mSelection.get(i).getSelection(type, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * zhu is the sum of the positive counts. For example, counts 2, 0 and 3 give zhu 5, and the
     * valid lists then hold matches 0 and 2 only.
     */
    public void calculateZhu() {
        int zhu = 0;
        mValidSelection = new ArrayList<SelectionItemHHGG>();
        mValidData = new ArrayList<List<DataMatch>>();
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                zhu += mSelection.get(i).getCount();
                mValidSelection.add(mSelection.get(i));
                mValidData.add(mData.get(i));
            }
        }

        // 竞彩篮球 单关最高奖金
        float[] sp = MatchUtils.calculateHighestOddsBasketball(mValidSelection, mValidData);
        // bonusMax adds 2 × each returned sp. For example, sp values 1.8 and 2.5 give 3.6 + 5.0 =
        // 8.6.
        double bonusMax = 0; // 奖金
        for (int j = 0; j < sp.length; j++) {
            bonusMax = bonusMax + sp[j] * 2;
        }
        // 最低奖金
        double bonusMin = getMinimumBonusHHGG(mValidSelection, mValidData, false, new int[]{}, 0, 1);

        // OrderView derives its pay amount from these values, so firstMoney must be read after
        // this call.
        mOrderView.setInfo(zhu, bonusMin, bonusMax);
        firstMoney = String.valueOf(mOrderView.getPayMoney());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮单关");
        MatchParamCache.ParamHHGG param = cn87App.instance().getMatchParamCache().getParamHHGG();
        // Any missing part of the cached param ends the screen here. mSelection then stays null,
        // which onDestroy checks for.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("BasketballSelectionEditDG mData null!");
            Notice.show(getString(R.string.data_error));
            finish();
            return;
        }
        // Clears coupon state stored in Config, so a coupon chosen on another screen does not
        // carry over into this order.
        Config.saveCouponMoney("");
        Config.saveCouponId("");
        mData = param.data;
        mSelection = param.selection;

        initViews();
        // Must run after mSelection is assigned. Each item then reports to onAction, where action
        // ACTION_SELECTION from any owner other than mViewAll or mOrderView triggers a recount.
        initComponent();
        // Must come after initViews, which creates mOrderView, and before getData, which sends
        // firstMoney.
        calculateZhu();

        getData();                  // 获取优惠券列表

    }


    @Override
    protected void onResume() {
        // Each return to the screen recounts and blanks the coupon row. couponId is then reread,
        // so whatever Config holds at that moment goes with the next submit.
        super.onResume();
		/* 处理重新进入页面的一些操作 */
        calculateZhu();
        mOrderView.setCoupon(); // 设置优惠券一行为空白
        /* 读取优惠券id */
        couponId = Config.readCouponId();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the same Config position that isYouhuaAvailable resets before leaving.
        Config.setPosition(-1);
        // Guarded because onCreate can finish early and leave mSelection unassigned.
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }


    @Override
    protected boolean isYouhuaAvailable() {
        // Optimisation is offered only for 1 to 100 zhu; outside that range a notice is shown and
        // false is returned.
        if (mOrderView.getZhu() == 0) {
            Notice.show("请先选择比赛");
            return false;
        }
        if (mOrderView.getZhu() > 100) {
            Notice.show("奖金优化仅支持100注以内");
            return false;
        }

        List<String> chai = new ArrayList<String>();

        // Refreshes mValidSelection and mValidData, which the keys built below index into.
        calculateZhu();
        for (int i = 0; i < mValidSelection.size(); i++) {
            for (int j = 0; j < mValidSelection.get(i).getCount(); j++) {
                // Encodes match i and choice j as i × 100 + j. For example, match 2 with choice 3
                // gives "203", and getYouhuaData splits that back with / 100 and % 100. This only
                // round-trips while j stays below 100.
                String zhu = "" + (i * 100 + j);
                chai.add(zhu);
            }
        }
        List<DataYouhuaItem> data = getYouhuaData(chai);
        String money = "" + (2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
        // Coupon state is reset before handing over, so no coupon stays attached to the order.
        Config.setPosition(-1);
        Config.saveCouponId("");
        Config.saveCouponMoney("");
        YouhuaActivity.action_main(context, data, MatchConstant.B_SUBMIT_TYPE[5], mValidData.size(), "单关", money);
        return true;
    }

    //获取优化数据
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {

        // An empty or null key list yields null rather than an empty list.
        if (chai == null || chai.size() == 0) {
            return null;
        }


        List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
        for (int i = 0; i < chai.size(); i++) {
            String item = chai.get(i);
            int detail[] = Combination.stringToInteger(item);
            DataYouhuaItem zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
            // Bonus starts at 2 and is multiplied by the sp of every decoded choice in the key.
            double bonus = 2;
            String title = "";
            for (int j = 0; j < detail.length; j++) {
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                int matchIndex = detail[j] / 100;
                int selectionIndex = detail[j] % 100;
                matchItem.setId(mValidData.get(matchIndex).get(0).getPlay().getId());


                String qi = mValidData.get(matchIndex).get(0).getPlay().getNo();
                // A four-character no has its first digit used as a 1-based index into XINGQI, and
                // the last three characters are kept. For example, "3012" becomes "周" + XINGQI[2]
                // + "012". If parsing fails, qi is left as it was.
                if (qi.length() == 4) {
                    try {
                        qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                    } catch (Exception e) {

                    }
                }
                matchItem.setQi(qi);

                matchItem.setZhu(mValidData.get(matchIndex).get(0).getPlay().getHn());
                matchItem.setKe(mValidData.get(matchIndex).get(0).getPlay().getAn());
                // selection[0] is the play type and selection[1] the option within it; both index
                // the B_BETID and B_YOUHUA_ALL tables.
                int[] selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                matchItem.setBetCode(MatchConstant.B_BETID[selection[0]][selection[1]]);
                matchItem.setName(MatchConstant.B_YOUHUA_ALL[selection[0]][selection[1]]);
                // Type 1 appends entry 2 of the spTypeGg of DataMatch 1. Type 2 appends entry 2 of
                // DataMatch 2 with a leading "+" removed, so "+3.5" shows as "(3.5)".
                if (selection[0] == 1) {
                    matchItem.setName(matchItem.getName() + "(" + mValidData.get(matchIndex).get(1).getPlay().getSpTypeGg().get(2) + ")");
                } else if (selection[0] == 2) {
                    String presetting = mValidData.get(matchIndex).get(2).getPlay().getSpTypeGg().get(2);

                    if (presetting.startsWith("+")) {
                        presetting = presetting.substring(1);
                    }

                    matchItem.setName(matchItem.getName() + "(" + presetting + ")");
                }


                // Takes the option's single-match sp from the DataMatch whose type string equals
                // selection[0] + 1, with the last match winning. Such an entry must exist, since
                // the empty default cannot be parsed.
                String sp = "";
                for (int k = 0; k < mValidData.get(matchIndex).size(); k++) {
                    if (mValidData.get(matchIndex).get(k).getType().equals("" + (selection[0] + 1))) {
                        sp = mValidData.get(matchIndex).get(k).getPlay().getSpTypeDg().get(selection[1]);
                    }
                }
                bonus = bonus * Float.parseFloat(sp);
                matchItem.setSp(sp);

                // The title carries only the first two subitems, one per line, in the form
                // hn|name|sp.
                if (j == 0) {
                    title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                } else if (j == 1) {
                    title += "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                }
                zhuItem.add(matchItem);
            }
            // Rounds to two decimals. For example, 2 × 1.876 = 3.752 becomes round(375.2) / 100 =
            // 3.75.
            bonus = Math.round(100 * bonus) * 1.0 / 100;
            zhu.setTitle(title);
            zhu.setChuan("单关");
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);

            result.add(zhu);
        }

        return result;
    }


    /**
     * 获取优惠券列表
     */
    private void getData() {
        // betAmount comes from the last recount. A JSONException is only printed, and the request
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {

                myToast(R.string.connect_failure); // 网络不好

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // Only a reply whose status is "0" is used; anything else leaves the screen
                // unchanged.
                if (response == null || !(response.get("status").toString().equals("0"))) {
                    return;
                }

                String controlInfo = response.get("controlInfo").toString();


                // controlInfo arrives as a string and is turned into a map before the two switches
                // are read.
                Map<String, Object> map = converter.convertStringToMap(controlInfo);
                String couponSwitch = String.valueOf(map.get("couponSwitch"));
                String bonusSwitch = String.valueOf(map.get("bonusSwitch"));

                // bonusSwitch 为 "0" 时显示优化按钮
                if (!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")) {
                    mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isYouhuaAvailable();
                        }
                    });
                }

                // Both lists are cleared first, so repeated replies do not accumulate entries.
                mDataCoupon.clear();
                mDataCouponTrue.clear();
                mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                for (int i = 0; i < mDataCoupon.size(); i++) {
                    String isAvailable = String.valueOf(mDataCoupon.get(i).get("isAvalible"));
                    // setTvCoupon runs once per usable coupon with the running count, so the last
                    // call leaves the total. When no coupon is usable it never runs, and the row
                    // stays as setCoupon left it.
                    if (!isAvailable.equals("-1")) {
                        mDataCouponTrue.add(mDataCoupon.get(i));
                        mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch); // 设置优惠券，并显示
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

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * One row per mData entry. Each row reads mSelection at the same position, which relies on the
     * two lists staying aligned.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private List<List<DataMatch>> data;

        private void setData(List<List<DataMatch>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<List<DataMatch>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list, which brings up the empty view set in initViews.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            // Rows are recycled through a ChildViewHolder stored in the view tag. A recycled view
            // with an unusable tag is returned as it is.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_b_dg, null);
                holder = new ChildViewHolder();

                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);

                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.rang = (TextView) convertView.findViewById(R.id.id_rang);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.all = (TextView) convertView.findViewById(R.id.id_all);

                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception ex) {
                    return convertView;
                }
            }
            List<DataMatch> dataMatch = data.get(position);

            String zhu = String.format("%1$s(主)", dataMatch.get(0).getPlay().getHn());
            String ke = String.format("%1$s(客)", dataMatch.get(0).getPlay().getAn());

            String rang = "";
            // The handicap text is entry 2, read only when the list is non-empty and entry 0 has
            // text. A value starting with "+" is shown red; anything else, including an empty
            // string, is shown green.
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(1).getPlay().getSpTypeGg().get(0).length() > 0) {
                rang = dataMatch.get(1).getPlay().getSpTypeGg().get(2);
            }


            if (rang.startsWith("+")) {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
            }

            String liansai = dataMatch.get(0).getPlay().getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));

            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.rang.setText(rang);
            holder.all.setOnClickListener(this);

            // The position goes into both tags so that onClick can find the row's match and
            // selection.
            Integer tag = position;
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.all.setTag(tag);

            SelectionItemHHGG item = mSelection.get(position);

            // For each selected option j of type i, the DataMatch of type i + 1 supplies its sp.
            // The sp is wrapped as S[...]E after the B_STR_ALL_DG label, and the result goes
            // through changeBracketColor and Html.fromHtml.
            if (item.getCount() > 0) {
                String all = "";
                for (int i = 0; i < MatchConstant.B_STR_ALL.length; i++) {
                    for (int j = 0; j < MatchConstant.B_STR_ALL[i].length; j++) {
                        if (item.getSelection(i, j)) {
                            for (int k = 0; k < data.get(position).size(); k++)
                            if (data.get(position).get(k).getType().equals("" + (i + 1))) {
                                all += String.format(MatchConstant.B_STR_ALL_DG[i][j] + "S[%1$s]E  ",
                                        data.get(position).get(k).getPlay().getSpTypeDg().get(j));
                                break;
                            }

                        }
                    }
                }
                holder.all.setText(Html.fromHtml(StringUtil.changeBracketColor(all)));
            } else {
                holder.all.setText("");
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored as the tag in getView, so the click is tied to the row as
            // last bound.
            int position = (Integer) v.getTag();
            SelectionItemHHGG item = mSelection.get(position);

            if (v.getId() == R.id.id_all) {
                List<DataMatch> data = mData.get(position);
                // The overlay edits this match's item in place; its ACTION_DONE returns to
                // onAction, which refreshes the list and totals.
                mViewAll.setData(data, item, 5).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.id_delete) {
                // The same index is removed from both lists so they stay aligned, and the totals
                // are then rebuilt without this match.
                mData.remove(position);
                mSelection.get(position).clear();
                mSelection.remove(position);
                notifyDataSetChanged();
                calculateZhu();
            }
        }

        /**
         * Caches the row's views so getView avoids repeated findViewById calls on recycled rows.
         */
        private class ChildViewHolder {
            TextView liansai;
            View selectionLeftSection;
            ImageView delete;
            TextView zhu;
            TextView rang;
            TextView ke;
            TextView all;
        }
    }
}
