/*
 * Lists the matches and picks handed over through the app's match parameter cache, lets the user
 * toggle, delete or expand picks for each match, and passes the picked matches on to
 * SubmitAssistant, HemaiActivity, YouhuaActivity or the coupon screen. mData and mSelection are
 * parallel lists shared by the activity and its SelectionAdapter: row i shows mData.get(i) with
 * the picks in mSelection.get(i), so every removal must hit both at the same index. Changes come
 * back through onAction from the detail panel, the order bar and the selection items, and most of
 * them end in calculateZhu. calculateZhu rebuilds the picked-only lists and pushes the count and
 * bonus bounds into the OrderView. The coupon reply fetched by getData decides whether the header
 * offers the YouhuaActivity entry.
 */
package com.solrinex.cn87.activity;

import android.annotation.SuppressLint;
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
import com.solrinex.cn87.view.ViewAllFootballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胜平负/让球胜平负确认选择的封装类
 */
public class FootballSelectionEditDGActivity extends BaseSelectionEditActivity implements ActionListener {
    private static final String TAG = "FootballSelectionEditDGActivity";

    private HeaderView mHeader;
    private ListView mList;
    private ViewAllFootballHHGG mViewAll;
    private OrderView mOrderView;

    private LayoutInflater mInflater;

    /**
     * Parallel to mSelection: index i holds the DataMatch entries of one match, told apart by
     * getType ("0" or "1" in this code), and mSelection.get(i) holds the picks for that match.
     */
    private List<List<DataMatch>> mData;
    private List<SelectionItemHHGG> mSelection;

    private SelectionAdapter mAdapter;
    private SubmitAssistant mSubmitAssistant;

    /**
     * Every coupon from the last /coupon/list reply. mDataCouponTrue keeps only those whose
     * isAvalible is not "-1", and its size is the number the order bar shows.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();
    /**
     * Pay amount captured by calculateZhu and sent as betAmount by getData.
     */
    private String firstMoney;
    /**
     * Coupon id read from Config in onResume and passed to submitForFootballHHGG.
     */
    private String couponId;
    /**
     * Picked-only lists rebuilt by calculateZhu, index-aligned with each other. isYouhuaAvailable
     * and getYouhuaData index into them, so they are stale after a pick changes until calculateZhu
     * runs again.
     */
    List<List<DataMatch>> mValidData;
    List<SelectionItemHHGG> mValidSelection;


    /**
     * Does not put the lists in the Intent. They are parked in the app's MatchParamCache, and
     * onCreate reads them back, showing an error notice and finishing if either list is missing.
     */
    public static void action_main(Context packageContext, List<List<DataMatch>> data,
                                   List<SelectionItemHHGG> selection) {
        Intent intent = new Intent(packageContext, FootballSelectionEditDGActivity.class);
        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        packageContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes the detail panel if it is open; only a second press leaves the
        // screen.
        if (mViewAll.getVisibility() == View.VISIBLE) {
            mViewAll.setVisibility(View.GONE);
            MyLog.d(TAG,"1111");
        } else {
            MyLog.d(TAG,"222");
            finish();
        }
    }


