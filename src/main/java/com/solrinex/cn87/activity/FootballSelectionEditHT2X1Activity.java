/*
 * Lets the user edit a list of football matches where each row offers two picks, mark some rows as
 * "dan" (banker) matches, pick bet modes, and see the bet count and bonus range before submitting,
 * joint buying or optimizing. The caller stores the match lists and selections in the app's
 * MatchParamCache, and onCreate reads them back. mData, mSelection and mDan are index-aligned per
 * row. Any edit arrives through onAction and reruns calculateValidModes and calculateZhuAndBonus.
 * Those first rebuild the mValid* lists from rows with at least one pick, and a background task
 * then computes the totals for OrderView. A coupon query runs once the first pay amount is known.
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
import com.solrinex.cn87.business.bean.DataMatch;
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
 * Acts as the single ActionListener for the header, the "view all" panel, OrderView,
 * BetModeSelectView, Dan and every SelectionItem; onAction tells these sources apart by the owner
 * reference.
 */
public class FootballSelectionEditHT2X1Activity extends BaseSelectionEditActivity implements ActionListener {
    private static final String TAG = FootballSelectionEditHT2X1Activity.class.getSimpleName();
    private HeaderView mHeader;
    private ListView mList;
    private SelectionAdapter mAdapter;
    private ViewAllFootballHHGG mViewAll;
    private LayoutInflater mInflater;

    /**
     * Rows shown in the list, each a list of DataMatch; index 0 and index 1 of a row supply
     * different odds depending on the row's hand value. The adapter holds this same list, so
     * removals here show up in the list directly.
     */
    private List<List<DataMatch>> mData;
    /**
     * Banker flags per row, kept index-aligned with mData and mSelection; rows are removed from
     * all three together.
     */
    private Dan mDan;
    private List<SelectionItem> mSelection;

    /**
     * Rows that have at least one pick, in their original order, rebuilt from scratch by
     * calculateValidDataAndSelectionAndDan.
     */
    private List<List<DataMatch>> mValidData;
    private List<SelectionItem> mValidSelection;
    /**
     * Banker positions expressed as indices into mValidData, not into mData.
     */
    private List<Integer> mValidDan;
    /**
     * Last bet-mode selection read from BetModeSelectView. A first element of -1 marks a
     * combination mode laid out as [-1, combination index, sub index]; otherwise it is a list of
     * mode indices.
     */
    private List<Integer> mSelectedBetModes;
    private OrderView mOrderView;
    private BetModeSelectView mBetModeSelectView;
    private SubmitAssistant mSubmitAssistant;
    /**
     * Every coupon returned by the coupon list request; mDataCouponTrue keeps only those whose
     * isAvalible value is not "-1".
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();
    /**
     * Coupon id read from Config in onResume and sent with submit.
     */
    private String couponId;
    /**
     * Stays null until the first calculation finishes; getData uses it as betAmount, and
     * onPostExecute uses the null check to fire the coupon query only once.
     */
    private String firstMoney;

    /**
     * Passes the lists through the app-wide cache rather than through Intent extras; onCreate
     * finishes the activity if the cache holds no usable param.
     */
    public static void action_main(Context context, List<List<DataMatch>> data, List<SelectionItem> selection) {
        Intent t = new Intent(context, FootballSelectionEditHT2X1Activity.class);
        cn87App.instance().getMatchParamCache().setParamHT2X1(data, selection);
        context.startActivity(t);
    }

