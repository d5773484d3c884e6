/*
 * Shows the basketball mixed-play picks a user carried over, lets them edit those picks, and
 * recalculates the bet count and bonus range after each change. Picks arrive through the app-wide
 * MatchParamCache. Three lists share one index per match: mData, mSelection and the Dan flags.
 * Each edit goes through onAction, which filters these lists down to matches that have picks,
 * narrows the bet modes allowed for them, and runs an AsyncTask that writes the count and bonus
 * range into OrderView. From there the user can submit, start a group purchase, pick a coupon, or
 * open bonus optimization, which the coupon reply can enable in the header.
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
import android.widget.LinearLayout;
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
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.MatchParamCache;
import com.solrinex.cn87.match.utils.MatchUtils;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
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
 * Receives callbacks from the detail overlay, the order bar, the bet-mode picker, the Dan helper
 * and the per-match selection items. It dispatches all of them through onAction.
 */
public class BasketballSelectionEditHHGGActivity extends BaseSelectionEditActivity
    implements ActionListener {

    /**
     * Holds one inner list per match, giving that match's play entries. The adapter reads entries
     * 0, 1 and 2 by position, so each inner list needs at least three entries for display.
     */
    private List<List<DataMatch>> mData;
    /**
     * Runs parallel to mData and to mDan by index, so an insert or removal in one list must be
     * mirrored in the others.
     */
    private List<SelectionItemHHGG> mSelection;
    private BetModeSelectView mBetModeSelectView;
    private HeaderView mHeader;
    private ListView mList;
    private SelectionAdapter mAdapter;
    private LayoutInflater mInflater;
    private OrderView mOrderView;
    private Dan mDan;
    private SubmitAssistant mSubmitAssistant;
    private ViewAllBasketballHHGG mViewAll;

    /**
     * The mValid lists are rebuilt by calculateValidDataAndSelectionAndDan and keep only matches
     * that have at least one pick; mValidDan holds Dan positions counted within those filtered
     * lists.
     */
    private List<Integer> mValidDan;
    private List<List<DataMatch>> mValidData;
    private List<SelectionItemHHGG> mValidSelection;
    /**
     * Either null when no bet mode is chosen, a list whose first entry is -1 followed by a group
     * index and a sub-index for a combination mode, or a list of plain mode indexes.
     */
    private List<Integer> mSelectedBetModes;
    // 优惠券
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<>();
    /**
     * Keeps only the coupons from mDataCoupon whose isAvalible value is not "-1"; its size is the
     * count shown in the order bar.
     */
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<>();
    /**
     * couponId is read from Config in onResume and sent with submit; firstMoney stays null until
     * the first bonus calculation finishes and is then sent to the coupon query as betAmount.
     */
    private String couponId, firstMoney;

    private static final String TAG = "BasketballSelectionEditHHGGActivity";

    // /////////////////////////////////////////////////////////////////////////
    // Override Methods
    // /////////////////////////////////////////////////////////////////////////

    public static void action_main(Context context, List<List<DataMatch>> data,
            List<SelectionItemHHGG> selection) {
        // Match data and picks travel through the shared MatchParamCache rather than Intent
        // extras, and onCreate reads them back from there.
        Intent intent = new Intent(context, BasketballSelectionEditHHGGActivity.class);

        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A back press while the full-detail overlay is open only closes the overlay, leaving the
        // user on this screen.
        if (mViewAll.getVisibility() == View.VISIBLE) {
            mViewAll.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void initComponent() {
        // The Dan helper is sized to the full match list, so its indexes line up with mData and
        // mSelection rather than with the filtered lists.
        mDan = new Dan(mData.size());
        mDan.setListener(this);

        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);

        // Each selection item reports changes back to this activity; onDestroy detaches these
        // listeners again.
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
        mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);

        // The adapter is given the same list object as mData, so removals made through mData show
        // up after notifyDataSetChanged.
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView) findViewById(R.id.id_order);
        // Starts the order bar at zero bets and zero bonus until the first calculation completes.
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
        mOrderView.setCoupon();
    }

    public void submit() {
        // The submit helper is created lazily and shared by submit and getHemaiCode.
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        // Sends only the filtered matches and picks, with Dan positions relative to them, plus the
        // multiplier, expected bonus, payment and the coupon id picked up in onResume.
        mSubmitAssistant.submitForBasketballHHGG(mValidData, mValidSelection, mDan.getCount(),
                mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(),
                mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        // Builds the group-purchase parameters from the same filtered lists as submit, without
        // bonus, payment or coupon.
        return mSubmitAssistant.getHemaiParamForBasketballHHGG(mValidData, mValidSelection,
                mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(),
                mOrderView.getZhuTimes());
    }

    @Override
    public void onAction(Object owner, int action) {
        // Dispatches by which component raised the event; unknown actions from a known owner are
        // ignored.
        if (owner == mViewAll) {
            if (action == ViewAllBasketballHHGG.ACTION_DONE) {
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

                // The purchase amount is 2 per bet times bets times multiplier; for example, 12
                // bets at multiplier 3 gives 72.
                hp.setMoney(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩篮球 合买");
                // The parameters are stored in the shared cache before HemaiActivity is started.
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // Coupon selection needs a login; otherwise the coupon screen opens with type "11"
                // and the current payment amount.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11",
                            String.valueOf(mOrderView.getPayMoney()), true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                // After the user confirms modes, the bar shows their names and the totals are
                // recomputed; the allowed range is not rechecked here.
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            if (action == Dan.ACTION_CLEAR) {
                // ACTION_CLEAR warns with the current limit and recomputes. ACTION_WARNING warns and only
                // redraws the list.
                new PopupDialog(context).setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning) + mDan.getLimit())
                        .show();

                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                // A Dan toggle can change the minimum mode, so the allowed modes are rechecked
                // before the totals are recomputed.
                calculateValidModes();
                calculateZhuAndBonus();
            } else if (action == Dan.ACTION_WARNING) {
                new PopupDialog(context).setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning) + mDan.getLimit())
                        .show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    public List<String> getValidModes(int start, int end) {
        // Both bounds are inclusive, so start 0 and end 2 returns the first three names from
        // BET_MODES.
        List<String> modes = new ArrayList<String>(end - start + 1);

        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }

        return modes;
    }

    /**
     * 判断玩法类型是否有选择
     */
    public boolean checkTypeSelection(int type) {
        // Returns true as soon as any match has any option of the given play type selected,
        // checking B_COUNT_ALL[type] options per match.
        boolean result = false;

        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < MatchConstant.B_COUNT_ALL[type]; j++) {
                if (mSelection.get(i).getSelection(type, j)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 计算有效的Data和Selection，同时计算胆在此有效Data和Selection中的相对位置
     */
    public void calculateValidDataAndSelectionAndDan() {
        // The lists are rebuilt from scratch on each call, so callers can rely on them matching
        // the current picks.
        mValidData = new ArrayList<List<DataMatch>>() ;
        mValidSelection = new ArrayList<SelectionItemHHGG>();
        mValidDan = new ArrayList<Integer>();
        int j = 0;

        for (int i = 0; i < mSelection.size(); i++) {
            if (mSelection.get(i).getCount() > 0) {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                // For example, pick counts [2,0,1,3] with Dan on matches 0 and 3 keep matches 0, 2
                // and 3, and mValidDan becomes [0,2].
                if (mDan.get(i)) {
                    mValidDan.add(j);
                }
                j++;
            }
        }
    }

    /**
     * 根据当前选择，计算有效玩法
     */
    public void calculateValidModes() {
        calculateValidDataAndSelectionAndDan();

        int modeStart = 0;
        int modeEnd = MatchConstant.BET_MODES.length - 1;
        // The highest mode index is bounded by one less than the number of picked matches; with 4
        // picked matches restrict is 3, so modeEnd becomes 2.
        int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
        int danCount = mDan.getCount();
        boolean isSFCSelected;
        boolean isSelectionValid = true;
        boolean changed = false;

        // 玩法类型3有选择时，限制最大串数
        if (restrict > 3) {
            // When any play of type 3 is picked and the bound is above 3, the bound is capped at
            // 3.
            isSFCSelected = checkTypeSelection(3);
            if (isSFCSelected) {
                restrict = 3;
            }
        }

        // 设置最小串数
        if (danCount > 0) {
            // With two Dans the lowest allowed mode index is 1. The Dan limit then takes restrict
            // but never drops below 0, so with no picked matches restrict is -1 and the limit is
            // 0.
            modeStart = danCount - 1;
        }

        // 设置胆数上限，最小为0
        mDan.setLimit(Math.max(restrict, 0));

        // 设置最大串数
        modeEnd = restrict - 1;

        // 已选玩法是否超出可选玩法范围
        mSelectedBetModes = mBetModeSelectView.getSelections();
        // With one picked match, modeEnd is -1 while modeStart is at least 0, so any plain
        // selection fails the range check below.
        if (mSelectedBetModes == null) {
            isSelectionValid = false;
        } else if (mSelectedBetModes.get(0).intValue() == -1) {
            if (mSelectedBetModes.get(1) + 1 < modeStart || mSelectedBetModes.get(1) + 1 > modeEnd) {
                isSelectionValid = false;
            }
            if (danCount > 0) {
                isSelectionValid = false;
            }
        } else if (modeEnd < modeStart
                || mSelectedBetModes.get(0) < modeStart
                || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd ) {
            // For plain modes, the first and last entries are treated as the lowest and highest
            // chosen indexes.
            isSelectionValid = false;
        }

        // setItems reports whether the picker's choice changed. If so, the new names are shown and
        // the totals recomputed; otherwise an invalid choice is cleared from both views.
        changed = mBetModeSelectView.setItems(modeStart, modeEnd, isSelectionValid, danCount > 0);
        if (changed) {
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        } else if (!isSelectionValid) {
            // The argument is true only when at least two matches have picks.
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * 计算注数和奖金
     */
    public void calculateZhuAndBonus() {
        // The filtered lists are refreshed first because the async task copies them when it is
        // created.
        calculateValidDataAndSelectionAndDan();

        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes != null) {
            // Each call starts a new task, so several can run at once; each writes its own result
            // to the order bar when it finishes.
            new CalculateZhuAndBonusAsyncTask().execute(0);
        } else {
            // With no bet mode chosen, the totals drop to zero and the mode display is reset.
            mOrderView.setInfo(0, 0, 0);
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Computes the bet count, minimum bonus and maximum bonus off the UI thread and returns them
     * as a three-element double array.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
        // Copies taken on the UI thread when the task is created, so later changes to the
        // activity lists do not affect this run.
        private final List<Integer> mSelectedBetModes = new ArrayList<Integer>(
                BasketballSelectionEditHHGGActivity.this.mSelectedBetModes);
        private final List<Integer> mValidDan = new ArrayList<Integer>(
                BasketballSelectionEditHHGGActivity.this.mValidDan);
        private final List<SelectionItemHHGG> mValidSelection = new ArrayList<SelectionItemHHGG>(
                BasketballSelectionEditHHGGActivity.this.mValidSelection);
        private final List<List<DataMatch>> mValidData = new ArrayList<List<DataMatch>>(
                BasketballSelectionEditHHGGActivity.this.mValidData);

        @Override
        protected double[] doInBackground(Integer... params) {
            long zhu = 0;
            double bonusMin = 0.0d;
            double bonusMax = 0.0d;
            boolean isComb = false;
            int[] mode;

            // A combination choice such as [-1,1,0] becomes the single mode 4, which is the group
            // index plus 3, and selects row [1][0] of BET_MODES_COMB_CODE_ATOM. Plain choices
            // [0,2] become modes {2,4}.
            if (mSelectedBetModes.get(0).intValue() == -1) {
                isComb = true;
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
            }

            // Dan positions are already relative to the filtered lists, matching the per-match
            // arrays built below.
            int[] dan = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }

            // Combination counting works from each match's per-option breakdown, while plain
            // counting needs only the number of picks per match.
            if (isComb) {
                int[][] selection = new int[mValidSelection.size()][];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getSelectionComb();
                }
                zhu = Combination.countZhuCombHHGG(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
            } else {
                int[] selection = new int[mValidSelection.size()];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getCount();
                }
                zhu = Combination.countZhu(selection, mode, dan);
            }

            int m = 0;
            int minMatch;
            // Maximum bonus uses the highest odds per match, and minMatch is taken from the first
            // element of the chosen combination code row.
            if (isComb) {
                float[][] comb = MatchUtils.calculateHighestOddsGroupBasketball(mValidSelection,
                        mValidData);

                bonusMax = Combination.countBonusCombHHGG(comb, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                m = mSelectedBetModes.get(1) + 3;
            } else {
                float[] selectionOdds = MatchUtils.calculateHighestOddsBasketball(
                        mValidSelection, mValidData);

                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                // For plain modes the smallest match count is mode[0], the lowest chosen mode when
                // the list is ascending; m stays 0.
                minMatch = mode[0];
            }

            // The minimum bonus comes from the base class helper, which receives the same filtered
            // lists and Dan positions used for the count.
            bonusMin = getMinimumBonusHHGG(mValidSelection, mValidData, false, dan, m, minMatch);

            // The bet count is stored as a double and cast back to long in onPostExecute; this is
            // exact for counts up to 2^53.
            double[] result = new double[3];
            result[0] = zhu;
            result[1] = bonusMin;
            result[2] = bonusMax;

            return result;
        }

        @Override
        protected void onPostExecute(double[] result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so the order bar can be updated directly.
            long zhu = (long) result[0];
            double bonusMin = result[1];
            double bonusMax = result[2];

            mOrderView.setInfo(zhu, bonusMin, bonusMax);
            // Records the pay amount after each recalculation. getData sends this field as
            // betAmount; the first result also starts the coupon query.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    };

    // /////////////////////////////////////////////////////////////////////////
    // Life Circl Methods
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_basketball_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮混合过关");
        MatchParamCache.ParamHHGG param = cn87App.instance().getMatchParamCache().getParamHHGG();

        // Missing cache data ends the activity before any view or Dan setup, which is why
        // onDestroy checks mSelection for null.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("BasketballSelectionEditHHGG mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mData = param.data;
            mSelection = param.selection;
            // Any coupon left stored from an earlier screen is reset before the order bar reads it
            // in initViews.
            Config.saveCouponMoney("");
            Config.saveCouponId("");
            // initViews must run first because initComponent and calculateValidModes use mData and
            // the views it sets up, and calculateValidModes also needs the Dan helper and mode
            // picker from initComponent.
            initViews();
            initComponent();
            calculateValidModes();
            // With a bet mode chosen, the coupon query waits for the first totals.
            if (mBetModeSelectView.getSelections() == null)
                getData();// 初始化优惠券
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, and again when returning from the coupon, login,
        // group-purchase or optimization screens, so totals and the coupon label reflect any
        // changes.
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        // The coupon id is re-read from Config on each resume, and submit sends whatever was
        // stored last.
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.setPosition(-1);
        // Detaching the sub-listeners stops selection items held in the shared cache from calling
        // back into a destroyed activity.
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    @Override
    protected boolean isYouhuaAvailable() {
        // Returns true only when the optimization screen was opened; the other outcomes show a
        // notice, and a missing bet mode also opens the picker.
        List<Integer> selectedMode = mBetModeSelectView.getSelections();

        if (selectedMode == null) {
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        } else if (selectedMode.get(0) == -1) {
            Notice.show("奖金优化不支持组合过关玩法");
        } else {
            // Optimization is limited to 100 bets or fewer, since every bet is expanded into its
            // own item below.
            if (mOrderView.getZhu() <= 100) {
                calculateValidDataAndSelectionAndDan();

                int[] selection = new int[mValidSelection.size()];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getCount();
                }

                // Modes come from the mSelectedBetModes field as last refreshed by
                // calculateValidModes or calculateZhuAndBonus, with the same +2 mapping the async
                // task uses.
                int[] mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }

                int[] dan = new int[mValidDan.size()];
                for (int i = 0; i < mValidDan.size(); i++) {
                    dan[i] = mValidDan.get(i);
                }

                // Splits the picks into single bets encoded as strings, which getYouhuaData
                // decodes.
                ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);

                List<DataYouhuaItem> data = getYouhuaData(chai);
                // Uses the same 2 × bets × multiplier formula as the group-purchase amount.
                String money = "" + 2 * mOrderView.getZhu() * mOrderView.getZhuTimes();

                YouhuaActivity.action_main(context, data, MatchConstant.B_SUBMIT_TYPE[4], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);
                return true;
            } else {
                Notice.show("奖金优化仅支持100注以内");
            }
        }
        return false;
    }

    /**
     * Turns each split bet into an item with one sub-item per match, a title, a bet label and a
     * bonus; returns null when the list is null or empty.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        List<DataYouhuaItem> result = null;

        if (chai != null && chai.size() != 0) {
            result = new ArrayList<DataYouhuaItem>();
            for (int i = 0; i < chai.size(); i++) {
                String item = chai.get(i);
                int[] detail = Combination.stringToInteger(item);
                DataYouhuaItem zhu = new DataYouhuaItem();
                List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
                // A bet's bonus starts at 2 and is multiplied by each leg's odds; for example,
                // odds 1.85 and 2.10 give 7.77 after rounding.
                double bonus = 2.0;
                String title = "";

                for (int j = 0; j < detail.length; j++) {
                    DataYouhuaSubItem matchItem = new DataYouhuaSubItem();

                    // Each number packs the filtered match index times 100 plus the option index,
                    // so 305 means match 3, option 5.
                    int matchIndex = detail[j] / 100;
                    int selectionIndex = detail[j] % 100;

                    matchItem.setId(mValidData.get(matchIndex).get(0).getPlay().getId());

                    String qi = mValidData.get(matchIndex).get(0).getPlay().getNo();
                    // A four-character number whose first digit is 1 to 7 becomes "周" plus
                    // XINGQI[digit-1] plus the last three characters, so "3012" uses XINGQI[2]. If
                    // parsing fails, the number is kept unchanged.
                    if (qi.length() == 4) {
                        try {
                            qi = "周" +
                                    MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] +
                                    qi.substring(1, 4);
                        } catch (Exception e) {
                        }
                    }
                    matchItem.setQi(qi);
                    matchItem.setZhu(mValidData.get(matchIndex).get(0).getPlay().getHn());
                    matchItem.setKe(mValidData.get(matchIndex).get(0).getPlay().getAn());

                    // getSelectionDetail gives the play type and the option within that type; both
                    // index the bet-code and name tables.
                    int[] selection = mValidSelection.get(matchIndex).getSelectionDetail(
                            selectionIndex);
                    matchItem.setBetCode(MatchConstant.B_BETID[selection[0]][selection[1]]);
                    matchItem.setName(MatchConstant.B_YOUHUA_ALL[selection[0]][selection[1]]);

                    // Type 1 options get entry 2 of the second play's odds list appended in
                    // brackets. Type 2 options get entry 2 of the third play's list, without a
                    // leading "+".
                    if (selection[0] == 1) {
                        matchItem.setName(matchItem.getName() + "("
                                + mValidData.get(matchIndex).get(1).getPlay().getSpTypeGg().get(2)
                                + ")");
                    } else if (selection[0] == 2) {
                        String presetting = mValidData.get(matchIndex).get(2).getPlay()
                                .getSpTypeGg().get(2);
                        if (presetting.startsWith("+")) {
                            presetting = presetting.substring(1);
                        }
                        matchItem.setName(matchItem.getName() + "(" + presetting + ")");
                    }

                    // Finds the play entry whose type string equals the play type plus one; if
                    // several match, the last one's odds are used.
                    String sp = "";
                    for (int k = 0; k < mValidData.get(matchIndex).size(); k++) {
                        if (mValidData.get(matchIndex).get(k).getType().equals((selection[0] + 1) + "")) {
                            sp = mValidData.get(matchIndex).get(k).getPlay().getSpTypeGg()
                                    .get(selection[1]);
                        }
                    }
                    bonus *= Float.parseFloat(sp);
                    matchItem.setSp(sp);
                    // Only the first two legs go into the title, one per line, as away team,
                    // option name and odds.
                    if (j == 0) {
                        title = matchItem.getKe() + "|" + matchItem.getName() + "|"
                                + matchItem.getSp();
                    } else if (j == 1) {
                        title += "\n" + matchItem.getKe() + "|" + matchItem.getName() + "|"
                                + matchItem.getSp();
                    }

                    zhuItem.add(matchItem);
                }

                // Rounds to two decimals by scaling by 100, rounding and dividing back.
                bonus = Math.round(bonus * 100) / 100.0;
                zhu.setTitle(title);
                // The label is the number of legs followed by "串1", so a three-leg bet reads
                // "3串1".
                zhu.setChuan(zhuItem.size() + "串1");
                zhu.setTimes(1);
                zhu.setBonus(bonus);

                zhu.setSubitems(zhuItem);

                result.add(zhu);
            }
        }
        return result;
    }

    /**
     * 获取优惠券数据
     */
    private void getData() {
        // On the first call from onCreate firstMoney is still null; later calls carry the payment
        // from the first completed calculation.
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
                // Only a reply with status "0" is used; other replies leave the coupon list and
                // header unchanged.
                if (response != null && response.get("status").toString().equals("0")) {
                    //添加控制信息显隐
                    String controlInfo = response.get("controlInfo").toString();
                    // controlInfo arrives as a string and is converted to a map before its
                    // switches are read.
                    Map<String,Object> map = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                    // bonusSwitch 为 0 时显示奖金优化
                    if(!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")){
                        // The header's optimization button runs isYouhuaAvailable, which decides
                        // whether to open the optimization screen.
                        mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isYouhuaAvailable();
                            }
                        });
                    }


                    // Both lists are cleared before refilling, so repeated queries do not pile up
                    // entries.
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                    for (int i = 0; i < mDataCoupon.size(); i++) {
                        if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
                            mDataCouponTrue.add(mDataCoupon.get(i));
                            // Called once for each kept coupon with the running count, so the last
                            // call shows the total; if nothing is kept, the label is not updated.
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
     * 已选比赛列表适配器
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Refers to the same list object as mData, so getCount and getView follow deletions made
         * in onClick.
         */
        private List<List<DataMatch>> data;

        private void setData(List<List<DataMatch>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<List<DataMatch>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * 处理其他玩法显示
         */
        private void handlerOthers(LinearLayout container, SelectionItemHHGG item, List<DataMatch> data) {
            // Returns without change if any argument is null, leaving the container as it was.
            if (container == null || item == null || data == null) {
                return;
            }

            LayoutInflater layoutInflater = getLayoutInflater();

            // The four fixed cells show play types 0 and 1, so the expand area lists picked
            // options from play type 2 upward, two per line.
            int othersCount = item.getOthersCount();
            if (othersCount > 0) {
                // The container is emptied first so the line inflated for index i is its child i,
                // which the inner loop relies on.
                container.removeAllViews();
                ArrayList<String> textToShow = new ArrayList<String>();
                int lines = 0;
                int count = 0;
                for (int i = 2; i < MatchConstant.B_STR_ALL.length; i++) {
                    for (int j = 0; j < MatchConstant.B_STR_ALL[i].length; j++) {
                        if (item.getSelection(i, j)) {
                            String value = String.format(MatchConstant.B_STR_ALL[i][j], data.get(i).getPlay().getSpTypeGg().get(j));
                            textToShow.add(value);
                        }
                    }
                }

                // The line count rounds up; for example, 5 options give 3 lines, and the last line
                // gets one detail cell plus one idle filler cell.
                lines = textToShow.size() / 2 + (textToShow.size() % 2 > 0 ? 1 : 0);
                count = textToShow.size();
                for (int i = 0; i < lines; i++) {
                    // Passing the container as root attaches the inflated line to it at once.
                    layoutInflater.inflate(R.layout.match_others_line, container);
                    for (int j = 0; j < 2; j++) {
                        if (i * 2 + j < count) {
                            layoutInflater.inflate(R.layout.textview_match_others_detail, (LinearLayout) container.getChildAt(i));

                            TextView v = ((TextView) ((LinearLayout) container.getChildAt(i)).getChildAt(j));
                            v.setText(textToShow.get(i * 2 + j));
                            StringUtil.setSpW(v);
                        } else {
                            layoutInflater.inflate(R.layout.textview_match_others_idle, (LinearLayout) container.getChildAt(i));
                        }
                    }
                }
            } else {
                // With nothing picked outside the fixed cells, a single placeholder view is shown
                // instead.
                container.removeAllViews();
                layoutInflater.inflate(R.layout.textview_match_others, container);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // New rows get a holder with all child views looked up once; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_b_hhgg_selection_edit, null);
                holder = new ChildViewHolder();
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.rang = (TextView) convertView.findViewById(R.id.id_rang);
                holder.rangCircle = (TextView) convertView.findViewById(R.id.id_type_rfsf);
                holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.type_1_0 = (TextView) convertView.findViewById(R.id.id_1_0);
                holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.type_1_1 = (TextView) convertView.findViewById(R.id.id_1_1);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.expand = (LinearLayout) convertView.findViewById(R.id.id_expand);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);

                // The cells are ordered so that index i*2+j matches getSelection(i, j) in the
                // highlight loop below.
                holder.tvs = new TextView[4];
                holder.tvs[0] = holder.type_0_0;
                holder.tvs[1] = holder.type_0_1;
                holder.tvs[2] = holder.type_1_0;
                holder.tvs[3] = holder.type_1_1;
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
            String t_0_0 = null;
            String t_0_1 = null;
            String t_1_0 = null;
            String t_1_1 = null;
            String liansai;

            // The value from entry 2 of the second play's list is shown only when that list's
            // first entry is non-empty; otherwise it stays empty.
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(1).getPlay()
                    .getSpTypeGg().get(0).length() > 0) {
                rang = dataMatch.get(1).getPlay().getSpTypeGg().get(2);
            }

            // A leading "+" colors the value red; anything else, including an empty value, is
            // green.
            if (rang.startsWith("+")) {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_red);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_green);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_green));
            }

            // A play with no odds shows the DISABLED[3] text in its two cells and their click
            // listeners are removed.
            if (dataMatch.get(0).getPlay().getSpTypeGg().size() > 0) {
                List<String> odds = dataMatch.get(0).getPlay().getSpTypeGg();
                t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
            }
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0) {
                List<String> odds = dataMatch.get(1).getPlay().getSpTypeGg();
                t_1_0 = String.format(MatchConstant.B_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.B_STR_1[1], odds.get(1));
            }

            liansai = dataMatch.get(0).getPlay().getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.rang.setText(rang);
            if (t_0_0 != null) {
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
            if (t_1_0 != null) {
                holder.type_1_0.setText(t_1_0);
                holder.type_1_1.setText(t_1_1);
                holder.type_1_0.setOnClickListener(this);
                holder.type_1_1.setOnClickListener(this);
            } else {
                holder.type_1_0.setText(MatchConstant.DISABLED[3]);
                holder.type_1_1.setText(MatchConstant.DISABLED[3]);
                holder.type_1_0.setOnClickListener(null);
                holder.type_1_1.setOnClickListener(null);
            }
            holder.expand.setOnClickListener(this);

            Integer tag = position;

            // Visibility and listeners are reset on every bind because rows are recycled.
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);

            // Every clickable child is tagged with the row position, which onClick uses to find
            // the match in mData and mSelection.
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);

            holder.type_0_0.setTag(tag);
            holder.type_1_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.type_1_1.setTag(tag);
            holder.expand.setTag(tag);
            SelectionItemHHGG item;
            item = mSelection.get(position);

            // Selected cells get the red background and the setSpW style, unselected cells the
            // normal background and setSp.
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    if (item.getSelection(i, j)) {
                        holder.tvs[i * 2 + j].setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs[i * 2 + j]);
                    } else {
                        holder.tvs[i * 2 + j].setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs[i * 2 + j]);
                    }
                }
            }

            // The expand area is rebuilt from the row's current picks every time the row is bound.
            handlerOthers(holder.expand, item, data.get(position));

            // A Dan is shown as a red background with white text, and no Dan as the normal
            // background with black text.
            if (mDan.get(position)) {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.dan.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.dan.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        private class ChildViewHolder {
            View selectionLeftSection;
            TextView liansai;
            View rightSection;
            TextView dan;
            TextView zhu;
            TextView rang;
            TextView rangCircle;
            TextView type_0_0;
            TextView type_1_0;
            TextView type_0_1;
            TextView type_1_1;
            ImageView delete;
            LinearLayout expand;
            TextView ke;

            TextView[] tvs;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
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
        public void onClick(final View v) {
            // Every clicked view carries its row position as an Integer tag set in getView.
            final int position = (Integer) v.getTag();
            SelectionItemHHGG item = mSelection.get(position);

            // The full-detail overlay opens for this match; closing it with ACTION_DONE refreshes
            // the list and recomputes.
            if (v.getId() == R.id.id_expand) {
                List<DataMatch> data = mData.get(position);

                mViewAll.setData(data, item, 4).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.id_delete) {
                // The row is removed from all three parallel lists at the same index so they stay
                // aligned; the selection is cleared before removal.
                mData.remove(position);
                (mSelection.get(position)).clear();
                mSelection.remove(position);
                mDan.remove(position);

                notifyDataSetChanged();
            } else if (v.getId() == R.id.id_dan) {
                // A Dan can be set only on a match with at least one pick. The cell is recolored
                // directly rather than by redrawing the list.
                if (item.getCount() > 0) {
                    mDan.set(position, !mDan.get(position));

                    if (mDan.get(position)) {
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
                // Maps the clicked cell's id to a play type and option index; an unknown id falls
                // back to {0, 0}.
                int[] subPosition = { 0, 0 };

                switch (v.getId()) {
                    case R.id.id_0_0:
                        subPosition[0] = 0;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_0_1:
                        subPosition[0] = 0;
                        subPosition[1] = 1;
                        break;
                    case R.id.id_1_0:
                        subPosition[0] = 1;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_1_1:
                        subPosition[0] = 1;
                        subPosition[1] = 1;
                        break;
                    default:
                        break;
                }

                // Climbs three parents from the cell to reach the row view, so this depends on how
                // deeply the cells sit in the row layout.
                View convertView = (View) v.getParent().getParent().getParent();

                // Removing the only pick of a Dan match first clears its Dan and resets the Dan
                // cell, so no Dan is left on a match without picks.
                if (item.getSelection(subPosition[0], subPosition[1]) && item.getCount() == 1 && mDan.get(position)) {
                    mDan.set(position, false);
                    TextView dan = (TextView) convertView.findViewById(R.id.id_dan);

                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // Toggling the selection can report back through the sub-listener set in
                // initComponent, which leads to a recalculation in onAction.
                item.switchSelection(subPosition[0], subPosition[1]);

                if (item.getSelection(subPosition[0], subPosition[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
                LinearLayout expand = (LinearLayout) convertView.findViewById(R.id.id_expand);

                // The expand area is redrawn here because toggling a fixed cell can change the row
                // without notifyDataSetChanged.
                handlerOthers(expand, item, mData.get(position));
            }
        }
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }
}
