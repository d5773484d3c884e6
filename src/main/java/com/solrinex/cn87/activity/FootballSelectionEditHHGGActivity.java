/*
 * Lets the user edit the matches and options picked on an earlier screen, and turns them into a
 * zhu count, a bonus range, a pass-mode choice and a submit, hemai or youhua request. action_main
 * parks the match lists in MatchParamCache and onCreate reads them back, so mData, mSelection and
 * mDan stay parallel by index and every row edit has to keep them aligned. Changes from the
 * selection items, the full-option overlay, mDan and the mode picker all arrive in onAction.
 * onAction calls calculateValidModes to drop rows with no choice and clamp the allowed modes, then
 * calculateZhuAndBonus, which counts and prices on an AsyncTask and writes the result into the
 * order view. The coupon list request goes out straight from onCreate when no mode is chosen yet,
 * and otherwise when the first totals arrive; its reply fills the coupon count and may add the
 * youhua header action.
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
import com.solrinex.cn87.view.ViewAllFootballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single ActionListener for the order view, the mode picker, mDan, the full-option
 * overlay and every selection item, and onAction tells them apart by owner.
 */
public class FootballSelectionEditHHGGActivity extends BaseSelectionEditActivity implements ActionListener {

    private static final String TAG = "FootballSelectionEditHHGGActivity";

    private HeaderView mHeader; // 标题栏
    private ListView mList; // 数据列表
    private OrderView mOrderView; // 订单/购买区
    /**
     * Overlay listing every option of one match; the expand cell shows it, and the back key hides
     * it before it can leave the screen.
     */
    private ViewAllFootballHHGG mViewAll; // 全部选项

    /**
     * One row per match, in the same order as mSelection and mDan; getView and handlerOthers read
     * entry i of a row as the data for option type i.
     */
    private List<List<DataMatch>> mData; // 数据
    private List<SelectionItemHHGG> mSelection; // 选项
    /**
     * These three are rebuilt as fresh lists by calculateValidDataAndSelectionAndDan and hold only
     * rows whose selection count is above zero; mValidDan holds indexes into these filtered lists,
     * not into mData.
     */
    private List<List<DataMatch>> mValidData; // 有效数据
    private List<SelectionItemHHGG> mValidSelection; // 有效选项
    private List<Integer> mValidDan; // 有效胆

    private LayoutInflater mInflater;
    private SelectionAdapter mAdapter;

    private Dan mDan; // 胆管理器
    private BetModeSelectView mBetModeSelectView; // 玩法选择区
    /**
     * Last list read from the mode picker. It is null when nothing is chosen; otherwise it holds
     * either plain mode indexes, where index i means mode number i + 2, or a combination entry
     * whose first value is -1.
     */
    private List<Integer> mSelectedBetModes; // 选中的玩法列表
    private SubmitAssistant mSubmitAssistant;

    /**
     * Pay amount of the latest finished calculation, as a string. It stays null until the first
     * CalculateZhuAndBonusAsyncTask result, and that change from null is what sends the coupon
     * request in onPostExecute.
     */
    private String firstMoney;//始化的钱数
    /**
     * Full coupon list from the last successful reply; each reply replaces it rather than adding
     * to it.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();//优惠券列表
    /**
     * Subset of mDataCoupon whose isAvalible value is anything but -1; its size is the count shown
     * in the order view.
     */
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();//可使用的优惠券
    /**
     * Read from Config on each onResume and sent with submit; onCreate saves an empty id first, so
     * the first read gets that blank value unless something else stores another one.
     */
    private String couponId;

