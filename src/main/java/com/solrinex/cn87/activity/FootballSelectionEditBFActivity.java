/*
 * Lets the user edit the football score picks carried in through the app's MatchParamCache, and
 * keeps the bet count and bonus range on an OrderView in step with every edit. action_main stores
 * the matches and picks in the cache, and onCreate reads them back before it runs initViews,
 * initComponent and calculateValidModes in that order. Each change made in the list, the full
 * score view, the Dan helper or the mode picker arrives in onAction, which reruns
 * calculateValidModes and then calculateZhuAndBonus. Both rebuild the compacted valid lists, which
 * submit, getHemaiCode and isYouhuaAvailable read later. The first computed pay amount starts the
 * coupon query in getData.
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
import com.solrinex.cn87.view.ViewAllBF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比分编辑
 */
public class FootballSelectionEditBFActivity extends BaseSelectionEditActivity implements ActionListener {
    private static final String TAG = "FootballSelectionEditBFActivity";
    private LayoutInflater mInflater;
    /**
     * Same list object as the cache's param.data, so removing a row here also changes what the
     * cache holds; it is also the adapter's backing list.
     */
    private List<DataPlay> mData;
    private HeaderView mHeader;
    private OrderView mOrderView;
    private ListView mList;
    private ViewAllBF mViewAll;
    /**
     * One SelectionItem per entry of mData, at the same index; the adapter, Dan and the valid-list
     * builder all rely on the two lists staying aligned.
     */
    private List<SelectionItem> mSelection;
    private SelectionAdapter mAdapter;
    /**
     * Holds one dan flag per match; it is created with mData.size() and is shrunk by remove()
     * whenever a row is deleted.
     */
    private Dan mDan;
    private BetModeSelectView mBetModeSelectView;
    /**
     * True only when exactly one match and one selection came in; in that case no bet mode is
     * picked and the bonus is worked out synchronously.
     */
    private boolean mIsDanguan = false;

    /**
     * Compacted copies that keep only matches with at least one picked option; each calculation
     * replaces them with new lists.
     */
    private List<SelectionItem> mValidSelection;
    private List<DataPlay> mValidData;
    /**
     * Dan positions as indexes into mValidData, not into mData.
     */
    private List<Integer> mSelectedBetModes;
    private List<Integer> mValidDan;

    private SubmitAssistant mSubmitAssistant;//投注协助
    private String couponId;//存储优惠券选中的id
    private String firstMoney;//存储投注金额，用于查询优惠券
    /**
     * Every coupon returned by the last /coupon/list reply; mDataCouponTrue keeps the ones whose
     * isAvalible is not "-1".
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();

    /**
     * 活动引导入口
     *
     * @param context
     * @param data
     * @param selection
     */