    public void initComponent() {
        // Dan is sized from the initial row count, so onCreate must assign mData before this runs.
        mDan = new Dan(mData.size());
        mDan.setListener(this);

        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        // Each SelectionItem reports changes to this activity; those arrive in onAction with
        // ACTION_SELECTION and trigger a recalculation.
        for (int i = 0; i < mSelection.size(); i++) {
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * Must run before initComponent's caller calculates anything, because calculateValidModes
     * writes to mOrderView. The order view starts at zero bets, zero minimum and zero maximum
     * bonus.
     */
    public void initViews() {
        mInflater = getLayoutInflater();

        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
        mList = (ListView) findViewById(R.id.id_list);
        View v = findViewById(R.id.id_empty);
        // Shows the id_empty view once every row has been deleted.
        mList.setEmptyView(v);

        mViewAll = (ViewAllFootballHHGG) findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);

        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView) findViewById(R.id.id_order);
        mOrderView.setCoupon();
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Sends the lists from the last recalculation together with the order view's multiplier,
     * expected bonus, pay money and the coupon id picked up in onResume. The assistant is created
     * lazily and reused.
     */
    public void submit() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballHT2X1(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Builds the joint-buy parameters from the same lists that submit uses; the caller adds the
     * money and the title.
     */
    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballHT2X1(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes());
    }

    /**
     * Only ViewAllFootballHHGG.ACTION_DONE matters from the panel: it refreshes the rows and
     * recomputes everything. Any owner not matched earlier, in practice the SelectionItems, counts
     * only when the action is ACTION_SELECTION.
     */
    @Override
    public void onAction(Object owner, int action) {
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
                // Each bet costs 2, so money = bets × 2 × multiplier; 10 bets at 3 times gives 60.
                hp.setMoney(mOrderView.getZhu() * 2 * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // The coupon screen needs a login. Type "11" and the current pay money match what
                // getData sends in its own coupon query.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    //优惠券
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            // Shows the banker limit, then recomputes modes and totals and redraws the rows so
            // their banker backgrounds match the stored flags again.
            if (action == Dan.ACTION_CLEAR) {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                // 添加失败，胆选择会还原，但选中背景要还原
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                calculateValidModes();
                calculateZhuAndBonus();
            } else if (action == Dan.ACTION_WARNING) {
                // 添加失败，胆选择会还原，但选中背景要还原
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                // Unlike ACTION_CLEAR, this path only redraws the rows and does not recompute
                // totals.
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    /**
     * 获取有效的玩法列表
     */
    public List<String> getValidModes(int start, int end) {
        // Returns BET_MODES entries from start to end inclusive; start 0 and end 2 give the first
        // three names.
        List<String> modes = new ArrayList<String>(end - start + 1);
        for (int i = start; i <= end; i++) {
            modes.add(MatchConstant.BET_MODES[i]);
        }
        return modes;
    }

    /**
     * Returns false for every type, so the match caps it guards in calculateValidModes are never
     * applied.
     */
    public boolean checkTypeSelection(int type) {
        return false;
    }

    /**
     * Builds fresh lists on each call instead of clearing the old ones, so a running
     * CalculateZhuAndBonusAsyncTask keeps the lists it captured.
     */
    public void calculateValidDataAndSelectionAndDan() {
        mValidData = new ArrayList<List<DataMatch>>();
        mValidSelection = new ArrayList<SelectionItem>();
        mValidDan = new ArrayList<Integer>();
        int j = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            // Rows with no pick are left out. For example, pick counts [1,0,2] give two valid
            // rows, built from original rows 0 and 2.
            if (mSelection.get(i).getCount() > 0) {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                // Banker indices are remapped through the counter j. In the example above, a
                // banker on original row 2 becomes valid index 1, because row 1 is skipped.
                if (mDan.get(i)) {
                    mValidDan.add(j);
                }
                j++;
            }
        }
    }

    /**
     * Derives the allowed range of bet-mode indices and the banker limit from the valid rows and
     * the banker count. It then keeps, resets or newly applies the bet-mode selection. Mode index
     * i means an i+2 match pass.
     */
    public void calculateValidModes() {
        calculateValidDataAndSelectionAndDan();
        int modeMin = 0;
        int modeMax = MatchConstant.BET_MODES.length - 1;
        // matchMax is one less than the number of valid rows, capped at the length of BET_MODES.
        // With 4 valid rows and at least 3 modes it is 3, which becomes the banker limit and gives
        // modeMax 2, a 4-match pass.
        int matchMax = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
        int danCount = mDan.getCount();
        if (matchMax > 3) {
            boolean isBQCSelected = checkTypeSelection(3);
            if (isBQCSelected) {
                matchMax = 3;
            } else {
                boolean isBFSelected = checkTypeSelection(4);
                if (isBFSelected) {
                    matchMax = 3;
                } else if (matchMax > 5) {
                    boolean isZJQSelected = checkTypeSelection(2);
                    if (isZJQSelected) {
                        matchMax = 5;
                    }
                }
            }
        }
        // With bankers, every pass must include more matches than there are bankers. Two bankers
        // give modeMin 1, a 3-match pass at minimum.
        if (danCount > 0) {
            modeMin = danCount - 1;
        }
        modeMax = matchMax - 1;
        // With no valid rows, matchMax is -1, so the limit is clamped to 0.
        mDan.setLimit(Math.max(matchMax, 0));
        boolean keepSelection = true;
        mSelectedBetModes = mBetModeSelectView.getSelections();
        // A null selection means no mode has been chosen, so there is nothing to keep.
        if (mSelectedBetModes == null) {
            keepSelection = false;
        } else if (mSelectedBetModes.get(0) == -1){
            if (mSelectedBetModes.get(1) + 1 < modeMin || mSelectedBetModes.get(1) + 1 > modeMax) {
                keepSelection = false;
            }
            if (danCount > 0) {
                // 混投胆不支持复式
                keepSelection = false;
            }
        } else {
            // The list is treated as ascending, so only its first and last entries are checked; an
            // empty range (modeMax < modeMin) also drops the selection.
            if (modeMax < modeMin || mSelectedBetModes.get(0) < modeMin || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeMax) {
                keepSelection = false;
            }
        }
        // If setItems reports that it chose an initial selection, the names are pushed to the
        // order view and the totals computed. If instead the old selection was dropped, both views
        // are cleared.
        boolean initialSet = mBetModeSelectView.setItems(modeMin, modeMax, keepSelection, danCount > 0);
        if (initialSet) {
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        } else if (!keepSelection) {
            // The flag passed is true only when at least two rows are valid.
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Starts a new background calculation each time a mode is selected; with no mode, the totals
     * are zeroed and the bet-mode views cleared.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes != null) {
            new CalculateZhuAndBonusAsyncTask().execute(0);
        } else {
            mOrderView.setInfo(0, 0, 0);
            mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Computes the bet count, the maximum bonus and the minimum bonus off the main thread, then
     * shows them in OrderView.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {

        // The lists are taken on the main thread when the task is created, so later recomputes
        // do not change what this task reads.
        private final List<Integer> mSelectedBetModes = new ArrayList<Integer>(FootballSelectionEditHT2X1Activity.this.mSelectedBetModes);
        /**
         * These are references, not copies; they stay stable only because
         * calculateValidDataAndSelectionAndDan replaces the lists rather than mutating them.
         */
        private final List<SelectionItem> mValidSelection = FootballSelectionEditHT2X1Activity.this.mValidSelection;
        private final List<List<DataMatch>> mValidData = FootballSelectionEditHT2X1Activity.this.mValidData;
        private final List<Integer> mValidDan = FootballSelectionEditHT2X1Activity.this.mValidDan;

        /**
         * Returns {bets, minimum bonus, maximum bonus} in that order; onPostExecute reads the
         * array by those positions.
         */
        @Override
        protected double[] doInBackground(Integer... params) {
            final boolean isComb = (mSelectedBetModes.get(0) == -1);
            long zhu;
            double bonus = 0;
            double bonusMin = 0;
            float selectionOdds[];
            float selectionOddsMin[];
            float min = 0;
            float max = 0;
            int mode[];
            // A combination uses one mode of c+3 matches. A normal selection maps each index i to
            // i+2, so [0,2] becomes {2,4}.
            if (isComb) {
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
            }
            int dan[] = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            // A combination counts bets from each row's combination pick array and the
            // BET_MODES_COMB_CODE_ATOM entry chosen by the combination and sub indices. A normal
            // pass needs only the pick count per row.
            if (isComb) {
                // 组合过关算注数
                int selection[][] = new int[mValidSelection.size()][];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getSelectionCombHT2X1();
                }
                zhu = Combination.countZhuCombHHGG(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
            } else {
                // 单式普通过关
                int selection[] = new int[mValidSelection.size()];
                for (int i = 0; i < mValidSelection.size(); i++) {
                    selection[i] = mValidSelection.get(i).getCount();
                }
                zhu = Combination.countZhu(selection, mode, dan);
            }
            selectionOdds = new float[mValidSelection.size()];
            selectionOddsMin = new float[mValidSelection.size()];
            // For each valid row, takes the highest and the lowest odds among its chosen picks;
            // 1.80 and 2.50 give max 2.50 and min 1.80. A row whose hand is neither "-1" nor "1"
            // stays at 0 for both.
            for (int i = 0; i < mValidSelection.size(); i++) {
                max = 0;
                min = 0;
                //单式普通过关和组合过关算最大赔率
                if(mValidData.get(i).get(0).getPlay().getHand().equals("-1")) {//主生
                    // With hand "-1", pick 0 uses entry 0 of the first DataMatch's odds and pick 1
                    // uses entry 2 of the second. With hand "1", the DataMatch sources are
                    // swapped, as in getView and getYouhuaData.
                    if (mValidSelection.get(i).getSelection(0)) {
                        float odds = Float.parseFloat(mValidData.get(i).get(0).getPlay().getSpTypeGg().get(0));
                        max = Math.max(odds, max);
                        // A min of 0 means no odds have been seen yet for this row, so the first
                        // odds seed it.
                        if (min == 0) {
                            min = odds;
                        }
                        min = Math.min(odds, min);
                    }
                    if (mValidSelection.get(i).getSelection(1)) {
                        float odds = Float.parseFloat(mValidData.get(i).get(1).getPlay().getSpTypeGg().get(2));
                        max = Math.max(odds, max);
                        if (min == 0) {
                            min = odds;
                        }
                        min = Math.min(odds, min);
                    }
                }else if(mValidData.get(i).get(0).getPlay().getHand().equals("1")) {//主不败
                    if (mValidSelection.get(i).getSelection(0)) {
                        float odds = Float.parseFloat(mValidData.get(i).get(1).getPlay().getSpTypeGg().get(0));
                        max = Math.max(odds, max);
                        if (min == 0) {
                            min = odds;
                        }
                        min = Math.min(odds, min);
                    }
                    if (mValidSelection.get(i).getSelection(1)) {
                        float odds = Float.parseFloat(mValidData.get(i).get(0).getPlay().getSpTypeGg().get(2));
                        max = Math.max(odds, max);
                        if (min == 0) {
                            min = odds;
                        }
                        min = Math.min(odds, min);
                    }
                }
                // The maximum odds feed the maximum bonus, and the minimum odds feed the minimum
                // bonus.
                selectionOdds[i] = max;
                selectionOddsMin[i] = min;
            }
            // 算奖金
            int modeChu = 0;
            // Stays 0 for normal passes; for a combination it is the match count c+3.
            int countbetMode = 0;
            // For a combination, the smallest pass is the first entry of the atom code row. For a
            // normal pass it is mode[0], the smallest mode when the selection is ascending.
            if (isComb) {
                bonus = Combination.countBonusComb(selectionOdds, mode, dan,
                        MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
                modeChu = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                countbetMode = mSelectedBetModes.get(1) + 3;
            } else {
                bonus = Combination.countBonus(selectionOdds, mode, dan);
                modeChu = mode[0];
            }
            // 算保底奖金
            bonusMin = getMinimumBonusHT2X1(selectionOddsMin, dan, countbetMode, modeChu);

            // The bet count is stored as a double to share the array and is cast back to long on
            // the main thread.
            double result[] = new double[3];
            result[0] = (double) zhu;
            result[1] = bonusMin;
            result[2] = bonus;
            return result;
        }

        /**
         * Runs on the main thread, so it can update mOrderView and read the pay money that setInfo
         * produces.
         */
        @Override
        protected void onPostExecute(double[] result) {
            super.onPostExecute(result);
            long zhu = (long) result[0];
            double bonusMin = result[1];
            double bonus = result[2];
            mOrderView.setInfo(zhu, bonusMin, bonus);
            // Holds the pay amount of the latest calculation, which getData sends as betAmount. The
            // first result also starts the coupon query.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first) {
                getData();
            }
        }
    }

    /**
     * Draws one row per match, with a label, two pick cells, a banker cell and a delete button.
     * Its clicks edit mSelection, mDan and mData directly.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private List<List<DataMatch>> data;

        private class ChildViewHolder {
            View leftSection;
            View selectionLeftSection;
            TextView liansai;
            View rightSection;
            ImageView delete;
            TextView zhu;
            TextView ke;
            TextView dan;
        }

        /**
         * Replaces the list and redraws; the constructor does the same for the initial list.
         */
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
            // A null list shows as empty, which brings up the empty view.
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
            // Recycles row views through ChildViewHolder; every visibility, tag, listener and
            // color is set again on each call, because a recycled view still carries the previous
            // row's state.
            ChildViewHolder holder;
            String zhu;
            String ke;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_ht2x1, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = (ImageView) convertView.findViewById(R.id.id_delete);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);

                convertView.setTag(holder);
            } else {
                // If a recycled view's tag is not a holder, the view is returned as it is, without
                // binding this row.
                try{
                    holder = (ChildViewHolder) convertView.getTag();
                }catch (Exception e){
                    return convertView;
                }
            }
            List<DataMatch> dataMatch = data.get(position);
            zhu = "";
            ke = "";
            Integer tag = position;
            // The two cell texts show team name and odds, taken from the same odds entries that
            // the bonus calculation uses for the row's hand value; any other hand value leaves
            // both empty.
            if(dataMatch.get(0).getPlay().getHand().equals("-1")){
                zhu = String.format(MatchConstant.HT2X1_ZHUSHENG[0], dataMatch.get(0).getPlay().getHn()
                        , dataMatch.get(0).getPlay().getSpTypeGg().get(0));
                ke = String.format(MatchConstant.HT2X1_ZHUSHENG[1], dataMatch.get(0).getPlay().getAn()
                        , dataMatch.get(1).getPlay().getSpTypeGg().get(2));
            }else if(dataMatch.get(0).getPlay().getHand().equals("1")){
                zhu = String.format(MatchConstant.HT2X1_ZHUBUBAI[0], dataMatch.get(0).getPlay().getHn()
                        , dataMatch.get(1).getPlay().getSpTypeGg().get(0));
                ke = String.format(MatchConstant.HT2X1_ZHUBUBAI[1], dataMatch.get(0).getPlay().getAn()
                        , dataMatch.get(0).getPlay().getSpTypeGg().get(2));
            }
            // The match number is passed through StringUtil.lidTransfer before it is shown.
            String liansai = dataMatch.get(0).getPlay().getNo();
            holder.liansai.setText(StringUtil.lidTransfer(liansai));
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);
            // Each clickable view carries its row position, so the shared onClick can find the
            // row.
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.zhu.setTag(tag);
            holder.ke.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);
            holder.zhu.setOnClickListener(this);
            holder.ke.setOnClickListener(this);
            // Pick cells are highlighted from the SelectionItem state and the banker cell from
            // mDan, so notifyDataSetChanged restores both after a banker change is refused.
            SelectionItem item = mSelection.get(position);
            if(item.getSelection(0)){
                holder.zhu.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.zhu);
            }else{
                holder.zhu.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.zhu);
            }
            if(item.getSelection(1)){
                holder.ke.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.ke);
            }else{
                holder.ke.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.ke);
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
            // Resolves the row from the tag that getView set, so the position is the one current
            // at bind time.
            int position = (Integer)v.getTag();
            SelectionItem selection = mSelection.get(position);
            int subPosition = 0;
            // Removes the row from mData, mSelection and mDan at the same index so that the three
            // stay aligned; the SelectionItem is cleared before it is dropped.
            if(v.getId() == R.id.id_delete){
                mData.remove(position);
                mSelection.get(position).clear();
                mSelection.remove(position);
                mDan.remove(position);
                notifyDataSetChanged();
            }else if(v.getId() == R.id.id_dan){
                // Only a row with at least one pick can become a banker, since
                // calculateValidDataAndSelectionAndDan skips rows without picks.
                if(selection.getCount() > 0){
                    mDan.set(position, !mDan.get(position));
                    // The color is read back from mDan after the set, not from the intended value,
                    // so a change that Dan does not keep is drawn as the flag actually stored.
                    if(mDan.get(position)){
                        v.setBackgroundColor(getResources().getColor(R.color.block_red));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                    }else{
                        v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    Notice.show(R.string.dan_not_available);
                }
            }else{
                // Any click that is neither delete nor banker must be one of the two pick cells;
                // zhu is pick 0 and ke is pick 1.
                if(v.getId() == R.id.id_zhu){
                    subPosition = 0;
                }else if(v.getId() == R.id.id_ke){
                    subPosition = 1;
                }
                // Removing the only pick of a banker row would leave a banker with no pick, so the
                // banker flag is cleared first.
                if(selection.getSelection(subPosition) && selection.getCount() == 1 && mDan.get(position)){
                    mDan.set(position, false);
                    // Reaches the banker cell through the clicked view's grandparent, which
                    // depends on the nesting in list_item_ht2x1.
                    TextView dan = (TextView)((View)v.getParent().getParent()).findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }
                // The recalculation happens through the SelectionItem's sub-listener, which
                // reaches onAction as ACTION_SELECTION.
                selection.switchSelection(subPosition);
                if(selection.getSelection(subPosition)){
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW(((TextView)v));
                }else{
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(((TextView)v));
                }
            }
        }
    }

    /**
     * Order matters here: initViews creates mOrderView, and initComponent creates mDan and
     * mBetModeSelectView, before calculateValidModes uses all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足混投2选1");
        MatchParamCache.ParamHT2X1 param = cn87App.instance().getMatchParamCache().getParamHT2X1();
        // Without cached data there are no rows to edit, so the screen shows an error and closes.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditHT2X1 mData null!");
            Notice.show(R.string.data_error);
            finish();
            return;
        }
        mData = param.data;
        mSelection = param.selection;
        // Empties any coupon id and coupon money left in Config, so onResume starts with an empty
        // id.
        Config.saveCouponId("");
        Config.saveCouponMoney("");
        initViews();
        initComponent();
        calculateValidModes();
        // With a bet mode already chosen, the coupon query waits for the first totals so that it
        // carries the pay amount.
        if (mBetModeSelectView.getSelections() == null) {
            getData();
        }
    }

    /**
     * Runs after onCreate and whenever the user comes back, for example from the coupon screen. It
     * recalculates the totals and reloads the coupon id that submit will send.
     */
    @Override
    protected void onResume() {
        super.onResume();
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    /**
     * Detaches this activity from every SelectionItem so that the cached items no longer report to
     * it.
     */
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

    /**
     * Returns true only when it has launched the optimization screen. A missing mode opens the
     * mode picker, while combination modes and more than 100 bets are refused with a notice.
     */
    @Override
    protected boolean isYouhuaAvailable() {
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if(selectedMode == null) {
            // 没有选玩法不弹优化
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        }else if(selectedMode.get(0) == -1){
            //混投组合过关不支持优化
            Notice.show("奖金优化不支持组合过关玩法");
        }else if(mOrderView.getZhu() > 100) {
            //注数大于100不支持优化
            Notice.show("奖金优化仅支持100注以内");
        }else{
            //优化
            calculateValidDataAndSelectionAndDan();
            // Uses per-row pick counts and i+2 modes, the same inputs as the normal bet count. The
            // modes come from mSelectedBetModes as set by the last recalculation.
            int[] selection = new int[mValidSelection.size()];
            for(int i = 0; i < mValidSelection.size(); i++){
                selection[i] = mValidSelection.get(i).getCount();
            }
            int mode[] = new int[mSelectedBetModes.size()];
            for (int i = 0; i < mSelectedBetModes.size(); i++) {
                mode[i] = mSelectedBetModes.get(i) + 2;
            }
            int dan[] = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            // chaiDan expands the selection into single tickets, each encoded as a string that
            // getYouhuaData decodes.
            List<String> chai = Combination.chaiDan(selection, mode, dan);
            List<DataYouhuaItem> data = getYouhuaData(chai);
            // Same money rule as the joint buy: bets × 2 × multiplier.
            String money = "" + mOrderView.getZhu() * 2 * mOrderView.getZhuTimes();
            YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[5], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);
            return true;
        }
        return false;
    }

    /**
     * 获取优化页面需要的数据
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        // Turns each ticket string into a DataYouhuaItem with one sub item per match; it returns
        // null for a null or empty input.
        if (chai != null && chai.size() != 0) {
            List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
            for (int i = 0; i < chai.size(); i++) {
                String item = chai.get(i);
                // Each number packs a match and a pick slot as matchIndex × 100 + slot; 102 means
                // valid match 1, slot 2. The slot is resolved through getSelectionDetail into pick
                // 0 or 1.
                int[] detail = Combination.stringToInteger(item);
                DataYouhuaItem zhu = new DataYouhuaItem();
                List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
                double bonus = 2.0;
                String title = "";
                for (int j = 0; j < detail.length; j++) {
                    DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                    int matchIndex = detail[j] / 100;
                    int selectionIndex = detail[j] % 100;
                    matchItem.setId(mValidData.get(matchIndex).get(0).getPlay().getId());
                    String qi = mValidData.get(matchIndex).get(0).getPlay().getNo();
                    // A four-character match number has its first digit used as a 1-based index
                    // into MatchConstant.XINGQI, followed by the remaining three characters;
                    // "1001" gives XINGQI[0] followed by "001". A parse failure leaves the number
                    // as it was.
                    if (qi.length() == 4) {
                        try {
                            qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                        } catch (Exception e) {

                        }
                    }
                    matchItem.setQi(qi);
                    matchItem.setZhu(mValidData.get(matchIndex).get(0).getPlay().getHn());
                    matchItem.setKe(mValidData.get(matchIndex).get(0).getPlay().getAn());
                    // x and y choose the F_BETID entry and follow the same DataMatch and odds
                    // positions as the bonus calculation. An unmatched hand or pick leaves x and y
                    // at 0 and the name and odds empty.
                    int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                    int x = 0;
                    int y = 0;
                    String name = "";
                    String sp = "";
                    if(mValidData.get(matchIndex).get(0).getPlay().getHand().equals("-1")){//主生
                        if (selection == 0) {
                            x = 0;
                            y = 0;
                            name = MatchConstant.HT2X1_ZHUSHENG_YOUHUA[0];
                            sp = mValidData.get(matchIndex).get(0).getPlay().getSpTypeGg().get(0);
                        } else if (selection == 1) {
                            x = 1;
                            y = 2;
                            name = MatchConstant.HT2X1_ZHUSHENG_YOUHUA[1];
                            sp = mValidData.get(matchIndex).get(1).getPlay().getSpTypeGg().get(2);
                        }
                    }else if(mValidData.get(matchIndex).get(0).getPlay().getHand().equals("1")){//主不败
                        if (selection == 0) {
                            x = 1;
                            y = 0;
                            name = MatchConstant.HT2X1_ZHUBUBAI_YOUHUA[0];
                            sp = mValidData.get(matchIndex).get(1).getPlay().getSpTypeGg().get(0);
                        } else if (selection == 1) {
                            x = 0;
                            y = 2;
                            name = MatchConstant.HT2X1_ZHUBUBAI_YOUHUA[1];
                            sp = mValidData.get(matchIndex).get(0).getPlay().getSpTypeGg().get(2);
                        }
                    }
                    matchItem.setBetCode(MatchConstant.F_BETID[x][y]);
                    matchItem.setName(name);
                    // The ticket bonus starts at the stake of 2 and is multiplied by each match's
                    // odds; 1.80 and 2.50 give 2 × 1.8 × 2.5 = 9.0.
                    bonus *= Float.parseFloat(sp);
                    matchItem.setSp(sp);
                    // The title lists at most the first two matches of a ticket, one per line.
                    if (j == 0) {
                        title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    } else if (j == 1) {
                        title = title + "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    }
                    zhuItem.add(matchItem);
                }
                // Rounds to two decimals, so 9.4567 becomes 9.46.
                bonus = Math.round(bonus * 100) / 100.00;
                zhu.setTitle(title);
                // The pass label uses the number of matches in the ticket, followed by "串1".
                zhu.setChuan(zhuItem.size() + "串1");
                zhu.setTimes(1);
                zhu.setBonus(bonus);
                zhu.setSubitems(zhuItem);
                result.add(zhu);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Asks the server for coupons of type "11" for the current amount. It is called once: from
     * onCreate when no mode is selected yet (betAmount still null), otherwise from the first
     * onPostExecute.
     */
    private void getData() {
        // 获取优惠券列表
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler runs its callbacks on the main thread, so they can update the header and the
        // order view directly.
        HttpUtil.post(context, "/coupon/list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An object sent as an escaped string, such as "data":"{\"a\":1}", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // Only status "0" counts as success; any other status leaves the coupon lists and
                // the header unchanged.
                if (response != null && response.get("status").toString().equals("0")) {

                    String controlInfo = response.get("controlInfo").toString();
                    Map<String, Object> controlMap = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(controlMap.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(controlMap.get("bonusSwitch"));
                    // A bonusSwitch of "0" adds the optimization button to the header, which calls
                    // isYouhuaAvailable.
                    if (!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")) {
                        mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isYouhuaAvailable();
                            }
                        });
                    }

                    // Clears both lists first, so a repeated response replaces the coupons instead
                    // of adding to them.
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                    for (int j = 0; j < mDataCoupon.size(); j++) {
                        // The counter is updated with the running count at each usable coupon, so
                        // it ends at the total. If no coupon is usable, setTvCoupon is not called
                        // at all.
                        if (!String.valueOf(mDataCoupon.get(j).get("isAvalible")).equals("-1")) {
                            mDataCouponTrue.add(mDataCoupon.get(j));
                            mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // A failed request only shows a connection error; the coupon lists keep their
                // previous contents.
                myToast(R.string.connect_failure);

            }

        });
    }

    /**
     * Returns the runtime class name, for example a subclass name if one is used.
     */
    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
