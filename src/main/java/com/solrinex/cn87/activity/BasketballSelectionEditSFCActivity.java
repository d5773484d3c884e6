/*
 * Lets the user edit a multi-match basketball bet on one play type and turns it into a priced
 * order. It then hands that order to direct submission, group buying or bonus optimisation.
 * action_main leaves the matches and their SelectionItem lists in the app's MatchParamCache, and
 * onCreate reads them back. Taps in SelectionAdapter change the SelectionItem objects and mDan,
 * which report back through onAction. onAction calls calculateValidModes, which recomputes the
 * usable pass modes and the dan limit. It then calls calculateZhuAndBonus, whose AsyncTask fills
 * the OrderView with the bet count and bonus range. getData asks the coupon service for usable
 * coupons and whether the optimise button is shown.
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
 * Acts as the ActionListener for every view and helper it creates, so all user events converge on
 * onAction; mData, mSelection and mDan are kept aligned by position.
 */
public class BasketballSelectionEditSFCActivity extends BaseSelectionEditActivity implements ActionListener
{
    private static final String TAG = "BasketballSelectionEditSFCActivity";
    //*************以下为成员变量**********
    private ListView mList;
    private OrderView mOrderView;
    private BetModeSelectView mBetModeSelectView;
    /**
     * One SelectionItem per entry of mData, in the same order; both lists are the ones held by the
     * shared cache, so edits here change the cached objects too.
     */
    private List<SelectionItem> mSelection;
    private ViewAllBasketballHHGG mViewAll;
    /**
     * Per-match dan flags indexed like mData; its count and limit feed the pass-mode range and its
     * events come back to onAction.
     */
    private Dan mDan;
    private LayoutInflater mInflater;
    private SelectionAdapter mAdapter;
    private HeaderView mHeader;
    /**
     * Pay amount recorded after the first finished count; it stays null until then and is sent as
     * betAmount by getData.
     */
    private String firstMoney;
    /**
     * Every coupon map from the last successful coupon-list response, including unusable ones.
     */
    private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
    /**
     * Subset of mDataCoupon whose isAvalible value is anything other than "-1"; its size is what
     * the order view shows.
     */
    private ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();
    /**
     * 选中的过关玩法
     */
    private List<Integer> mSelectedBetModes;
    /** 有效数据 */
    private List<DataPlay> mValidData;
    /** 有效选择 */
    private List<SelectionItem> mValidSelection;
    /** 有效胆 */
    private List<Integer> mValidDan;
    /**
     * Match list shared by position with mSelection and mDan; the delete button removes entries
     * from all three at the same index.
     */
    private List<DataPlay> mData;
    
    /**
     * Created lazily by submit or getHemaiCode and then reused.
     */
    private SubmitAssistant mSubmitAssistant;

