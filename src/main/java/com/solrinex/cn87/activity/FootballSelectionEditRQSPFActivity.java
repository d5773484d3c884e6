/*
 * Editing screen for handicap win/draw/lose football picks: the user toggles options and banker
 * (dan) marks per match, the screen works out which parlay modes are allowed and shows bet count
 * and bonus range, then submits, starts a group buy, or opens bonus optimisation. Match data and
 * selections come in through the app-wide MatchParamCache and are edited in place. Every change
 * reaches onAction, which rebuilds the lists of matches with at least one pick.
 * calculateValidModes then narrows the bet-mode picker, and calculateZhuAndBonus runs the counting
 * off the UI thread. A coupon query follows once the first totals are known.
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
 * 让球胜平负
 *
 */
public class FootballSelectionEditRQSPFActivity extends BaseSelectionEditActivity implements ActionListener {
	private static final String TAG = FootballSelectionEditRQSPFActivity.class.getSimpleName();
	private ListView mList;
	private ViewAllFootballHHGG mViewAll;
	private LayoutInflater mInflater;
	/**
	 * All matches on screen, index-aligned with mSelection and mDan; the adapter's row delete
	 * removes the same index from all three.
	 */
	private List<DataPlay> mData;
	/**
	 * Rebuilt as a new list by calculateValidDataAndSelectionAndDan, holding only matches with at
	 * least one picked option, in screen order.
	 */
	private List<DataPlay> mValidData;
	private List<SelectionItem> mSelection;  //所有的期次的选项
	private List<SelectionItem> mValidSelection;
	
	/**
	 * Positions inside mValidData/mValidSelection, not inside mData, of the matches marked as
	 * banker.
	 */
	private List<Integer> mValidDan;   //有效期次中胆的位置
	
	private SelectionAdapter mAdapter;
	private HeaderView mHeader;
	private OrderView mOrderView;
	private BetModeSelectView mBetModeSelectView;
	private SubmitAssistant mSubmitAssistant;
	
	private Dan mDan;

	/**
	 * Bet modes as returned by the picker: null when none is chosen, [-1, combination index, sub
	 * index] for a combination parlay, otherwise mode indices where index i means an (i+2)-match
	 * parlay.
	 */
	private List<Integer> mSelectedBetModes; 
	
	/**
	 * Re-read in onResume from what the coupon screen saved; onCreate clears the saved value
	 * first.
	 */
	private String couponId;             //优惠券ID
	/**
	 * Stays null until the first background calculation finishes, which is how onPostExecute tells
	 * the first result apart.
	 */
	private String firstMoney;                 //首次支付金额
	private ArrayList<Map<String, Object>>  mDataCoupon = new ArrayList<>();                //优惠券数据集合
	private ArrayList<Map<String, Object>>  mDataCouponTrue = new ArrayList<>();                //优惠券数据集合
	
	/**
	 * Lists cannot travel in the Intent, so they are parked in the shared cache and read back in
	 * onCreate through getParamGG.
	 */
	public static void action_main(Context from, List<DataPlay> data,
			List<SelectionItem> selection) {
		Intent starter = new Intent(from, FootballSelectionEditRQSPFActivity.class);
		cn87App.instance().getMatchParamCache().setParamGG(data, selection);
		from.startActivity(starter);
	}
	
