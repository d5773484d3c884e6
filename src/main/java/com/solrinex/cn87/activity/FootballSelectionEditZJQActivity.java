/*
 * Builds the editing screen for a football total-goals selection, where the user reviews picked
 * matches, toggles options and "dan" flags, picks bet modes and submits or starts joint buying or
 * bonus optimisation. action_main puts the match data and selections in the app-wide
 * MatchParamCache, and onCreate reads them back, so the screen edits those same lists. Every
 * change goes through onAction, which calls calculateValidModes and then calculateZhuAndBonus.
 * Both rebuild the filtered mValid* lists, and the totals reach OrderView either at once (one
 * match) or through CalculateZhuAndBonusAsyncTask. The first totals trigger the coupon query in
 * getData.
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
import com.solrinex.cn87.view.ViewAllFootballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//总进球
public class FootballSelectionEditZJQActivity extends BaseSelectionEditActivity implements ActionListener{

    private static final String TAG = "FootballSelectionEditBQCActivity";



    /**
     * The lists go through MatchParamCache.setParamGG rather than the Intent, so onCreate must
     * find them there or it finishes at once.
     */
    public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection){
        Intent action = new Intent(context, FootballSelectionEditZJQActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(action);
    }

    private HeaderView mHeader;
    /**
     * True only when the screen opens with exactly one match and one selection item. It stays
     * fixed for the screen's life, so deleting matches later does not change the mode.
     */
    private boolean mIsDanguan = false;
    private ListView mList;
    private LayoutInflater mInflater;
    private List<DataPlay> mData;
    private List<SelectionItem> mSelection;
    private Dan mDan;
    private ViewAllFootballHHGG mViewAll;
    private OrderView mOrderView;
    private BetModeSelectView mBetModeSelectView;
    private SelectionAdapter mAdapter;
    private SubmitAssistant mSubmitAssistant;
    /**
     * Filtered, parallel copies of mData and mSelection that keep only matches with at least one
     * option picked. They are rebuilt by calculateValidDataAndSelectionAndDan before each use.
     */
    private List<DataPlay> mValidData;
    private List<SelectionItem> mValidSelection;
    /**
     * Dan positions given as indices into mValidData, not into mData.
     */
    private List<Integer> mValidDan;
    private List<Integer> mSelectedBetModes;
    /**
     * Read back from Config in onResume and sent with submit. onCreate resets the stored value to
     * an empty string, so a coupon from an earlier screen is not reused.
     */
    private String couponId;
    /**
     * Pay amount of the latest totals, kept as a string. It stays null until the first multi-match
     * result, and onPostExecute uses that null to send the coupon query only once.
     */
    private String firstMoney;
    /**
     * Raw coupon list from the last getData reply. mDataCouponTrue keeps only the entries whose
     * isAvalible is not "-1".
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();

    /**
     * Must run after initViews and before calculateValidModes, which reads mDan and
     * mBetModeSelectView. Dan is sized to the full mData list, so its indices match list
     * positions.
     */
    public void initComponent() {
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        for (int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * Creates the header, list, adapter and OrderView. The adapter reads mDan, mSelection and
     * mIsDanguan only when rows are drawn.
     */
    public void initViews() {
        mInflater = getLayoutInflater();
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
        mList = (ListView) findViewById(R.id.id_list);
        View v = findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mViewAll = (ViewAllFootballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);
        mOrderView = (OrderView)findViewById(R.id.id_order);
        // For one match, OrderView is switched to single mode and labelled with the single-bet
        // name, because calculateValidModes skips that case and never sets a mode.
        if( mIsDanguan ){
            //设置单关
            mOrderView.setModeDG();
            mOrderView.setBetMode(getString(R.string.bet_mode_dg));
        }
        mOrderView.setCoupon();
        mOrderView.setInfo(0L, 0.0, 0.0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Sends the current filtered lists, dan count, chosen modes, multiple, bonus and couponId
     * through a lazily created SubmitAssistant, which getHemaiCode shares. The filtered lists are
     * only as fresh as the last recalculation.
     */
    public void submit(){
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballCommon(mValidData, mValidSelection,
                mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 3, 2,
                mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Builds joint-buying parameters from the same inputs as submit, without bonus, money or
     * coupon. onAction fills in the money and title.
     */
    public HemaiParam getHemaiCode(){
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballCommon(mValidData, mValidSelection,
                mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 3, 2);
    }

    @Override
    public void onAction(Object owner, int action) {
        // Dispatches on which object raised the action. Any unknown owner falls to the last
        // branch, where ACTION_SELECTION recomputes modes and totals.
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateValidModes();
                calculateZhuAndBonus();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                submit();
            }else if (action == OrderView.ACTION_BETMODE) {
                mBetModeSelectView.show();
            }else if (action == OrderView.ACTION_HEMAI) {
               HemaiParam hp = getHemaiCode();
                // Money is 2 per bet times bets times multiple. For example, 12 bets at 3 times
                // gives 72.
                hp.setMoney(2L * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            }else if (action == OrderView.COUPON) {
                // Coupons need a logged-in user, so the login screen opens instead of the coupon
                // list. The current pay amount is passed so the coupon screen can weigh it.
                if( !Config.getIsLogin() ){
                    LoginNewActivity.action_main(context);
                }else{
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()),true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if( action == BetModeSelectView.ACTION_DONE ){
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            // ACTION_CLEAR shows the dan limit warning and also recomputes. ACTION_WARNING only warns and
            // redraws the list.
            if( action == Dan.ACTION_CLEAR ){
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            }else if( action == Dan.ACTION_CHANGE ){
                calculateValidModes();
                calculateZhuAndBonus();
            }else if( action == Dan.ACTION_WARNING ){
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // initComponent registers this activity on every SelectionItem, so option changes made
            // in the adapter can arrive here and recompute the modes and totals.
            if (action == ACTION_SELECTION) {
                calculateValidModes();
                calculateZhuAndBonus();
            }
        }
    }

    /**
     * Returns BET_MODES names for indices start to end, both inclusive. For example, 0 to 2 gives
     * three names.
     */
    public List<String> getValidModes(int start, int end) {
        List<String> modes = new ArrayList<String>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * True only for type 2. calculateValidModes calls it with 3, 4 and 2, so only the type 2 check
     * can change restrict.
     */
    public boolean checkTypeSelection(int type) {
        if (type == 2) {
            return true;
        }
        return false;
    }

    /**
     * Filters matches by getCount() > 0 and renumbers dan positions in the filtered order. For
     * example, counts [2,0,1] with dan on match 2 give valid matches 0 and 2, and mValidDan is
     * [1].
     */
    public void calculateValidDataAndSelectionAndDan() {
        mValidData = new ArrayList<DataPlay>();
        mValidSelection = new ArrayList<SelectionItem>();
        mValidDan = new ArrayList<Integer>();
        int j = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                if (mDan.get(i)) {
                    // j counts valid matches so far, so this adds the dan's position in the
                    // filtered lists.
                    mValidDan.add(j);
                }
                j++;
            }
        }
    }

    /**
     * Works out the range of bet mode indices the current picks allow, sets the dan limit, and
     * decides whether the user's chosen modes still fit. It does nothing for a single match.
     */
    public void calculateValidModes() {
        if( !mIsDanguan ) {
            calculateValidDataAndSelectionAndDan();
            int restrict = -1;
            int modeStart = 0;
            int modeEnd = MatchConstant.BET_MODES.length - 1;
            int available = MatchConstant.BET_MODES.length;
            // The upper bound is the valid match count minus one, capped by the number of modes.
            // Three valid matches give restrict 2. No picks at all give -1, which the dan limit
            // later clamps to 0.
            restrict = Math.min(mValidData.size() - 1, available);
            int danCount = mDan.getCount();
            // Only the last check can succeed, so a restrict above 5 becomes 5. For example, 8
            // valid matches with at least 7 modes give 7, which becomes 5.
            if( restrict > 3 ){
                boolean isBQCSelected = checkTypeSelection(3);
                if( isBQCSelected ){
                    restrict = 3;
                }else{
                    boolean isBFSelected = checkTypeSelection(4);
                    if( isBFSelected ){
                        restrict = 3;
                    }else{
                        if( restrict > 5 ){
                            boolean isZJQSelected = checkTypeSelection(2);
                            if( isZJQSelected ){
                                restrict = 5;
                            }
                        }
                    }
                }
            }
            // Each dan raises the lowest allowed mode index. Two dan matches give modeStart 1.
            if( danCount > 0 ){
                modeStart = danCount - 1;
            }
            mDan.setLimit(Math.max(restrict, 0));
            // With restrict 2, modeEnd is 1, so indices 0 and 1 are offered. The async task passes
            // them on as 2 and 3.
            modeEnd = restrict - 1;
            boolean keepSelection = true;
            // A combined mode is stored as [-1, a, b], and plain modes as a list of indices.
            // keepSelection decides whether the current choice survives the new range.
            mSelectedBetModes = mBetModeSelectView.getSelections();
            if (mSelectedBetModes == null) {
                keepSelection = false;
            } else {
                // A combined choice is kept only while a + 1 lies within the range, and never when
                // any dan is set.
                if( mSelectedBetModes.get(0) == -1 ){
                    if (mSelectedBetModes.get(1) + 1 < modeStart || mSelectedBetModes.get(1) + 1 > modeEnd) {
                        keepSelection = false;
                    }
                    if( danCount > 0 ){
                        keepSelection = false;
                    }
                }else {
                    // Only the first and last chosen indices are compared with the range. An empty
                    // range (modeEnd < modeStart) drops any choice.
                    if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart ||
                            mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd) {
                        keepSelection = false;
                    }
                }
            }
            // A true return means setItems made a selection itself, so the label and totals are
            // refreshed here. Otherwise, a choice that no longer fits is cleared in both views.
            boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
            if (initialSet) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            } else if( !keepSelection ){
                mOrderView.clearBetMode(mValidData.size() >= 2);
                mBetModeSelectView.clearSelection();
            }
        }

    }

    /**
     * Always rebuilds the filtered lists first, because the adapter and dan actions change
     * mSelection and mDan directly.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if( mIsDanguan ){
            if( mValidSelection.size() > 0 ){
                int zhu = mValidSelection.get(0).getCount();
                // Bonus = SP × 2 per bet and multiple (OrderView scales it). Example: SP 3.0 gives 6.0.
                double bonusMin = getMinSpSingle(mValidSelection.get(0), mValidData.get(0)) * 2.0;
                double bonusMax = getMaxSpSingle(mValidSelection.get(0), mValidData.get(0)) * 2.0;
                mOrderView.setInfo(zhu, bonusMin, bonusMax);
                firstMoney = String.valueOf(mOrderView.getPayMoney());
            }else{
                mOrderView.setInfo(0L, 0.0, 0.0);
            }
        }else {
            // Without a chosen mode, the order bar is zeroed and the mode cleared, since countZhu
            // needs at least one mode.
            if (mSelectedBetModes != null) {
                new CalculateZhuAndBonusAsyncTask().execute(0);
            } else {
                mOrderView.setInfo(0L, 0.0, 0.0);
                mOrderView.clearBetMode(mValidData.size() >= 2);
                mBetModeSelectView.clearSelection();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足总进球");
        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        // A missing cache entry (for example, the process was recreated without action_main) ends
        // the screen.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditZJQ mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mIsDanguan = false;
            mData = param.data;
            mSelection = param.selection;
            // Both lists must have one entry to enter single mode. The adapter then hides the dan
            // button.
            if( mData.size() == 1 && mSelection.size() == 1 ){
                mIsDanguan = true;
            }
            // Clears any coupon id and amount left in Config by an earlier order before this
            // screen reads them in onResume.
            Config.saveCouponId("");
            Config.saveCouponMoney("");
            // The order matters: views, then components, then modes. calculateValidModes needs
            // mDan, mBetModeSelectView and mOrderView.
            initViews();
            initComponent();
            // In multi-match mode this may already start the async totals through setItems. Single
            // mode computes the totals directly on the next line.
            calculateValidModes();
            if( mIsDanguan ){
                calculateZhuAndBonus();
            }
            // With a bet mode chosen, the coupon query waits for the first totals.
            if (mBetModeSelectView.getSelections() == null)
                getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes on every return to the screen, such as after the coupon, joint-buying or
        // optimisation screens, because the shared lists may have changed.
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        // Picks up the coupon chosen on the coupon screen, if any, for the next submit.
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // The SelectionItems live in the app-wide cache, so their listener to this activity is
        // cleared when the screen goes away.
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    /**
     * Opens bonus optimisation and returns true only when YouhuaActivity is started. Otherwise it
     * shows why and returns false. Orders above 100 bets are refused.
     */
    @Override
    protected boolean isYouhuaAvailable() {
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if( mIsDanguan ){
            if( mOrderView.getZhu() == 0 ){
                Notice.show("请先选择比赛");
            }else if( mOrderView.getZhu() <= 100 ) {
                // With one match, every picked option is its own one-leg bet, coded as
                // matchIndex*100 + option ordinal. Three picks on match 0 give "0", "1" and "2".
                List<String> chai = new ArrayList<String>();
                calculateValidDataAndSelectionAndDan();
                for( int i=0; i<mValidSelection.size(); i++ ){
                    for( int j=0; j<mValidSelection.get(i).getCount(); j++ ){
                        String zhu = (i*100 + j) + "";
                        chai.add(zhu);
                    }
                }
                List<DataYouhuaItem> data = getYouhuaData(chai);
                String money = "" + 2L * mOrderView.getZhu() * mOrderView.getZhuTimes();
                YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[7],
                        mValidData.size(), "单关", money);
                return true;
            }else{
                Notice.show("奖金优化仅支持100注以内");
            }

        }else {
            if (selectedMode == null) {
                Notice.show(R.string.bet_mode);
                mBetModeSelectView.show();
            }else if( selectedMode.get(0) == -1){
                Notice.show("奖金优化不支持组合过关玩法");
            }else {
                if (mOrderView.getZhu() <= 100) {
                    calculateValidDataAndSelectionAndDan();
                    int[] selection = new int[mValidSelection.size()];
                    int i;
                    for (i = 0; i < mValidSelection.size(); i++) {
                        selection[i] = mValidSelection.get(i).getCount();
                    }
                    int[] mode = new int[mSelectedBetModes.size()];
                    for (i = 0; i < mSelectedBetModes.size(); i++) {
                        // Same index-to-count shift as the async task: index 0 is passed as 2.
                        mode[i] = mSelectedBetModes.get(i) + 2;
                    }
                    int[] dan = new int[mValidDan.size()];
                    for (i = 0; i < mValidDan.size(); i++) {
                        dan[i] = mValidDan.get(i);
                    }
                    // Combination.chaiDan turns counts, modes and dan into one code string per
                    // bet. getYouhuaData decodes them.
                    ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);
                    List<DataYouhuaItem> data = getYouhuaData(chai);
                    String money = "" + 2L * mOrderView.getZhu() * mOrderView.getZhuTimes();
                    YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[3], mValidData.size(),
                            mBetModeSelectView.getSelectionNames(), money);
                    return true;
                } else {
                    Notice.show("奖金优化仅支持100注以内");
                }
            }
        }
        return false;
    }

    /**
     * Turns bet code strings into optimisation items. It returns null for a null or empty list.
     * Each number in a code is matchIndex*100 + option ordinal within that match's picks, so at
     * most 100 options per match fit.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai){
        List<DataYouhuaItem> result = null;
        if( chai == null || chai.size() == 0 ){
            return null;
        }
        result = new ArrayList<DataYouhuaItem>();
        for( int i=0; i<chai.size(); i++ ){
            String item = chai.get(i);
            int[] detail = Combination.stringToInteger(item);
            DataYouhuaItem zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
            double bonus = 2;
            String title = "";
            for( int j=0; j<detail.length; j++ ){
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                // For example, 203 means valid match 2 and its fourth picked option.
                // getSelectionDetail maps that ordinal to the option index used in the SP and code
                // tables.
                int matchIndex = detail[j] / 100;
                int selectionIndex = detail[j] % 100;
                matchItem.setId(mValidData.get(matchIndex).getId());
                String qi = mValidData.get(matchIndex).getNo();
                // A four-character number whose first digit is 1 to 7 is rewritten as "周" plus
                // XINGQI[digit - 1] plus the last three characters. Any parse or index failure
                // keeps the raw number.
                if( qi.length() == 4 ){
                    try {
                        qi = "周"+MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                    }catch (Exception e){
                        // 忽略
                    }
                }
                matchItem.setQi(qi);
                matchItem.setZhu(mValidData.get(matchIndex).getHn());
                matchItem.setKe(mValidData.get(matchIndex).getAn());
                int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                matchItem.setBetCode(MatchConstant.F_BETID[2][selection]);
                matchItem.setName(MatchConstant.F_YOUHUA_ALL[2][selection]);
                String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
                // The bonus starts at 2 (one bet's cost) and is multiplied by each leg's SP. For
                // example, SPs 3.5 and 2.0 give 14.0.
                bonus *= Float.parseFloat(sp);
                matchItem.setSp(sp);
                // The title lists only the first two legs, one per line, as home|option|SP.
                if( j == 0 ){
                    title = matchItem.getZhu()+"|"+matchItem.getName()+"|"+matchItem.getSp();
                }else if( j == 1 ){
                    title += ("\n"+matchItem.getZhu()+"|"+matchItem.getName()+"|"+matchItem.getSp());
                }
                zhuItem.add(matchItem);
            }
            // Rounds to two decimals. For example, 14.456 becomes 14.46.
            bonus = Math.round( bonus * 100 ) / 100.0;
            zhu.setTitle(title);
            // The bet type is the leg count followed by "串1", such as "2串1" for two legs.
            zhu.setChuan(zhuItem.size()+"串1");
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);
            result.add(zhu);
        }
        return result;
    }

    /**
     * Asks the server for coupons that fit the current pay amount and turns on the optimisation
     * button when the reply allows it. firstMoney is null if no totals have been computed yet.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only logged, and the request is still sent with whatever
            // fields were added.
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(context,"/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // Only status "0" is handled. The controlInfo string is decoded again into a map
                // of switches.
                if (response != null && response.get("status").toString().equals("0")) {
                    String controlInfo = response.get("controlInfo").toString();
                    Map<String, Object> map = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                    // A bonusSwitch of "0" shows the optimisation button in the header.
                    if(!TextUtils.isEmpty(bonusSwitch)&&bonusSwitch.equals("0")){
                        mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isYouhuaAvailable();
                            }
                        });
                    }
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                    for (int i =0;i<mDataCoupon.size();i++){
                        // Entries whose isAvalible is "-1" are left out of the usable list.
                        String isAvailable = String.valueOf(mDataCoupon.get(i).get("isAvalible"));
                        if(!isAvailable.equals("-1")){
                            mDataCouponTrue.add(mDataCoupon.get(i));
                            // Called after each usable coupon is added, so the last call carries
                            // the full count. With none usable, OrderView is not updated.
                            mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()),couponSwitch);
                        }
                    }
                }
            }

            // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in place.
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertReply(rawJsonData);

            }
        });
    }

    /**
     * Draws one row per match in mData. The rows read mSelection and mDan at the same position, so
     * the three lists must stay aligned. onClick keeps them aligned by removing the same index
     * from each.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private List<DataPlay> data;

        private void setData(List<DataPlay> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<DataPlay> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            // New rows get a holder. A recycled row whose tag is not a holder is returned
            // unchanged and not rebound.
            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_zjq, null);
                holder = new ChildViewHolder();
                holder.leftSection = view.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = view.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) view.findViewById(R.id.id_liansai_sub);
                holder.rightSection = view.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) view.findViewById(R.id.id_delete);
                holder.zhu = (TextView) view.findViewById(R.id.id_zhu);
                holder.ke = (TextView) view.findViewById(R.id.id_ke);
                holder.dan = (TextView) view.findViewById(R.id.id_dan);
                // The eight bindings below need F_COUNT_ALL[2] to be exactly eight, since the loop
                // later touches every array cell.
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[2]];
                holder.tvs[0] = (TextView) view.findViewById(R.id.id_0);
                holder.tvs[1] = (TextView) view.findViewById(R.id.id_1);
                holder.tvs[2] = (TextView) view.findViewById(R.id.id_2);
                holder.tvs[3] = (TextView) view.findViewById(R.id.id_3);
                holder.tvs[4] = (TextView) view.findViewById(R.id.id_4);
                holder.tvs[5] = (TextView) view.findViewById(R.id.id_5);
                holder.tvs[6] = (TextView) view.findViewById(R.id.id_6);
                holder.tvs[7] = (TextView) view.findViewById(R.id.id_7);
                view.setTag(holder);
            } else {
                // A ClassCastException from a foreign tag is caught, and the row is returned as it
                // was.
                try {
                    holder = (ChildViewHolder) view.getTag();
                } catch (Exception e) {
                    return view;
                }
            }

            DataPlay dataPlay = data.get(i);
            String zhu = dataPlay.getHn();
            String ke = dataPlay.getAn();
            String tag = "" + i;
            String liansai = dataPlay.getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            if( mIsDanguan ){
                holder.dan.setVisibility(View.GONE);
            }else {
                holder.dan.setVisibility(View.VISIBLE);
            }
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);


            // Delete and dan buttons are tagged with the row number, and option cells with
            // "row:option". onClick splits these tags on the colon.
            SelectionItem selection = mSelection.get(i);
            for (int k = 0; k < holder.tvs.length; k++) {
                holder.tvs[k].setText(String.format(MatchConstant.F_STR_ALL[2][k], dataPlay.getSpTypeGg().get(k)));
                holder.tvs[k].setOnClickListener(this);
                holder.tvs[k].setTag(tag + ":" + k);
                if (selection.getSelection(k)) {
                    holder.tvs[k].setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW(holder.tvs[k]);
                } else {
                    holder.tvs[k].setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(holder.tvs[k]);
                }
            }
            // Row colours follow mDan, which is why dan actions in onAction call
            // notifyDataSetChanged.
            if (mDan.get(i)) {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.dan.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.dan.setTextColor(getResources().getColor(R.color.black));
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // Parses "row" or "row:option". positions[1] is read only in the option branch.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItem selection = mSelection.get(positions[0]);
            // Removes the same index from data, selection and dan, so later rows shift down
            // together. calculateZhuAndBonus then rebuilds the filtered lists.
            if (v.getId() == R.id.id_delete) {
                mData.remove(positions[0]);
                mSelection.get(positions[0]).clear();
                mSelection.remove(positions[0]);
                mDan.remove(positions[0]);
                notifyDataSetChanged();
                calculateZhuAndBonus();
            }else if(v.getId() == R.id.id_dan) {
                // A dan can be set only on a match with picks, so a dan never points at a match
                // the filtered lists drop.
                if( selection.getCount() > 0 ){
                    mDan.set(positions[0], !mDan.get(positions[0]));
                    if( mDan.get(positions[0]) ){
                        v.setBackgroundColor(getResources().getColor(R.color.block_red));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                    }else{
                        v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    Notice.show(R.string.dan_not_available);
                }
            } else {
                // Unpicking the last option of a dan match clears the dan first, so no dan is left
                // on an empty match. The dan button is found through the cell's grandparent row
                // view.
                if( selection.getSelection(positions[1]) && selection.getCount() == 1 && mDan.get(positions[0]) ){
                    mDan.set(positions[0], false);
                    TextView dan = (TextView) ((View)v.getParent().getParent()).findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // This branch toggles and recolours only this cell. The totals come from the
                // SelectionItem listener path into onAction.
                selection.switchSelection(positions[1]);
                if (selection.getSelection(positions[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView)v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView)v);
                }
            }
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        private class ChildViewHolder {
            View leftSection;
            TextView liansai;
            TextView zhu;
            TextView ke;
            TextView dan;
            TextView[] tvs;
            ImageView delete;
            View rightSection;
            View selectionLeftSection;
        }

    }

    /**
     * Counts bets and the bonus range off the UI thread. It reads mSelectedBetModes,
     * mValidSelection and mValidData as set by calculateZhuAndBonus just before execute. They
     * are captured in onPreExecute, so later reassignment does not affect a running task.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {

        /**
         * Copies of the activity's inputs taken in onPreExecute, on the UI thread, so the
         * background work sees one consistent set.
         */
        private List<Integer> betModes;
        private List<SelectionItem> validSelection;
        private List<DataPlay> validData;
        private List<Integer> validDan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // betModes is a new list, so later changes to the same mode list cannot reach it. The
            // other three keep the very list objects that were set when the task began.
            betModes = new ArrayList<Integer>(mSelectedBetModes);
            validSelection = mValidSelection;
            validData = mValidData;
            validDan = mValidDan;
        }

        @Override
        protected double[] doInBackground(Integer... params) {
            boolean isComb = false;
            int[] mode = null;
            int i;
            // A combined choice [-1, a, b] becomes one mode a + 3, and its bet count uses the atom
            // row [a][b]. Plain indices shift by 2, so [0, 1] becomes [2, 3].
            if (betModes.get(0) == -1) {
                isComb = true;
                mode = new int[1];
                mode[0] = betModes.get(1) + 3;
            } else {
                mode = new int[betModes.size()];
                for (i = 0; i < betModes.size(); i++) {
                    mode[i] = betModes.get(i) + 2;
                }
            }
            int[] selection = new int[validSelection.size()];
            for (int i1 = 0; i1 < validSelection.size(); i1++) {
                selection[i1] = validSelection.get(i1).getCount();
            }
            int[] dan = new int[validDan.size()];
            for (i = 0; i < validDan.size(); i++) {
                dan[i] = validDan.get(i);
            }
            long zhu;
            if (isComb) {
                zhu = Combination.countZhuComb(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[betModes.get(1)][betModes.get(2)]);
            } else {
                zhu = Combination.countZhu(selection, mode, dan);
            }

            // For the top bonus, each match counts only its highest picked SP. For example, picks
            // at 3.2 and 4.5 give 4.5.
            float[] selectionOdds = new float[validSelection.size()];
            for (i = 0; i < validSelection.size(); i++) {
                float max = 0;
                for (int j = 0; j < MatchConstant.F_COUNT_ALL[2]; j++) {
                    if (validSelection.get(i).getSelection(j)) {
                        String sp = validData.get(i).getSpTypeGg().get(j);
                        float base = Float.parseFloat(sp);
                        max = Math.max(base, max);
                    }
                }
                selectionOdds[i] = max;
            }

            // m stays 0 for plain modes and holds a + 3 for combined ones. minMatch is the first
            // atom entry or the first mode, and both go to getMinimumBonus.
            double bonusMax;
            int minMatch;
            int m = 0;
            if (isComb) {
                bonusMax = Combination.countBonusComb(selectionOdds, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[betModes.get(1)][betModes.get(2)]);
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[betModes.get(1)][betModes.get(2)][0];
                m = betModes.get(1) + 3;
            } else {
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                minMatch = mode[0];
            }
            double bonusMin;
            // The lowest bonus is left to getMinimumBonus, which gets the full selections and data
            // rather than just the top SPs.
            bonusMin = getMinimumBonus(validSelection, validData, dan, m, minMatch);
            // Packs bets, lowest and highest bonus into one array. The bet count goes in as a
            // double and is cast back to long in onPostExecute.
            double[] result = new double[3];
            result[0] = zhu;
            result[1]= bonusMin;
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
            // Stores the pay amount as a string so it can be sent as betAmount when coupons are
            // requested; the first result also starts that request.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }
    /**
     * Gives the base class the runtime class name of this screen.
     */
    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
