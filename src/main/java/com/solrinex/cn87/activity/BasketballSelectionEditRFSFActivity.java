/*
 * Shows the basketball handicap (让分胜负) multi-match bet for editing, and recomputes its bet count
 * and bonus range after every change. action_main puts the match and selection lists in the app's
 * MatchParamCache, and onCreate reads them back. Each match row offers two odds cells, a dan
 * toggle and a delete button. Any change reaches onAction from the adapter's lists, the Dan
 * object, the bet-mode picker or the selections' sub-listeners, and onAction reruns
 * calculateValidModes and calculateZhuAndBonus. Both methods first rebuild the "valid" lists of
 * matches that have a pick. An AsyncTask then feeds OrderView, and its first result also starts
 * the coupon query. Submit, group buy, coupon and bonus optimisation all read those valid lists.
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
 * 竞彩篮球让分胜负投注界面
 */
public class BasketballSelectionEditRFSFActivity extends BaseSelectionEditActivity implements ActionListener {
	private static final String TAG = "BasketballSelectionEditRFSFActivity";

	private LayoutInflater mInflater;
	private HeaderView mHeader;
	private ViewAllBasketballHHGG mViewAll;
	private Dan mDan;
	private ListView mList;
	private OrderView mOrderView;
	private SelectionAdapter mAdapter;
	private BetModeSelectView mBetModeSelectView;
	/**
	 * mData and mSelection are parallel lists, and mDan uses the same indices: entry i of each
	 * describes the same match, so rows are only removed from all three at the same position.
	 */
	private List<DataPlay> mData;
	private List<SelectionItem> mSelection;
	
	/**
	 * Created lazily by submit or getHemaiCode, whichever runs first.
	 */
	private SubmitAssistant mSubmitAssistant;
	