	/**
	 * Needs mData and mSelection set, and has to run before calculateValidModes, which reads mDan
	 * and mBetModeSelectView. Registering this screen as sub listener on each SelectionItem is how
	 * option changes come back to onAction.
	 */
	public void initComponent() {
		mDan = new Dan(mData.size());
		mDan.setListener(this);
		
		mBetModeSelectView = new BetModeSelectView(context);
		mBetModeSelectView.setActionListener(this);
		
		for(int i = 0; i < mSelection.size(); i++){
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
		
		mViewAll = (ViewAllFootballHHGG) findViewById(R.id.id_view_all);
		mViewAll.setActionListener(this);
		
		// The adapter holds the same mData list, so deletes made through it change this screen's
		// data directly.
		mAdapter = new SelectionAdapter(mData);
		mList.setAdapter(mAdapter);
		
		mOrderView = (OrderView) findViewById(R.id.id_order);
		mOrderView.setCoupon();
	    // Starts at zero bets and zero bonus until the first calculation reports.
	    mOrderView.setInfo(0, 0, 0);
		mOrderView.setActionListener(this);
		mOrderView.showHemai();
	}

	/**
	 * Uses the valid lists from the last recalculation and the coupon ID read in onResume; the
	 * assistant is created on first use and then reused.
	 */
	public void submit() {
		if(mSubmitAssistant == null){
			mSubmitAssistant = new SubmitAssistant(context);
		}
		
		mSubmitAssistant.submitForFootballCommon(mValidData, mValidSelection, 
				mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(),
				mOrderView.getZhuTimes(), 1, 1, mOrderView.getExpectBonus(), mOrderView.getPayMoney(), couponId);
	}

	/**
	 * Same inputs as submit minus money and coupon; the caller fills in the amount.
	 */
	public HemaiParam getHemaiCode() {
		if(mSubmitAssistant == null){
			mSubmitAssistant = new SubmitAssistant(context);
		}
		
		return mSubmitAssistant.getHemaiParamForFootballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan,
				mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 1, 1);
	}

	@Override
	public void onAction(Object owner, int action) {
		if(owner == mViewAll){
			if(action == ViewAllFootballHHGG.ACTION_DONE){
				mAdapter.notifyDataSetChanged();
				calculateValidModes();
				calculateZhuAndBonus();
			}
		}else if(owner == mOrderView){
			if(action == OrderView.ACTION_SUBMIT){
				submit();
			}else if(action == OrderView.ACTION_BETMODE){
				mBetModeSelectView.show();
			}else if(action == OrderView.ACTION_HEMAI){
				HemaiParam hp = getHemaiCode();
				// Amount is 2 per bet times the multiplier, e.g. 6 bets at 3 times give 36.
				hp.setMoney(2L * mOrderView.getZhu() * mOrderView.getZhuTimes());
				hp.setTitle("竞彩足球 合买");
				cn87App.instance().getMatchParamCache().setHemaiParam(hp);
				HemaiActivity.action_main(context);
			}else if(action == OrderView.COUPON){
				// 跳转到优惠券
				if(!Config.getIsLogin()){
					LoginNewActivity.action_main(context);
				}else{
					// The "11" type string matches the one sent in the coupon list query in
					// getData.
					YouHuiJuanActivity.action_main(context,"11", String.valueOf(mOrderView.getPayMoney()), true);
				}
			}
		}else if(owner == mBetModeSelectView){
			if(action == BetModeSelectView.ACTION_DONE){
				mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
				calculateZhuAndBonus();
			}
		}else if(owner == mDan){
			// After Dan cleared the marks the list is redrawn so the banker buttons lose their
			// highlight.
			if(action == Dan.ACTION_CLEAR){
				//提示胆码开关不可用
				new PopupDialog(context).setTitle(R.string.tips).setMessage(
						getString(R.string.dan_warning) + mDan.getLimit()).show();
				calculateValidModes();
				calculateZhuAndBonus();
				mAdapter.notifyDataSetChanged();
			}else if(action == Dan.ACTION_CHANGE){
				calculateValidModes();
				calculateZhuAndBonus();
			}else if(action == Dan.ACTION_WARNING){
				//修改胆码，resetLimit的提示
				new PopupDialog(context).setTitle(R.string.tips).setMessage(
						getString(R.string.dan_warning) + mDan.getLimit()).show();
				mAdapter.notifyDataSetChanged();
			}
		}else if(action == ACTION_SELECTION){
			
			calculateValidModes();
			calculateZhuAndBonus();
		}
	}

	/**
	 * Returns mode names for the inclusive index range, e.g. start 0 and end 2 give three names.
	 */
	public List<String> getValidModes(int start, int end){
		List<String> modes = new ArrayList<String>(end - start + 1);
		for(int i = start; i <= end; i++){
			modes.add(MatchConstant.BET_MODES[i]);
		}
		return modes;
	}
	
	/**
	 * Only type 1 counts as selected on this screen.
	 */
	public boolean checkTypeSelection(int type){
		return type == 1;
	}
	