    /**
     * Coupon id read from Config in each onResume and passed with submit.
     */
    private String couponId;
    
    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }

    /**
     * The lists travel through the app-wide MatchParamCache rather than the Intent, so onCreate
     * must find them there; a later call replaces what an earlier one stored.
     */
    public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection)
    {
        Intent intent = new Intent(context, BasketballSelectionEditSFCActivity.class);
        cn87App.instance().getMatchParamCache().setParamGG(data, selection);
        context.startActivity(intent);
    }

    /**
     * Needs mData and mSelection already set by onCreate, and must run before calculateValidModes,
     * which uses mDan and mBetModeSelectView.
     */
    public void initComponent()
    {
        // Sized to the full match list, not the filtered one, so mDan.get(i) uses the same index
        // as mData and mSelection.
        mDan = new Dan(mData.size());
        mDan.setListener(this);
        mBetModeSelectView = new BetModeSelectView(context);
        mBetModeSelectView.setActionListener(this);
        // Each SelectionItem reports changes back to onAction, where an unmatched owner with
        // ACTION_SELECTION triggers a recount.
        for (int i = 0; i < mSelection.size(); i++)
            mSelection.get(i).setSubListener(this);
    }

    public void initViews()
    {
        mInflater = getLayoutInflater();
        mHeader = (HeaderView)findViewById(R.id.id_header);
        mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();

        mList = (ListView)findViewById(R.id.id_list);
        View v = findViewById(R.id.id_empty);
        mList.setEmptyView(v);

        mViewAll = (ViewAllBasketballHHGG)findViewById(R.id.id_view_all);
        mViewAll.setActionListener(this);
        // The adapter keeps the same list object as mData, so removals made through mData show up
        // on the next notifyDataSetChanged.
        mAdapter = new SelectionAdapter(mData);
        mList.setAdapter(mAdapter);

        mOrderView = (OrderView)findViewById(R.id.id_order);
        mOrderView.setCoupon();
        // Zero bets and bonus until the first count completes.
        mOrderView.setInfo(0, 0, 0);
        mOrderView.setActionListener(this);
        mOrderView.showHemai();
    }

    /**
     * Sends the filtered lists built by the most recent calculateValidDataAndSelectionAndDan, so
     * those lists must be current; onCreate builds them before any submit can occur.
     */
    public void submit()
    {
        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        mSubmitAssistant.submitForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 2, 3, mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
    }

    /**
     * Builds the same order data as submit, but without bonus, pay amount or coupon.
     */
    public HemaiParam getHemaiCode()
    {
        if (mSubmitAssistant == null)
            mSubmitAssistant = new SubmitAssistant(context);
        return mSubmitAssistant.getHemaiParamForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 2, 3);
    }

    /**
     * Events are routed by which object raised them; the final branch catches ACTION_SELECTION
     * from the SelectionItem listeners set in initComponent.
     */
    @Override
    public void onAction(Object owner, int action)
    {
        if (owner == mViewAll)
        {
            if (action == ViewAllBasketballHHGG.ACTION_DONE)
            {
                // Redraws rows first, then recomputes modes and counts from the edited selections.
                mAdapter.notifyDataSetChanged();
//              计算有效胆和过关方式
                calculateValidModes();
                calculateZhuAndBonus();
            }
        }
        else if (owner == mOrderView)
        {
            if (action == OrderView.ACTION_SUBMIT)
            {
                submit();
            }
            else if (action == OrderView.ACTION_BETMODE)
                mBetModeSelectView.show();
            else if (action == OrderView.ACTION_HEMAI)
            {
                HemaiParam hp = getHemaiCode();
                // Amount is 2 per bet times the multiplier, e.g. 12 bets at 3 times gives 72.
                hp.setMoney(2L * mOrderView.getZhu() * mOrderView.getZhuTimes());
                hp.setTitle("竞彩篮球 合买");
                cn87App.instance().getMatchParamCache().setHemaiParam(hp);
                HemaiActivity.action_main(context);
            }  else if (action == OrderView.COUPON){
                // The coupon screen needs a logged-in user; it is opened with type "11" and the
                // current pay amount.
                if (!Config.getIsLogin()) {
                    LoginNewActivity.action_main(context);
                } else {
                    YouHuiJuanActivity.action_main(context, "11",
                            String.valueOf(mOrderView.getPayMoney()), true);
                }
            }
        }
        else if (owner == mBetModeSelectView)
        {
            if (action == BetModeSelectView.ACTION_DONE)
            {
                // A new pass-mode choice changes the bet count, so the count is rerun.
                mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
                calculateZhuAndBonus();
            }
        }
        else if (owner == mDan)
        {
            // Shows the dan limit and recomputes modes, counts and rows after mDan reports it
            // cleared its flags.
            if (action == Dan.ACTION_CLEAR)
            {
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                calculateValidModes();
                calculateZhuAndBonus();
                mAdapter.notifyDataSetChanged();
            }
            else if (action == Dan.ACTION_CHANGE)
            {
                calculateValidModes();
                calculateZhuAndBonus();
            }
            else if (action == Dan.ACTION_WARNING)
            {
                // Only warns and redraws rows from mDan's current flags; counts are not rerun
                // here.
                new PopupDialog(context).setTitle(R.string.tips).setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
                mAdapter.notifyDataSetChanged();
            }
        }
        else if (action == ACTION_SELECTION)
        {
            // A selection change can add or remove valid matches, so the mode range is rebuilt
            // before counting.
            calculateValidModes();
            calculateZhuAndBonus();
        }
    }

    /**
     * 得到所有有效的过关方式
     */
    public List<String> getValidModes(int min, int max)
    {
        // Inclusive range of BET_MODES names, e.g. min 1 and max 3 give three names; min equal to
        // max + 1 gives an empty list, and a larger gap makes the capacity negative and the
        // constructor throws.
        List<String> modes = new ArrayList<String>(max - min + 1);
        for (int i = min; i <= max; i++)
            modes.add(MatchConstant.BET_MODES[i]);
        return modes;
    }

    
    /**
     * 判断投注方式的选择中是否包含某种选择
     * @return true 有包含type选择
     */
    public boolean checkTypeSelection(int type) {
        // Returns true only for type 3, so calculateValidModes, which passes 3, always takes its
        // capped branch.
        if (type == 3) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the three valid lists from scratch, keeping only matches with at least one chosen
     * option.
     */
    public void calculateValidDataAndSelectionAndDan()
    {
        mValidData = new ArrayList<DataPlay>();
        mValidSelection = new ArrayList<SelectionItem>();
        mValidDan = new ArrayList<Integer>();
        // j counts kept matches, so mValidDan holds positions in mValidData rather than in mData.
        // For example, counts [2,0,1] with a dan on match 2 give mValidData of matches 0 and 2 and
        // mValidDan [1].
        int j = 0;
        for (int i = 0; i < mSelection.size(); i++)
        {
            if (mSelection.get(i).getCount() > 0)
            {
                mValidData.add(mData.get(i));
                mValidSelection.add(mSelection.get(i));
                // A dan flag on a match with no chosen option is skipped along with that match.
                if (mDan.get(i))
                    mValidDan.add(j);
                j++;
            }
        }
    }

    /**
     * 根据有效场次和胆数重新计算可选的过关方式，并决定是否保留已选的过关方式
     */
    public void calculateValidModes()
    {
        // Refreshes the filtered lists so the range below reflects the current selections.
        calculateValidDataAndSelectionAndDan();
        int modeStart = 0;
        int modeEnd = MatchConstant.BET_MODES.length - 1;
        // Mode index i stands for i + 2 matches per ticket in the counting code, so n valid
        // matches allow indexes up to n - 2. With 5 valid matches and enough BET_MODES entries,
        // restrict is 4; 1 valid match gives 0 and none gives -1.
        int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
        int danCount = mDan.getCount();
        // Because checkTypeSelection(3) is true, restrict never exceeds 3 once it is above 3.
        if (restrict > 3) {
            boolean isSFCSelected = checkTypeSelection(3);
            if (isSFCSelected) {
                restrict = 3;
            }
        }
        if (danCount > 0)
        {
            // With k dan, a ticket must hold at least k matches, so the lowest allowed index
            // becomes k - 1.
            modeStart = danCount - 1;
        }
        // Negative restrict is clamped so the dan limit is never below 0.
        mDan.setLimit(Math.max(restrict, 0));
        // With 5 valid matches and 2 dan this yields the range 1 to 2; with 1 valid match modeEnd
        // is -1 and the range is empty.
        modeEnd = restrict - 1;
        boolean keepSelection = true;
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes == null)
        {
            keepSelection = false;
        }
        else
        {
            // A leading -1 marks a combination choice, whose second entry is its size index;
            // combinations are dropped whenever any dan is set.
            if (mSelectedBetModes.get(0) == -1)
            {
                // The combination's size index plus one must lie inside the allowed index range.
                if (mSelectedBetModes.get(1) + 1 < modeStart || mSelectedBetModes.get(1) + 1 > modeEnd)
                {
                    keepSelection = false;
                }
                if (danCount > 0)
                    keepSelection = false;
            }
            else
            {
                // Only the first and last entries are checked, which treats the chosen indexes as
                // ascending.
                if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd)
                {//直接不保留数据，保留了意义不大
                    keepSelection = false;
                }
            }
        }
        // setItems also receives whether dan exist; when it reports an initial choice, that choice
        // is pushed to the order view and counted.
        boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
        if (initialSet)
        {
            mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
            calculateZhuAndBonus();
        }
        else if (!keepSelection)
        {
            // Fewer than two valid matches is passed on as the single-match case when clearing the
            // order view.
            boolean isMultiple = mValidData.size() < 2 ? false : true;
            mOrderView.clearBetMode(isMultiple);
            mBetModeSelectView.clearSelection();
        }
    }

    /**
     * Rebuilds the valid lists before starting, because the task takes its own snapshot of them.
     */
    public void calculateZhuAndBonus() {
        calculateValidDataAndSelectionAndDan();
        mSelectedBetModes = mBetModeSelectView.getSelections();
        if (mSelectedBetModes != null)
        {
            // Counting runs off the main thread; the result reaches the order view in
            // onPostExecute.
            new CalculateZhuAndBonusAsyncTask().execute(0);
        }
        else
        {
            // No pass mode means nothing to count, so the order view is zeroed and any stale
            // choice cleared.
            mOrderView.setInfo(0, 0, 0);
            boolean isMultiple = mValidData.size() < 2 ? false : true;
            mOrderView.clearBetMode(isMultiple);
            mBetModeSelectView.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the cache holds no lists, the screen closes at once instead of building views over
        // null data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_selection_edit);
        MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮胜分差");
        MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
        if (param == null || param.data == null || param.selection == null) {
            MyLog.error("BasketballSelectionEditSFC mData null!");
            Notice.show(R.string.data_error);
            finish();
        } else {
            mData = param.data;
            mSelection = param.selection;

            // 取消红包选中状态
            Config.saveCouponId("");
            // Both saved coupon values are cleared here, so the couponId read in onResume starts
            // from the cleared value and not from one stored for an earlier order.
            Config.saveCouponMoney("");

            // initViews, then initComponent, then calculateValidModes: the mode calculation needs
            // mDan and mBetModeSelectView, which initComponent creates.
            initViews();
            initComponent();
            calculateValidModes();

            // Sent once: here when no count will run, otherwise after the first count sets
            // firstMoney.
            if (mBetModeSelectView.getSelections() == null)
                getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return, e.g. after the coupon or group-buy screens, so the order view
        // matches current selections.
        calculateZhuAndBonus();
        mOrderView.setCoupon();
        // Picks up a coupon that the coupon screen may have saved in Config.
        couponId = Config.readCouponId();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets a shared position value kept in Config.
        Config.setPosition(-1);
        // The SelectionItem objects stay in the shared cache after this screen closes, so their
        // listeners back to it are removed.
        if (mSelection != null)
        {
            for (int i = 0; i < mSelection.size(); i++)
                mSelection.get(i).clearSubListener();
        }
    }

    @Override
    protected boolean isYouhuaAvailable()
    {
        // Returns true only when the optimise screen is launched; each refusal shows a notice, and
        // a missing mode also opens the picker.
        List<Integer> selectedMode = mBetModeSelectView.getSelections();
        if (selectedMode == null)
        {
            Notice.show(R.string.bet_mode);
            mBetModeSelectView.show();
        }
        else if (selectedMode.get(0) == -1)
        {
            // Combination choices start with -1 and are refused here.
            Notice.show("奖金优化不支持组合过关玩法");
        }
        else if(mOrderView.getZhu() > 100){
            // The limit uses the count last shown in the order view.
            Notice.show("奖金优化仅支持100注以内");
        }else {
            //准备数据
            calculateValidDataAndSelectionAndDan();
            //单选切割
            int[] selection = new int[mValidSelection.size()];
            // Lists are rebuilt first so the arrays below match the current selections; selection
            // holds the chosen-option count per valid match.
            for (int i = 0; i < mValidSelection.size(); i++) {
                selection[i] = mValidSelection.get(i).getCount();
            }
            //选中过关
            int[] mode = new int[mSelectedBetModes.size()];
            for (int i = 0; i < mSelectedBetModes.size(); i++) {
                // Uses the field last set by a calculation, not the local read above, with the
                // same index-plus-two rule as counting.
                mode[i] = mSelectedBetModes.get(i) + 2;
            }
            //胆码
            int[] dan = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); i++) {
                dan[i] = mValidDan.get(i);
            }
            //取得切割结果
            ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);
            //拼装优化数据结构
            List<DataYouhuaItem> data = getYouhuaData(chai);

            // Same 2 per bet times multiplier as the group-buy amount, passed on as a string.
            String money = 2L * mOrderView.getZhu() * mOrderView.getZhuTimes() + "";
            //启动投注入口
            YouhuaActivity.action_main(context, data, MatchConstant.B_SUBMIT_TYPE[2], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);
            return true;
        }
        return false;
    }

    /**
     * Turns each split ticket into one optimise item; returns null when the split is null or
     * empty.
     */
    protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
        List<DataYouhuaItem> result;
        if (chai == null || chai.size() == 0) {
            result = null;
        } else {
            result = new ArrayList<DataYouhuaItem>();
            //拼装优化数据结构
            for (int i = 0; i < chai.size(); i++) {
                String item = chai.get(i);
                // Each code packs a match and an option as matchIndex * 100 + optionIndex, so 203
                // means valid match 2 and its option at position 3 among the chosen ones.
                int detail[] = Combination.stringToInteger(item);
                DataYouhuaItem zhu = new DataYouhuaItem();
                List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
                //保存计算后的赔率
                double zhuBonus = 2;
                //标题
                String title = "";
                for (int j = 0; j < detail.length; j++) {
                    DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
                    int matchIndex = detail[j] / 100;
                    int selectionIndex = detail[j] % 100;
                    matchItem.setId(mValidData.get(matchIndex).getId());
                    //处理周几
                    String qi = mValidData.get(matchIndex).getNo();
                    // A 4-character number whose first digit picks an XINGQI entry is rewritten
                    // with a day prefix plus the last three characters; a parse failure or
                    // out-of-range digit leaves it unchanged.
                    if (qi.length() == 4) {
                        try {
                            qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1]
                                    + qi.substring(1, 4);
                        } catch (Exception e) {
                        }
                    }
                    matchItem.setQi(qi);
                    matchItem.setZhu(mValidData.get(matchIndex).getHn());
                    matchItem.setKe(mValidData.get(matchIndex).getAn());

                    // Maps the position among chosen options to the option's index in the full
                    // grid, which indexes the code, name and odds tables.
                    int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
                    matchItem.setBetCode(MatchConstant.B_BETID[3][selection]);
                    matchItem.setName(MatchConstant.B_YOUHUA_ALL[3][selection]);
                    String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
                    // Bonus is 2 times the product of the odds on the ticket, e.g. 1.5 and 2.0
                    // give 6.0.
                    zhuBonus = zhuBonus * Float.parseFloat(sp);
                    matchItem.setSp(sp);
                    // Only the first two matches appear in the title, one per line.
                    if (j == 0) {
                        title = matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    } else if (j == 1) {
                        title = title + "\n" + matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
                    }
                    //子内容数据更新
                    zhuItem.add(matchItem);
                }
                // Rounds to two decimals, e.g. 6.456 becomes 6.46.
                zhuBonus = Math.round(zhuBonus * 100) / 100.00;
                //串
                zhu.setTitle(title);
                // Every ticket is labelled as its match count followed by the single-ticket
                // suffix, e.g. 3 matches.
                zhu.setChuan(zhuItem.size() + "串1");
                //注数
                zhu.setTimes(1);
                //奖金
                zhu.setBonus(zhuBonus);
                //子列表
                zhu.setSubitems(zhuItem);
                //全部结果添加
                result.add(zhu);
            }
        }
        return result;
    }


    /**
     * Draws one row per match with its option grid, dan toggle and delete button, and handles
     * their clicks directly.
     */
    class SelectionAdapter extends BaseAdapter implements View.OnClickListener
    {

        /**
         * Same list object as mData in this activity.
         */
        private List<DataPlay> data;

        /**
         * Replaces the list and redraws at once.
         */
        private void setData(List<DataPlay> data)
        {
            this.data = data;
            notifyDataSetChanged();
        }

        SelectionAdapter(List<DataPlay> data)
        {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            // Null data shows zero rows, letting the ListView show its empty view.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Rows are drawn from position, so no item object or stable id is supplied.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ChildViewHolder holder;
            // New rows build a holder that caches the grid's TextViews; recycled rows reuse it
            // through the view tag.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.list_item_sfc, null);
                holder = new ChildViewHolder();
                holder.leftSection = convertView.findViewById(R.id.id_left_section);
                holder.selectionLeftSection = convertView.findViewById(R.id.id_selection_left);
                holder.liansai = ((TextView)convertView.findViewById(R.id.id_liansai_sub));
                holder.rightSection = convertView.findViewById(R.id.id_right_section);
                holder.delete = ((ImageView)convertView.findViewById(R.id.id_delete));
                holder.zhu = ((TextView)convertView.findViewById(R.id.id_zhu));
                holder.ke = ((TextView)convertView.findViewById(R.id.id_ke));
                holder.dan = ((TextView)convertView.findViewById(R.id.id_dan));
                // Array length comes from B_COUNT_ALL[3], while twelve slots are filled below and
                // the drawing loop runs to that same length.
                holder.tvs = new TextView[MatchConstant.B_COUNT_ALL[3]];
                holder.tvs[0] = (TextView)convertView.findViewById(R.id.id_0_0);
                holder.tvs[1] = (TextView)convertView.findViewById(R.id.id_0_1);
                holder.tvs[2] = (TextView)convertView.findViewById(R.id.id_0_2);
                holder.tvs[3] = (TextView)convertView.findViewById(R.id.id_0_3);
                holder.tvs[4] = (TextView)convertView.findViewById(R.id.id_0_4);
                holder.tvs[5] = (TextView)convertView.findViewById(R.id.id_0_5);
                holder.tvs[6] = (TextView)convertView.findViewById(R.id.id_1_0);
                holder.tvs[7] = (TextView)convertView.findViewById(R.id.id_1_1);
                holder.tvs[8] = (TextView)convertView.findViewById(R.id.id_1_2);
                holder.tvs[9] = (TextView)convertView.findViewById(R.id.id_1_3);
                holder.tvs[10] = (TextView)convertView.findViewById(R.id.id_1_4);
                holder.tvs[11] = (TextView)convertView.findViewById(R.id.id_1_5);
                convertView.setTag(holder);
            }
            else
            {
                // A recycled view without a usable holder is returned as is, without binding.
                try {
                    holder = (ChildViewHolder)convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            DataPlay dataPlay = data.get(position);
            String zhu = String.format("%1$s(主)", dataPlay.getHn());
            String ke = String.format("%1$s(客)", dataPlay.getAn());
            String liansai = dataPlay.getNo();
            liansai = StringUtil.lidTransfer(liansai);
            holder.liansai.setText(liansai);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            // Tags carry the row position, plus ":option" on grid cells, so onClick can split them
            // with parseDataByColon.
            String tag = "" + position;

            // Recycled rows get every visibility set again so no state is carried over from
            // another position.
            holder.leftSection.setVisibility(View.GONE);
            holder.selectionLeftSection.setVisibility(View.VISIBLE);
            holder.rightSection.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.dan.setVisibility(View.VISIBLE);
            holder.delete.setTag(tag);
            holder.dan.setTag(tag);
            holder.delete.setOnClickListener(this);
            holder.dan.setOnClickListener(this);

            // Selection state is read from mSelection by the same position as data, which relies
            // on both lists being aligned.
            SelectionItem selection = mSelection.get(position);
            for (int i = 0; i < MatchConstant.B_COUNT_ALL[3]; i++)
            {
                // Labels are taken modulo the label table's length, so a shorter table repeats its
                // labels across the grid; odds are inserted into each label.
                holder.tvs[i].setText(String.format(MatchConstant.B_STR_SFC_ONLY[i % MatchConstant.B_STR_SFC_ONLY.length],
                        dataPlay.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                // Listener and tag are reset on each bind because a recycled cell may have
                // belonged to another row.
                holder.tvs[i].setTag(tag + ":" + i);
                if (selection.getSelection(i))
                {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW(holder.tvs[i]);
                }
                else
                {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }
            }

            // The dan cell is coloured from mDan on every bind, so a notifyDataSetChanged shows
            // mDan's current flags.
            if (mDan.get(position))
            {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.dan.setTextColor(getResources().getColor(R.color.white));
            }
            else
            {
                holder.dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.dan.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        @Override
        public void onClick(View v)
        {
            // Delete and dan tags give one number; grid tags give position and option index.
            String tag = (String)v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItem item = mSelection.get(positions[0]);
            if (v.getId() == R.id.id_delete)
            {
                // Removes the same index from mData, mSelection and mDan so the three lists stay
                // aligned; no recount is started from here.
                mData.remove(positions[0]);
                mSelection.get(positions[0]).clear();
                mSelection.remove(positions[0]);
                mDan.remove(positions[0]);
                notifyDataSetChanged();
            }
            else if (v.getId() == R.id.id_dan)
            {
                // A match with no chosen option cannot be a dan.
                if (item.getCount() > 0)
                {
                    // The cell is recoloured here instead of redrawing the list; any event mDan
                    // raises reaches onAction.
                    mDan.set(positions[0], !mDan.get(positions[0]));
                    if (mDan.get(positions[0]))
                    {
                        v.setBackgroundColor(getResources().getColor(R.color.block_red));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                    }
                    else
                    {
                        v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                        ((TextView)v).setTextColor(getResources().getColor(R.color.black));
                    }
                }
                else
                {
                    Notice.show(R.string.dan_not_available);
                }
            }
            else
            {
                // Walks three parents up from the tapped cell to reach the row view, so this
                // depends on the row layout's nesting.
                View convertView = (View)(v.getParent().getParent().getParent());
                boolean isSelected = item.getSelection(positions[1]);
                if (isSelected)
                {
                    // 取消最后一个选项时同时取消胆
                    if (item.getCount() == 1 && mDan.get(positions[0]))
                    {
                        mDan.set(positions[0], false);
                        TextView dan = (TextView)convertView.findViewById(R.id.id_dan);
                        dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
                        dan.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                // Toggles the option and recolours only this cell; the dan check above means a
                // match never keeps a dan with zero options.
                item.switchSelection(positions[1]);
                if (item.getSelection(positions[1]))
                {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView)v);
                }
                else
                {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView)v);
                }
            }
        }

        /**
         * Cached child views for one row; tvs holds the option grid in the order the selection
         * indexes use.
         */
        private class ChildViewHolder
        {
            View leftSection;
            View selectionLeftSection;
            TextView liansai;
            View rightSection;
            ImageView delete;
            TextView zhu;
            TextView ke;
            TextView[] tvs;
            TextView dan;
        }
    }
    
    /**
     * Computes bet count and bonus range off the main thread from snapshots of the activity's
     * lists, then updates the order view.
     */
    public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]>
    {
        // Taken on the main thread when the task is created; later recalculations replace the
        // activity's lists without touching these.
        private final List<Integer> mSelectedBetModes = new ArrayList<Integer>(BasketballSelectionEditSFCActivity.this.mSelectedBetModes);
        private final List<DataPlay> mValidData = BasketballSelectionEditSFCActivity.this.mValidData;
        private final List<SelectionItem> mValidSelection = BasketballSelectionEditSFCActivity.this.mValidSelection;
        private final List<Integer> mValidDan = BasketballSelectionEditSFCActivity.this.mValidDan;

        @Override
        protected double[] doInBackground(Integer... params)
        {
            boolean isComb = false;
            int[] mode;
            // For combinations only one entry is built: the size index plus 3.
            if (mSelectedBetModes.get(0) == -1)
            {
                isComb = true;
                mode = new int[1];
                // E.g. size index 1 gives 4 matches per ticket.
                mode[0] = mSelectedBetModes.get(1) + 3;
            }
            else
            {
                mode = new int[mSelectedBetModes.size()];
                for (int i = 0; i < mSelectedBetModes.size(); i++)
                    mode[i] = mSelectedBetModes.get(i) + 2;
            }
            // Per-match chosen-option counts, in mValidData order.
            int[] selection = new int[mValidSelection.size()];
            for (int i = 0; i < mValidSelection.size(); i++)
                selection[i] = mValidSelection.get(i).getCount();
            
            int[] dan = new int[mValidDan.size()];
            for (int i = 0; i < mValidDan.size(); i++)
                dan[i] = mValidDan.get(i);

            // Counted as long, then carried in the double result array, which holds it exactly up
            // to 2^53.
            long zhu;
            if (isComb)
                zhu = Combination.countZhuComb(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes
                        .get(1)][mSelectedBetModes.get(2)]);
            else
                zhu = Combination.countZhu(selection, mode, dan);
//          计算正浮动范围
            float[] selectionOdds = new float[mValidSelection.size()];
            // Highest odds among each match's chosen options, used for the upper bonus bound.
            for (int i = 0; i < mValidSelection.size(); i++)
            {
                float max = 0;
                for (int j = 0; j < MatchConstant.B_COUNT_ALL[3]; j++)
                {
                    if (mValidSelection.get(i).getSelection(j) == true)
                    {
                        // Odds are stored as strings; a non-numeric value makes parseFloat throw
                        // and the task fails.
                        float base = Float.parseFloat(mValidData.get(i).getSpTypeGg().get(j));
                        max = Math.max(base, max);
                    }
                }
                selectionOdds[i] = max;
            }
            double bonusMax;
            int minMatch;
            // Stays 0 for plain modes; combinations set it to their match count.
            int matchCount = 0;
            if (isComb)
            {
                bonusMax = Combination
                        .countBonusComb(selectionOdds, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes
                                .get(2)]);
                // Minimum matches come from the first entry of the combination's atom row.
                minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
                matchCount = mSelectedBetModes.get(1) + 3;
            }
            else
            {
                bonusMax = Combination.countBonus(selectionOdds, mode, dan);
                // mode[0] is the smallest ticket size only when the chosen indexes are ascending.
                minMatch = mode[0];
            }
//          计算负浮动范围
            double bonusMin = getMinimumBonus(mValidSelection, mValidData, dan, matchCount, minMatch);
            // Result order is count, minimum bonus, maximum bonus, matching the unpacking in
            // onPostExecute.
            return new double[] {zhu, bonusMin, bonusMax};
        }

        @Override
        protected void onPostExecute(double[] result)
        {
            super.onPostExecute(result);
            // Cast back from double; counts come from long and fit exactly under 2^53.
            long zhu = (long)result[0];
            double bonusMin = result[1];
            double bonusMax = result[2];
            mOrderView.setInfo(zhu, bonusMin, bonusMax);
            // Records the pay amount on every count, and requests coupons only when this is the
            // first recorded amount.
            boolean first = firstMoney == null;
            firstMoney = String.valueOf(mOrderView.getPayMoney());
            if (first)
                getData();
        }
    }
    /**
     * Requests coupons for type "11" and the amount in firstMoney; failures only show a toast.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // firstMoney is null when onCreate calls this before any count has finished.
            jsonObject.put("betAmount", firstMoney);
            jsonObject.put("type", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(context, "/coupon/list", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> response) {
                        if (response != null) {
                            // Only status "0" is handled; other statuses leave the header and
                            // coupon display as they were.
                            if (response.get("status").toString().equals("0")) {
                                String controlInfo = response.get("controlInfo").toString();
                                Map<String, Object> map = converter.convertStringToMap(controlInfo);
                                String couponSwitch = String.valueOf(map.get("couponSwitch"));
                                String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
                                // String.valueOf turns a missing key into "null", so the check
                                // passes and only the value "0" adds the optimise button.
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

                                // Both lists are rebuilt from this response rather than appended
                                // to.
                                mDataCoupon.clear();
                                mDataCouponTrue.clear();
                                mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                                for (int i = 0; i < mDataCoupon.size(); i++) {
                                    // Any value other than "-1", including a missing key, counts
                                    // as usable.
                                    String isAvailable = String.valueOf(mDataCoupon.get(i).get("isAvalible"));
                                    if (!isAvailable.equals("-1")) {
                                        mDataCouponTrue.add(mDataCoupon.get(i));
                                        // Called after each usable coupon, so the last call shows
                                        // the full usable count; if none are usable the view is
                                        // not updated.
                                        mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()), couponSwitch);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // An object sent as an escaped string, such as "data":"{\"a\":1}", is
                        // decoded in place.
                        return converter.convertReply(rawJsonData);
                    }
                });
    }
}
