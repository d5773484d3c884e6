/*
 * Lets the user review picks for a list of football matches, toggle each match's three options and
 * its dan flag, delete matches and choose parlay modes, then submit the ticket or open the
 * joint-purchase or bonus-optimization screens. The match and pick lists arrive through the app's
 * MatchParamCache. Every change reaches onAction. onAction calls calculateValidModes, which
 * filters the picked matches, sets the allowed parlay range and dan limit, and refreshes
 * BetModeSelectView. It then calls calculateZhuAndBonus, which runs an AsyncTask that writes the
 * bet count and the minimum and maximum bonus into OrderView. A coupon query runs once, after the
 * first totals or at start when no mode is chosen yet.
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

public class FootballSelectionEditSPFActivity extends BaseSelectionEditActivity implements ActionListener {
    private static final String TAG = FootballSelectionEditSPFActivity.class.getSimpleName();

    private HeaderView mHeader;

    private ListView mList;

    private ViewAllFootballHHGG mViewAll;

    private OrderView mOrderView;

    private LayoutInflater mInflater;

    private SelectionAdapter mAdapter;

    private SubmitAssistant mSubmitAssistant;

    private Dan mDan;

    private BetModeSelectView mBetModeSelectView;

    /**
     * Matches being edited. mSelection and the Dan flags are parallel to it by index, and the
     * delete click removes the same index from all three to keep them aligned.
     */
    private List<DataPlay> mData;

    private List<SelectionItem> mSelection;

    /**
     * mValidData, mValidSelection and mValidDan are replaced with new lists on each
     * calculateValidDataAndSelectionAndDan call. They hold only matches with at least one pick,
     * and they feed submit, the joint-purchase parameters, optimization and the totals task.
     */
    private List<DataPlay> mValidData;

    private List<SelectionItem> mValidSelection;

    private List<Integer> mValidDan;

    /**
     * Last list read from BetModeSelectView. It is either mode indices, where index i stands for
     * an (i+2)-match parlay, or a combination entry shaped as -1, combination index, sub-index.
     */
    private List<Integer> mSelectedBetModes;

    /**
     * Hands the lists over through the app's MatchParamCache instead of Intent extras. onCreate
     * reads them back with getParamGG and finishes at once if either is missing.
     */
    public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection) {
        Intent intent = new Intent(context, FootballSelectionEditSPFActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * Needs mData and mSelection set first, because Dan is sized to one flag per match. Each
     * SelectionItem reports changes back through onAction, where any owner other than the known
     * views arrives as ACTION_SELECTION.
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
     * The adapter is bound to mData itself, so removals from mData appear after
     * notifyDataSetChanged without resetting the adapter.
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
        mOrderView = (OrderView) findViewById(R.id.id_order);
        mOrderView.setCoupon();
        // The order bar shows zero bets and zero bonus until the first background totals arrive.
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Sends the filtered lists from the last recompute together with the multiple, expected bonus,
     * pay amount and the couponId read in onResume. The SubmitAssistant is created on first use
     * and shared with getHemaiCode.
     */
    public void submit() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 0, 0, mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Uses the same filtered lists and mode choice as submit, but passes no expected bonus, pay
     * amount or coupon.
     */
    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 0, 0);
    }

    @Override
    public void onAction(Object owner, int action) {
        // Owners are compared by identity, so only the view objects created in initViews and
        // initComponent reach their own branches.
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateValidModes();
                calculateZhuAndBonus();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                submit();
            } else if (action == OrderView.ACTION_BETMODE) {
                mBetModeSelectView.show();
            } else if (action == OrderView.ACTION_HEMAI) {
                HemaiParam hp = getHemaiCode();
                // Each bet is priced at 2, so for example 6 bets at 5 times give a money value of
                // 60.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {

                // Coupon choice needs a login. When logged in, it sends type 11 with the current
                // pay amount.
                if (!Config.getIsLogin())//还没登陆
                {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }

            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            // ACTION_CLEAR shows the limit warning, then recomputes modes and totals. ACTION_WARNING
            // only warns and redraws. ACTION_CHANGE only recomputes.
            if (action == Dan.ACTION_CLEAR) {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                calculateValidModes();
                calculateZhuAndBonus();
            } else if (action == Dan.ACTION_WARNING) {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    /**
     * Returns the BET_MODES names from start to end inclusive. For example, 0 to 2 gives three
     * names. end must be at least start - 1, since a negative capacity makes ArrayList throw.
     */
    public List<String> getValidModes(int start, int end) {
        List<String> modes = new ArrayList<>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * Reports only type 0 as selected.
     */
    public boolean checkTypeSelection(int type) {
        return type == 0;
    }

    /**
     * Example: pick counts 2, 0, 1 with a dan on the third match give valid data for matches 0 and
     * 2 and a valid dan list of 1.
     */
    public void calculateValidDataAndSelectionAndDan() {
        mValidData = new ArrayList<>();
        mValidSelection = new ArrayList<>();
        mValidDan = new ArrayList<>();
        // j counts only kept matches, so mValidDan stores positions in the filtered list rather
        // than in mData.
        int j = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                if (mDan.get(i)) {
                    mValidDan.add(j);
                }
                j++;
            }
        }
    }

    /**
     * Recomputes which parlay modes the current picks allow and updates the dan limit. It then
     * keeps, replaces or clears the user's bet-mode choice.
     */
    public void calculateValidModes() {
        calculateValidDataAndSelectionAndDan();
        int modeStart = 0;
        int modeEnd;
        int i = MatchConstant.BET_MODES.length - 1;
        // Example: 4 picked matches give restrict 3, so modeEnd is 2 and mode indices 0 to 2 (2, 3
        // and 4-match parlays) are offered. With no picked matches restrict is -1.
        int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);  //最大可选玩法  = 比赛数-1
        int danCount = mDan.getCount();
        if (restrict > 3) {
            boolean isBQCSelected = checkTypeSelection(3);
            if (isBQCSelected) {
                restrict = 3;
            } else {
                boolean isBFSelected = checkTypeSelection(4);
                if (isBFSelected) {
                    restrict = 3;
                } else if (restrict > 5) {
                    boolean isZJQSelected = checkTypeSelection(2);
                    if (isZJQSelected) {
                        restrict = 5;
                    }
                }
            }

        }
        // Example: 2 dan flags give modeStart 1, so the smallest offered parlay covers 3 matches.
        if (danCount > 0) {
            modeStart = danCount - 1;
        }
        // A negative restrict is floored so the dan limit is never below 0, while modeEnd may
        // still be negative, for example -2 with no picks.
        mDan.setLimit(Math.max(restrict, 0));
        modeEnd = restrict - 1;
        boolean keepSelection = true;
        mSelectedBetModes = mBetModeSelectView.getSelections();
        // Null means no mode has been chosen yet, so there is nothing to keep.
        if (mSelectedBetModes == null) {
            keepSelection = false;
        } else if (mSelectedBetModes.get(0) == -1) {
            if (mSelectedBetModes.get(1) + 1 < modeStart || mSelectedBetModes.get(1) + 1 > modeEnd) {
                keepSelection = false;
            }
            if (danCount > 0) {
                keepSelection = false;
            }
        } else {
            // Only the first and last chosen indices are checked against the range. An empty
            // range, with modeEnd below modeStart, always drops the choice.
            if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart
                    || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd) {
                keepSelection = false;
            }
        }
        // When setItems reports that it made an initial choice, the order bar shows it and the
        // totals are recomputed. Otherwise a dropped choice is cleared from both the bar and the
        // selector. The clearBetMode flag is true only with at least 2 picked matches.
        boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
        if (initialSet) {
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        } else if (!keepSelection) {
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Runs after every pick, dan or mode change and on each resume. Without a chosen mode no task
     * starts, and the order bar is zeroed and its mode display cleared.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes != null) {
            new CalculateZhuAndBonusAsyncTask().execute((Integer) 0);
        } else {
            mOrderView.setInfo(0, 0, 0);
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);

        //友盟统计
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足胜平负");
        // Missing cached lists end the screen with a data-error notice, so none of the views or
        // components are built.
        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditSPF mData null!");
            Notice.show(R.string.data_error);
            finish();
            return;
        } else {
            mData = param.data;
            mSelection = param.selection;
            // Coupon id and amount start empty for each edit session, and onResume reads that
            // empty id back for submit.
            Config.saveCouponId("");
            Config.saveCouponMoney("");

            // initViews creates the order bar and adapter, and initComponent creates the Dan and
            // mode selector. calculateValidModes uses both, so it must run after them.
            initViews();
            initComponent();
            calculateValidModes();

            // With a bet mode already chosen, the coupon query waits for the first totals so that
            // it carries the pay amount.
            if (mBetModeSelectView.getSelections() == null) {
                getData();
            }

        }

    }

    /**
     * Runs after onCreate and on each return from the coupon, login or other screens. Totals are
     * recomputed and couponId is re-read from Config for the next submit.
     */
    protected void onResume() {
        super.onResume();
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // The guard covers an onCreate that finished early. The SelectionItems came from the
        // shared cache, so their listeners are cleared to stop them calling back into this
        // activity.
        if (mSelection != null)
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
    }

    /**
     * Returns true only when the optimization screen is opened. Having no mode opens the selector,
     * and a combination mode or more than 100 bets only shows a notice.
     */
    @Override
    protected boolean isYouhuaAvailable() {
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if (selectedMode == null) {
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        } else if (selectedMode.get(0) == -1) {
            Notice.show("奖金优化不支持组合过关玩法");
        } else if (mOrderView.getZhu() <= 100L) { //最多只优化100注
            calculateValidDataAndSelectionAndDan();
            int[] selection = new int[mValidSelection.size()];
            int i = 0;
            for (i = 0; i < mValidSelection.size(); i++) {

                selection[i] = mValidSelection.get(i).getCount();
            }
            // Each mode index plus 2 gives the parlay size, the same mapping the totals task uses.
            int[] mode = new int[mSelectedBetModes.size()];
            for (i = 0; i < mSelectedBetModes.size(); i++) {
                mode[i] = mSelectedBetModes.get(i) + 2;
            }
            int[] dan = new int[mValidDan.size()];
            for (i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            // Each string chaiDan returns becomes one single-multiple bet in getYouhuaData.
            List<String> list = Combination.chaiDan(selection, mode, dan);
            List<DataYouhuaItem> data = getYouhuaData(list);
            // Uses the same price of 2 per bet as the joint-purchase money.
            String money = (2 * mOrderView.getZhu() * mOrderView.getZhuTimes()) + "";
            YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[0], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);
            return true;
        } else {
            Notice.show("奖金优化仅支持100注以内");
        }
        return false;
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds one item per string, with one
     * sub-item per leg.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> list) {
        List<DataYouhuaItem> youhuaData;
        if (list == null || list.size() == 0) {
            youhuaData = null;
        } else {

            youhuaData = new ArrayList<DataYouhuaItem>();
            for (int i = 0; i < list.size(); i++) {
                String sub = list.get(i);
                // Each code is matchIndex * 100 + pick index, so 102 decodes to match 1 of the
                // filtered list and that match's pick at index 2.
                int[] order = Combination.stringToInteger(sub);
                DataYouhuaItem zhu = new DataYouhuaItem();
                List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
                // Bonus starts at the stake of 2 and is multiplied by each leg's odds. For
                // example, odds 1.50 and 2.00 give 6.00.
                double bonus = 2;
                String title = "";
                for (int j = 0; j < order.length; j++) {
                    DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                    int matchIndex = order[j] / 100;
                    int selectionIndex = order[j] % 100;
                    matchItem.setId(mValidData.get(matchIndex).getId());
                    String qi = mValidData.get(matchIndex).getNo();
                    // A 4-character number whose first digit is 3 becomes 周 plus XINGQI[2] plus
                    // its last three characters. A parse or index failure leaves the number
                    // unchanged.
                    if (qi.length() == 4) {
                        try {
                            qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                        } catch (Exception e) {

                        }
                    }
                    matchItem.setQi(qi);
                    matchItem.setZhu(mValidData.get(matchIndex).getHn());
                    matchItem.setKe(mValidData.get(matchIndex).getAn());
                    // getSelectionDetail turns the pick index into the option index used for the
                    // bet code, name and odds.
                    int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                    matchItem.setBetCode(MatchConstant.F_BETID[0][selection]);
                    matchItem.setName(MatchConstant.F_YOUHUA_ALL[0][selection]);
                    String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
                    bonus = bonus * Float.parseFloat(sp);
                    matchItem.setSp(sp);
                    // The title shows only the first two legs, one per line, as home team, option
                    // name and odds.
                    if (j == 0) {
                        title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    } else if (j == 1) {
                        title = title + "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    }
                    zhuItem.add(matchItem);

                }
                // Rounds to two decimals, so 6.6666 becomes 6.67.
                bonus = Math.round(bonus * 100) / (double) 100;
                zhu.setTitle(title);
                zhu.setChuan(zhuItem.size() + "串1");
                zhu.setTimes(1);
                zhu.setBonus(bonus);
                zhu.setSubitems(zhuItem);
                youhuaData.add(zhu);
            }

        }
        return youhuaData;
    }

    /**
     * Counts bets and the bonus range off the main thread from snapshots of the filtered lists.
     * onPostExecute then writes the result to the order bar.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {

        // The lists are taken on the main thread when the task is created, so later recomputes
        // do not change what this task reads.
        private final List<Integer> mSelectedBetModes = new ArrayList<>(FootballSelectionEditSPFActivity.this.mSelectedBetModes);
        /**
         * These three lists are replaced, not cleared, by later recomputes, so holding the
         * references is enough. Only the bet-mode list is copied.
         */
        private final List<SelectionItem> mValidSelection = FootballSelectionEditSPFActivity.this.mValidSelection;
        private final List<DataPlay> mValidData = FootballSelectionEditSPFActivity.this.mValidData;
        private final List<Integer> mValidDan = FootballSelectionEditSPFActivity.this.mValidDan;

        @Override
        protected double[] doInBackground(Integer... params) {
            boolean isComb = false;
            long zhu;
            int[] mode;
            int i;
            // A combination uses one mode of combination index plus 3 matches, so index 0 means 3
            // matches. Plain modes map each index to index plus 2.
            if (mSelectedBetModes.get(0) == -1) {
                isComb = true;
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for (i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
            }
            int[] selection = new int[mValidSelection.size()];
            for (int index = 0; index < mValidSelection.size(); index++) {
                selection[index] = mValidSelection.get(index).getCount();
            }
            int[] dan = new int[mValidDan.size()];
            for (i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            if (isComb) {
                zhu = Combination
                        .countZhuComb(
                                selection,
                                mode,
                                dan,
                                MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes
                                        .get(2)]);
            } else {
                zhu = Combination.countZhu(selection, mode, dan);
            }

            // For each match the highest odds among its picked options are used. For example,
            // picks at 1.80 and 3.20 count as 3.20, so bonusMax assumes the best outcome
            // everywhere.
            float[] selectionOdds = new float[mValidSelection.size()];
            for (i = 0; i < mValidSelection.size(); i++) {
                float max = 0;
                for (int j = 0; j < MatchConstant.F_COUNT_ALL[0]; j++) {

                    if (mValidSelection.get(i).getSelection(j)) {
                        float base = Float.parseFloat(mValidData.get(i).getSpTypeGg().get(j));
                        max = Math.max(base, max);
                    }
                }
                selectionOdds[i] = max;
            }

            double bonusMax;
            int minMatch;
            // startMatch stays 0 for plain modes. For a combination it is the combination's match
            // count, and minMatch is the first entry of its atom code.
            int startMatch = 0;
            if (isComb) {
                bonusMax = Combination
                        .countBonusComb(
                                selectionOdds,
                                mode,
                                dan,
                                MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes
                                        .get(2)]);
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                startMatch = mSelectedBetModes.get(1) + 3;
            } else {
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                // For plain modes the first chosen mode's size is passed as the smallest parlay.
                minMatch = mode[0];
            }


            double bonusMin = getMinimumBonus(mValidSelection, mValidData, dan, startMatch,
                    minMatch);
            // The bet count travels as a double alongside the two bonus values and is cast back to
            // long in onPostExecute.
            double[] result = new double[3];
            result[0] = zhu;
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

            // Keeps the pay amount so getData can send it as betAmount. The first result also
            // starts the coupon query.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first) {
                getData();
            }
        }
    }

    /**
     * Draws one row per match, with its three option cells, dan toggle and delete button. Clicks
     * change mSelection, mDan and mData directly by row position.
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

        private class ChildViewHolder {
            TextView liansai;
            TextView zhu;
            TextView ke;
            TextView dan;
            TextView[] tvs;
            View leftSection;
            View selectionLeftSection;
            View rightSection;
            ImageView delete;
        }

        @Override
        public int getCount() {
            // A null list shows no rows, which reveals the empty view set in initViews.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read mData and mSelection by position directly, so no item or id is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_spf, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[0]];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
                holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
                convertView.setTag(holder);
            } else {
                // A recycled view whose tag is not a ChildViewHolder is returned unchanged,
                // without rebinding.
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            DataPlay dataPlay = data.get(position);
            String zhu = dataPlay.getHn();
            String ke = dataPlay.getAn();
            // Delete and dan cells are tagged with the row position, for example "4". Option cells
            // are tagged with position and option, for example "4:2", which onClick splits with
            // parseDataByColon.
            String tag = position + "";
            String liansai = dataPlay.getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);
            // mSelection is read at the same position as data because the two lists are kept
            // parallel.
            SelectionItem selection = mSelection.get(position);
            for (int i = 0; i < holder.tvs.length; i++) {
                holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[0][i],
                        dataPlay.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                holder.tvs[i].setTag(tag + ":" + i);
                if (selection.getSelection(i)) {
                    // Picked options get the red background and the text style from setSpW.
                    // Unpicked ones get the normal background and setSp.
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW(holder.tvs[i]);
                } else {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }
            }
            if (mDan.get(position)) {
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
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            // positions[1] exists only for option cells. Delete and dan clicks use positions[0]
            // alone.
            SelectionItem selection = mSelection.get(positions[0]);
            if (v.getId() == R.id.id_delete) {
                // The item is cleared, then removed at the same index from mData, mSelection and
                // Dan, so later row positions stay aligned across all three.
                mData.remove(positions[0]);
                mSelection.get(positions[0]).clear();
                mSelection.remove(positions[0]);
                mDan.remove(positions[0]);
                notifyDataSetChanged();
            } else if (v.getId() == R.id.id_dan) {
                // A dan can be set only on a match with at least one pick. The tapped cell is
                // repainted directly instead of redrawing the list.
                if (selection.getCount() > 0) {
                    mDan.set(positions[0], !mDan.get(positions[0]));
                    if (mDan.get(positions[0])) {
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
                // Removing the last pick of a dan match clears its dan first, so no dan stays on a
                // match without picks. The dan cell is found two parents up, within the row.
                if (selection.getSelection(positions[1]) && selection.getCount() == 1 && mDan.get(positions[0])) {
                    mDan.set(positions[0], false);
                    TextView dan = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // After switching, the cell is repainted from the new pick state rather than by
                // redrawing the whole list.
                selection.switchSelection(positions[1]);
                if (selection.getSelection(positions[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
            }
        }
    }

    //优惠券 查询
    private String couponId;
    /**
     * Stays null until the first totals arrive. onPostExecute uses that null state to start the
     * coupon query exactly once from there.
     */
    private String firstMoney;

    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();//请求的优惠数据
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();//真正可用的优惠数据

    /**
     * When called from onCreate firstMoney is still null. JSONObject.put with a null value drops
     * the key, so betAmount is then left out of the request.
     */
    private void getData() {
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
                // Only status "0" is handled. Other statuses leave the coupon count and header
                // unchanged.
                if (response.get("status").toString().equals("0")) {
                    String data = response.get("controlInfo").toString();
                    Map<String, Object> map = converter.convertStringToMap(data);
                    final String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                    // A bonusSwitch of "0" adds the optimization button to the header, which runs
                    // isYouhuaAvailable when tapped.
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
                    //优惠券数据加载
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList) response.get("data"));

                    // Coupons whose isAvalible is not "-1" count as usable. setTvCoupon runs per
                    // usable coupon, so it ends with the full count, and with none usable it is
                    // not called.
                    for (int i = 0; i < mDataCoupon.size(); i++) {
                        if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) //不等于-1
                        {
                            mDataCouponTrue.add(mDataCoupon.get(i));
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

    @Override
    protected String getClassName() {
        // Returns the runtime class name.
        return getClass().getName();
    }

}