    /**
     * Registers the activity as sub-listener of every selection item, so events the items send
     * arrive in onAction; onDestroy undoes this with clearSubListener.
     */
    public void initComponent() {
        for (int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * Must run after onCreate has set mData, since the adapter is built on that same list object.
     * The order bar starts at zero count and zero bonus until calculateZhu fills it.
     */
    public void initViews() {
        mInflater = getLayoutInflater();
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("确认方案");

        mList = (ListView) findViewById(R.id.id_list);
        View v = findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mViewAll = (ViewAllFootballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);

        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView) findViewById(R.id.id_order);
        mOrderView.setModeDG();
        mOrderView.setBetMode(getString(R.string.bet_mode_dg));
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
        mOrderView.setCoupon();
    }

    /**
     * Only matches with at least one pick are sent. Both filtered lists are built in the same
     * loop, so index k in each still refers to one match. The SubmitAssistant is created on first
     * use and then reused.
     */
    public void submit() {
        List<List<DataMatch>> validData = new ArrayList<List<DataMatch>>();
        List<SelectionItemHHGG> validSelection = new ArrayList<SelectionItemHHGG>();
        int i;
        for (i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                validData.add(mData.get(i));
                validSelection.add(mSelection.get(i));
            }
        }

        if (null == mSubmitAssistant) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballHHGG(validData, validSelection, 0, null, null, mOrderView.getZhuTimes(), mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Builds the same picked-only lists as submit, but only asks SubmitAssistant for the parameter
     * object; onAction adds the money and title before caching it.
     */
    public HemaiParam getHemaiCode() {
        List<List<DataMatch>> validData = new ArrayList<List<DataMatch>>();
        List<SelectionItemHHGG> validSelection = new ArrayList<SelectionItemHHGG>();
        int i;
        for (i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                validData.add(mData.get(i));
                validSelection.add(mSelection.get(i));
            }
        }

        if (null == mSubmitAssistant) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballHHGG(validData, validSelection, 0, null, null, mOrderView.getZhuTimes());
    }

    @Override
    public void onAction(Object owner, int action) {
        // ACTION_DONE from the detail panel means picks changed there, so the list is redrawn and the
        // totals redone.
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateZhu();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                submit();
            } else if (action == OrderView.ACTION_BETMODE) {

            } else if (action == OrderView.ACTION_HEMAI) {
                HemaiParam hp = getHemaiCode();
                // Money is getZhu() × 2 × getZhuTimes(), and the 2L literal makes the product a
                // long. For example, a count of 3 at 5 times gives 30.
                hp.setMoney(mOrderView.getZhu() * 2L * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);//保存合买代码
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // Without a login the login screen opens. Otherwise the coupon list opens with
                // type "11", the same type getData sends, together with the current pay amount.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }

            }
        } else if (action == ACTION_SELECTION) {
            calculateZhu();
        }
    }

    /**
     * The count is the sum of getCount over all matches, not a product: picks of 2 and 1 on two
     * matches give 3. The same loop rebuilds mValidSelection and mValidData from the matches with
     * at least one pick.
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


        //最高奖金
        float[] sp = MatchUtils.calculateHighestOddsFootball(mValidSelection, mValidData);
        // The upper bound adds each entry of sp times 2. For sp {1.85, 3.20} that is 3.70 + 6.40 =
        // 10.10.
        double bonusMax = 0;
        for (int i = 0; i < sp.length; i++) {
            bonusMax += sp[i] * 2;
        }

        //最低奖金
        double bonusMin = getMinimumBonusHHGG(mValidSelection, mValidData, true, new int[]{}, 0, 1);

        mOrderView.setInfo(zhu, bonusMin, bonusMax);
        // firstMoney is read from the order bar after setInfo, and getData sends it as betAmount.
        firstMoney = String.valueOf(mOrderView.getPayMoney());


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);

        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足单关");

        MatchParamCache.ParamHHGG param = cn87App.instance().getMatchParamCache().getParamHHGG();
        // Without cached lists the screen cannot render, so it shows a data error and closes
        // before any view is set up.
        if (null == param || null == param.data || null == param.selection) {
            MyLog.error("FootballSelectionEditBF mData null!");
            Notice.show(R.string.data_error);
            finish();
            return;
        }
        mData = param.data;
        mSelection = param.selection;
        // Clears the stored coupon id and money. onResume reads the id back into couponId, which
        // submit sends, so this reset stands until a new id is saved.
        Config.saveCouponId("");
        Config.saveCouponMoney("");
        initViews();
        initComponent();
        // calculateZhu must run before getData because it fills firstMoney, which is sent as
        // betAmount for the coupon list.
        calculateZhu();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example from the coupon list, so the totals are
        // redone, the coupon view is refreshed and couponId picks up whatever Config now holds.
        calculateZhu();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // The null check covers an onCreate that finished early, before mSelection was assigned.
        if (null != mSelection) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }


    @Override
    protected boolean isYouhuaAvailable() {
        if (mOrderView.getZhu() == 0) {
            Notice.show("请先选择比赛");
            return false;
        }
        if (mOrderView.getZhu() > 100) {
            Notice.show("奖金优化仅支持100注以内");
            return false;
        }

        List<String> chai = new ArrayList<>();
        // Refreshes mValidSelection and mValidData, which the codes below and getYouhuaData index
        // into.
        calculateZhu();
        for (int i = 0; i < mValidSelection.size(); i++) {
            for (int j = 0; j < mValidSelection.get(i).getCount(); j++) {
                // 编码为 比赛序号*100 + 选项序号
                String zhu = "" + (i * 100 + j);
                // For example, the second pick of the third picked match is stored as "201". Here
                // j counts the picks of that match, not grid cells, and getSelectionDetail maps it
                // back to a cell.
                chai.add(zhu);
            }
        }

        List<DataYouhuaItem> data = getYouhuaData(chai);

        // Total stake as text, getZhu() × 2 × getZhuTimes(). It is passed to YouhuaActivity
        // together with the number of picked matches.
        String money = "" + (mOrderView.getZhu() * 2L * mOrderView.getZhuTimes());

        YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[7], mValidData.size(), "单关", money);

        return true;
    }

    /**
     * Turns each code into one DataYouhuaItem with one sub-item per decoded value, and returns
     * null for a null or empty list. It indexes mValidData and mValidSelection, so those lists
     * must be current, as isYouhuaAvailable ensures by calling calculateZhu first.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {

        if (null == chai || chai.size() == 0) {
            return null;
        }

        List<DataYouhuaItem> result = new ArrayList<>();
        for (int i = 0; i < chai.size(); i++) {
            String item = chai.get(i);
            // Each value in detail is split with /100 and %100, the layout isYouhuaAvailable
            // builds: 201 gives match 2, pick 1.
            int[] detail = Combination.stringToInteger(item);
            DataYouhuaItem zhu;
            zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<>();
            // bonus starts at 2 and is multiplied by the sp of every sub-item, so a single pick at
            // 1.85 gives 3.7.
            double bonus = 2;
            String title = "";
            for (int j = 0; j < detail.length; j++) {
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                int matchIndex = detail[j] / 100;
                int selectionIndex = detail[j] % 100;

                // Id, number and team names all come from the first entry in the match's list.
                matchItem.setId(mValidData.get(matchIndex).get(0).getPlay().getId());

                //设置期号
                String qi = mValidData.get(matchIndex).get(0).getPlay().getNo();
                // A four-character number such as "3001" becomes "周" + XINGQI[2] + "001". If
                // parsing fails or the index falls outside XINGQI, the catch keeps the raw value.
                if (qi.length() == 4) {
                    try {
                        qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                    } catch (Exception e) {

                    }
                }
                matchItem.setQi(qi);
                matchItem.setZhu(mValidData.get(matchIndex).get(0).getPlay().getHn());
                matchItem.setKe(mValidData.get(matchIndex).get(0).getPlay().getAn());

                // selection[0] is the row (type) and selection[1] the option within it; both index
                // the F_BETID and F_YOUHUA_ALL tables.
                int[] selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                //设置上bet参数
                matchItem.setBetCode(MatchConstant.F_BETID[selection[0]][selection[1]]);

                //设置玩法
                matchItem.setName(MatchConstant.F_YOUHUA_ALL[selection[0]][selection[1]]);

                //让球尾部加上让球数
                if (selection[0] == 1) {
                    matchItem.setName(matchItem.getName() + "(" + mValidData.get(matchIndex).get(0).getPlay().getHand() + ")");
                }

                //设置SP
                String sp = "";
                // Takes the odds from the entry whose type matches the row, and the last such
                // entry wins. If no entry matches, sp stays empty and Float.parseFloat below
                // throws, so every picked row needs a matching entry.
                for (int k = 0; k < mValidData.get(matchIndex).size(); k++) {
                    if (mValidData.get(matchIndex).get(k).getType().equals("" + selection[0])) {
                        sp = mValidData.get(matchIndex).get(k).getPlay().getSpTypeDg().get(selection[1]);
                    }
                }

                bonus *= Float.parseFloat(sp);
                matchItem.setSp(sp);

                // Only the first two sub-items go into the title, one per line.
                if (j == 0) {
                    title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                } else if (j == 1) {
                    title += "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                }
                zhuItem.add(matchItem);

            }

            // Rounds to two decimals: 7.7699 × 100 = 776.99, which rounds to 777 and gives 7.77.
            bonus = ((double) Math.round(bonus * 100)) / 100;

            zhu.setTitle(title);
            // Every item is a single pick at one multiple.
            zhu.setChuan("单关");
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);
            result.add(zhu);
        }
        return result;
    }


    /**
     * Asks /coupon/list for coupons matching the current pay amount; a failure only shows a toast.
     * The same reply carries the switch that decides whether the header offers YouhuaActivity.
     */
    private void getData() {// 优惠卷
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
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if (response == null) {
                    return;
                }
                // Only status "0" is handled; any other status leaves the coupon count and the
                // header unchanged.
                String status = response.get("status").toString();
                if (status.equals("0")) {
                    String controlInfo = response.get("controlInfo").toString();
                    // controlInfo arrives as a string and is parsed into a map before the switches
                    // are read.
                    Map<String, Object> map = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                    // String.valueOf turns a missing switch into "null", which is neither empty
                    // nor "0", so the header entry stays hidden.
                    if (!TextUtils.isEmpty(bonusSwitch)) {
                        if (bonusSwitch.equals("0")) {
                            mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isYouhuaAvailable();
                                }
                            });

                        }
                    }


                    // Both lists are cleared before refilling, so a repeated reply does not double
                    // the count.
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));

                    for (int j = 0; j < mDataCoupon.size(); j++) {
                        // setTvCoupon is called with the running count after each kept coupon, so
                        // the last call shows the total. When no coupon is kept it is never
                        // called, and the order bar keeps its earlier state.
                        if (!String.valueOf(mDataCoupon.get(j).get("isAvalible")).equals("-1")) {
                            mDataCouponTrue.add(mDataCoupon.get(j));
                            mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                        }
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
     * Renders one row per match and handles every click in the row, reading and changing the
     * activity's mData, mSelection and mViewAll directly. data is the same list object as mData,
     * so removals in onClick show up in getCount.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private List<List<DataMatch>> data;

        private void setData(List<List<DataMatch>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<List<DataMatch>> da) {
            this.data = da;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An unset list counts as empty, which leaves the ListView's empty view showing.
            return null == data ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChildViewHolder holder;
            // A row is inflated once and its views are cached in a ChildViewHolder stored as the
            // tag. A recycled view whose tag is not a holder is returned unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_f_dg, null);
                holder = new ChildViewHolder();

                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.type_0_spf = (TextView) convertView.findViewById(R.id.id_type_spf);
                holder.type_1_rqspf = (TextView) convertView.findViewById(R.id.id_type_rqspf);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.type_1_0 = (TextView) convertView.findViewById(R.id.id_1_0);
                holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.type_1_1 = (TextView) convertView.findViewById(R.id.id_1_1);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.type_0_2 = (TextView) convertView.findViewById(R.id.id_0_2);
                holder.type_1_2 = (TextView) convertView.findViewById(R.id.id_1_2);
                holder.expand = (TextView) convertView.findViewById(R.id.id_expand);

                holder.tvs = new ArrayList<>(6);
                holder.tvs.add(holder.type_0_0);
                holder.tvs.add(holder.type_0_1);
                holder.tvs.add(holder.type_0_2);
                holder.tvs.add(holder.type_1_0);
                holder.tvs.add(holder.type_1_1);
                holder.tvs.add(holder.type_1_2);

                holder.rangSection = convertView.findViewById(R.id.id_rang_section);
                holder.expandSection = convertView.findViewById(R.id.id_expand_section);
                holder.touzhuSection = convertView.findViewById(R.id.id_touzhu_section);
                holder.all = (TextView) convertView.findViewById(R.id.id_all);

                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            // These sections are hidden and the summary shown on every bind, since a recycled row
            // may carry any earlier state.
            holder.rangSection.setVisibility(View.GONE);
            holder.expandSection.setVisibility(View.GONE);
            holder.touzhuSection.setVisibility(View.GONE);
            holder.all.setVisibility(View.VISIBLE);


            String greenTop = "0";
            // A handicap that is not negative gets a "+" and a red label, so "1" shows "+1"; "-1"
            // stays as it is and gets a green label.
            String greenBottom = data.get(position).get(0).getPlay().getHand();

            if (!greenBottom.startsWith("-")) {
                greenBottom = "+" + greenBottom;
                holder.type_1_rqspf.setBackgroundResource(R.drawable.match_block_red);
                holder.type_1_rqspf.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                holder.type_1_rqspf.setBackgroundResource(R.drawable.match_block_green);
                holder.type_1_rqspf.setTextColor(getResources().getColor(R.color.match_text_green));
            }
            String liansai = data.get(position).get(0).getPlay().getNo();
            holder.liansai.setText(
                    StringUtil.lidTransfer(liansai)
            );

            String zhu = data.get(position).get(0).getPlay().getHn();
            String ke = data.get(position).get(0).getPlay().getAn();
            String t_0_0 = null, t_0_1 = null, t_0_2 = null;
            String t_1_0 = null, t_1_1 = null, t_1_2 = null;
            List<String> odds;
            // Row 0 odds come only from the first entry, and only if its type is "0". Row 1 odds
            // come from the first entry if its type is "1", else from the second. An entry is used
            // only when its game type is "dg" and its first odd is non-empty; otherwise the row
            // shows DISABLED text and loses its click listeners.
            if (data.get(position).size() > 0 && data.get(position).get(0).getType().equals("0") && data.get(position).get(0).getPlay().getGameType().equals("dg")
                    && data.get(position).get(0).getPlay().getSpTypeDg().size() > 0
                    && data.get(position).get(0).getPlay().getSpTypeDg().get(0).length() > 0) {
                odds = data.get(position).get(0).getPlay().getSpTypeDg();
                t_0_0 = String.format(MatchConstant.F_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.F_STR_0[1], odds.get(1));
                t_0_2 = String.format(MatchConstant.F_STR_0[2], odds.get(2));
            }
            if (data.get(position).size() > 0 && data.get(position).get(0).getType().equals("1") && data.get(position).get(0).getPlay().getGameType().equals("dg")
                    && data.get(position).get(0).getPlay().getSpTypeDg().size() > 0
                    && data.get(position).get(0).getPlay().getSpTypeDg().get(0).length() > 0) {
                odds = data.get(position).get(0).getPlay().getSpTypeDg();
                t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
                t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
            } else if (data.get(position).size() > 1 && data.get(position).get(1).getType().equals("1") && data.get(position).get(1).getPlay().getGameType().equals("dg")
                    && data.get(position).get(1).getPlay().getSpTypeDg().size() > 0
                    && data.get(position).get(1).getPlay().getSpTypeDg().get(0).length() > 0) {
                odds = data.get(position).get(1).getPlay().getSpTypeDg();
                t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
                t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
            }
            holder.type_0_spf.setText(greenTop);
            holder.type_1_rqspf.setText(greenBottom);
            // &nbsp; is stripped because the team names are set as plain text here.
            holder.zhu.setText(zhu.replace("&nbsp;", ""));
            holder.ke.setText(ke.replace("&nbsp;", ""));
            if (t_0_0 != null) {
                holder.type_0_0.setText(t_0_0);
                holder.type_0_1.setText(t_0_1);
                holder.type_0_2.setText(t_0_2);
                holder.type_0_0.setOnClickListener(this);
                holder.type_0_1.setOnClickListener(this);
                holder.type_0_2.setOnClickListener(this);
            } else {
                holder.type_0_0.setText(MatchConstant.DISABLED[0]);
                holder.type_0_1.setText(MatchConstant.DISABLED[1]);
                holder.type_0_2.setText(MatchConstant.DISABLED[2]);
                holder.type_0_0.setOnClickListener(null);
                holder.type_0_1.setOnClickListener(null);
                holder.type_0_2.setOnClickListener(null);
            }
            if (t_1_0 != null) {
                holder.type_1_0.setText(t_1_0);
                holder.type_1_1.setText(t_1_1);
                holder.type_1_2.setText(t_1_2);
                holder.type_1_0.setOnClickListener(this);
                holder.type_1_1.setOnClickListener(this);
                holder.type_1_2.setOnClickListener(this);
            } else {
                holder.type_1_0.setText(MatchConstant.DISABLED[0]);
                holder.type_1_1.setText(MatchConstant.DISABLED[1]);
                holder.type_1_2.setText(MatchConstant.DISABLED[2]);
                holder.type_1_0.setOnClickListener(null);
                holder.type_1_1.setOnClickListener(null);
                holder.type_1_2.setOnClickListener(null);
            }
            holder.expand.setOnClickListener(this);

            // Every clickable view gets the row position as its tag, and onClick reads it back.
            // The tags must be reset on each bind because a recycled row would otherwise point at
            // its old position.
            Integer tag = position;
            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(tag);
            holder.delete.setOnClickListener(this);

            holder.type_0_0.setTag(tag);
            holder.type_1_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.type_1_1.setTag(tag);
            holder.type_0_2.setTag(tag);
            holder.type_1_2.setTag(tag);
            holder.expand.setTag(tag);
            holder.all.setOnClickListener(this);
            holder.all.setTag(tag);

            SelectionItemHHGG item = mSelection.get(position);
            // tvs holds the six cells in row-major order, so cell (i, j) is tvs.get(i*3 + j): cell
            // (1, 2) is index 5, type_1_2.
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 3; j++) {
                    if (item.getSelection(i, j)) {
                        holder.tvs.get(i * 3 + j).setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs.get(i * 3 + j));
                    } else {
                        holder.tvs.get(i * 3 + j).setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs.get(i * 3 + j));
                    }
                }
            }

            //设置全部的选项
            if (item.getCount() > 0) {
                String all = "";
                for (int i = 0; i < MatchConstant.F_STR_ALL.length; i++) {
                    for (int j = 0; j < MatchConstant.F_STR_ALL[i].length; j++) {
                        if (item.getSelection(i, j)) {
                            // For each picked (i, j), the label uses the odds of the first entry
                            // whose type is i.
                            for (int k = 0; k < data.get(position).size(); k++) {
                                if (data.get(position).get(k).getType().equals(i + "")) {
                                    // Each picked option is wrapped in S[...]E markers that
                                    // changeBracketColor converts before the text is parsed as
                                    // HTML.
                                    all += String.format(MatchConstant.F_STR_ALL_DG[i][j] + "S[%1$s]E  ", data.get(position).get(k).getPlay().getSpTypeDg().get(j));
                                    break;
                                }
                            }
                        }
                    }
                }
                //类型变色
                all = StringUtil.changeBracketColor(all);

                holder.all.setText(Html.fromHtml(all));
            } else {
                holder.all.setText("");
            }

            // Shows the pick count in red, or the expand-all text when nothing is picked; onClick
            // repeats this after a single cell changes.
            if (item.getCount() > 0) {
                holder.expand.setText(String.format(getString(R.string.number_selected), item.getCount()));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.expand.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.expand.setText(getString(R.string.expand_all));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.expand.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onClick(View v) {

            // The tag is the row position set in getView.
            int position = (Integer) v.getTag();
            SelectionItemHHGG item = mSelection.get(position);
            // The expand button and the summary both open the detail panel on the same match and
            // selection item. The panel's ACTION_DONE later redraws the list and recounts.
            if (v.getId() == R.id.id_expand) {
                List<DataMatch> data = mData.get(position);
                mViewAll.setData(data, item, 7).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.id_all) {
                List<DataMatch> data = mData.get(position);
                mViewAll.setData(data, item, 7).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.id_delete) {
                // Removes the match from both parallel lists at the same index, clearing its picks
                // first, then redraws and recounts.
                mData.remove(position);
                mSelection.get(position).clear();
                mSelection.remove(position);

                notifyDataSetChanged();
                calculateZhu();
            } else {
                // Maps the remaining six cell ids to (row, option); any other id keeps (0, 0).
                int[] subPosition = {0, 0};
                switch (v.getId()) {
                    case R.id.id_0_0:
                        subPosition[0] = 0;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_0_1:
                        subPosition[0] = 0;
                        subPosition[1] = 1;
                        break;
                    case R.id.id_0_2:
                        subPosition[0] = 0;
                        subPosition[1] = 2;
                        break;
                    case R.id.id_1_0:
                        subPosition[0] = 1;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_1_1:
                        subPosition[0] = 1;
                        subPosition[1] = 1;
                        break;
                    case R.id.id_1_2:
                        subPosition[0] = 1;
                        subPosition[1] = 2;
                        break;
                }
                // Toggles and repaints only the tapped cell instead of rebinding the whole row;
                // the totals are not recounted in this method.
                item.switchSelection(subPosition[0], subPosition[1]);
                boolean isSelected = item.getSelection(subPosition[0], subPosition[1]);
                if (isSelected) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }

                // Finds the row's expand button through the cell's grandparent, so this depends on
                // the cells sitting two levels below a view that contains id_expand.
                TextView expand = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.id_expand);
                if (item.getCount() > 0) {
                    expand.setText(String.format(getString(R.string.number_selected), item.getCount()));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                    expand.setTextColor(getResources().getColor(R.color.white));
                } else {
                    expand.setText(getString(R.string.expand_all));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    expand.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }

        /**
         * Cached views of one row; tvs lists the six option cells row-major so they can be reached
         * by index.
         */
        private class ChildViewHolder {
            View leftSection;

            View selectionLeftSection;
            TextView liansai;
            ImageView delete;
            TextView type_0_spf;
            TextView type_1_rqspf;
            TextView zhu;
            TextView type_0_0;
            TextView type_1_0;
            TextView type_0_1;
            TextView type_1_1;
            TextView ke;
            TextView type_0_2;
            TextView type_1_2;
            TextView expand;

            List<TextView> tvs;

            View rangSection;
            View expandSection;
            View touzhuSection;
            TextView all;
        }
    }

    @Override
    protected String getClassName() {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
}