	/**
	 * 初始化/重置数据，选项，根据所选的选项和胆码重置过关方式可用的数量以及选中的项
	 */
	public void calculateValidDataAndSelectionAndDan(){
		// Fresh lists are assigned instead of clearing the old ones, so a running
		// CalculateZhuAndBonusAsyncTask keeps the lists it captured.
		mValidData = new ArrayList<DataPlay>();
		mValidSelection = new ArrayList<SelectionItem>();
		mValidDan = new ArrayList<Integer>();
		
		// j counts only kept matches, so banker positions are stored in valid-list terms. Example:
		// counts [2,0,1] with a banker on match 2 give two valid matches and mValidDan [1].
		for(int i = 0, j = 0; i < mSelection.size(); i++){
			if(mSelection.get(i).getCount() > 0){
				mValidData.add(mData.get(i));
				mValidSelection.add(mSelection.get(i));
				if(mDan.get(i)){
					mValidDan.add(j);
				}
				j++;
			}
		}
	}
	
	/**
	 * 根据所选的选项和胆码重置过关方式可用的数量以及选中的项
	 */
	public void calculateValidModes() {
		//有效的比赛、选项与胆
		calculateValidDataAndSelectionAndDan();

		// 允许的投注方式(串过关)---起始与结束位置
		int modeStart = 0;
		int modeEnd = MatchConstant.BET_MODES.length - 1;
		//所选比赛场数的最小值
		int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
		//胆的总数
		int danCount = mDan.getCount();

		if (restrict > 3) {
			boolean isBQCSelected = checkTypeSelection(3); //半全场
			if (isBQCSelected) {
				restrict = 3;
			} else {
				boolean isBFSelected = checkTypeSelection(4); //比分
				if (isBFSelected) {
					restrict = 3;
				} else if (restrict > 5) {
					boolean isZJQSelected = checkTypeSelection(2); //总进球
					if (isZJQSelected) {
						restrict = 5;
					}
				}
			}
		}

		//胆的总数为几，过关方式最小从几串
		if (danCount > 0) {
			// With k bankers each ticket already holds k matches, so the shortest allowed index is
			// k-1; two bankers allow 3-match parlays and up.
			modeStart = danCount - 1;
		}

		//设置胆的最大值
		mDan.setLimit(Math.max(restrict, 0));
		//过关方式的最大串数
		modeEnd = Math.min(modeEnd, restrict - 1);

		//按场次过关方式选择状态是否保持
		boolean keep = true;
		mSelectedBetModes = mBetModeSelectView.getSelections();
		//未选择任何方式
		if(mSelectedBetModes == null){
			keep = false;
		//选择了组合过关
		}else if(mSelectedBetModes.get(0) == -1){
			//组合过关选择的方式在合理范围内
			if(mSelectedBetModes.get(1) + 1 < modeStart || mSelectedBetModes.get(1) + 1 > modeEnd){
				keep = false;
			}
			//有胆存在，带有组合过关方式
			if(danCount > 0){
				keep = false;
			}
		//按照场次选择的串关方式
		}else{
			//选中的方式与可选的方式不符
			if(modeEnd < modeStart
					|| mSelectedBetModes.get(0) < modeStart
					|| mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd){
				keep = false;
			}
		}
		// The boolean returned by setItems decides the branch below: when it is true the picker's
		// new choice is pushed to the order view and totals are recounted.
		boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keep, danCount > 0);
		
