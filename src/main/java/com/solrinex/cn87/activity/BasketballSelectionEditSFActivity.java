/*
 * Runs the screen where a basketball pass bet is reviewed and edited: each match row has two
 * outcome cells, a dan button and a delete button. After each change it rebuilds filtered lists of
 * the matches that have picks, works out which bet-mode sizes the picker may offer, and computes
 * the ticket count and bonus range on an AsyncTask. The match and selection lists arrive through
 * the app-wide MatchParamCache. Events from the all-view, the order bar, the bet-mode picker, the
 * dan set and each selection item all pass through onAction. Submit, group buy, the coupon list
 * and bonus optimisation all read the filtered lists from the last recalculation.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bean.DataYouhuaItem;
import com.solrinex.cn87.business.bean.DataYouhuaSubItem;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.math.Combination;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.BetModeSelectView;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.OrderView;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.ViewAllBasketballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionListener so that the order bar, the bet-mode picker, the Dan object, the
 * all-view and every SelectionItem report back to the single onAction method.
 */
public class BasketballSelectionEditSFActivity extends BaseSelectionEditActivity implements ActionListener {

    private static final String TAG = "BasketballSelectionEditSFActivity";

    /**
     * Hands the lists over through MatchParamCache rather than through the Intent; onCreate reads
     * them back with getParamGG and finishes if either list is missing.
     */
    public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection) {
        Intent intent = new Intent(context, BasketballSelectionEditSFActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * mData, mSelection and mDan are parallel: position i of each refers to the same match, and
     * deleting a row removes that position from all three.
     */
    private List<DataPlay> mData;
    private List<SelectionItem> mSelection;
    private Dan mDan;
    private LayoutInflater mInflater;
    private HeaderView mHeader;
    private ListView mList;
    private ViewAllBasketballHHGG mViewAll;
    private SelectionAdapter mAdapter;
    private OrderView mOrderView;
    private SubmitAssistant mSubmitAssistant;
    private BetModeSelectView mBetModeSelectView;
    private List<Integer> mSelectedBetModes;
    /**
     * mValidDan, mValidData and mValidSelection hold only matches with at least one pick;
     * mValidDan stores positions inside these filtered lists, not positions in mData.
     */
    private List<Integer> mValidDan;
    private List<DataPlay> mValidData;
    private List<SelectionItem> mValidSelection;
    /**
     * Read from Config on every onResume and sent with submit; onCreate first stores an empty id.
     */
    private String couponId;


    public void initComponent() {
        // Dan is sized once from the match count; later deletions shrink it through mDan.remove
        // instead of recreating it.
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        // Registering as sub-listener makes selection changes arrive through onAction, where they
        // reach the ACTION_SELECTION branch.
        for(int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
    }

    public void initViews() {
        mInflater = getLayoutInflater();
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
        mList = (ListView) findViewById(R.id.id_list);
        View v = findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);
        // The adapter works on mData itself, so deletions in its click handler change the list the
        // activity computes from.
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);
        mOrderView = (OrderView) findViewById(R.id.id_order);
        // Zero tickets and zero bonuses are shown until the first calculation finishes.
        mOrderView.setInfo(0,0,0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
        //优惠卷
        mOrderView.setCoupon();
    }

    /**
     * Sends the filtered lists built by the most recent calculateValidDataAndSelectionAndDan run;
     * the SubmitAssistant is created on first use and then reused by getHemaiCode as well.
     */
    public void submit() {
        if(mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForBasketballCommon(mValidData
                , mValidSelection
                , mDan.getCount()
                , mValidDan
                , mBetModeSelectView.getSelections()
                , mOrderView.getZhuTimes()
                , 0
                , 0
                , mOrderView.getExpectBonus()
        ,mOrderView.getPayMoney(),couponId);
    }

    /**
     * Builds the group-buy parameters from the same inputs as submit, but without the expected
     * bonus, the payment amount or the coupon id.
     */
    public HemaiParam getHemaiCode() {
        if(mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForBasketballCommon(mValidData
                , mValidSelection
                , mDan.getCount()
                , mValidDan
                , mBetModeSelectView.getSelections()
                , mOrderView.getZhuTimes()
                , 0
                , 0);
    }

    /**
     * Dispatches by the object that raised the event; an unknown owner is handled only when its
     * action is ACTION_SELECTION, which triggers a full recalculation.
     */
    @Override
    public void onAction(Object owner, int action) {
        if(owner == mViewAll) {
            if(action == ViewAllBasketballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateValidModes();
                calculateZhuAndBonus();
            }
        } else if(owner == mOrderView) {
            if(action == OrderView.ACTION_SUBMIT) {
                submit();
            } else if(action == OrderView.ACTION_BETMODE) {
                mBetModeSelectView.show();
            } else if(action == OrderView.ACTION_HEMAI) {
                HemaiParam hp = getHemaiCode();
                // The group-buy total is 2 per ticket times the multiple: 6 tickets at 5 times
                // gives 60.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩篮球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if(action == OrderView.COUPON){
                // The coupon list needs a login; when logged in it opens with type "11" and the
                // current payment amount, the same type that getData sends.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context,"11",String.valueOf(mOrderView.getPayMoney()),true);
                }
            }
        } else if(owner == mBetModeSelectView) {
            if(action == BetModeSelectView.ACTION_DONE) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if(owner == mDan) {
            if(action == Dan.ACTION_CLEAR) {
                // ACTION_CLEAR warns with the current dan limit and still recalculates. ACTION_WARNING only
                // warns and redraws.
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if(action == Dan.ACTION_CHANGE) {
                calculateValidModes();
                calculateZhuAndBonus();
            } else if(action == Dan.ACTION_WARNING) {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else if(action == ACTION_SELECTION) {
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    /**
     * Returns the BET_MODES entries from start to end inclusive; for example, start 0 and end 2
     * give three names.
     */
    public List<String> getValidModes(int start, int end) {
        List<String> modes = new ArrayList<String>(end - start + 1);
        for(int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * Always answers false in this activity, so the branch in calculateValidModes that lowers
     * restrict to 3 never changes it here.
     */
    public boolean checkTypeSelection(int type) {
        return false;
    }

    /**
     * Builds the three lists anew on each call. Example: pick counts [1,0,2] with a dan on match 2
     * keep matches 0 and 2, and give mValidDan [1], because j counts only the kept matches.
     */
    public void calculateValidDataAndSelectionAndDan() {
        mValidData = new ArrayList<DataPlay>();
        mValidSelection = new ArrayList<SelectionItem>();
        mValidDan = new ArrayList<Integer>();
        int j = 0;
        for(int i = 0; i < mSelection.size(); i++) {
            if(mSelection.get(i).getCount() > 0) {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                if(mDan.get(i)) {
                    mValidDan.add(j);
                }
                j++;
            }
        }
    }

    /**
     * Works out the range of bet-mode indexes the picker may offer and whether the current choice
     * still fits it; index i stands for i+2 matches per ticket, as mapped in doInBackground.
     */
    public void calculateValidModes() {
        //有效的方式start ~ end
        int start = 0, end = MatchConstant.BET_MODES.length - 1;
        calculateValidDataAndSelectionAndDan();
        //比赛场次 ( 除去0场 ) 和玩法数的较小值
        int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
        int danCount = mDan.getCount();
        //选中胜分差时限制最大过关方式
        if(restrict > 3) {
            boolean isSFCSelected = checkTypeSelection(3);
            if(isSFCSelected) {
                restrict = 3;
            }
        }
        //胆的最低要求
        if(danCount > 0) {
            // Each dan raises the lowest allowed index: 2 dans give start 1, meaning at least 3
            // matches per ticket.
            start = danCount - 1;
        }
        mDan.setLimit(Math.max(restrict, 0));
        //能选到的最大过关，不应该大于玩法数，也不应该大于比赛场次数 ( 除胆外 )
        end = restrict - 1;

        // duijilang stays true only when the current choice still lies inside start..end; it is
        // false when nothing is chosen.
        boolean duijilang = true;
        mSelectedBetModes = mBetModeSelectView.getSelections();
        //现在选了几串
        if(mSelectedBetModes == null) {
            duijilang = false;
        } else {
            // A first entry of -1 marks a combination choice whose size index is entry 1; entry 1
            // plus 1 puts it on the same scale as start and end, since doInBackground uses entry 1
            // plus 3 matches. Any dan rules combinations out.
            if(mSelectedBetModes.get(0) == -1) {
                if((mSelectedBetModes.get(1) + 1) < start ||
                        (mSelectedBetModes.get(1) + 1) > end) {
                    duijilang = false;
                }
                if(danCount > 0) {
                    duijilang = false;
                }
            } else {
                //如果胆大于选中的串儿
                //或选中过关方式比赛场数大，或过关方式game场数 > 选中比赛场数
                if(end < start ||
                        mSelectedBetModes.get(0) < start ||
                        mSelectedBetModes.get(mSelectedBetModes.size() - 1) > end) {
                    duijilang = false;
                }
            }
        }

        //重新初始化过关方式
        boolean initialSet = mBetModeSelectView.setItems(start, end, duijilang, danCount > 0);
        if(initialSet) {
            //重新初始化
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        } else if(!duijilang) {
            mOrderView.clearBetMode(mValidData.size() >= 2);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Rebuilds the filtered lists. With a bet mode chosen, it counts tickets and bonuses off the
     * UI thread; with none, it zeroes the order bar and clears the picker.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();

        if(mSelectedBetModes != null) {
            new CalculateZhuAndBonusAsyncTask().execute(0);
        } else {
            mOrderView.setInfo(0,0,0);
            mOrderView.clearBetMode(mValidData.size() >= 2);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * mDataCoupon keeps the last coupon list from getData, and mDataCouponTrue keeps only the
     * entries whose isAvalible is not "-1".
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();
    /**
     * Stays null until the first background result arrives; onPostExecute uses that null to
     * request the coupon list once, and getData sends this value as betAmount.
     */
    private String firstMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮胜负");
        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        // Without both lists the screen cannot be built, so it reports a data error and closes.
        if(param == null || param.data == null || param.selection == null) {
            MyLog.error("BasketballSelectionEditSF mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mData = param.data;
            mSelection = param.selection;

            // Clears the saved coupon id and amount, so onResume reads an empty id until a new one
            // is stored.
            Config.saveCouponId("");
            Config.saveCouponMoney("");

                // The order is required: calculateValidModes needs mOrderView from initViews, and
                // it needs mDan and mBetModeSelectView from initComponent.
                initViews();
                initComponent();
                calculateValidModes();
                // When no bet mode is chosen, no task will reach onPostExecute, so the coupon list
                // is fetched here while firstMoney is still null.
                if (mBetModeSelectView.getSelections() == null)
                    getData();


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first display after onCreate.
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // Detaches this activity from each selection item so that their later changes no longer
        // reach onAction.
        if(mSelection != null) {
            for(int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    /**
     * Counts tickets and the bonus range from the lists captured at creation, and returns them as
     * [tickets, minimum bonus, maximum bonus].
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
        // Taken on the UI thread when the task is created, so later changes do not reach the running task.
        private final List<Integer> mSelectedBetModes = new ArrayList<Integer>(BasketballSelectionEditSFActivity.this.mSelectedBetModes);
        /**
         * These three are references, not copies. They stay fixed because
         * calculateValidDataAndSelectionAndDan assigns new lists instead of editing these, but the
         * SelectionItem objects inside are still shared.
         */
        private final List<SelectionItem> mValidSelection = BasketballSelectionEditSFActivity.this.mValidSelection;
        private final List<DataPlay> mValidData = BasketballSelectionEditSFActivity.this.mValidData;
        private final List<Integer> mValidDan = BasketballSelectionEditSFActivity.this.mValidDan;

        @Override
        protected double[] doInBackground(Integer... params) {
            //过关方式
            boolean isComb = false;
            int[] mode = null;
            // A combination uses a single size of entry 1 plus 3 matches, so entry 1 = 0 gives 3.
            // Plain choices map index i to i+2, so [0,2] gives sizes {2,4}.
            if(mSelectedBetModes.get(0) == -1) {
                isComb = true;
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for(int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
            }
            //取赛果结构数组
            int[] selection = new int[mValidSelection.size()];
            for(int i = 0; i < mValidSelection.size(); i++) {
                selection[i] = mValidSelection.get(i).getCount();
            }
            //取胆赛果序号数组
            int[] dan = new int[mValidDan.size()];
            for(int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            //计算注数
            long zhu = 0;
            if(isComb) {
                // Combination counts also take the code row selected by entries 1 and 2.
                zhu = Combination.countZhuComb(selection
                        , mode
                        , dan
                        , MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
            } else {
                zhu = Combination.countZhu(selection, mode, dan);
            }
            //最大奖金
            float[] selectionOdds = new float[mValidSelection.size()];
            for(int i = 0; i < mValidSelection.size(); i++) {
                float max = 0;
                for(int j = 0; j < MatchConstant.B_COUNT_ALL[0]; j++) {
                    if(mValidSelection.get(i).getSelection(j)) {
                        float base = Float.parseFloat( mValidData.get(i).getSpTypeGg().get(j));
                        max = Math.max(base, max);
                    }
                }
                selectionOdds[i] = max;
            }
            //计算奖金
            int combCount = 0;
            double bonusMax = 0.0;
            int minMatch = 0;
            if(isComb) {
                bonusMax = Combination.countBonusComb(selectionOdds
                        , mode
                        , dan
                        , MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
                // minMatch is the first value of the combination code for combinations and the
                // first chosen size otherwise; combCount stays 0 for plain choices.
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                combCount =  mSelectedBetModes.get(1) + 3;
            } else {
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                minMatch = mode[0] ;
            }
            //最小奖金
            double bonusMin = getMinimumBonus(mValidSelection, mValidData, dan, combCount, minMatch);
            double[] result = new double[3];
            // The ticket count travels as a double and is cast back to long in onPostExecute.
            result[0] = (double) zhu;
            result[1] = bonusMin;
            result[2] = bonusMax;
            return result;
        }

        @Override
        protected void onPostExecute(double[] result) {
            super.onPostExecute(result);
            long zhu = (long) result[0];
            double bonusMin = result[1];
            double bonusMax = result[2];
            mOrderView.setInfo(zhu, bonusMin, bonusMax);
            // The first result triggers the coupon request, now with the computed payment amount;
            // later results only update firstMoney.
            boolean firstAmount = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if(firstAmount) {
                getData();
            }
        }
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever was
        // put.
        try {
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Requests the coupon list with type "11" and the amount held in firstMoney.
        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  Map<String, Object> response) {
                // Only a status of "0" is processed; controlInfo is decoded again into a map that
                // holds both switches.
                if ((null != response) && (response.get("status").toString().equals("0"))) {
                    String controlInfo = response.get("controlInfo").toString();
                    Map<String, Object> map = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String showYH = String.valueOf(map.get("bonusSwitch"));
                    // A bonusSwitch of "0" adds a header action that opens bonus optimisation
                    // through isYouhuaAvailable.
                    if (!TextUtils.isEmpty(showYH) && showYH.equals("0")) {
                        mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isYouhuaAvailable();
                            }
                        });
                    }
                    // Both lists are cleared before refilling, so repeated requests do not
                    // duplicate entries.
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                    for (int i = 0; i < mDataCoupon.size(); i++) {
                        if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
                            mDataCouponTrue.add(mDataCoupon.get(i));
                            // Called once per kept coupon with the running count, so the last call
                            // shows the total; when no coupon is kept, the order bar count is left
                            // as it was.
                            mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                        }
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                // Objects sent as escaped strings, such as "controlInfo":"{\"a\":1}", are decoded
                // in place; onSuccess reads them again.
                return converter.convertReply(rawJsonData);
            }
        });
    }


    /**
     * Shows one row per entry of data. Click handling reads the row position from each view's tag
     * and edits mSelection and mDan at that position.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private void setData(List<DataPlay> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private List<DataPlay> data;

        SelectionAdapter(List<DataPlay> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed only by position through view tags, so getItem returns null and
            // every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_sf, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    // A recycled view whose tag is not a ChildViewHolder is returned unchanged,
                    // without binding this row.
                    return convertView;
                }
            }

            DataPlay dataPlay = data.get(position);
            String zhu = String.format("%1$s(主)", dataPlay.getHn());
            String ke = String.format("%1$s(客)", dataPlay.getAn());
            String t_0_0 = null;
            String t_0_1 = null;
            // The odds cells need at least two odds entries. With none, the cells show DISABLED[3]
            // and lose their click listener, so no pick can be made.
            if(dataPlay.getSpTypeGg().size() > 0) {
                List<String> odds = dataPlay.getSpTypeGg();
                t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
            }

            String liansai = dataPlay.getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            if(t_0_0 != null) {
                holder.type_0_0.setText(t_0_0);
                holder.type_0_1.setText(t_0_1);
                holder.type_0_0.setOnClickListener(this);
                holder.type_0_1.setOnClickListener(this);
            } else {
                holder.type_0_0.setText(MatchConstant.DISABLED[3]);
                holder.type_0_1.setText(MatchConstant.DISABLED[3]);
                holder.type_0_0.setOnClickListener(null);
                holder.type_0_1.setOnClickListener(null);
            }

            // Tags and listeners are set again on every bind because views are recycled between
            // positions.
            Integer tag = position;
            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);
            holder.type_0_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            SelectionItem item = mSelection.get(position);
            if(item.getSelection(0)) {
                holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.type_0_0);
            } else {
                holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.type_0_0);
            }
            if(item.getSelection(1)) {
                holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.type_0_1);
            } else {
                holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.type_0_1);
            }
            // The dan cell is red with white text when set, and plain with black text otherwise.
            if(mDan.get(position)) {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.dan.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.dan.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            SelectionItem item = mSelection.get(position);

            if(v.getId() == R.id.id_delete) {
                // The same position is removed from mData, mSelection and mDan so the parallel
                // indexes stay aligned; the item is cleared before it is removed.
                mData.remove(position);
                mSelection.get(position).clear();
                mSelection.remove(position);
                mDan.remove(position);
                notifyDataSetChanged();
            } else if(v.getId() == R.id.id_dan) {
                // A dan may be set only on a match with at least one pick.
                if(item.getCount() > 0) {
                    mDan.set(position, !mDan.get(position));
                    if(mDan.get(position)) {
                        // The cell is repainted directly because no notifyDataSetChanged runs on
                        // this path.
                        v.setBackgroundColor(getResources().getColor(R.color.block_red));
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    Notice.show(R.string.dan_not_available);
                }
            } else {
                int subPosition = 0;
                if(v.getId() == R.id.id_0_1) {
                    subPosition = 1;
                }
                // Walks three parents up from the outcome cell to reach the row view; this depends
                // on the nesting in list_item_sf.
                View convertView = (View) v.getParent().getParent().getParent();
                // Removing the only pick of a dan match first drops the dan, because a match
                // without picks cannot hold one.
                if(item.getSelection(subPosition) && item.getCount() == 1 && mDan.get(position)) {
                    //当唯一的选择又被取消时，清除胆
                    mDan.set(position, false);
                    TextView dan = (TextView) convertView.findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // The pick is toggled first and the cell is then painted from its new state.
                item.switchSelection(subPosition);
                if(item.getSelection(subPosition)) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
            }
        }

        private class ChildViewHolder {
            View leftSection;
            View selectionLeftSection;
            TextView liansai;
            View rightSection;
            ImageView delete;
            TextView zhu;
            TextView type_0_0;
            TextView type_0_1;
            TextView ke;
            TextView dan;
        }
    }

    /**点击优化*/
    @Override
    protected boolean isYouhuaAvailable() {
        // Returns true only after opening YouhuaActivity. With no bet mode it opens the picker;
        // combination choices and more than 100 tickets are refused with a notice.
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if(selectedMode == null) {
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        } else if(selectedMode.get(0) == -1) {
            Notice.show("奖金优化不支持组合过关玩法");
        } else {
            if(mOrderView.getZhu() > 100) {
                Notice.show("奖金优化仅支持100注以内");
            } else {
                // Uses the plain mapping of index i to i+2 matches with freshly filtered lists,
                // then lets Combination.chaiDan split the bet into strings that getYouhuaData
                // turns into single tickets.
                calculateValidDataAndSelectionAndDan();
                int[] selection = new int[mValidSelection.size()];
                for(int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getCount();
                }
                int[] mode = new int[mSelectedBetModes.size()];
                for(int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
                int[] dan = new int[mValidDan.size()];
                for(int i = 0; i < mValidDan.size(); i++) {
                    dan[i] = mValidDan.get(i);
                }
                ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);
                List<DataYouhuaItem> data = getYouhuaData(chai);
                // The amount is 2 per ticket times the multiple; 10 tickets at 2 times give "40".
                String money = "" + 2 * mOrderView.getZhu() * mOrderView.getZhuTimes();
                YouhuaActivity.action_main(context, data
                        , MatchConstant.B_SUBMIT_TYPE[0]
                        , mValidData.size()
                        , mBetModeSelectView.getSelectionNames()
                        , money);
                return true;
            }
        }
        return false;
    }

    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        // Null or empty input yields null rather than an empty list.
        if(chai == null || chai.size() == 0) {
            return null;
        }
        List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
        for(int i = 0; i < chai.size(); i++) {
            String item = chai.get(i);
            int[] detail = Combination.stringToInteger(item);
            DataYouhuaItem zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
            String title = "";
            // Each ticket's bonus starts at 2 and is multiplied by the odds of every match on it.
            double bonus = 2;
            for(int j = 0; j < detail.length; j++) {
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                // Each number packs match*100 + pick: 203 means match 2 of mValidData and pick 3
                // of that match's getSelectionDetail.
                int matchIndex = detail[j] / 100;
                int selectionIndex = detail[j] % 100;
                matchItem.setId(mValidData.get(matchIndex).getId());
                String qi = mValidData.get(matchIndex).getNo();
                // A four-character number with first digit d becomes "周" plus XINGQI[d-1] plus its
                // last three characters; for example, "3012" becomes "周" + XINGQI[2] + "012".
                if(qi.length() == 4) {
                    try {
                        qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                    } catch (Exception e) {
                        //解析失败时保留原期号
                    }
                }
                matchItem.setQi(qi);
                matchItem.setZhu(mValidData.get(matchIndex).getHn());
                matchItem.setKe(mValidData.get(matchIndex).getAn());
                int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                matchItem.setBetCode(MatchConstant.B_BETID[0][selection]);
                matchItem.setName(MatchConstant.B_YOUHUA_ALL[0][selection]);
                String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
                bonus *= Float.parseFloat(sp);
                matchItem.setSp(sp);
                // The title lists only the first two matches, one line each, as ke team|name|odds.
                if(j == 0) {
                    title = matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                } else if(j == 1) {
                    title += "\n" + matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                }
                zhuItem.add(matchItem);
            }
            // Rounds to two decimals: 2 × 1.75 × 2.10 = 7.35 stays 7.35, and 7.3549 becomes 7.35.
            bonus = Math.round(100.0 * bonus) / 100.0;
            zhu.setTitle(title);
            // The pass label is the match count followed by "串1"; 3 matches give "3串1".
            zhu.setChuan(zhuItem.size() + "串" + "1");
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);
            result.add(zhu);
        }
        return result;
    }


    @Override
    protected String getClassName() {
        // Reports the runtime class, so a subclass returns its own name.
        return getClass().getName();
    }
}
