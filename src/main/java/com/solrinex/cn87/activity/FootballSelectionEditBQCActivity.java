/*
 * Hosts the edit screen for a set of football matches and their picked outcomes, which arrive
 * through the app's match-parameter cache. Every change from the list rows, the dan toggles, the
 * bet-mode picker or the select-all view lands in onAction. onAction rebuilds the valid-match
 * lists, recomputes the allowed bet-mode range, and then recomputes the bet count and bonus range
 * shown in the order bar. Multi-match totals are computed on a background AsyncTask from snapshots
 * of those lists, while a single match takes a synchronous path. The first finished total triggers
 * a coupon-list request, and the order bar's actions lead to submission, group buying, coupons or
 * the bonus-optimization screen.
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

/**
 * Both receives callbacks, as ActionListener for the dan model, bet-mode picker, order bar,
 * select-all view and each SelectionItem, and drives them. mData and mSelection are parallel lists
 * indexed by match position, and mDan follows the same positions.
 */
public class FootballSelectionEditBQCActivity extends BaseSelectionEditActivity implements
        ActionListener {
    private static final String TAG = "FootballSelectionEditBQCActivity";

    private LayoutInflater mInflater;
    private HeaderView mHeader;
    private ListView mList;
    private OrderView mOrderView;
    private SelectionAdapter mAdapter;
    private ViewAllFootballHHGG mViewAll;
    private BetModeSelectView mBetModeSelectView;
    /**
     * Last bet-mode selection read from the picker. It is null when nothing is chosen. When its
     * first entry is -1 it is a combination mode, with entry 1 choosing the row and entry 2 the
     * variant. Otherwise it holds plain mode indices, where index k becomes mode value k + 2
     * (index 0 gives 2).
     */
    private List<Integer> mSelectedBetModes;
    /**
     * Per-match flags kept aligned with mData by index; its count, limit and change events feed
     * the bet-mode range and the totals.
     */
    private Dan mDan;
    /**
     * Positions of dan-flagged matches within mValidData, not within mData; rebuilt by
     * calculateValidDataAndSelectionAndDan.
     */
    private List<Integer> mValidDan;
    private SubmitAssistant mSubmitAssistant;

    /**
     * The full match list and the parallel per-match selections. Both are the same list objects
     * held by the cache entry, and mData is also the adapter's data, so row deletion edits them in
     * place.
     */
    private List<DataPlay> mData;
    private List<SelectionItem> mSelection;

    /**
     * Subsets of mData and mSelection holding only matches with at least one picked outcome, in
     * their original order; each rebuild replaces them with new lists.
     */
    private List<DataPlay> mValidData;
    private List<SelectionItem> mValidSelection;
    /**
     * True when exactly one match and one selection came in. It switches the screen to single-bet
     * handling, hides the dan buttons and makes calculateValidModes do nothing.
     */
    private boolean mIsDanguan = false;
    /**
     * Coupon id read back from Config on each resume and sent with the submission.
     */
    private String couponId;
    /**
     * Hands the lists over through the app-wide cache instead of Intent extras; onCreate reads
     * them back with getParamGG, so the cache is filled before the activity starts.
     */
    public static void action_main(Context context, List<DataPlay> data,
                                   List<SelectionItem> selection) {
        Intent intent = new Intent(context, FootballSelectionEditBQCActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * Creates the dan model sized to the current match count and the bet-mode picker, and
     * registers this activity as listener on both. It must run before calculateValidModes, which
     * reads both.
     */
    public void initComponent() {
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        for (int i = 0; i < mSelection.size(); i++) {
            // Each selection item reports changes to this activity (see ACTION_SELECTION in onAction).
            // onDestroy removes these listeners.
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * Binds the header, list, select-all view and order bar. The adapter receives mData itself, so
     * deletions made through the adapter show directly. In single mode the order bar is switched
     * to its single-bet mode before its totals are zeroed.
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
        if (mIsDanguan) {
            mOrderView.setModeDG();
            mOrderView.setBetMode(getString(R.string.bet_mode_dg));
        }
        mOrderView.setCoupon();
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();

    }

    /**
     * Sends the valid-match lists, dan positions, picked bet modes, multiple, expected bonus, pay
     * amount and the coupon id from onResume through a SubmitAssistant created on first use. It
     * relies on the lists having been rebuilt by an earlier recompute.
     */
    public void submit() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballCommon(mValidData, mValidSelection,
                mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(),
                4, 3, mOrderView.getExpectBonus(), mOrderView.getPayMoney(),couponId);
    }

    /**
     * Builds group-buy parameters from the same inputs as submit, without amount and coupon. The
     * assistant is shared with submit and created on first use.
     */
    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballCommon(mValidData,
                mValidSelection, mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(),
                4, 3);

    }

    /**
     * Dispatches by which object raised the action, comparing identity against the fields. Events
     * from any other owner fall through to the ACTION_SELECTION check at the end, which is where
     * SelectionItem changes are handled.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                // The select-all view changed selections, so the list is redrawn and the mode
                // range is rebuilt before the totals, because the totals read the modes just
                // chosen.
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
                // The group-buy amount is 2 per bet times bets times multiple; for example, 6 bets
                // at multiple 3 give 36.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView
                        .getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            }else if(action == OrderView.COUPON){
                // Coupons need a logged-in user; otherwise the login screen opens instead.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()),true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                // A new bet-mode choice only changes the totals; the valid-match range stays as it
                // was.
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            // ACTION_CLEAR warns with the dan limit and then recomputes. ACTION_WARNING only warns and
            // redraws.
            if (action == Dan.ACTION_CLEAR) {
                new PopupDialog(context)
                        .setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning)+mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                calculateValidModes();
                calculateZhuAndBonus();
            }else if(action == Dan.ACTION_WARNING){
                new PopupDialog(context)
                        .setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning)+mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            calculateValidModes();
            calculateZhuAndBonus();

        }

    }

    /**
     * Returns the names for an inclusive index range of BET_MODES; start 0 and end 2 give three
     * names. The caller has to keep end below BET_MODES.length.
     */
    public List<String> getValidModes(int start, int end) {
        List<String> modes = new ArrayList<String>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * Answers true only for type 3 and does not look at the picks, so calculateValidModes treats
     * that play as always selected.
     */
    public boolean checkTypeSelection(int type) {
        if (type == 3)
            return true;
        else
            return false;
    }

    /**
     * Keeps each match with a nonzero pick count, in order, and counts kept matches in j so that
     * dan positions are renumbered. Example: counts [2, 0, 1] with match 2 marked dan give valid
     * matches 0 and 2 and mValidDan [1].
     */
    public void calculateValidDataAndSelectionAndDan() {

        mValidData = new ArrayList<DataPlay>();
        mValidSelection = new ArrayList<SelectionItem>();
        // 有效比赛下标
        int j = 0;
        mValidDan = new ArrayList<Integer>();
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
     * For multi-match bets, works out the allowed bet-mode index range from the number of valid
     * matches and the dan count. It then sets the dan limit and decides whether the picker may
     * keep its current selection.
     */
    public void calculateValidModes() {
        if (mIsDanguan == false) {
            calculateValidDataAndSelectionAndDan();
            int start = 0;// 起始串关
            // end starts as the valid match count minus one, so five valid matches give 4; with no
            // valid match it is -1.
            int end = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);// 终止串关
            // 选择的胆数
            int danCount = mDan.getCount();
            // Because checkTypeSelection(3) is true, any end above 3 becomes 3 and the inner
            // branches do not change the result. With five matches, end goes from 4 to 3.
            if (end > 3) {// 如果有半全场则3串1
                boolean isBQCSelected = checkTypeSelection(3);
                if (isBQCSelected) {
                    end = 3;
                } else {
                    boolean isBFSelected = checkTypeSelection(4);
                    if (isBFSelected) {
                        end = 3;
                    } else if (end > 5) {
                        boolean isZJQSelected = checkTypeSelection(2);
                        if (isZJQSelected) {
                            end = 5;
                        }
                    }
                }
            }
            // With dans, the lowest mode index is the dan count minus one; two dans give start 1.
            if (danCount > 0) {
                start = danCount - 1;
            }
            // The dan limit is the capped end, never below 0, and then end becomes the last mode
            // index. Five matches give limit 3 and end 2, offering indices 0 to 2. Two matches
            // give limit 1 and end 0.
            mDan.setLimit(Math.max(end, 0));
            end = end - 1;
            boolean keepSelection = true;
            mSelectedBetModes = mBetModeSelectView.getSelections();
            if (mSelectedBetModes == null) {
                keepSelection = false;
            } else if (mSelectedBetModes.get(0) == -1) {

                if ((mSelectedBetModes.get(1) + 1 < start)
                        || (mSelectedBetModes.get(1) + 1 > end)) {
                    keepSelection = false;
                }
                if (danCount > 0) {
                    keepSelection = false;
                }
            } else {
                // Plain modes are kept only when the range is nonempty and the first and last
                // picked indices lie inside it.
                if (end < start) {
                    keepSelection = false;
                } else if (mSelectedBetModes.get(0) < start) {
                    keepSelection = false;
                } else if (mSelectedBetModes.get(mSelectedBetModes.size() - 1) > end) {
                    keepSelection = false;
                }
            }
            // When setItems returns true, the order bar takes the picker's names and totals are
            // recomputed. Otherwise, an old selection that was not kept is cleared from both the
            // bar and the picker.
            boolean initialSet = mBetModeSelectView.setItems(start, end,
                    keepSelection, danCount > 0);
            if (initialSet) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            } else {
                if (!keepSelection) {
                    mOrderView.clearBetMode(mValidData.size() >= 2);
                    mBetModeSelectView.clearSelection();
                }
            }
        }
    }

    /**
     * Computes the bet count and bonus range off the UI thread and writes them to the order bar in
     * onPostExecute. It is only started when mSelectedBetModes is not null, which
     * calculateZhuAndBonus checks first.
     */
    public class CalculateZhuAndBonusAsyncTask extends
            AsyncTask<Integer, Integer, double[]> {
        // Lists taken on the UI thread when the task is created, so later rebuilds do not
        // affect this run.
        private final List<Integer> mSelectedBetModes = FootballSelectionEditBQCActivity.this.mSelectedBetModes;
        private final List<DataPlay> mValidData = FootballSelectionEditBQCActivity.this.mValidData;
        private final List<SelectionItem> mValidSelection = FootballSelectionEditBQCActivity.this.mValidSelection;
        private final List<Integer> mValidDan = FootballSelectionEditBQCActivity.this.mValidDan;

        @Override
        protected double[] doInBackground(Integer... params) {
            int[] mode;
            boolean isComb = false;

            // A combination mode yields one mode value, row + 3, and counts with the atom code
            // table entry. Plain modes map each index k to k + 2.
            if (mSelectedBetModes.get(0) == -1) {
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
                isComb = true;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }

            }
            // Per-match pick counts, index-aligned with mValidData, feed the bet count.
            int[] selection = new int[mValidSelection.size()];
            for (int i = 0; i < mValidSelection.size(); i++) {
                selection[i] = mValidSelection.get(i).getCount();
            }
            int[] dan = new int[mValidDan.size()];

            for (int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            long zhu;
            if (isComb) {
                zhu = Combination.countZhuComb(selection, mode, dan,
                        MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes
                                .get(1)][mSelectedBetModes.get(2)]);
            } else {
                zhu = Combination.countZhu(selection, mode, dan);
            }
            // Each match contributes its highest odds among its picked outcomes; picks with odds
            // 1.8 and 3.2 give 3.2. The valid lists only hold matches with at least one pick, so
            // max is set from a real pick.
            float[] selectionOdds = new float[mValidSelection.size()];
            for (int j = 0; j < mValidSelection.size(); j++) {
                float max = 0;
                for (int i = 0; i < MatchConstant.F_COUNT_ALL[3]; i++) {
                    if (mValidSelection.get(j).getSelection(i)) {
                        float odds = Float.parseFloat(mValidData
                                .get(j).getSpTypeGg().get(i));
                        max = Math.max(odds, max);
                    }
                }
                selectionOdds[j] = max;
            }
            // m stays 0 for plain modes. minMatch is the first mode value there, or the first
            // atom-code entry for combinations, and both go to the base-class getMinimumBonus.
            double bonusMax = 0;
            double bonusMin = 0;
            int m = 0;
            int minMatch = 0;
            if (isComb) {

                bonusMax = Combination
                        .countBonusComb(
                                selectionOdds,
                                mode,
                                dan,
                                MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes
                                        .get(1)][mSelectedBetModes.get(2)]);
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes
                        .get(1)][mSelectedBetModes.get(2)][0];
                m = mSelectedBetModes.get(1) + 3;
            } else {
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                minMatch = mode[0];
            }
            bonusMin = getMinimumBonus(mValidSelection, mValidData, dan,
                    m, minMatch);
            // Results are packed as doubles; the bet count is cast back to long in onPostExecute.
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
            // firstMoney is null only before the first completed total, so the coupon list is
            // requested once, using the first pay amount.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }

    /**
     * Rebuilds the valid lists and reads the picker. It then either computes single-bet totals
     * inline or starts a new task. In multi mode with no bet mode chosen, it zeroes the bar and
     * clears the picker.
     */
    public void calculateZhuAndBonus() {

        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mIsDanguan) {
            if (mValidSelection.size() > 0) {
                // In single mode, the bet count is the number of picked outcomes. Each bonus is
                // odds × 2 a multiple (OrderView scales it). Example: odds 3.5 gives 7.
                int zhu = mValidSelection.get(0).getCount();
                double bonusMin = getMinSpSingle(mValidSelection.get(0),
                        mValidData.get(0))
                        * 2;
                double bonusMax = getMaxSpSingle(mValidSelection.get(0),
                        mValidData.get(0))
                        * 2;
                mOrderView.setInfo(zhu, bonusMin, bonusMax);
                // In single mode firstMoney is updated directly and no coupon request is made from
                // here.
                firstMoney = String.valueOf(mOrderView.getPayMoney());
            } else {
                mOrderView.setInfo(0, 0, 0);
            }
        } else {

            if (mSelectedBetModes != null) {
                // Each call starts its own task with snapshots taken at this moment; the argument
                // is not read by doInBackground.
                new CalculateZhuAndBonusAsyncTask().execute(0);

            } else {
                mOrderView.setInfo(0, 0, 0);
                mOrderView.clearBetMode(mValidData.size() >= 2);
                mBetModeSelectView.clearSelection();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_football_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足半全场");

        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditBQC mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mIsDanguan = false;
            mData = param.data;
            mSelection = param.selection;
            if (mData.size() == 1 && mSelection.size() == 1) {
                mIsDanguan = true;
            }
            //清空本地数据
            Config.saveCouponId("");
            Config.saveCouponMoney("");
            // Order matters: calculateValidModes reads the order bar created in initViews and the
            // dan model and picker created in initComponent.
            initViews();
            initComponent();
            calculateValidModes();
            // calculateValidModes does nothing in single mode, so totals are computed directly
            // here.
            if (mIsDanguan)
                calculateZhuAndBonus();
            // With a bet mode chosen, the coupon query waits for the first totals.
            if (mBetModeSelectView.getSelections() == null)
                getData();
        }



    }

    @Override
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
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }

    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    @Override
    protected boolean isYouhuaAvailable() {
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if (mIsDanguan) {
            if (mOrderView.getZhu() == 0) {
                Notice.show("请先选择比赛");
            } else {
                if (mOrderView.getZhu() <= 100) {
                    // 单关
                    List<String> chai = new ArrayList<String>();
                    calculateValidDataAndSelectionAndDan();
                    for (int i = 0; i < mValidSelection.size(); i++) {
                        for (int j = 0; j < mValidSelection.get(i).getCount(); j++) {
                            // Each pick is encoded as match index × 100 + pick index, the packing
                            // getYouhuaData decodes; match 0 with pick 2 gives "2" and match 1
                            // with pick 0 gives "100".
                            String zhu = "" + (i * 100 + j);
                            chai.add(zhu);
                        }
                    }
                    List<DataYouhuaItem> data = getYouhuaData(chai);
                    // The amount is 2 per bet times bets times multiple.
                    String money = "" + 2*mOrderView.getZhu()*mOrderView.getZhuTimes();
                    YouhuaActivity.action_main(context, data,
                            MatchConstant.F_SUBMIT_TYPE[7], mValidData.size(),
                            "单关", money);
                    return true;

                } else {
                    Notice.show("奖金优化仅支持100注以内");
                }
            }

        } else {
            if (selectedMode == null) {
                Notice.show(R.string.bet_mode);
                mBetModeSelectView.show();
            } else if (selectedMode.get(0) == -1) {
                Notice.show("奖金优化不支持组合过关玩法");
            } else {
                if (mOrderView.getZhu() <= 100) {

                    calculateValidDataAndSelectionAndDan();
                    int[] selection = new int[mValidSelection.size()];
                    for (int i = 0; i < mValidSelection.size(); i++) {
                        selection[i] = mValidSelection.get(i).getCount();
                    }
                    // Reads the mSelectedBetModes field from the last recompute rather than the
                    // local selectedMode, mapping each index k to k + 2 as the task does.
                    int[] mode = new int[mSelectedBetModes.size()];
                    for (int i = 0; i < mSelectedBetModes.size(); i++) {
                        mode[i] = mSelectedBetModes.get(i) + 2;
                    }
                    int[] dan = new int[mValidDan.size()];
                    for (int i = 0; i < mValidDan.size(); i++) {
                        dan[i] = mValidDan.get(i);
                    }
                    // chaiDan expands picks, modes and dans into individual tickets as strings for
                    // getYouhuaData.
                    ArrayList<String> chai = Combination.chaiDan(selection,
                            mode, dan);
                    List<DataYouhuaItem> data = getYouhuaData(chai);
                    String money = "" + 2*mOrderView.getZhu()*mOrderView.getZhuTimes();
                    YouhuaActivity.action_main(context, data,
                            MatchConstant.F_SUBMIT_TYPE[4],
                            mValidData.size(),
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
     * Turns each ticket string into one DataYouhuaItem. Its entries are decoded as match × 100 +
     * pick, looked up in the valid lists, and multiplied into a bonus that starts at 2. It returns
     * null for a null or empty list.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        if (chai == null || chai.size() == 0) {
            return null;
        }
        List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
        for (int i = 0; i < chai.size(); i++) {
            String item = chai.get(i);
            int[] detail = Combination.stringToInteger(item);
            // 一注
            DataYouhuaItem zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
            double bonus = 2;
            String title = "";
            for (int j = 0; j < detail.length; j++) {
                // 单场
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                // Example: 102 means valid match 1, pick position 2.
                int matchIndex = detail[j] / 100;
                int selectionIndex = detail[j] % 100;
                matchItem.setId(mValidData.get(matchIndex).getId());
               String qi = mValidData.get(matchIndex).getNo();
                // For a four-character number, the first digit d selects XINGQI[d - 1] and is
                // followed by the last three characters. A parse or index failure keeps the raw
                // number.
                if (qi.length() == 4) {
                    try {
                        qi = "周"
                                + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1]
                                + qi.substring(1, 4);
                    } catch (Exception e) {
                    }

                }
                matchItem.setQi(qi);
                matchItem.setZhu(mValidData.get(matchIndex).getHn());
                matchItem.setKe(mValidData.get(matchIndex).getAn());
                // getSelectionDetail maps the pick position to an outcome index, which selects the
                // bet code, display name and odds.
                int selection = mValidSelection.get(matchIndex)
                        .getSelectionDetail(selectionIndex);
                matchItem.setBetCode(MatchConstant.F_BETID[3][selection]);
                matchItem.setName(MatchConstant.F_YOUHUA_ALL[3][selection]);
                String sp = mValidData.get(matchIndex)
                        .getSpTypeGg().get(selection);
                bonus *= Float.parseFloat(sp);
                matchItem.setSp(sp);
                // The title lists only the first two matches, one per line.
                if(j == 0){
                    title = matchItem.getZhu()+"|"+matchItem.getName()+"|"+matchItem.getSp();
                }else if(j == 1){
                    title = title+"\n"+matchItem.getZhu()+"|"+matchItem.getName()+"|"+matchItem.getSp();
                }
                zhuItem.add(matchItem);
            }
            // The bonus is rounded to two decimals; 2 × 1.85 × 2.1 = 7.77.
            bonus = Math.round(100*bonus)/100.0;
            zhu.setTitle(title);
            // Every item is labelled n串1, where n is the number of matches in the ticket, and gets
            // multiple 1.
            zhu.setChuan(zhuItem.size() + "串" + 1);
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);
            result.add(zhu);
        }
        return result;
    }

    /**
     * Pay amount used for the coupon query; null until a total calculation first sets it.
     */
    private String firstMoney;
    /**
     * All coupons from the last response, and separately those whose isAvalible is not -1.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();
    /**
     * Posts the amount and type 11 to the coupon-list endpoint. On success it may show the
     * optimization button in the header, and it updates the usable-coupon count in the order bar.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("betAmount",firstMoney);
            jsonObject.put("type","11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(context, "/coupon/list",jsonObject,

                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        // Status 0 marks success. controlInfo arrives as a string and is converted
                        // to a map to read the switches.
                        if (response != null && response.get("status").toString().equals("0")) {

                            String controlInfo = response.get("controlInfo").toString();
                            Map<String,Object> map = converter.convertStringToMap(controlInfo);
                            final String couponSwitch = String.valueOf(map.get("couponSwitch"));
                            final String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                            // The optimization button appears only when bonusSwitch is 0; nothing
                            // here hides it again.
                            if(!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")){
                                mHeader.showRightText(R.string.youhua, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isYouhuaAvailable();
                                    }
                                });
                            }
                            mDataCoupon.clear();
                            mDataCouponTrue.clear();
                            mDataCoupon.addAll((ArrayList<Map<String, Object>>)response.get("data"));
                            // The count label is set inside the loop, so it ends at the final
                            // usable count and is left unchanged when no coupon qualifies.
                            for(int i = 0;i < mDataCoupon.size();i++){
                                if(!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")){
                                    mDataCouponTrue.add(mDataCoupon.get(i));
                                    mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()),couponSwitch);
                                }
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Nested objects that arrive as escaped strings (such as controlInfo) are
                        // decoded in place.
                        return converter.convertReply(rawJsonData);
                    }
                }

        );
    }


    /**
     * Draws one row per match from data, which is mData itself, with row state read from
     * mSelection and mDan at the same position. It handles its own clicks for delete, dan and
     * outcome cells.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // A new row is inflated and its views are cached in a holder, and recycled rows reuse
            // that holder. A recycled view whose tag is not a holder is returned unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_bqc, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.selectionLeftSection = convertView
                        .findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView
                        .findViewById(R.id.id_liansai_sub);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[3]];
                // 赋值
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
                holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
                holder.tvs[3] = (TextView) convertView.findViewById(R.id.id_3);
                holder.tvs[4] = (TextView) convertView.findViewById(R.id.id_4);
                holder.tvs[5] = (TextView) convertView.findViewById(R.id.id_5);
                holder.tvs[6] = (TextView) convertView.findViewById(R.id.id_6);
                holder.tvs[7] = (TextView) convertView.findViewById(R.id.id_7);
                holder.tvs[8] = (TextView) convertView.findViewById(R.id.id_8);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                }catch (Exception e){
                    return convertView;
                }
            }
            DataPlay dataItem = data.get(position);
            String zhu = dataItem.getHn();
            String ke = dataItem.getAn();
            // Row tags carry the position, plus ":index" for outcome cells, which onClick splits
            // back with parseDataByColon.
            String tag ="" + position;
            // 联赛
                String liansai = dataItem.getNo();
                holder.liansai.setText(StringUtil.lidTransfer(liansai));
                holder.zhu.setText(zhu);
                holder.ke.setText(ke);
                holder.leftSection.setVisibility(View.GONE);
                holder.selectionLeftSection.setVisibility(View.VISIBLE);
                holder.rightSection.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                if (mIsDanguan) {
                    holder.dan.setVisibility(View.GONE);
                } else {
                    holder.dan.setVisibility(View.VISIBLE);
                }
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);
            SelectionItem selection = mSelection.get(position);
            for (int i = 0; i < holder.tvs.length; i++) {
                // Each cell shows the outcome's odds through its format string; picked cells get
                // the highlight color and setSpW styling.
                holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[3][i], dataItem.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                holder.tvs[i].setTag(tag + ":" + i);
                if (selection.getSelection(i)) {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(
                            R.color.block_red));
                    StringUtil.setSpW(holder.tvs[i]);
                } else {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }
            }
            // Dan button colors follow the dan flag: red with white text when set.
            if (mDan.get(position)) {
                holder.dan.setBackgroundColor(getResources().getColor(
                        R.color.block_red));
                holder.dan.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.dan.setBackgroundColor(getResources().getColor(
                        R.color.block_normal));
                holder.dan.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

        private class ChildViewHolder {
            View leftSection;
            View rightSection;
            TextView liansai;
            TextView zhu;
            TextView[] tvs;
            TextView ke;
            TextView dan;
            View selectionLeftSection;
            ImageView delete;

        }

        @Override
        public void onClick(View v) {

            String tag = (String) v.getTag();
            int[] position = StringUtil.parseDataByColon(tag);
            SelectionItem selection = mSelection.get(position[0]);
            if (v.getId() == R.id.id_delete) {
                // Delete removes the match at the same index from the shared lists and the dan
                // model so all three stay aligned, then recomputes totals.
                mData.remove(position[0]);
                mSelection.get(position[0]).clear();
                mSelection.remove(position[0]);
                mDan.remove(position[0]);
                notifyDataSetChanged();
                calculateZhuAndBonus();
            } else if (v.getId() == R.id.id_dan) {
                // A dan can only be toggled on a match with at least one pick, and the button is
                // recolored directly without a full redraw.
                if (selection.getCount() > 0) {
                    mDan.set(position[0], !mDan.get(position[0]));
                    if (mDan.get(position[0])) {
                        v.setBackgroundColor(getResources().getColor(
                                R.color.block_red));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        v.setBackgroundColor(getResources().getColor(
                                R.color.block_normal));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    Notice.show(R.string.dan_not_available);
                }
            } else {
                // Deselecting the only pick of a dan match clears its dan first, matching the rule
                // that a match without picks cannot take a dan. The dan button is found two
                // parents up from the cell.
                if (selection.getSelection(position[1])
                        && selection.getCount() == 1
                        && mDan.get(position[0])) {
                    mDan.set(position[0], false);
                    View p = (View) v.getParent().getParent();
                    TextView dan = (TextView) p.findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // switchSelection toggles the pick, and the cell is recolored from the new state.
                selection.switchSelection(position[1]);
                if (selection.getSelection(position[1])) {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
            }

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows its empty view.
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

    }

}