    /**
     * Hands the lists over through the app's MatchParamCache instead of Intent extras; onCreate
     * reads them back and closes with a data error notice when either list is missing.
     */
    public static void action_main(Context context,
                                   List<List<DataMatch>> data,
                                   List<SelectionItemHHGG> selection) {
        Intent intent = new Intent(context,
                FootballSelectionEditHHGGActivity.class);
        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * The back key first hides the full-option overlay when it is showing, and leaves the screen
     * only when the overlay is already hidden.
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
     * Needs mData and mSelection already set, and must run before calculateValidModes, which reads
     * mDan and mBetModeSelectView. mDan is sized to the row count at this point; later row
     * deletions shrink it through mDan.remove.
     */
    public void initComponent() {
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        for (int i = 0; i < mSelection.size(); ++i) {
            // The activity listens to every selection item, and their changes arrive in onAction
            // as ACTION_SELECTION. onDestroy removes these listeners again.
            mSelection.get(i).setSubListener(this);
        }
    }

    /**
     * The adapter is given the mData list itself, so rows removed from mData in the click handler
     * disappear on the next notifyDataSetChanged. The order view starts at zero totals until the
     * first calculation result arrives.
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
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Sends the valid lists built by the latest recalculation, so it relies on
     * calculateValidDataAndSelectionAndDan having run since the last selection change; the
     * assistant is created on first use and then reused.
     */
    public void submit() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        mSubmitAssistant.submitForFootballHHGG(mValidData, mValidSelection,
                mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(),
                mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Builds the same inputs as submit, minus bonus, pay money and coupon; the hemai branch of
     * onAction adds the money and title afterwards.
     */
    public HemaiParam getHemaiCode() {
        if (mSubmitAssistant == null) {
            mSubmitAssistant = new SubmitAssistant(context);
        }
        return mSubmitAssistant.getHemaiParamForFootballHHGG(mValidData,
                mValidSelection, mDan.getCount(), mValidDan,
                mBetModeSelectView.getSelections(), mOrderView.getZhuTimes());
    }

    /**
     * Action codes per owner. mOrderView: ACTION_SUBMIT submits, ACTION_BETMODE opens the mode
     * picker, ACTION_HEMAI starts a group buy, COUPON opens coupons. mDan: ACTION_CLEAR shows the
     * limit warning and recalculates, ACTION_CHANGE recalculates, ACTION_WARNING only warns. Any
     * other owner sending ACTION_SELECTION, such as a selection item, recalculates.
     */
    @Override
    public void onAction(Object owner, int action) {
        // ACTION_DONE from the overlay redraws the rows and recalculates. calculateValidModes
        // already calls calculateZhuAndBonus when the picker accepts its items, so a second
        // background task can start here.
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
                calculateValidModes(); // 重新计算可选玩法
                calculateZhuAndBonus();
            }
        } else if (owner == mOrderView) {
            if (action == OrderView.ACTION_SUBMIT) {
                submit();
            } else if (action == OrderView.ACTION_BETMODE) {
                mBetModeSelectView.show();
            } else if (action == OrderView.ACTION_HEMAI) {

                HemaiParam hp = getHemaiCode();
                // Money is 2 per zhu times the multiple, computed in long: 15 zhu at 4 times gives
                // 2 × 15 × 4 = 120.
                hp.setMoney(2L * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩足球 合买");
                // The param travels through MatchParamCache, as the match lists did in
                // action_main, before HemaiActivity opens.
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            } else if (action == OrderView.COUPON) {
                // Coupons need a login; without one, the login screen opens and nothing else
                // happens on this tap.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    // Sends the same type value as the coupon list request in getData, together
                    // with the current pay money.
                    YouHuiJuanActivity.action_main(context, "11", String.valueOf(mOrderView.getPayMoney()), true);
                }
            }
        } else if (owner == mBetModeSelectView) {
            if (action == BetModeSelectView.ACTION_DONE) {
                // The picker's names go to the order view and the totals are recounted; the
                // allowed range is not recomputed here.
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        } else if (owner == mDan) {
            if (action == Dan.ACTION_CLEAR) {
                // The dialog shows the warning string followed by mDan.getLimit(), the value
                // calculateValidModes last passed to setLimit. The rows are redrawn after the
                // recalculation so the dan cells match mDan.
                new PopupDialog(context).setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning) + mDan.getLimit())
                        .show();
                calculateValidModes(); // 重新计算可选玩法
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            } else if (action == Dan.ACTION_CHANGE) {
                calculateValidModes(); // 重新计算可选玩法
                calculateZhuAndBonus();
            } else if (action == Dan.ACTION_WARNING) {
                // Only warns and redraws the rows; no recalculation runs.
                new PopupDialog(context).setTitle(R.string.tips)
                        .setMessage(getString(R.string.dan_warning) + mDan.getLimit())
                        .show();
                mAdapter.notifyDataSetChanged();
            }
        } else if (action == ACTION_SELECTION) {
            // Reached by every other owner, including the selection items registered in
            // initComponent; another owner with a different action is ignored.
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    /**
     * Returns the BET_MODES entries from minimum to maximum inclusive; minimum 1 and maximum 3
     * give entries 1, 2 and 3. A maximum of minimum - 1 gives an empty list, and any lower maximum
     * makes the ArrayList constructor throw.
     */
    public List<String> getValidModes(int minimum, int maximum) {
        List<String> result = new ArrayList<String>(maximum - minimum + 1);
        for (int i = minimum; i <= maximum; ++i) {
            result.add(MatchConstant.BET_MODES[i]);
        }
        return result;
    }

    /**
     * Scans every row, not only the valid ones, for any chosen option of the given type and stops
     * at the first hit; F_COUNT_ALL[type] gives how many options that type has.
     */
    public boolean checkTypeSelection(int type) {
        for (int i = 0; i < mSelection.size(); ++i) {
            for (int j = 0; j < MatchConstant.F_COUNT_ALL[type]; ++j) {
                if (mSelection.get(i).getSelection(type, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the rows whose count is above zero and renumbers the dan flags against the kept rows:
     * counts [2, 0, 1] with dan on row 2 give valid rows 0 and 2 and mValidDan [1]. New lists are
     * built on each call, and lists handed out earlier are not changed here.
     */
    public void calculateValidDataAndSelectionAndDan() {

        mValidData = new ArrayList<List<DataMatch>>();
        mValidSelection = new ArrayList<SelectionItemHHGG>();
        mValidDan = new ArrayList<Integer>();

        int j = 0;
        for (int i = 0; i < mSelection.size(); ++i) {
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

        calculateValidDataAndSelectionAndDan(); // 计算：有效数据、选择、胆

        int minimum = 0;
        // maximum starts as the highest valid row index, capped by the mode table length: 4 valid
        // rows give 3, and no valid rows give -1.
        int maximum = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
        int dan = mDan.getCount();

        // 根据选择进入不同格式
        if (maximum > 3) {
            // The type checks can only lower maximum. Any type 3 or type 4 choice caps it at 3;
            // otherwise any type 2 choice caps it at 5 when it was above 5. With 8 valid rows and
            // a long enough table, 7 becomes 5.
            boolean aBQC = checkTypeSelection(3);
            if (aBQC) {
                maximum = 3;
            } else {
                boolean aBF = checkTypeSelection(4);
                if (aBF) {
                    maximum = 3;
                } else if (maximum > 5) {
                    boolean aZJQ = checkTypeSelection(2);
                    if (aZJQ) {
                        maximum = 5;
                    }
                }
            }
        }

        // 有DAN时最小选串法为dan+1
        if (dan > 0)
            minimum = dan - 1;

        // The limit given to mDan is the row-based value before the decrement, floored at 0; after
        // the decrement, maximum is the highest allowed mode index. With 4 valid rows: limit 3,
        // maximum index 2, mode numbers 2 to 4. With 1 valid row maximum ends at -1, below any
        // minimum.
        mDan.setLimit(Math.max(maximum, 0));
        --maximum;

        // 由于支持方式同时相容[2-6关]和[组合]，因此情况更为复杂，需预先判断不可能情况使得最终行为方向正确

        mSelectedBetModes = mBetModeSelectView.getSelections();
        // preserved tells whether the current picker choice still fits the new range. It is passed
        // to setItems, and only when it is false does an invalid result clear the choice.
        List<Integer> preservedData = mSelectedBetModes;
        boolean preserved = true;

        // 全不选中属于不可能情况
        if (preservedData == null) {
            preserved = false;
        } else {

            // 普通串法
            if (preservedData.get(0) != -1) {
                // A plain choice fits when the range is not empty and its first and last indexes
                // lie inside it: range 1..2 keeps [1, 2] but drops [0, 1]. Two dan rows give
                // minimum index 1, which is mode number 3.
                if (maximum < minimum ||
                        preservedData.get(0) < minimum ||
                        preservedData.get(preservedData.size() - 1) > maximum) {
                    preserved = false;
                }
            }
            // 组合选择
            else {
                // A combination entry is laid out as -1, a, b. Its mode number is a + 3, which is
                // index a + 1, so that index is the value checked against the range.
                if (preservedData.get(1) + 1 < minimum ||
                        preservedData.get(1) + 1 > maximum) {
                    preserved = false;
                }
                // 有DAN时不允许组合
                if (dan > 0) {
                    preserved = false;
                }
            }
        }

        // setItems receives the range, whether to keep the choice and whether any dan is set. When
        // it reports a usable choice, the names and totals refresh right here; an invalid result
        // with preserved still true changes nothing.
        boolean valid = mBetModeSelectView.setItems(minimum, maximum, preserved, dan > 0);
        if (valid) {
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        } else {
            if (!preserved) {
                mOrderView.clearBetMode(mValidData.size() > 1);
                mBetModeSelectView.clearSelection();
            }
        }
    }

    /**
     * Refreshes the valid lists, then counts on a background task when a mode is chosen. With no
     * mode, the order view shows zeros, clearBetMode receives whether at least two rows are valid,
     * and the picker choice is cleared.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan(); // 计算：有效数据、选择、胆
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes != null) {
            // Each call starts a new task, which copies the mode list and captures the current
            // valid lists in onPreExecute on the UI thread.
            new CalculateZhuAndBonusAsyncTask().execute(0);
        } else {
            mOrderView.setInfo(0, 0, 0);
            mOrderView.clearBetMode(mValidData.size() >= 2);
            mBetModeSelectView.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football_selection_edit);
        // Records an analytics event for this screen before any data is checked.
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞足混合过关");
        MatchParamCache.ParamHHGG param = cn87App.instance().getMatchParamCache().getParamHHGG();
        // Without both lists the screen cannot be built, so it shows a data error and closes;
        // onDestroy then finds mSelection null and skips its loop.
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("FootballSelectionEditHHGG mData null!");
            Notice.show(R.string.data_error);
            finish();
            return;
        }
        mData = param.data;
        mSelection = param.selection;
        // Blanks the stored coupon id and money, so the onResume that follows reads the blank id
        // saved here unless something stores another one.
        Config.saveCouponId("");
        Config.saveCouponMoney("");

        // Order matters: views first, then mDan and the picker, then the first range calculation,
        // which uses both.
        initViews();
        initComponent();
        calculateValidModes();

        // With a bet mode chosen, the coupon query waits for the first totals.
        if (mBetModeSelectView.getSelections() == null)
            getData();
    }

    /**
     * Runs after onCreate and again on each return from the coupon, login, hemai or youhua
     * screens. It recounts the totals and rereads couponId, so the next submit uses the id
     * currently stored in Config.
     */
    @Override
    protected void onResume() {
        super.onResume();
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy() {
        // Resets the stored Config position to -1 and detaches this activity from every selection
        // item; the null check covers the early finish in onCreate.
        super.onDestroy();
        Config.setPosition(-1);
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); ++i) {
                mSelection.get(i).clearSubListener();
            }
        }
    }

    @Override
    protected boolean isYouhuaAvailable() {
        // Runs three guards in order and opens YouhuaActivity only when all of them pass,
        // returning true only in that case. The 100 limit applies to the zhu count in the order
        // view, so it uses the last finished calculation.
        List<Integer> selectedMode = mBetModeSelectView.getSelections();

        if (selectedMode == null) { // 检查是否选定玩法
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        } else if (selectedMode.get(0) == -1) { // 奖金优化不支持组合过关
            Notice.show("奖金优化不支持组合过关玩法");
        } else if (mOrderView.getZhu() > 100) { // 奖金优化需要不超过100注票
            Notice.show("奖金优化仅支持100注以内");
        } else { // 准备开始奖金优化

            // The valid lists are rebuilt here, but the modes come from mSelectedBetModes, the
            // list last stored by calculateValidModes or calculateZhuAndBonus, not from
            // selectedMode above.
            calculateValidDataAndSelectionAndDan();
            // 收集选择的场次数据
            final int[] selection = new int[mValidSelection.size()];
            for (int i = 0; i < mValidSelection.size(); ++i) {
                selection[i] = mValidSelection.get(i).getCount();
            }
            // 收集选择的串法
            final int[] mode = new int[mSelectedBetModes.size()];
            for (int i = 0; i < mSelectedBetModes.size(); ++i) {
                // Mode index i becomes mode number i + 2, the same mapping the count task uses.
                mode[i] = mSelectedBetModes.get(i) + 2;
            }
            // 收集胆码
            final int[] dan = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); ++i) {
                dan[i] = mValidDan.get(i);
            }

            // chaiDan receives the per-row option counts, the mode numbers and the dan indexes in
            // valid-row numbering, and returns encoded strings that getYouhuaData decodes into one
            // item each.
            ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);
            List<DataYouhuaItem> data = getYouhuaData(chai);
            // The same 2 × zhu × multiple amount as in the hemai branch, passed on as a string.
            String money = (2L * mOrderView.getZhu() * mOrderView.getZhuTimes()) + "";
            YouhuaActivity.action_main(context, data,
                    MatchConstant.F_SUBMIT_TYPE[6],
                    mValidData.size(), mBetModeSelectView.getSelectionNames(),
                    money);
            return true;
        }
        return false;
    }

    /**
     * Each string in chai becomes one item: stringToInteger yields codes, each code names a valid
     * row and an option slot, and the item's bonus is 2 times the product of its legs' odds.
     * Returns null for null or empty input, and isYouhuaAvailable passes that null on.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        if (chai == null || chai.size() == 0)
            return null;

        List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();

        for (int i = 0; i < chai.size(); ++i) {
            String item = chai.get(i);

            int[] detail = Combination.stringToInteger(item);
            DataYouhuaItem zhu = new DataYouhuaItem();
            List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();

            // bonus starts at 2 and each leg multiplies its odds in, so legs at 1.73 and 2.10 give
            // 2 × 1.73 × 2.10 = 7.266 before rounding.
            double bonus = 2.0;
            String title = "";
            for (int j = 0; j < detail.length; ++j) {
                DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                // 百位以上为场次索引，后两位为选项索引
                int matchIndex = detail[j] / 100;
                // Code 305 gives valid row 3 and slot 5.
                int selectionIndex = detail[j] % 100;
                // ID
                matchItem.setId(mValidData.get(matchIndex).get(0).getPlay().getId());
                // 期数
                String qi = mValidData.get(matchIndex).get(0).getPlay().getNo();
                // A four-character number is rebuilt from its first digit d as the fixed prefix,
                // then XINGQI[d - 1], then the remaining three characters, so "1001" becomes the
                // prefix plus XINGQI[0] plus "001". A failed parse or lookup is swallowed and the
                // number is kept as it was.
                if (qi.length() == 4) {
                    // 如果是由“周x”转换过来的格式，恢复
                    try {
                        qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
                    } catch (Exception e) {

                    }
                }
                matchItem.setQi(qi);
                // 主队
                matchItem.setZhu(mValidData.get(matchIndex).get(0).getPlay().getHn());
                // 客队
                matchItem.setKe(mValidData.get(matchIndex).get(0).getPlay().getAn());
                // 选号
                int[] selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                matchItem.setBetCode(MatchConstant.F_BETID[selection[0]][selection[1]]);
                matchItem.setName(MatchConstant.F_YOUHUA_ALL[selection[0]][selection[1]]);
                if(selection[0] == 1)
                    matchItem.setName(matchItem.getName() + "(" +mValidData.get(matchIndex).get(0).getPlay().getHand()+ ")");
                // 赔率
                String sp = "";
                // Searches the row's entries for the one whose type string equals the option's
                // type and takes that entry's odds at the option index. If several match, the last
                // one wins; if none match, sp stays empty.
                for (int k = 0; k < mValidData.get(matchIndex).size(); ++k) {
                    if (mValidData.get(matchIndex).get(k).getType().equals("" + selection[0]))
                        sp = mValidData.get(matchIndex).get(k).getPlay().getSpTypeGg().get(selection[1]);
                }
                bonus *= Float.parseFloat(sp);
                matchItem.setSp(sp);
                // 显示
                if (j == 0)
                    title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                else if (j == 1)
                    title = title + "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                // Only the first two legs go into the title, each as home|name|odds on its own
                // line; later legs appear only in the sub-item list.
                zhuItem.add(matchItem);
            }
            // Rounds to two places: 7.266 × 100 = 726.6, rounded to 727, gives 7.27.
            bonus = (double) Math.round(bonus * 100) / 100;
            zhu.setTitle(title);
            // The chuan text uses the leg count, so three legs give "3串1"; every item starts at a
            // multiple of 1.
            zhu.setChuan(zhuItem.size() + "串1");
            zhu.setTimes(1);
            zhu.setBonus(bonus);
            zhu.setSubitems(zhuItem);
            result.add(zhu);
        }
        return result;
    }

    /**
     * Posts the current firstMoney and the type to the coupon list endpoint. Before the first
     * result firstMoney is null, and org.json's put with a null value removes the key, so that
     * request carries no amount.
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
                // Only a status of 0 is handled; any other status leaves the coupon lists and the
                // header as they were.
                if (response != null && response.get("status").toString().equals("0")) {
                    // controlInfo arrives as a string and is parsed into a map. String.valueOf
                    // turns a missing switch into the text "null", which fails the check below.
                    String controlInfo = response.get("controlInfo").toString();
                    Map<String, Object> map = converter.convertStringToMap(controlInfo);
                    String couponSwitch = String.valueOf(map.get("couponSwitch"));
                    String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                    // The youhua header action is added only when bonusSwitch is exactly 0; its
                    // click runs isYouhuaAvailable and discards the boolean it returns.
                    if (!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")) {
                        mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isYouhuaAvailable();
                            }
                        });
                    }
                    // Both lists are emptied before refilling, so repeated replies do not pile up.
                    mDataCoupon.clear();
                    mDataCouponTrue.clear();
                    mDataCoupon.addAll((ArrayList<Map<String, Object>>) (response.get("data")));
                    for (int i = 0; i < mDataCoupon.size(); i++) {
                        // setTvCoupon runs after each usable coupon is added, so its last call
                        // carries the full count; with no usable coupon it is not called at all.
                        if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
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
        return this.getClass().getName();
    }

    /**
     * Counts zhu and the bonus range off the UI thread. onPreExecute and onPostExecute run on the
     * UI thread and may touch activity state, while doInBackground reads only the fields below and
     * what they reference.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
        // Copies taken on the UI thread, so the background work does not see later changes.
        private List<Integer> mSelectedBetModes;
        /**
         * These three are the activity's current list objects, not copies. The activity replaces
         * them with new lists on each recalculation instead of changing them, so the task keeps
         * the rows it started with, while the selection items inside those lists stay shared.
         */
        private List<List<DataMatch>> mValidData;
        private List<SelectionItemHHGG> mValidSelection;
        private List<Integer> mValidDan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the mode list is copied; this needs mSelectedBetModes to be non-null, which
            // calculateZhuAndBonus checks before executing.
            mSelectedBetModes = new ArrayList<Integer>(FootballSelectionEditHHGGActivity.this.mSelectedBetModes);
            mValidData = FootballSelectionEditHHGGActivity.this.mValidData;
            mValidSelection = FootballSelectionEditHHGGActivity.this.mValidSelection;
            mValidDan = FootballSelectionEditHHGGActivity.this.mValidDan;
        }

        @Override
        protected double[] doInBackground(Integer... params) {

            boolean isComb = false;
            int[] mode;
            // For a combination entry -1, a, b, the single mode number is a + 3, and
            // BET_MODES_COMB_CODE_ATOM[a][b] supplies the code used for both count and bonus.
            // Plain indexes map to index + 2, so [0, 2] becomes modes 2 and 4.
            if (mSelectedBetModes.get(0) == -1) { // 组合
                isComb = true;
                mode = new int[1];
                mode[0] = mSelectedBetModes.get(1) + 3;
            } else {
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); ++i) {
                    mode[i] = mSelectedBetModes.get(i) + 2;
                }
            }
            int[] dan = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); ++i) {
                dan[i] = mValidDan.get(i);
            }

            long zhu;

            // 计算注数
            if (isComb) {
                // Combination counting takes each row's getSelectionComb array; plain counting
                // takes only the number of chosen options per row.
                int[][] selection = new int[mValidSelection.size()][];
                for (int i = 0; i < mValidSelection.size(); ++i) {
                    selection[i] = mValidSelection.get(i).getSelectionComb();
                }
                zhu = Combination.countZhuCombHHGG(selection, mode, dan,
                        MatchConstant.BET_MODES_COMB_CODE_ATOM
                                [mSelectedBetModes.get(1)]
                                [mSelectedBetModes.get(2)]);
            } else {
                int[] selection = new int[mValidSelection.size()];
                for (int i = 0; i < mValidSelection.size(); ++i) {
                    selection[i] = mValidSelection.get(i).getCount();
                }
                zhu = Combination.countZhu(selection, mode, dan);
            }

            // 计算奖金
            double bonusMax, bonusMin;
            int m = 0;
            int minMatch;
            if (isComb) {
                // The maximum bonus uses the highest odds per row, or per group for combinations.
                // The minimum goes through getMinimumBonusHHGG with the smallest match count: the
                // atom code's first entry for a combination, otherwise the first selected mode,
                // with m left at 0.
                float[][] comb = MatchUtils.calculateHighestOddsGroupFootball(mValidSelection, mValidData);
                bonusMax = Combination.countBonusCombHHGG(comb, mode, dan,
                        MatchConstant.BET_MODES_COMB_CODE_ATOM
                                [mSelectedBetModes.get(1)]
                                [mSelectedBetModes.get(2)]);
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM
                        [mSelectedBetModes.get(1)]
                        [mSelectedBetModes.get(2)][0];
                m = mSelectedBetModes.get(1) + 3;
            } else {
                float[] selectionOdds = MatchUtils
                        .calculateHighestOddsFootball(mValidSelection, mValidData);
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                minMatch = mode[0];
            }

            bonusMin = getMinimumBonusHHGG(mValidSelection, mValidData, true, dan, m, minMatch);

            // Zhu travels as a double alongside the bonuses and is cast back to long in
            // onPostExecute; a double holds whole numbers exactly up to 2^53, so no count is
            // altered.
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
            // The pay amount is remembered for the coupon request, which the first result starts.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }

    /**
     * Draws one row per entry of the shared mData list and handles every click in a row through
     * one onClick, which reads the position stored as each view's tag.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener {

        private List<List<DataMatch>> data;

        private void setData(List<List<DataMatch>> d) {
            data = d;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<List<DataMatch>> d) {
            data = d;
            notifyDataSetChanged();
        }

        /**
         * Holds the views of one row after lookup, so recycled rows skip findViewById.
         */
        private class ChildViewHolder {
            View selectionLeftSection;
            TextView liansai;

            View rightSection;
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

            LinearLayout expand;

            TextView dan;

            List<TextView> tvs;
        }

        /**
         * Rebuilds the others area from scratch on each call. Each chosen option of type 2 and
         * above becomes a formatted text with its odds, read from the row entry at the type's
         * index, and the texts are laid out three per line. With no such option, a single
         * placeholder layout is shown; null arguments leave the area as it was.
         */
        private void handlerOthers(LinearLayout v,
                                   SelectionItemHHGG selection,
                                   List<DataMatch> dataMatch) {
            if (v == null || selection == null || dataMatch == null)
                return;

            LayoutInflater mInflater = getLayoutInflater();
            int count = selection.getOthersCount();
            if (count > 0) {
                v.removeAllViews();
                ArrayList<String> text = new ArrayList<String>();
                for (int i = 2; i < MatchConstant.F_STR_ALL.length; ++i) {
                    for (int j = 0; j < MatchConstant.F_STR_ALL[i].length; ++j) {
                        if (selection.getSelection(i, j)) {
                            String temp = String.format(MatchConstant.F_STR_ALL[i][j],
                                    dataMatch.get(i).getPlay().getSpTypeGg().get(j));
                            text.add(temp);
                        }
                    }
                }
                // The line count is the text count divided by 3, rounded up: 7 texts give 2 + 1 =
                // 3 lines, and the last line holds one text and two idle cells.
                int lines = text.size() / 3 + (text.size() % 3 > 0 ? 1 : 0);
                int limit = text.size();
                for (int i = 0; i < lines; ++i) {
                    // inflate with a root attaches the new view to that root and returns the root,
                    // so each line is fetched back by index; cell j is fetched the same way from
                    // line i, which works because cells are added in order.
                    mInflater.inflate(R.layout.match_others_line, v);
                    for (int j = 0; j < 3; ++j) {
                        if (i * 3 + j < limit) {
                            mInflater.inflate(R.layout.textview_match_others_detail,
                                    (LinearLayout) v.getChildAt(i));
                            TextView tv = (TextView) ((LinearLayout) v.getChildAt(i)).getChildAt(j);
                            tv.setText(text.get(i * 3 + j));
                            StringUtil.setSpW(tv);
                        } else {
                            mInflater.inflate(R.layout.textview_match_others_idle,
                                    (LinearLayout) v.getChildAt(i));
                        }
                    }
                }
            } else {
                v.removeAllViews();
                mInflater.inflate(R.layout.textview_match_others, v);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // The layout is inflated without a parent. A recycled view is reused through its
            // holder tag, and one whose tag is not a holder is returned unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.list_item_f_hhgg_selection_edit, null);
                holder = new ChildViewHolder();
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai_sub);
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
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

                holder.expand = (LinearLayout) convertView.findViewById(R.id.id_expand);

                holder.dan = (TextView) convertView.findViewById(R.id.id_dan);

                // The six three-way cells are stored type by type, so index type × 3 + option
                // matches getSelection(type, option) in the loop further down.
                holder.tvs = new ArrayList<TextView>(6);
                holder.tvs.add(holder.type_0_0);
                holder.tvs.add(holder.type_0_1);
                holder.tvs.add(holder.type_0_2);
                holder.tvs.add(holder.type_1_0);
                holder.tvs.add(holder.type_1_1);
                holder.tvs.add(holder.type_1_2);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }

            String greenTop = "0"; // 让胜
            String greenBottom = data.get(position).get(0).getPlay().getHand(); // 让胜数
            // A hand value starting with - gets the green style and is shown as is; any other
            // value gets a + prefix and the red style, so 1 shows as +1 and 0 as +0.
            if (greenBottom.startsWith("-")) {
                holder.type_1_rqspf
                        .setBackgroundResource(R.drawable.match_block_green);
                holder.type_1_rqspf.setTextColor(getResources().getColor(
                        R.color.match_text_green));
            } else {
                greenBottom = "+" + greenBottom;
                holder.type_1_rqspf
                        .setBackgroundResource(R.drawable.match_block_red);
                holder.type_1_rqspf.setTextColor(getResources().getColor(
                        R.color.match_text_red));
            }

            String liansai = data.get(position).get(0).getPlay().getNo();
            // The match number passes through StringUtil.lidTransfer before display.
            holder.liansai.setText(StringUtil.lidTransfer(liansai));

            String zhu = data.get(position).get(0).getPlay().getHn(); // 主
            String ke = data.get(position).get(0).getPlay().getAn(); // 客

            String t_0_0; // 胜
            String t_0_1; // 平
            String t_0_2; // 负
            // Odds text needs the entry's game type to contain g and its odds to pass
            // MatchUtils.checkSp; otherwise the three cells get the DISABLED texts and lose their
            // click listener.
            if (data.get(position).size() > 0 //避免列表中有些项目胜平负数据缺失(比如只有让球就会创建空项目)
                    && data.get(position).get(0).getPlay().getGameType().contains("g")
                    && MatchUtils.checkSp(data.get(position).get(0).getPlay().getSpTypeGg())) {
                List<String> odds = data.get(position).get(0).getPlay().getSpTypeGg();
                t_0_0 = String.format(MatchConstant.F_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.F_STR_0[1], odds.get(1));
                t_0_2 = String.format(MatchConstant.F_STR_0[2], odds.get(2));
            } else {
                t_0_0 = null;
                t_0_1 = null;
                t_0_2 = null;
            }

            String t_1_0; // 让胜
            String t_1_1; // 让平
            String t_1_2; // 让负
            // Same rule for the second three-way row, which reads entry 1 of the row.
            if (data.get(position).size() > 0 //避免列表中有些项目胜平负数据缺失(比如只有让球就会创建空项目)
                    && data.get(position).get(1).getPlay().getGameType().contains("g")
                    && MatchUtils.checkSp(data.get(position).get(1).getPlay().getSpTypeGg())) {
                List<String> odds = data.get(position).get(1).getPlay().getSpTypeGg();
                t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
                t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
            } else {
                t_1_0 = null;
                t_1_1 = null;
                t_1_2 = null;
            }

            holder.type_0_spf.setText(greenTop);
            holder.type_1_rqspf.setText(greenBottom);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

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
                // Disabled cells have their listener removed, so a recycled view does not keep the
                // listener from an earlier enabled row.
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

            // Every clickable view gets the position as its tag, which onClick casts back. Tags
            // are rewritten on each bind, so recycled views point at their current row.
            Integer tag = position;

            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);

            holder.delete.setTag(tag);
            holder.dan.setTag(tag);

            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);

            holder.type_0_0.setTag(tag);
            holder.type_1_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.type_1_1.setTag(tag);
            holder.type_0_2.setTag(tag);
            holder.type_1_2.setTag(tag);

            holder.expand.setTag(tag);

            SelectionItemHHGG item = mSelection.get(position);

            // 设置胜/平/负
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 3; ++j) {
                    if (item.getSelection(i, j)) {
                        holder.tvs.get(i * 3 + j).setBackgroundColor(
                                getResources().getColor(
                                        R.color.block_red));
                        StringUtil.setSpW(holder.tvs.get(i * 3 + j));
                    } else {
                        holder.tvs.get(i * 3 + j).setBackgroundColor(
                                getResources().getColor(
                                        R.color.block_normal));
                        StringUtil.setSp(holder.tvs.get(i * 3 + j));
                    }
                }
            }

            // 设置其它
            handlerOthers(holder.expand, item, data.get(position));

            // The dan cell's state comes from mDan at the same position, so mDan must stay aligned
            // with mSelection.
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
            int position = (Integer) v.getTag();
            SelectionItemHHGG item = mSelection.get(position);

            if (v.getId() == R.id.id_expand) {
                List<DataMatch> data = mData.get(position);
                mViewAll.setData(data, item, 6).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.id_delete) {
                // All three removals use the same index so the lists stay parallel, and the item
                // is cleared before it leaves mSelection.
                mData.remove(position);
                mSelection.get(position).clear();
                mSelection.remove(position);
                mDan.remove(position);
                notifyDataSetChanged();
            } else if (v.getId() == R.id.id_dan) {
                // A row without any chosen option cannot become dan. The toggle restyles this cell
                // directly rather than redrawing the list.
                if (item.getCount() > 0) {
                    mDan.set(position, !mDan.get(position));
                    if (mDan.get(position)) {
                        v.setBackgroundColor(
                                getResources().getColor(R.color.block_red));
                        ((TextView) v).setTextColor(getResources()
                                .getColor(R.color.white));
                    } else {
                        v.setBackgroundColor(
                                getResources().getColor(R.color.block_normal));
                        ((TextView) v).setTextColor(getResources()
                                .getColor(R.color.black));
                    }
                } else { //解决添加了一个投注项，把该投注项切换回来，当前投注项并不是蓝色突出显示，但是却可以添加为胆
                    Notice.show(R.string.dan_not_available);
                }
            } else {
                // An unrecognised id leaves the default of type 0, option 0.
                int[] subPosition = new int[]{0, 0};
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
                    default:
                        break;
                }

                // The row root is taken as the cell's grandparent, which must be the view holding
                // id_dan and id_expand for the lookups below to work.
                View container = (View) v.getParent().getParent();

                boolean isSelected = item.getSelection(subPosition[0], subPosition[1]);
                // Deselecting the last chosen option of a dan row clears the dan flag first,
                // keeping the rule that only rows with a choice are dan.
                if (isSelected && item.getCount() == 1 && mDan.get(position)) {
                    mDan.set(position, false);
                    TextView dan = (TextView) container.findViewById(R.id.id_dan);
                    dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    dan.setTextColor(getResources().getColor(R.color.black));
                }

                // Toggles the option, then restyles only this cell and rebuilds the others area
                // instead of redrawing the whole list.
                item.switchSelection(subPosition[0], subPosition[1]);
                if (item.getSelection(subPosition[0], subPosition[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }

                LinearLayout expand = (LinearLayout) container.findViewById(R.id.id_expand);
                handlerOthers(expand, item, mData.get(position));
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which lets the list's empty view appear.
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