    public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection) {
        // The lists go through the app-wide cache and not as intent extras; onCreate fails with a
        // data error when the cache holds nothing.
        Intent i = new Intent(context, FootballSelectionEditBFActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // A first back press only hides the full score view; the screen closes only when that view
        // is not showing.
        if (mViewAll.getVisibility() == View.VISIBLE) {
            mViewAll.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void initComponent() {
        // Must run after onCreate has assigned mData and mSelection; calculateValidModes and the
        // adapter read mDan and mBetModeSelectView right after this.
        mDan = new Dan(mData.size());
        mDan.setListener(this);

        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);

        // Sub-listeners route pick changes back to onAction; onDestroy removes them because the
        // same SelectionItem objects stay in the shared cache.
        for (int i = 0; i < mSelection.size(); i++) {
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
        mViewAll = (ViewAllBF) findViewById(R.id.id_view_all_bf);
        mViewAll.setActionListener(this);
        // The adapter wraps mData itself, so a row deleted from mData disappears once
        // notifyDataSetChanged runs.
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView) findViewById(R.id.id_order);
        // Single-match mode fixes the order view to the single mode label, because
        // calculateValidModes skips the mode picker in that case.
        if (mIsDanguan) {
            mOrderView.setModeDG();
            mOrderView.setBetMode(getString(R.string.bet_mode_dg));
        }
        mOrderView.setCoupon();
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    public void submit() {
        // Created on first use and shared with getHemaiCode.
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        // Reads the valid lists and dan positions from the last calculation, so these must reflect
        // the current picks before submitting.
        mSubmitAssistant.submitForFootballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 2, 4, mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 2, 4);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            // ACTION_DONE from the full view means the picks were changed there.
            if (action == ViewAllBF.ACTION_DONE) {
                // Picks changed in the full view are not shown in the list rows until the adapter
                // redraws them, so the refresh comes before recounting.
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
                // The cast applies to the 2, so the whole product is worked out in long; for
                // example 1000 bets at 50 times gives 100000.
                hp.setMoney((long) 2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // The coupon screen needs a login, so a logged-out user is sent to the login
                // screen and the coupon query is not opened.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    // Sends the current pay amount as text so the coupon list can be filtered by
                    // it.
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            if (action == Dan.ACTION_CLEAR) {
                // After the dan flags are cleared, the allowed mode range and the totals are
                // recomputed, and the list is redrawn because the flags changed outside any row
                // click.
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                calculateValidModes();
                calculateZhuAndBonus();
            } else if (action == Dan.ACTION_WARNING) {
                // A warning changes no pick, so only the rows are redrawn to show the flag state
                // Dan now holds.
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            // 选项变化
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    public List<String> getValidModes(int start, int end) {
        // Returns BET_MODES entries from start to end inclusive, e.g. (1, 3) gives three names;
        // end - start + 1 must not be negative or the list capacity is rejected.
        List<String> modes = new ArrayList<String>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * 判断某种投注类型是否选择，本页只有比分玩法
     *
     * @param type 参考 com.solrinex.cn87.comm.MatchConstant 各个投注类型的ID
     * @return 是否选择
     */
    public boolean checkTypeSelection(int type) {
        // Only the score type counts as selected here, which in calculateValidModes caps the mode
        // range whenever more than four matches carry picks.
        return type == 4;
    }

    public void calculateValidDataAndSelectionAndDan() {
        // Fresh lists on every call, so a running CalculateZhuAndBonusAsyncTask keeps the
        // references it captured and is not affected by later edits.
        mValidData = new ArrayList<>();
        mValidSelection = new ArrayList<>();
        mValidDan = new ArrayList<>();

        // j counts only the matches that are kept, so dan positions line up with mValidData; for
        // example counts [2, 0, 1] with dan on index 2 give valid matches 0 and 2 and mValidDan
        // [1].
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

    public void calculateValidModes() {
        // Single-match mode has no bet modes to offer, so nothing here runs for it.
        if (!mIsDanguan) {
            calculateValidDataAndSelectionAndDan();

            int modeStart = 0;
            // With n valid matches, restrict starts at n - 1, capped by the number of modes; no
            // valid matches gives -1.
            int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);

            int danCount = mDan.getCount();

            // Since checkTypeSelection(3) is false and checkTypeSelection(4) is true, any restrict
            // above 3 becomes 3; for example 6 valid matches give 5, then 3, so modeEnd is 2.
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

            // Each dan match removes one of the smaller modes; for example 2 dan matches give
            // modeStart 1.
            if (danCount > 0) {
                modeStart = danCount - 1;
            }

            // The dan limit follows restrict but is never negative, so with no valid matches it is
            // 0.
            mDan.setLimit(Math.max(restrict, 0));
            int modeEnd = restrict - 1;

            boolean keepSelection = true;
            mSelectedBetModes = mBetModeSelectView.getSelections();
            // The previous modes survive only if they still fit in [modeStart, modeEnd].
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
                // Plain modes are checked by their first and last entries against the range; an
                // empty range (modeEnd below modeStart) drops them.
                if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd) {
                    keepSelection = false;
                }
            }

            boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
            // When setItems reports true, the picker's new names go to the order view and the
            // totals are recomputed at once.
            if (initialSet) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            } else {
                if (!keepSelection) {
                    // The argument says whether at least two matches are valid, which the order
                    // view uses when it resets its mode label.
                    mOrderView.clearBetMode(mValidData.size() >= 2);
                    mBetModeSelectView.clearSelection();
                }
            }
        }
    }

    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();

        mSelectedBetModes = mBetModeSelectView.getSelections();
        // In single-match mode the bet count is simply the number of options picked on the one
        // match, so no background work is needed.
        if (mIsDanguan) {
            if (mValidSelection.size() > 0) {
                int zhu = mValidSelection.get(0).getCount();
                // In single mode the bonus of one multiple is SP × 2 (OrderView scales it by the
                // multiple). For example, SP 8.5 gives 17.0.
                double bonusMin = getMinSpSingle(mValidSelection.get(0), mValidData.get(0)) * 2;
                double bonusMax = getMaxSpSingle(mValidSelection.get(0), mValidData.get(0)) * 2;
                mOrderView.setInfo(zhu, bonusMin, bonusMax);
                // Stored so the coupon query in getData sends the latest pay amount.
                firstMoney = String.valueOf(mOrderView.getPayMoney());
            } else {
                mOrderView.setInfo(0, 0, 0);
            }
        } else {
            if (mSelectedBetModes != null) {
                // Combination counting can grow large, so plain and combined modes are worked out
                // off the UI thread.
                new CalculateZhuAndBonusAsyncTask().execute(0);
            } else {
                // No mode is picked, so the totals are zeroed and the mode label and picker are
                // reset.
                mOrderView.setInfo(0, 0, 0);
                mOrderView.clearBetMode(mValidData.size() >= 2);
                mBetModeSelectView.clearSelection();
            }
        }
    }

    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
        /**
         * Captured when the task is built on the UI thread; because the valid lists are rebuilt as
         * new objects each time, later edits cannot swap them under the running task.
         */
        private final List<Integer> mSelectedBetModes = FootballSelectionEditBFActivity.this.mSelectedBetModes;
        private final List<SelectionItem> mValidSelection = FootballSelectionEditBFActivity.this.mValidSelection;
        private final List<DataPlay> mValidData = FootballSelectionEditBFActivity.this.mValidData;
        private final List<Integer> mValidDan = FootballSelectionEditBFActivity.this.mValidDan;

        @Override
        protected double[] doInBackground(Integer... params) {
            boolean isComb = false;
            int[] mode;
            int i;
            // A combined mode becomes one mode value, combo index + 3; plain modes become index +
            // 2 each, e.g. picks [0, 2] give mode [2, 4].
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

            // Per valid match, the number of options picked; Combination uses these with the mode
            // values and dan positions.
            int[] selection = new int[mValidSelection.size()];
            for (int i1 = 0; i1 < mValidSelection.size(); i1++) {
                selection[i1] = mValidSelection.get(i1).getCount();
            }
            int[] dan = new int[mValidDan.size()];
            for (i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            long zhu;
            if (isComb) {
                // The combined count also takes the atom row chosen by combo index and sub index,
                // e.g. picks [-1, 1, 0] use row [1][0] with mode [4].
                zhu = Combination.countZhuComb(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
            } else {
                zhu = Combination.countZhu(selection, mode, dan);
            }

            // For each match only its highest picked SP is kept, e.g. picked options at 6.5 and
            // 8.0 give 8.0, and these feed the maximum bonus.
            float[] selectionOdds = new float[mValidSelection.size()];
            for (i = 0; i < mValidSelection.size(); i++) {
                float max = 0;
                // Scans every score option index, up to F_COUNT_ALL[4], not just the nine shown in
                // the row.
                for (int j = 0; j < MatchConstant.F_COUNT_ALL[4]; j++) {
                    if (mValidSelection.get(i).getSelection(j)) {
                        float base = Float.parseFloat(mValidData.get(i).getSpTypeGg().get(j));
                        max = Math.max(base, max);
                    }
                }
                selectionOdds[i] = max;
            }

            double bonusMax;
            double bonusMin;
            int m;
            int minMatch = 0;
            if (isComb) {
                bonusMax = Combination.countBonusComb(selectionOdds, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
                // minMatch is the first value of the atom row for a combined mode, or the first
                // mode value for plain modes; m is combo index + 3 or 0, and both go to
                // getMinimumBonus.
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                m = mSelectedBetModes.get(1) + 3;
            } else {
                minMatch = mode[0];
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                m = 0;
            }
            bonusMin = getMinimumBonus(mValidSelection, mValidData, dan, m, minMatch);

            // The bet count travels as a double in the result array and is cast back to long in
            // onPostExecute.
            return new double[]{zhu, bonusMin, bonusMax};
        }

        @Override
        protected void onPostExecute(double[] result) {
            super.onPostExecute(result);
            long zhu = (long) result[0];
            double bonusMin = result[1];
            double bonusMax = result[2];
            mOrderView.setInfo(zhu, bonusMin, bonusMax);
            // firstMoney keeps the latest pay amount, which getData sends as betAmount; the first
            // result also starts the coupon query.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足比分");

        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        // Any missing piece of the cached parameters ends the screen with a data error before any
        // view is built.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditBF mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mIsDanguan = false;
            mData = param.data;
            mSelection = param.selection;
            // Exactly one match with one selection switches to single-match mode.
            if (mData.size() == 1 && mSelection.size() == 1) {
                mIsDanguan = true;
            }
            // Coupon id and amount are reset on every open, so no coupon carries over from an
            // earlier order.
            Config.saveCouponId("");
            Config.saveCouponMoney("");
            initViews();
            initComponent();
            // Plain mode sets up the mode range here; single-match mode needs the direct
            // calculation below, because calculateValidModes returns early for it.
            calculateValidModes();
            if (mIsDanguan) {
                calculateZhuAndBonus();
            }
            // With no bet mode picked, no async result will arrive to start the coupon query, so
            // it is started here.
            if (mBetModeSelectView.getSelections() == null)
                getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on return so the order view matches picks or coupons changed while another
        // screen was on top.
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        // The coupon id is reread from Config each resume; submit sends whatever value it holds.
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // mSelection is null when onCreate finished early on a data error, hence the check.
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    @Override
    protected boolean isYouhuaAvailable() {
        List<Integer> selectedMode = mBetModeSelectView.getSelections();

        List<String> chai;
        int[] selection;
        int[] mode;
        int[] dan;

        // Single-match mode needs at least one and at most 100 bets; plain mode needs a plain,
        // non-combined mode and at most 100 bets.
        if (mIsDanguan) {
            if (mOrderView.getZhu() == 0) {
                Notice.show("请先选择比赛");
            } else if (mOrderView.getZhu() > 100) {
                Notice.show("奖金优化仅支持100注以内");
            } else {
                chai = new ArrayList<>();
                calculateValidDataAndSelectionAndDan();
                for (int i = 0; i < mValidSelection.size(); i++) {
                    for (int j = 0; j < mValidSelection.get(i).getCount(); j++) {
                        // Each option is coded as match index × 100 + option index, e.g. match 0
                        // option 2 gives "2"; getYouhuaData splits it with / and %, so a match can
                        // have at most 100 options.
                        String zhu = i * 100 + j + "";
                        chai.add(zhu);
                    }
                }

                List<DataYouhuaItem> data = getYouhuaData(chai);
                // Pay amount is 2 per bet times the multiple, e.g. 6 bets at 3 times gives "36".
                String money = "" + 2 * mOrderView.getZhu() * mOrderView.getZhuTimes();
                YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[7], mValidData.size(), "单关", money);

                // True only when the optimization screen was opened; each notice path falls
                // through to false.
                return true;
            }
        } else {
            if (selectedMode == null) {
                Notice.show(R.string.bet_mode);
                mBetModeSelectView.show();
            } else if (selectedMode.get(0) == -1) {
                Notice.show("奖金优化不支持组合过关玩法");
            } else if (mOrderView.getZhu() > 100) {
                Notice.show("奖金优化仅支持100注以内");
            } else {
                calculateValidDataAndSelectionAndDan();
                selection = new int[mValidSelection.size()];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getCount();
                }
                // Mode values use the same index + 2 mapping as the background task, read from the
                // last stored mode selection.
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
                dan = new int[mValidDan.size()];
                for (int i = 0; i < mValidDan.size(); i++) {
                    dan[i] = mValidDan.get(i);
                }

                // Combination.chaiDan lists every single bet as a coded string that getYouhuaData
                // decodes.
                chai = Combination.chaiDan(selection, mode, dan);
                List<DataYouhuaItem> data = getYouhuaData(chai);
                String money = "" + 2 * mOrderView.getZhu() * mOrderView.getZhuTimes();
                YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[2], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);

                return true;
            }
        }
        return false;
    }

    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        List<DataYouhuaItem> result;

        // An empty or null split list gives null, not an empty list.
        if (chai == null || chai.size() == 0) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (int i = 0; i < chai.size(); i++) {
                String item = chai.get(i);
                int[] detail = Combination.stringToInteger(item);
                DataYouhuaItem zhu = new DataYouhuaItem();
                List<DataYouhuaSubItem> zhuItem = new ArrayList<>();
                // Each bet's bonus starts at 2 and is multiplied by the SP of each of its options,
                // e.g. SPs 3.5 and 2.0 give 14.0.
                double bonus = 2;

                String title = "";
                for (int j = 0; j < detail.length; j++) {
                    DataYouhuaSubItem matchItem = new DataYouhuaSubItem();

                    int matchIndex = detail[j] / 100;
                    int selectionIndex = detail[j] % 100;

                    matchItem.setId(mValidData.get(matchIndex).getId());
                    String qi = mValidData.get(matchIndex).getNo();
                    // A four-character number is turned into a weekday form using its first digit
                    // as a 1-based XINGQI index; if that step throws, qi keeps its raw value
                    // because the assignment never happens.
                    if (qi.length() == 4) {
                        try {
                            qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                        } catch (Exception e) {
                        }
                    }
                    matchItem.setQi(qi);
                    matchItem.setZhu(mValidData.get(matchIndex).getHn());
                    matchItem.setKe(mValidData.get(matchIndex).getAn());

                    // The coded index is a position among the match's picked options;
                    // getSelectionDetail turns it into the option index used by F_BETID,
                    // F_YOUHUA_ALL and the SP list.
                    int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                    matchItem.setBetCode(MatchConstant.F_BETID[4][selection]);
                    matchItem.setName(MatchConstant.F_YOUHUA_ALL[4][selection]);
                    String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
                    bonus *= Float.parseFloat(sp);
                    matchItem.setSp(sp);

                    // The title shows at most the first two options, one per line, as
                    // name|option|SP.
                    if (j == 0) {
                        title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    } else if (j == 1) {
                        title += "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    }
                    zhuItem.add(matchItem);
                }

                // Rounds to two decimals, e.g. 2.666 becomes 267 / 100 = 2.67.
                bonus = Math.round(bonus * 100) / (double) 100;
                zhu.setTitle(title);
                // The label is built from the number of options in the bet, e.g. two options give
                // "2串1".
                zhu.setChuan(zhuItem.size() + "串1");
                zhu.setTimes(1);
                zhu.setBonus(bonus);
                zhu.setSubitems(zhuItem);
                result.add(zhu);
            }
        }
        return result;
    }

    private void getData() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // firstMoney is null if no pay amount has been computed yet when this runs.
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if (response != null) {
                    // Only status "0" is handled; any other status leaves the header, coupon lists
                    // and coupon count unchanged.
                    if (response.get("status").toString().equals("0")) {
                        String controlInfo = response.get("controlInfo").toString();
                        Map<String, Object> map = converter.convertStringToMap(controlInfo);
                        // String.valueOf turns a missing key into the text "null", which fails the
                        // "0" test, so the button is not shown.
                        String couponSwitch = String.valueOf(map.get("couponSwitch"));
                        String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                        if (!TextUtils.isEmpty(bonusSwitch)) {
                            if (bonusSwitch.equals("0")) {
                                // The optimization button is added only when bonusSwitch is "0";
                                // tapping it runs the same checks as isYouhuaAvailable.
                                mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isYouhuaAvailable();
                                    }
                                });
                            }
                        }
                        // Both lists are cleared first, so each reply replaces the previous coupon
                        // data instead of adding to it.
                        mDataCoupon.clear();
                        mDataCouponTrue.clear();
                        mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                        for (int i = 0; i < mDataCoupon.size(); i++) {
                            // A coupon counts as usable unless isAvalible is "-1"; the order view
                            // gets the running count together with couponSwitch.
                            if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
                                mDataCouponTrue.add(mDataCoupon.get(i));
                                mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // A network failure only shows a toast; the coupon count and header stay as they
                // were.
                myToast(R.string.connect_failure);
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
     * Draws one row per match with nine score cells, a delete button, a dan toggle and an expand
     * button, and handles all their clicks itself.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {
        private List<DataPlay> data;

        private void setData(List<DataPlay> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        SelectionAdapter(List<DataPlay> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        private class ChildViewHolder {
            View leftSection;

            TextView liansai;
            TextView zhu;
            TextView ke;

            View selectionLeftSection;

            View rightSection;

            ImageView delete;
            TextView dan;
            TextView expand;

            TextView[] tvs;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                // Rows are built once and reused through the holder kept in the view tag.
                convertView = mInflater.inflate(R.layout.list_item_bf, null);
                holder = new ChildViewHolder();

                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);

                holder.rightSection = convertView.findViewById(R.id.id_right_section);

                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
                holder.expand = (TextView) convertView.findViewById(R.id.id_expand);

                holder.tvs = new TextView[9];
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
                    // A reused view whose tag is not a holder is returned unchanged, without
                    // binding this position.
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }

            DataPlay dataPlay = data.get(position);
            String zhu = dataPlay.getHn();
            String ke = dataPlay.getAn();
            String tag = position + "";

            String liansai = dataPlay.getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            // The plain left section is hidden so the row shows its selection layout.
            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            // The dan toggle is hidden in single-match mode, where dan does not apply.
            if (mIsDanguan) {
                holder.dan.setVisibility(View.GONE);
            } else {
                holder.dan.setVisibility(View.VISIBLE);
            }

            // Button tags hold only the row position; score cells hold "position:option", which
            // onClick splits on the colon.
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);

            SelectionItem selection = mSelection.get(position);
            // The row shows three groups of three options starting at option indexes 0, 13 and 18,
            // e.g. cell 4 is option 14; every other option is reached through the expand button.
            int[] offset = new int[]{0, 13, 18};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    holder.tvs[i * 3 + j].setText(String.format(MatchConstant.F_STR_ALL[4][offset[i] + j], dataPlay.getSpTypeGg().get(offset[i] + j)));
                    holder.tvs[i * 3 + j].setOnClickListener(this);
                    holder.tvs[i * 3 + j].setTag(tag + ":" + (offset[i] + j));
                    if (selection.getSelection(offset[i] + j)) {
                        holder.tvs[i * 3 + j].setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs[i * 3 + j]);
                    } else {
                        holder.tvs[i * 3 + j].setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs[i * 3 + j]);
                    }
                }
            }

            holder.expand.setTag(tag);
            holder.expand.setOnClickListener(this);
            // The expand button shows the number of options picked when there are any, or the
            // expand-all text when there are none.
            if (selection.getCount() > 0) {
                holder.expand.setText(String.format(getString(R.string.number_selected), selection.getCount()));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.expand.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.expand.setText(getString(R.string.expand_all));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.expand.setTextColor(getResources().getColor(R.color.black));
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
            View convertView;
            String tag = (String) v.getTag();
            // positions[0] is the row index and, for score cells only, positions[1] is the option
            // index.
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItem selection = mSelection.get(positions[0]);

            if (v.getId() == R.id.id_delete) {
                // The match, its selection and its dan flag are removed at the same index so the
                // three stay aligned; the selection is cleared before it is dropped.
                mData.remove(positions[0]);
                mSelection.get(positions[0]).clear();
                mSelection.remove(positions[0]);
                mDan.remove(positions[0]);
                notifyDataSetChanged();
                calculateZhuAndBonus();
            } else if (v.getId() == R.id.id_dan) {
                // Only a match with at least one pick can be marked dan; the clicked view is
                // recoloured directly, without redrawing the list.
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
            } else if (v.getId() == R.id.id_expand) {
                // Opens the full score view on this match; its ACTION_DONE triggers the list
                // refresh and recount in onAction.
                mViewAll.setData(mData.get(positions[0]), mSelection.get(positions[0])).setVisibility(View.VISIBLE);
            } else {
                // The row root sits two parents above the cell, which this depends on to find the
                // dan and expand views in the same row.
                convertView = (View) v.getParent().getParent();
                // Unpicking the only picked option of a dan match clears its dan flag first, so a
                // match with no picks is never left as dan.
                if (selection.getSelection(positions[1]) && selection.getCount() == 1 && mDan.get(positions[0])) {
                    mDan.set(positions[0], false);
                    TextView dan = (TextView) convertView.findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }

                // The cell colour and the expand label are updated in place after the toggle, so
                // the list is not redrawn on each tap.
                selection.switchSelection(positions[1]);
                if (selection.getSelection(positions[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }

                TextView expand = (TextView) convertView.findViewById(R.id.id_expand);

                if (selection.getCount() > 0) {
                    expand.setText(String.format(getString(R.string.number_selected), selection.getCount()));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                    expand.setTextColor(getResources().getColor(R.color.white));
                } else {
                    expand.setText(getString(R.string.expand_all));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    expand.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }

        @Override
        public int getCount() {
            // An adapter without data shows no rows, which lets the empty view set on the list
            // appear.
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