		if(initialSet){
			mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
			calculateZhuAndBonus();
		}else if(!keep){
			//tvBetMode为空
			mOrderView.clearBetMode(!(mValidData.size() < 2));
			//过关方式清空
			mBetModeSelectView.clearSelection();
		}
	}
	
	public void calculateZhuAndBonus(){
		//有效的比赛、选项与胆
		calculateValidDataAndSelectionAndDan();
		
		mSelectedBetModes = mBetModeSelectView.getSelections();
		if(mSelectedBetModes != null){
			// The task takes mSelectedBetModes and the valid lists when it is created, which
			// is why they are rebuilt just above.
			new CalculateZhuAndBonusAsyncTask().execute(0);
		}else{
			// No mode chosen: totals are zeroed here instead of starting a task that would read a
			// null list.
			mOrderView.setInfo(0, 0, 0);
			mOrderView.clearBetMode(!(mValidData.size() < 2));
			mBetModeSelectView.clearSelection();
		}
	}
	
	/**
	 * Fields are set when the task is constructed on the UI thread; the mode list is copied, and
	 * the three valid lists are safe to hold as references because they are replaced, not changed,
	 * on each recalculation.
	 */
	public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]>{
		// Taken on the UI thread when the task is created, so later changes do not reach a running task.
		private final List<Integer> selectedBetModes = new ArrayList<Integer>(mSelectedBetModes);
		private final List<SelectionItem> validSelection = mValidSelection;
		private final List<DataPlay> validData = mValidData;
		private final List<Integer> validDan = mValidDan;

		@Override
		protected double[] doInBackground(Integer... params) {
			// Local copies shadow the outer fields so the body below works on the captured values
			// only.
			List<Integer> mSelectedBetModes = selectedBetModes;
			List<SelectionItem> mValidSelection = validSelection;
			List<DataPlay> mValidData = validData;
			List<Integer> mValidDan = validDan;
			//是否为组合过关方式
			boolean isComb = false;
			//过关方式的串数    不是组合过关方式  与 注数计算方式一样
			//组合方式--- 前两位表示组合方式
			int[] mode;
			
			// 包含组合过关的处理方式
			if(mSelectedBetModes.get(0) == -1){
				// For a combination the single mode entry is the match count, index plus 3, e.g.
				// index 0 gives 3.
				isComb = true;
				mode = new int[1];
				mode[0] = mSelectedBetModes.get(1) + 3;
			}else{
				// Ordinary modes become match counts, e.g. picked indices [0,2] give mode [2,4].
				mode = new int[mSelectedBetModes.size()];
				for(int i = 0; i < mSelectedBetModes.size(); i++){
					mode[i] = mSelectedBetModes.get(i) + 2;
				}
			}
			
			// 选择的选项
			int[] selection = new int[mValidSelection.size()];
			for (int i = 0; i < mValidSelection.size(); i++) {
				selection[i] = mValidSelection.get(i).getCount();
			}

			// 存在胆(胆的位置)
			int[] dan = new int[mValidDan.size()];
			for (int i = 0; i < mValidDan.size(); i++) {
				dan[i] = mValidDan.get(i);
			}
			
			//注数计算
			long zhu;
			if (isComb) {
				zhu = Combination.countZhuComb(selection, mode, dan,
						MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
			} else {
				zhu = Combination.countZhu(selection, mode, dan);
			}
			
			//选项赔率，所选中的最大赔率,每场最大赔率
			float[] selectionOdds = new float[mValidSelection.size()];
			for (int i = 0; i < mValidSelection.size(); i++) {
				float max = 0;
				for (int j = 0; j < MatchConstant.F_COUNT_ALL[1]; j++) {
					if (mValidSelection.get(i).getSelection(j)) {
						float base = Float.parseFloat(mValidData.get(i).getSpTypeGg().get(j));
						max = Math.max(base, max);
					}
				}
				selectionOdds[i] = max;
			}
			
			int combIndex = 0;
			double bonusMax;
			int minMatch;
			if (isComb) {
				bonusMax = Combination.countBonusComb(selectionOdds, mode, dan,
						MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
				// The smallest ticket size is the first entry of the combination's row; for
				// ordinary modes it is mode[0], the shortest parlay picked.
				minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
				
				combIndex = mSelectedBetModes.get(1) + 3;
			} else {
				bonusMax = Combination.countBonus(selectionOdds, mode, dan);
				
				minMatch = mode[0];
			}
			
			// combIndex stays 0 for ordinary modes and is the combination's match count otherwise.
			double bonusMin = getMinimumBonus(mValidSelection, mValidData, dan, combIndex, minMatch);
			
			// Packed as doubles to fit the task's result type; the bet count is cast back to long
			// in onPostExecute.
			double[] result = new double[3];
			result[0] = zhu;
			result[1] = bonusMin;
			result[2] = bonusMax;
			return result;
		}
		
		@Override
		protected void onPostExecute(double[] result) {
			super.onPostExecute(result);
			long zhu = (long)result[0];
			double bonusMin = result[1];
			double bonusMax = result[2];
			mOrderView.setInfo(zhu, bonusMin, bonusMax);
			// Only the first finished calculation starts the coupon query, sending the pay amount
			// just computed.
			boolean first = firstMoney == null;
			firstMoney = String.valueOf(mOrderView.getPayMoney());
			if (first)
				getData();
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_football_selection_edit);
		MobclickAgent.onEvent(context, "lottery_plan_display", "竞足让球胜平负");
	    MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
	    
	    // Without cached params the screen closes, so nothing below touches null lists.
	    if(param == null || param.data == null || param.selection == null){
	    	MyLog.error("FootballSelectionEditRQSPF mData null!");
	    	Notice.show(R.string.data_error);
	    	finish();
	    }else{
	    	mData = param.data;
	    	mSelection = param.selection;

	    	// Clears any coupon left saved by an earlier screen, so onResume reads an empty ID
	    	// until the user picks one here.
	    	Config.saveCouponId("");
	    	Config.saveCouponMoney("");
	    	initViews();
	    	initComponent();
	    	
	    	// When no bet mode is chosen no background task runs, so the coupon query is started
	    	// directly.
	    	calculateValidModes();
	    	// With a bet mode chosen, the coupon query waits for the first totals.
	    	if (mBetModeSelectView.getSelections() == null)
	    		getData();
	    }
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Also runs right after onCreate and whenever the coupon screen returns, refreshing totals
		// and the coupon choice.
		calculateZhuAndBonus();
	   mOrderView.setCoupon();
	   couponId = Config.readCouponId();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The SelectionItems outlive this screen in the shared cache, so their listener reference
		// to this activity is dropped here.
		Config.setPosition(-1);
		
		if(mSelection != null){
			for(int i = 0; i < mSelection.size(); i++){
				mSelection.get(i).clearSubListener();
			}
		}
	}
	
	/**
	 * Returns true only when the optimisation screen is launched; each refusal shows a notice
	 * instead, and a missing mode also opens the mode picker.
	 */
	@Override
	protected boolean isYouhuaAvailable() {
		List<Integer> selectedMode = mBetModeSelectView.getSelections();
		if(selectedMode == null){
			Notice.show(R.string.bet_mode);
			mBetModeSelectView.show();
		}else if(selectedMode.get(0) == -1){
			Notice.show("奖金优化不支持组合过关玩法");
		}else{
			//优化注数时不判断胆码
			if(mOrderView.getZhu() <= 100){
				calculateValidDataAndSelectionAndDan();

				// 选择的选项
				int[] selection = new int[mValidSelection.size()];
				for (int i = 0; i < mValidSelection.size(); i++) {
					selection[i] = mValidSelection.get(i).getCount();
				}
				
				//过关方式
				int[] mode = new int[mSelectedBetModes.size()];
				for(int i = 0; i < mSelectedBetModes.size(); i++){
					mode[i] = mSelectedBetModes.get(i) + 2;
				}
				
				//胆位置
				int[] dan = new int[mValidDan.size()];
				for(int i = 0; i < mValidDan.size(); i++){
					dan[i] = mValidDan.get(i);
				}
				
				//拆单规则判定
				ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);

				List<DataYouhuaItem> data = getYouhuaData(chai);
				
				// Same amount rule as the group buy: 2 per bet times the multiplier.
				String money = (2 * mOrderView.getZhu() * mOrderView.getZhuTimes()) + "";
				
				YouhuaActivity.action_main(context, data, MatchConstant.F_SUBMIT_TYPE[1], mValidData.size(),
						mBetModeSelectView.getSelectionNames(), money);
				return true;
			}else{
				Notice.show("奖金优化仅支持100注以内");
			}
		}
		return false;
	}

	/**
	 * Returns null when there are no tickets, otherwise one item per ticket with its legs, title,
	 * parlay size and bonus for one unit.
	 */
	protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
		List<DataYouhuaItem> result;
		
		if(chai == null || chai.size() == 0){
			result = null;
		}else{
			result = new ArrayList<DataYouhuaItem>();
			
			for(int i = 0; i < chai.size(); i++){
				String item = chai.get(i);
				int[] detail = Combination.stringToInteger(item);

				DataYouhuaItem zhu = new DataYouhuaItem();
				List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();

				// Starts at the 2-per-bet stake and is multiplied by each leg's odds, e.g. odds
				// 1.5 and 2.1 give 6.3.
				double bonus = 2;

				String title = "";
				
				for(int j = 0; j < detail.length; j++){
					DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
					
					// Each code packs the valid-match index in the hundreds and the pick detail
					// index in the last two digits, e.g. 203 means match 2, detail 3.
					int matchIndex = detail[j] / 100;
					int selectionIndex = detail[j] % 100;
					
					matchItem.setId(mValidData.get(matchIndex).getId());

					String qi = mValidData.get(matchIndex).getNo();
					// A four-character number whose first digit is the weekday becomes the weekday
					// label plus the last three characters; any parse or index failure leaves it
					// as it was.
					if(qi.length() == 4){
						try{
							qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] +
									qi.substring(1, 4);
						}catch (Exception e){
							//numberformat error, don't console
						}
					}
					
					matchItem.setQi(qi);
					matchItem.setZhu(mValidData.get(matchIndex).getHn());
					matchItem.setKe(mValidData.get(matchIndex).getAn());
					
					// The detail index is turned into the option index, which keys the bet code,
					// display name and odds arrays.
					int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
					matchItem.setBetCode(MatchConstant.F_BETID[1][selection]);
					matchItem.setName(MatchConstant.F_YOUHUA_ALL[1][selection]);
					matchItem.setName(matchItem.getName() + "(" + mValidData.get(matchIndex).getHand() + ")");

					String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
					bonus *= Float.parseFloat(sp);
					matchItem.setSp(sp);
					
					// The title shows only the first two legs, one per line.
					if(j == 0){
						title = matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
					}else if(j == 1){
						title += "\n" + matchItem.getZhu() + "|" + matchItem.getName() + "|" + matchItem.getSp();
					}

					zhuItem.add(matchItem);
				}
				// Rounds to two decimals, e.g. 6.305 becomes 6.31.
				bonus = Math.round(bonus * 100) / 100.0d;
				zhu.setTitle(title);
				// Parlay label is the leg count followed by "串1".
				zhu.setChuan(zhuItem.size() + "串" + 1);
				zhu.setTimes(1);
				zhu.setBonus(bonus);
				zhu.setSubitems(zhuItem);
				result.add(zhu);
			}
		}
		
		return result;
	}

	/**
	 * Lists every match in mData; one click handler serves delete, banker and option buttons, told
	 * apart by view ID and string tags.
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
		public Object getItem(int position) {
			// Rows are drawn straight from mData and mSelection by position, so no item object or
			// ID is needed.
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
				holder.rq = (TextView) convertView.findViewById(R.id.id_rqspf);
				
				holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[1]];
				holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
				holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
				holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
				
				convertView.setTag(holder);
			} else {
				// A recycled view whose tag is not a holder is returned as is, without binding.
				try {
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					return convertView;
				}
			}
			
			DataPlay dataPlay = data.get(position);
			
			String liansai = dataPlay.getNo();
			holder.liansai.setText(StringUtil.lidTransfer(liansai));
			String zhu = dataPlay.getHn();
			String ke = dataPlay.getAn();
			// Delete and banker tags hold just the position; option tags add ":option" so onClick
			// can parse both parts.
			String tag = position + "";
			String rq = dataPlay.getHand();
			// Handicaps without a leading minus get a plus sign and red styling, e.g. "1" shows
			// "+1"; negative ones stay as they are and show green.
			if(rq.startsWith("-") == false){
				rq = "+" + rq;
				holder.rq.setBackgroundResource(R.drawable.match_block_red);
				holder.rq.setTextColor(getResources().getColor(R.color.match_text_red));
			}else{
				holder.rq.setBackgroundResource(R.drawable.match_block_green);
				holder.rq.setTextColor(getResources().getColor(R.color.match_text_green));				
			}
			holder.rq.setText(rq);  //让球时单独显示
			holder.rq.setVisibility(View.VISIBLE);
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
			
			// Reads mSelection by the same position, relying on mData and mSelection staying
			// aligned.
			SelectionItem selection = mSelection.get(position);
			for (int i = 0; i < holder.tvs.length; i++) {
				holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[1][i],dataPlay.getSpTypeGg().get(i)));
				
				holder.tvs[i].setOnClickListener(this);
				holder.tvs[i].setTag(tag + ":" + i);
				
				if(selection.getSelection(i)){
					holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW(holder.tvs[i]);
				}else{
					holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp(holder.tvs[i]);
				}
			}

			// Colours follow mDan, so notifyDataSetChanged after Dan changes its marks brings the
			// buttons in line.
			if (mDan.get(position)) {
				holder.dan.setBackgroundColor(getResources().getColor(R.color.block_red));
				holder.dan.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.dan.setBackgroundColor(getResources().getColor(
						R.color.block_normal));
				holder.dan.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			// positions[0] is the row; positions[1] exists only for option taps.
			String tag = (String) v.getTag();
			int[] positions = StringUtil.parseDataByColon(tag);

			SelectionItem selection = mSelection.get(positions[0]);

			if (v.getId() == R.id.id_delete) {
				// Removes the same index from all three parallel lists so later rows keep matching
				// data, picks and banker marks.
				mData.remove(positions[0]);
				mSelection.get(positions[0]).clear();
				mSelection.remove(positions[0]);
				mDan.remove(positions[0]);
				notifyDataSetChanged();
			} else if (v.getId() == R.id.id_dan) {
				// A banker is allowed only on a match with at least one pick.
				if(selection.getCount() > 0){
					mDan.set(positions[0], !mDan.get(positions[0]));
					if (mDan.get(positions[0])) {
						v.setBackgroundColor(getResources().getColor(R.color.block_red));
						((TextView) v).setTextColor(getResources().getColor(R.color.white));
					} else {
						v.setBackgroundColor(getResources().getColor(
								R.color.block_normal));
						((TextView) v).setTextColor(getResources().getColor(R.color.black));
					}
				}else{
					Notice.show(R.string.dan_not_available);
				}
			} else {
				// 胆单选时，取消该选项的胆选中状态
				if(selection.getSelection(positions[1]) && selection.getCount() == 1
						&& mDan.get(positions[0])){
					// Removing the only pick of a banker match clears the banker first, so no
					// banker stays on a match without picks.
					mDan.set(positions[0], false);
					
					// Reaches the banker button through the option's grandparent, which depends on
					// the row layout nesting.
					TextView dan = (TextView)((View)v.getParent().getParent()).findViewById(R.id.id_dan);
					
					dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
					dan.setTextColor(getResources().getColor(R.color.black));
				}
				
				// switchSelection flips the option; the recount then comes through the sub
				// listener set in initComponent.
				selection.switchSelection(positions[1]);
				if(selection.getSelection(positions[1])){
					v.setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW((TextView)v);
				}else{
					v.setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp((TextView)v);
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
			TextView ke;
			TextView dan;
			TextView rq;
			TextView[] tvs;
		}
	}
	private void getData() {
		// A JSONException is only printed; the request is still sent with whatever fields were
		// set.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("betAmount", firstMoney);
			jsonObject.put("type", "11");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fetches the coupons usable for this amount and play type, plus switches for coupons and
		// bonus optimisation.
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
				// Only status "0" is handled; other replies change nothing.
				if(response.get("status").toString().equals("0")){
					String controlInfo = response.get("controlInfo").toString();
					Map<String, Object> map = converter.convertStringToMap(controlInfo);
					String couponSwitch = String.valueOf(map.get("couponSwitch"));
					String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
					
					//优化开关打开时显示奖金优化入口
					if(!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")){
						// A bonusSwitch of "0" adds the optimisation entry to the header, which
						// calls isYouhuaAvailable on tap.
						mHeader.showRightText(R.string.youhua, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								 isYouhuaAvailable();
								
							}
						});
					}
					
					// Both lists are cleared so a repeated query does not stack results.
					mDataCoupon.clear();
					mDataCouponTrue.clear();
					mDataCoupon.addAll((ArrayList<Map<String, Object>>) response.get("data"));
					
					for(int i = 0; i < mDataCoupon.size(); i++){
						// Coupons whose isAvalible is not "-1" count as usable; the label is
						// updated for each one added, so it ends showing the total, and stays as
						// it was when none qualify.
						if(!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")){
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
		// Returns the runtime class name for the base class.
		return this.getClass().getName();
	}


}