	// 优惠劵
	private ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the coupons whose isAvalible value is not "-1"; only its size is shown, through
	 * OrderView.setTvCoupon.
	 */
	private ArrayList<Map<String, Object>>  mDataCouponTrue = new ArrayList<Map<String, Object>>();
	/**
	 * Re-read from Config in every onResume and sent with submit; onCreate stores an empty id
	 * first, so no coupon chosen before this screen opened is applied.
	 */
	private String couponId;
	/**
	 * Null until the first bet calculation finishes; getData sends it as betAmount, and the
	 * transition from null also decides when the coupon query starts.
	 */
	private String firstMoney;
	/**
	 * The lists travel through MatchParamCache rather than Intent extras, so they must be set
	 * before startActivity; onCreate fails with a data error if the cache entry is missing.
	 */
	public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection) {
		Intent intent = new Intent(context, BasketballSelectionEditRFSFActivity.class);
		cn87App.instance().getMatchParamCache().setParamGG(data, selection);
		context.startActivity(intent);
	}

	/*****************************************************/
	// common declaration

	private List<Integer> mSelectedBetModes;
	/**
	 * The three mValid lists are replaced with new lists on each
	 * calculateValidDataAndSelectionAndDan call; mValidDan holds positions inside mValidData, not
	 * inside mData.
	 */
	private List<SelectionItem> mValidSelection;
	private List<DataPlay> mValidData;
	private List<Integer> mValidDan;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basketball_selection_edit);
		MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮让分胜负");
		MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
		// Any missing piece of the cached parameters ends the screen before a view or listener is
		// set up.
		if(param == null || param.data == null || param.selection == null){
			MyLog.error("BasketballSelectionEditRFSF mData null!");
			Notice.show(R.string.data_error);
			finish();
		}else {
			mData = param.data;
			mSelection = param.selection;
			Config.saveCouponId("");
			Config.saveCouponMoney("");
			// initViews must run first because it creates mAdapter and mOrderView; initComponent
			// then creates mDan and mBetModeSelectView, and calculateValidModes needs all of them.
			initViews();
			initComponent();
			calculateValidModes();
			// With a bet mode chosen, the coupon query waits for the first totals.
			if (mBetModeSelectView.getSelections() == null)
				getData();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Totals and coupon id are refreshed here because Config may hold a different coupon once
		// another screen has been shown.
		calculateZhuAndBonus();
		mOrderView.setCoupon();
		couponId = Config.readCouponId();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The sub-listeners that initComponent attached are detached here, so the shared
		// SelectionItem objects stop calling back into a destroyed activity.
		Config.setPosition(-1);
		
		if(mSelection == null){
			return;
		} else {
			for (int i = 0; i < mSelection.size(); i++) {
				mSelection.get(i).clearSubListener();
			}
		}
	}

	public void initComponent() {
		// The Dan object is sized to the full match list, and its listener is this activity, so
		// its events arrive in onAction.
		mDan = new Dan(mData.size());
		mDan.setListener(this);
		mBetModeSelectView = new BetModeSelectView(context);
		mBetModeSelectView.setActionListener(this);
		for (int i = 0; i < mSelection.size(); i++) {
			mSelection.get(i).setSubListener(this);
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	public void initViews() {
		mInflater = getLayoutInflater();
		
		mHeader = (HeaderView)findViewById(R.id.id_header);
		mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
		
		mList = (ListView) findViewById(R.id.id_list);
		View v = findViewById(R.id.id_empty);
		mList.setEmptyView(v);
		
		mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all);
		mViewAll.setActionListener(this);
		
		// The adapter keeps the same mData list, so deleting a row from mData in onClick changes
		// the adapter's data directly.
		mAdapter = new SelectionAdapter(mData);
		mList.setAdapter(mAdapter);
		
		mOrderView = (OrderView) findViewById(R.id.id_order);
		// Starts from zero bets and zero bonus until the first calculation posts real numbers.
		mOrderView.setInfo(0, 0, 0);
		mOrderView.setActionListener(this);
		mOrderView.showHemai();
		mOrderView.setCoupon();
	}
	
	public void submit() {
		if(mSubmitAssistant == null){
			mSubmitAssistant = new SubmitAssistant(context);
		}
		// Every list argument comes from the last calculateValidDataAndSelectionAndDan run, so the
		// matches submitted are exactly those with at least one pick.
		mSubmitAssistant.submitForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan 
				, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 1, 1, mOrderView.getExpectBonus(),mOrderView.getPayMoney(),couponId);
	}

	public HemaiParam getHemaiCode() {
		if(mSubmitAssistant == null){
			mSubmitAssistant = new SubmitAssistant(context);
		}
		// Takes the same arguments as submit without bonus, pay money and coupon; the caller fills
		// in money and title.
		return mSubmitAssistant.getHemaiParamForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan 
				, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 1, 1);
	}
	
	@Override
	public void onAction(Object owner, int action) {
		// Events are dispatched by which object sent them; the same action constant can mean
		// different things for different owners.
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
				// Group-buy money is bets × 2 × multiple; for example 6 bets at 5 times gives 60.
				hp.setMoney(mOrderView.getZhu() * 2 * mOrderView.getZhuTimes());
				hp.setTitle("竞彩篮球 合买");
				cn87App.instance().getMatchParamCache().setHemaiParam(hp);
				HemaiActivity.action_main(context);
			}else if(action == OrderView.COUPON){
				// Choosing a coupon needs a login; otherwise the login screen opens instead.
				if(!Config.getIsLogin()){
					LoginNewActivity.action_main(context);
				}else{
					// 优惠券接口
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
				// ACTION_CLEAR and ACTION_WARNING both show the dan limit. Only ACTION_CLEAR also recalculates.
				new PopupDialog(context).setTitle(R.string.tips)
						.setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
				calculateValidModes();
				calculateZhuAndBonus();
				mAdapter.notifyDataSetChanged();
			} else if (action == Dan.ACTION_CHANGE) {
				calculateValidModes();
				calculateZhuAndBonus();
			} else if (action == Dan.ACTION_WARNING) {
				new PopupDialog(context).setTitle(R.string.tips)
						.setMessage(getString(R.string.dan_warning) + mDan.getLimit()).show();
				mAdapter.notifyDataSetChanged();
			}
		}else if(action == ACTION_SELECTION){
			calculateValidModes();
			calculateZhuAndBonus();
		}
	}

	/*****************************************************/
	// common method

	/**
	 * 根据所选场数计算和设置可用的过关方式
	 */
	public void calculateValidModes() {
		// The valid lists are rebuilt first because the mode range depends on how many matches
		// have a pick. Example: 4 valid matches with 2 dans gives restrict 3 (if BET_MODES has at
		// least 3 entries), modeEnd 2, modeStart 1 and dan limit 3. Since doInBackground turns
		// index i into mode value i+2, that range allows mode values 3 and 4.
		calculateValidDataAndSelectionAndDan();
		int modeStart = 0;
		int modeEnd = MatchConstant.BET_MODES.length - 1;
		// One valid match gives restrict 0 and modeEnd -1, an empty range; no valid match gives
		// -1, which the dan limit clamps to 0.
		int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);
		int danCount = mDan.getCount();
		if (restrict > 3) {
			// checkTypeSelection returns false in this class, so the cap of 3 is never applied
			// here.
			boolean isSFCSelected = checkTypeSelection(3);
			if (isSFCSelected) {
				// 胜分差最多3串1
				restrict = 3;
			}
		}
		if (danCount > 0) {
			modeStart = danCount - 1;
		}
		mDan.setLimit(Math.max(restrict, 0));
		modeEnd = restrict - 1;

		boolean keepSelection = true;
		mSelectedBetModes = mBetModeSelectView.getSelections();
		if (mSelectedBetModes == null) {// 无已选过关方式
			keepSelection = false;
		} else if (mSelectedBetModes.get(0) == -1) {// 已选组合过关方式
			// A combination selection is stored as [-1, k, n]; it is kept only while k+1 lies
			// inside [modeStart, modeEnd], and any dan discards it.
			if (mSelectedBetModes.get(1) + 1 >= modeStart && mSelectedBetModes.get(1) + 1 <= modeEnd) {
				// valid, keep selected
			} else {// invalid, default to single
				keepSelection = false;
			}
			
			// 有胆后，不能再有组合过关，默认单关
			if(danCount > 0){
				keepSelection = false;
			}
		} else if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd) {
			// invalid, default to single
			keepSelection = false;
		}
		
		// When setItems reports an initial selection, its names are shown and the totals
		// recomputed; otherwise a dropped selection clears OrderView, and passes true only when at
		// least 2 valid matches exist.
		boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
		if (initialSet) {
			mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
			calculateZhuAndBonus();
		} else if (!keepSelection) {
			mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
			mBetModeSelectView.clearSelection();
		}
	}

	// 让分胜负不限制过关方式
	public boolean checkTypeSelection(int type) {
		// Always false.
		return false;
	}

	/**
	 * 计算场次 rfsf
	 * 有玩法则算上场次
	 */
	public void calculateValidDataAndSelectionAndDan() {
		// Example: pick counts [2, 0, 1] with a dan on match 2 give mValidData [m0, m2] and
		// mValidDan [1], because j counts only the kept matches.
		mValidData = new ArrayList<DataPlay>();
		mValidSelection = new ArrayList<SelectionItem>();
		mValidDan = new ArrayList<Integer>();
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
	 * Runs the bet and bonus calculation off the UI thread and posts the result to OrderView.
	 */
	public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
		// Taken on the UI thread when the task is created, so the background work reads one consistent set.
		private final List<Integer> mSelectedBetModes = new ArrayList<Integer>(BasketballSelectionEditRFSFActivity.this.mSelectedBetModes);
		private final List<SelectionItem> mValidSelection = BasketballSelectionEditRFSFActivity.this.mValidSelection;
		private final List<DataPlay> mValidData = BasketballSelectionEditRFSFActivity.this.mValidData;
		private final List<Integer> mValidDan = BasketballSelectionEditRFSFActivity.this.mValidDan;

		@Override
		protected double[] doInBackground(Integer... params) {
			int mode[];
			boolean isComb = false;
			// A combination [-1, k, n] becomes the single mode value k+3. Plain indices become
			// index+2; for example [0, 1] gives {2, 3}.
			if (mSelectedBetModes.get(0) == -1) {
				isComb = true;
				int d = 0;
				mode = new int[1];
				mode[d++] = mSelectedBetModes.get(1) + 3;
			} else {
				mode = new int[mSelectedBetModes.size()];
				for (int i = 0; i < mSelectedBetModes.size(); i++) {
					mode[i] = mSelectedBetModes.get(i) + 2;
				}
			}
			// selection[i] is the number of options picked on valid match i, the input that
			// countZhu multiplies across combinations.
			int selection[] = new int[mValidSelection.size()];
			for (int i = 0; i < mValidSelection.size(); i++) {
				selection[i] = mValidSelection.get(i).getCount();
			}
			
			int dan[] = new int[mValidDan.size()];
			for (int i = 0; i < mValidDan.size(); i++) {
				dan[i] = mValidDan.get(i);
			}

			long zhu;
			double bonusMin, bonusMax;
			if (isComb) {
				zhu = Combination.countZhuComb(selection, mode, dan,
						MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
			} else {
				zhu = Combination.countZhu(selection, mode, dan);
			}
			
			// For the top bonus each match contributes the highest odds among its picked options;
			// picks at 1.85 and 1.95 give 1.95.
			float selectionOdds[] = new float[mValidSelection.size()];
			for (int i = 0; i < mValidSelection.size(); i++) {
				float max = 0;
				for (int j = 0; j < MatchConstant.B_COUNT_ALL[1]; j++) {
					if (mValidSelection.get(i).getSelection(j)) {
						float floatRangValue = Float.parseFloat(mValidData.get(i).getSpTypeGg().get(j));
						max = Math.max(floatRangValue, max);
					}
				}
				selectionOdds[i] = max;
			}
			
			// For plain modes minMatch is the first mode value and minMode stays 0; for
			// combinations both come from the combination table entry and k+3.
			int minMatch = 0, minMode = 0;
			if (isComb) {
				bonusMax = Combination.countBonusComb(selectionOdds, mode, dan,
						MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)]);
				minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[mSelectedBetModes.get(1)][mSelectedBetModes.get(2)][0];
				minMode = mSelectedBetModes.get(1) + 3;
			} else {
				bonusMax = Combination.countBonus(selectionOdds, mode, dan);
				minMatch = mode[0];
			}
			
			//计算最小奖金
			bonusMin = getMinimumBonus(mValidSelection,mValidData,dan,minMode,minMatch);
			
			// The bet count is packed into the double array and cast back to long in
			// onPostExecute.
			return new double[] { zhu, bonusMin, bonusMax };
		}

		@Override
		protected void onPostExecute(double[] result) {
			super.onPostExecute(result);
			long zhu = (long) result[0];
			double bonusMin = result[1];
			double bonusMax = result[2];
			mOrderView.setInfo(zhu, bonusMin, bonusMax);
			// Stores the pay amount from the latest completed calculation; the first one also
			// starts the coupon query.
			boolean first = firstMoney == null;
			firstMoney = String.valueOf(mOrderView.getPayMoney());
			if (first)
				getData();
		}
	}

	/**
	 * 计算注数 根据选择的m串n的方式,胆数,选择的各玩法的个数，计算总共的注数
	 */
	public void calculateZhuAndBonus() {
		// With no bet mode chosen the totals are zeroed at once and no task starts; otherwise a
		// new task runs on every call.
		calculateValidDataAndSelectionAndDan();
		mSelectedBetModes = mBetModeSelectView.getSelections();
		if (mSelectedBetModes == null) {
			mOrderView.setInfo(0, 0, 0);
			mOrderView.clearBetMode(mValidData.size() < 2 ? false : true);
			mBetModeSelectView.clearSelection();
		} else {
			new CalculateZhuAndBonusAsyncTask().execute(0);
		}
	}	
	
	@Override
	protected boolean isYouhuaAvailable() {
		// Returns true only when it opened YouhuaActivity. That requires a bet mode, a plain
		// (non-combination) mode and at most 100 bets; each failing case shows its own notice.
		List<Integer> selectedMode = mBetModeSelectView.getSelections();
		if (selectedMode == null) {
			Notice.show(R.string.bet_mode);
			mBetModeSelectView.show();
		} else if (selectedMode.get(0) == -1) {// 已选组合过关方式
			Notice.show("奖金优化不支持组合过关玩法");
		} else {
			if (mOrderView.getZhu() > 100) {
				Notice.show("奖金优化仅支持100注以内");
			} else {
				calculateValidDataAndSelectionAndDan();
				int[] selection = new int[mValidSelection.size()];
				for (int i = 0; i < mValidSelection.size(); i++) {
					selection[i] = mValidSelection.get(i).getCount();
				}
				int[] mode = new int[mSelectedBetModes.size()];
				for (int i = 0; i < mSelectedBetModes.size(); i++) {
					mode[i] = mSelectedBetModes.get(i) + 2;
				}
				
				int dan[] = new int[mValidDan.size()];
				for (int i = 0; i < mValidDan.size(); i++) {
					dan[i] = mValidDan.get(i);
				}
				// chaiDan splits the bet into single tickets encoded as strings, which
				// getYouhuaData decodes.
				ArrayList<String>  res = Combination.chaiDan(selection, mode, dan);
				List<DataYouhuaItem> data = getYouhuaData(res);
				// Same money rule as group buy: bets × 2 × multiple.
				String money=mOrderView.getZhu()*2*mOrderView.getZhuTimes()+"";
				YouhuaActivity.action_main(context, data, MatchConstant.B_SUBMIT_TYPE[1]
						, mValidData.size(), mBetModeSelectView.getSelectionNames(),money);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for a null or empty split. Otherwise each string becomes one ticket whose legs
	 * are coded as matchIndex × 100 + pickIndex; for example 102 means valid match 1, its third
	 * picked option.
	 */
	protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
		if (chai == null || chai.size() == 0) {
			return null;
		}
		List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
		for (int i = 0; i < chai.size(); i++) {
			String item = chai.get(i);
			int[] detail = Combination.stringToInteger(item);
			DataYouhuaItem zhu = new DataYouhuaItem();
			List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
			String title = "";
			double bonus = 2;
			for (int j = 0; j < detail.length; j++) {
				DataYouhuaSubItem matchItem = new DataYouhuaSubItem();
				// matchIndex is a position in mValidData. pickIndex is converted by
				// getSelectionDetail into the option index used for the bet id, the name and the
				// odds.
				int matchIndex = detail[j] / 100;
				int selectionIndex = detail[j] % 100;
				matchItem.setId(mValidData.get(matchIndex).getId());
				String qi = mValidData.get(matchIndex).getNo();
				// A four-character number whose first digit is a weekday (1 to 7) becomes 周 plus
				// the XINGQI entry and the remaining three characters; any parse failure keeps the
				// raw number.
				if (qi.length() == 4) {
					try {
						qi = "周" + MatchConstant.XINGQI[Integer.parseInt(qi.substring(0, 1)) - 1] + qi.substring(1, 4);
					} catch (Exception e) {
					}
				}
				matchItem.setQi(qi);
				matchItem.setZhu(mValidData.get(matchIndex).getHn());
				matchItem.setKe(mValidData.get(matchIndex).getAn());
				int selection = mValidSelection.get(matchIndex).getSelectionDetail(selectionIndex);
				matchItem.setBetCode(MatchConstant.B_BETID[1][selection]);
				matchItem.setName(MatchConstant.B_YOUHUA_ALL[1][selection]);
				// Odds slot 2 holds the handicap, which is appended to the option name in
				// brackets.
				matchItem.setName(matchItem.getName()+"("+mValidData.get(matchIndex).getSpTypeGg().get(2)+")");
				String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
				// Ticket bonus starts at 2 and is multiplied by each leg's odds; for example 2 ×
				// 1.80 × 1.95 = 7.02.
				bonus *= Float.parseFloat(sp);
				matchItem.setSp(sp);
				// The title shows only the first two legs.
				if (j == 0) {
					title = matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
				} else if (j == 1) {
					title = title + "\n" + matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
				}
				zhuItem.add(matchItem);
			}
			// Rounds to two decimals by scaling by 100 and rounding.
			bonus = Math.round(bonus * 100) / (double) 100;
			zhu.setTitle(title);
			zhu.setChuan(zhuItem.size() + "串1");
			zhu.setTimes(1);
			zhu.setBonus(bonus);
			zhu.setSubitems(zhuItem);
			result.add(zhu);
		}
		return result;
	}

	/*****************************************************/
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
			View leftSection;
			TextView liansai;
			View selectionLeftSection;
			TextView zhu;
			TextView ke;
			TextView dan;
			TextView rang;
			TextView rangCircle;
			View rightSection;
			ImageView delete;
			TextView type_0_0;
			TextView type_0_1;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list, which makes the empty view visible.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return  null;
		}

		@Override
		public long getItemId(int position) {
			return  0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_rfsf, null);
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
				holder.rang = (TextView) convertView.findViewById(R.id.id_rang);
				holder.rangCircle = (TextView) convertView.findViewById(R.id.id_type_rfsf);
				holder.dan = (TextView) convertView.findViewById(R.id.id_dan);
				convertView.setTag(holder);
			} else {
				try {
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					return convertView;
				}
			}
			DataPlay dataPlay = data.get(position);

			String zhu = String.format("%1$s(主)", dataPlay.getHn());
			String ke = String.format("%1$s(客)", dataPlay.getAn());
			String t_0_0 = null, t_0_1 = null;
			// Odds slots 0 and 1 are the two outcomes and slot 2 the handicap; a handicap starting
			// with "+" is drawn red and any other green.
			String rang = dataPlay.getSpTypeGg().get(2);
			if(rang.startsWith("+")){
				holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
				holder.rangCircle.setBackgroundResource(R.drawable.match_block_red);
				holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_red));
			}else{
				holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
				holder.rangCircle.setBackgroundResource(R.drawable.match_block_green);
				holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_green));
			}
			// With no odds both cells show the disabled text and lose their click listener, so
			// they cannot be picked.
			if (dataPlay.getSpTypeGg().size() > 0) {
				List<String> odds = dataPlay.getSpTypeGg();
				t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
				t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
			}
			String liansai = dataPlay.getNo();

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

			// Every clickable cell carries the row position as its tag, because onClick finds the
			// match only through that tag.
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

			// Reads mSelection by the adapter position, which relies on mData and mSelection
			// staying the same length and order.
			SelectionItem item = mSelection.get(position);

			if (item.getSelection(0)) {
				holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_red));
				StringUtil.setSpW(holder.type_0_0);
			} else {
				holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_normal));
				StringUtil.setSp(holder.type_0_0);
			}

			if (item.getSelection(1)) {
				holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_red));
				StringUtil.setSpW(holder.type_0_1);
			} else {
				holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_normal));
				StringUtil.setSp(holder.type_0_1);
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

			int position = (Integer) v.getTag();

			// The position read from the tag is the one set in the last getView; the
			// notifyDataSetChanged after a delete rebinds the tags to the new positions.
			SelectionItem item = mSelection.get(position);

			if (v.getId() == R.id.id_delete) {
				// The selection is cleared before removal, and the same index is removed from
				// mData, mSelection and mDan to keep them aligned.
				mData.remove(position);
				mSelection.get(position).clear();
				mSelection.remove(position);
				mDan.remove(position);

				notifyDataSetChanged();
			} else if (v.getId() == R.id.id_dan) {
				// A dan may only be set on a match with at least one pick. The row is recoloured
				// here without a full refresh, and mDan reports the change to onAction through its
				// listener.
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
				int subPosition = 0;
				// Cell id_0_1 maps to option 1 and every other odds cell to option 0.
				if (v.getId() == R.id.id_0_1) {
					subPosition = 1;
				}
				
				// Climbs three parents to reach the row view, which depends on the nesting in
				// list_item_rfsf.
				View convertView = ((View)v.getParent().getParent().getParent());
				// Deselecting the only pick of a dan match removes the dan first, keeping the rule
				// that a dan needs at least one pick.
				if(item.getSelection(subPosition) && item.getCount() == 1 && mDan.get(position)){
					mDan.set(position, false);
					TextView dan = ((TextView) convertView.findViewById(R.id.id_dan));
					dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
					dan.setTextColor(getResources().getColor(R.color.black));
				}
				item.switchSelection(subPosition);
				// Only the tapped cell is recoloured here; the adapter is not refreshed.
				if (item.getSelection(subPosition)) {
					v.setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW((TextView) v);
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp((TextView) v);
				}
			}
		}
	}
	
	// 获得优惠券
	private void getData() {
		// Sends betAmount and type "11", the same type given to YouHuiJuanActivity. When
		// firstMoney is still null, JSONObject.put removes the betAmount key rather than sending a
		// value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("betAmount", firstMoney);
			jsonObject.put("type","11");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "/coupon/list";
		HttpUtil.post(context, url, jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, Map<String, Object> response) {

				if (response == null) {
					return;
				}
				// A status of "0" is the only case handled; other statuses and a null response
				// change nothing.
				if (response.get("status").toString().equals("0")) {
					String controlInfo= response.get("controlInfo").toString();
					Map<String, Object> map = converter.convertStringToMap(controlInfo);
					// String.valueOf turns a missing key into "null", so the optimisation button
					// appears only when bonusSwitch is exactly "0".
					String couponSwitch= String.valueOf(map.get("couponSwitch"));
					String bonusSwitch = String.valueOf(map.get("bonusSwitch"));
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
					mDataCoupon.clear();
					mDataCouponTrue.clear();
					// Both coupon lists are rebuilt from scratch on each response. setTvCoupon
					// runs once per usable coupon with the running count, so the last call shows
					// the total, and with no usable coupon it is never called.
					mDataCoupon.addAll((ArrayList<Map<String, Object>>)response.get("data"));
					for (int i = 0; i < mDataCoupon.size(); i++) {
						if (!String.valueOf(mDataCoupon.get(i).get("isAvalible")).equals("-1")) {
							mDataCouponTrue.add(mDataCoupon.get(i));
							mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()),couponSwitch);
						}
					}

				} else {
					return;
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
}
