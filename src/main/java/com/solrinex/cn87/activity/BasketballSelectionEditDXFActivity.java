/*
 * Provides a screen for editing a list of chosen basketball matches before a bet is placed. The
 * matches and their picks arrive through the app's shared match-parameter cache. Each row shows
 * two odds cells, a dan toggle and a delete button. Every change flows through onAction: the valid
 * matches, picks and dan indices are rebuilt, the allowed bet-mode range is recomputed, and an
 * AsyncTask works out the bet count and minimum and maximum bonus for the order bar. The order bar
 * then drives submission, group buying, coupon lookup and the bonus-optimisation screen. The
 * coupon list is fetched once, after the first totals are known, so that it can send a bet amount.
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
 * The Dan object, the bet-mode picker, the order bar, the view-all panel and every SelectionItem
 * all report back to this activity through onAction.
 */
public class BasketballSelectionEditDXFActivity extends BaseSelectionEditActivity implements ActionListener {
	/**
	 * mData, mSelection and mDan are parallel by index: entry i of each belongs to the same match.
	 * The delete handler removes the same position from all three to keep them aligned.
	 */
	private List<DataPlay> mData;
	private List<SelectionItem> mSelection;
	private ListView mList;
	
	private ViewAllBasketballHHGG mViewAll;
	private SelectionAdapter mAdapter;
	private LayoutInflater mInflater;

	/**
	 * These three lists are rebuilt from scratch by calculateValidDataAndSelectionAndDan.
	 * mValidDan holds positions inside mValidData, not inside mData.
	 */
	private List<DataPlay> mValidData;
	private List<SelectionItem> mValidSelection;
	private List<Integer> mValidDan;
	
	private OrderView mOrderView;

	private BetModeSelectView mBetModeSelectView;
	private Dan mDan;
	/**
	 * Holds either ascending mode indices, where index 0 stands for 2串1, or a combination triple
	 * [-1, a, b]. It is null when no mode is chosen.
	 */
	private List<Integer> mSelectedBetModes;
	private SubmitAssistant mSubmitAssistant;

	private HeaderView mHeader;

	private static final String TAG = "BasketballSelectionEditSFActivity";

	/**
	 * The lists travel through the app-wide cache rather than the Intent. onCreate reads them back
	 * with getParamGG.
	 */
	public static void action_main(Context context, List<DataPlay> data, List<SelectionItem> selection) {
		Intent intent = new Intent(context, BasketballSelectionEditDXFActivity.class);
		cn87App.instance().getMatchParamCache().setParamGG(data, selection);
		context.startActivity(intent);
	}

	/**
	 * Requires mData and mSelection to be set, and must run before calculateValidModes, which
	 * reads mDan and mBetModeSelectView. The Dan object gets one slot per match.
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

	public void initViews() {		
		mInflater = getLayoutInflater();
		
		mHeader = (HeaderView) findViewById(R.id.id_header);
		mHeader.setTitle(R.string.add_or_edit).setTitleAlignParentLeft();
		
		mList = (ListView) findViewById(R.id.id_list);
		View v = findViewById(R.id.id_empty);
		mList.setEmptyView(v);		
		
		mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all);
		mViewAll.setActionListener(this);

		mAdapter = new SelectionAdapter(mData);
		mList.setAdapter(mAdapter);
		
		mOrderView = (OrderView) findViewById(R.id.id_order);
		// The order bar shows zero totals until the first calculation finishes.
		mOrderView.setInfo(0, 0, 0);
		mOrderView.setActionListener(this);
		mOrderView.showHemai();
		mOrderView.setCoupon();
	}

	/**
	 * Submit purchase application
	 */
	public void submit() {
        if (mSubmitAssistant == null) {
			mSubmitAssistant = new SubmitAssistant(context);
		}

        // mDan.getCount() counts dans across all matches, while mValidDan is the list rebuilt by
        // the most recent calculation. couponId is the value last read in onResume.
        mSubmitAssistant.submitForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 3, 2,mOrderView.getExpectBonus(),mOrderView.getPayMoney(),couponId);
	}

	public HemaiParam getHemaiCode() {
		if (mSubmitAssistant == null) {
			mSubmitAssistant = new SubmitAssistant(context);
		}
		// Uses the same arguments as submit, minus the bonus, pay amount and coupon. The HEMAI
		// handler then fills in money and title.
		return mSubmitAssistant.getHemaiParamForBasketballCommon(mValidData, mValidSelection, mDan.getCount(), mValidDan, mBetModeSelectView.getSelections(), mOrderView.getZhuTimes(), 3, 2);
	}

	@Override
	public void onAction(Object owner, int action) {
		// Dispatches on the identity of the sender, so the same action constant can mean different
		// things for different owners.
		if (owner == mViewAll) {
			if (action == ViewAllBasketballHHGG.ACTION_DONE) {
				/* Selection editor have to reset when all selections was removed */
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
				// Money is 2 per bet times bets times multiple. For example, 12 bets at a multiple
				// of 5 gives 2 × 12 × 5 = 120.
				hp.setMoney(2 * mOrderView.getZhu() * (long)mOrderView.getZhuTimes());
				hp.setTitle("竞彩篮球 合买");
				cn87App.instance().getMatchParamCache().setHemaiParam(hp);
				HemaiActivity.action_main(context);
			} else if (action == OrderView.COUPON) {
				if(!Config.getIsLogin()){
	        		LoginNewActivity.action_main(context);
	        	}
	        	else {
	        		// Uses the same type "11" that getData sends to the coupon query.
	        		YouHuiJuanActivity.action_main(context, "11",String.valueOf(mOrderView.getPayMoney()),true);
	        	}
			}
		} else if (owner == mBetModeSelectView) {
			if (action == BetModeSelectView.ACTION_DONE) {
				mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
				calculateZhuAndBonus();
			}
		} else if (owner == mDan) {
			if (action == Dan.ACTION_CLEAR) {
				// ACTION_CLEAR shows the limit warning, recomputes and redraws the rows. ACTION_WARNING
				// only warns and redraws.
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
		} else {
			// Any other owner is a SelectionItem registered in initComponent; ACTION_SELECTION marks a changed
			// pick.
			if (action == ACTION_SELECTION) {
				calculateValidModes();
				calculateZhuAndBonus();
			}
		}
	}

	/**
	 * 获取合法玩法列表
	 * 
	 * @param start
	 *            最初的玩法索引
	 * @param end
	 *            最终的玩法索引（包含）
	 */
	public List<String> getValidModes(int start, int end) {
		// Returns the names for the inclusive index range. For example, start 0 and end 2 gives
		// three entries from BET_MODES.
		List<String> modes = new ArrayList<String>(end - start + 1);
		for (int i = start; i <= end; i++) {
			modes.add(MatchConstant.BET_MODES[i]);
		}
		return modes;
	}

	/**
	 * 传入类型的投注是否已选择；本玩法始终返回false
	 * 
	 * @param type
	 *            投注类型
	 */
	public boolean checkTypeSelection(int type) {
		return false;
	}

	/**
	 * 从选定的数据里面刷选合法数据、选择项和胆码，并去掉没有选择的场次
	 */
	public void calculateValidDataAndSelectionAndDan() {
		// Fresh lists are created on every call rather than cleared, so a running
		// CalculateZhuAndBonusAsyncTask keeps the lists it captured. For example, with pick counts
		// [2,0,1] and dans [false,false,true], the valid data is [m0,m2] and the valid dan is [1],
		// because j counts only the kept matches. A dan on a match with no picks is dropped.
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
	 * 计算合法投注玩法
	 */
	public void calculateValidModes() {
		calculateValidDataAndSelectionAndDan();

		int modeStart = 0, modeEnd = MatchConstant.BET_MODES.length - 1;
		// Caps the highest mode index at valid matches minus one. For example, 4 valid matches
		// gives restrict 3 and modeEnd 2, i.e. up to 4串1. With 0 or 1 valid match, restrict is -1
		// or 0, modeEnd falls below 0 and the range is empty.
		int restrict = Math.min(mValidData.size() - 1, MatchConstant.BET_MODES.length);//最多可选的过关方式
		int danCount = mDan.getCount();//胆码的个数

		if (restrict > 3) {
			// checkTypeSelection always returns false here, so restrict keeps the value derived
			// from the match count.
			boolean isSFCSelected = checkTypeSelection(3);
			if (isSFCSelected) {
				restrict = 3;
			}
		}

		if (danCount > 0) {
			// With d dans the lowest allowed index becomes d-1. For example, 2 dans start the
			// range at index 1, which is 3串1.
			modeStart = danCount - 1;
		}

		// Clamped so that the dan limit never goes negative when fewer than two matches remain.
		mDan.setLimit(Math.max(restrict, 0));
		modeEnd = restrict - 1;

		boolean keepSelection = true;

		// Items selected illegal
		mSelectedBetModes = mBetModeSelectView.getSelections();
		// The current choice survives only if it still fits [modeStart, modeEnd]. A combination
		// choice is tested through its second entry plus one and is always dropped once any dan
		// exists. A plain list is tested through its first and last entries. For example, [0,2]
		// with modeEnd 1 is dropped.
		if (mSelectedBetModes == null) {
			keepSelection = false;
		} else if (mSelectedBetModes.get(0) == -1) { // Combination selected
			if ((mSelectedBetModes.get(1) + 1 < modeStart) || (mSelectedBetModes.get(1) + 1 > modeEnd)) {
				keepSelection = false;
			}
			if (danCount > 0) {
				keepSelection = false;
			}
		} else if (modeEnd < modeStart || mSelectedBetModes.get(0) < modeStart || mSelectedBetModes.get(mSelectedBetModes.size() - 1) > modeEnd) {
			keepSelection = false;
		}

		// Update bet modes list
		boolean initialSet = mBetModeSelectView.setItems(modeStart, modeEnd, keepSelection, danCount > 0);
		if (initialSet) {
			mOrderView.setBetMode(mBetModeSelectView.getSelectionNames());
			calculateZhuAndBonus();
		} else if (!keepSelection) {
			mOrderView.clearBetMode(mValidData.size() >= 2);
			mBetModeSelectView.clearSelection();
		}
	}

	/**
	 * 计算注数和估算奖金(异步线程)
	 */
	public void calculateZhuAndBonus() {
		// The task takes mValidData, mValidSelection, mValidDan and mSelectedBetModes when it is
		// created, so they are refreshed right before it.
		calculateValidDataAndSelectionAndDan();
		// With no bet mode chosen, no task is started, and the order bar is reset to zero totals
		// and a cleared mode.
		mSelectedBetModes = mBetModeSelectView.getSelections();
		if (mSelectedBetModes != null) {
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

		setContentView(R.layout.activity_basketball_selection_edit);
		MobclickAgent.onEvent(context, "lottery_plan_display", "竞篮大小分");

		// Missing cached data closes the screen after a notice, so the rest of the class can
		// assume mData and mSelection are non-null.
		MatchParamCache.ParamGG param = cn87App.instance().getMatchParamCache().getParamGG();
		if (param != null && param.data != null && param.selection != null) {
			this.mData = param.data;
			this.mSelection = param.selection;
			// Clears any stored coupon choice when the screen opens. onResume then reads the id
			// back into couponId.
			Config.saveCouponId("");
			Config.saveCouponMoney("");
			// Valid selection calculation
			initViews();
			initComponent();
			calculateValidModes();
			// With a bet mode chosen, the coupon query waits for the first totals.
			if (mBetModeSelectView.getSelections() == null)
				getData();
		} else {
			MyLog.error("BasketballSelectionEditDXF mData null!");
			Notice.show(R.string.data_error);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so the totals are recalculated on first display and again
		// whenever the user returns from another screen.
		calculateZhuAndBonus();
		mOrderView.setCoupon();
		// Picks up the coupon chosen on the coupon screen, so the next submit sends it.
		couponId = Config.readCouponId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Config.setPosition(-1);
		// The SelectionItems outlive this activity in the shared cache, so their listener is
		// released here.
		if (null != mSelection) {
			for (int i = 0; i < mSelection.size(); i++) {
				mSelection.get(i).clearSubListener();
			}
		}
	}

	/**
	 * 检查奖金优化是否可用
	 * @return true if youhua view was shown, false otherwise
	 */
	@Override
	protected boolean isYouhuaAvailable() {
		// Returns true only when the optimisation screen is opened. Having no mode opens the
		// picker, and combination modes and more than 100 bets are refused with a notice.
		List<Integer> selectedMode = mBetModeSelectView.getSelections();
		if (selectedMode == null) {
			Notice.show(R.string.bet_mode);
			mBetModeSelectView.show();
		} else if (selectedMode.get(0) == -1) {
			Notice.show("奖金优化不支持组合过关玩法");
		} else {
			if (mOrderView.getZhu() > 100) {
				Notice.show("奖金优化仅支持100注以内");
				return false;
			}
			calculateValidDataAndSelectionAndDan();

			int[] selection = new int[mValidSelection.size()];
			for (int i=0; i<mValidSelection.size(); i++) {
				selection[i] = mValidSelection.get(i).getCount();
			}

			// Converts picker indices to the leg count m of m串1. For example, index 0 becomes 2
			// and index 2 becomes 4.
			int[] mode = new int[mSelectedBetModes.size()];
			for (int i = 0; i < mSelectedBetModes.size(); i++) {
				// 玩法索引0对应2串1
				mode[i] = mSelectedBetModes.get(i) + 2;
			}

			int[] dan = new int[mValidDan.size()];
			for (int i=0; i<mValidDan.size(); i++) {
				dan[i] = mValidDan.get(i);
			}

			// Splits the chosen modes, with dans applied, into single m串1 bet codes, which
			// getYouhuaData turns into display rows.
			ArrayList<String> chai = Combination.chaiDan(selection, mode, dan);
			List<DataYouhuaItem> data = getYouhuaData(chai);
			String money = String.valueOf(2 * mOrderView.getZhu() * mOrderView.getZhuTimes());
			YouhuaActivity.action_main(context, data, MatchConstant.B_SUBMIT_TYPE[3], mValidData.size(), mBetModeSelectView.getSelectionNames(), money);
			return true;
		}
		return false;
	}

	/**
	 * 投注对象转换为奖金优化显示对象
	 * @param chai list of m串1 bet code
	 * @return display objects
	 */
	protected List<DataYouhuaItem> getYouhuaData(List<String> chai) {
		// Returns null, not an empty list, when there are no codes.
		if (chai == null || chai.size() == 0) {
			return null;
		}
		
		List<DataYouhuaItem> result = new ArrayList<DataYouhuaItem>();
		for (int i = 0; i < chai.size(); i++) {
			String item = chai.get(i);
			// Each decoded number packs a match index into mValidData as value/100 and a pick
			// number for that match as value%100. For example, 201 means match 2, pick 1.
			int[] detail = Combination.stringToInteger(item);
			
			DataYouhuaItem zhu = new DataYouhuaItem();
			List<DataYouhuaSubItem> zhuItem = new ArrayList<DataYouhuaSubItem>();
			// Each ticket starts at a 2 stake and is multiplied by each leg's odds. For example, 2
			// × 1.85 × 1.70 = 6.29 after rounding to cents.
			double bonus = 2;
			String title = "";
			
			for (int j = 0; j < detail.length; j++) {
				DataYouhuaSubItem matchItem = new DataYouhuaSubItem();

				int matchIndex = detail[j] / 100;
				int selectionIndex = detail[j] % 100;
				
				matchItem.setId(mValidData.get(matchIndex).getId());

				String qi = mValidData.get(matchIndex).getNo();
        		// Four-character numbers whose first digit is a weekday 1–7 become 周 plus that
        		// day's name plus the remaining three characters. For example, "3012" becomes 周 +
        		// XINGQI[2] + "012". Any parse failure leaves the number unchanged.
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
				matchItem.setBetCode(MatchConstant.B_BETID[2][selection]);
				matchItem.setName(MatchConstant.B_YOUHUA_ALL[2][selection]);
				// Entry 2 of the odds list is the line shown after the pick name, with a leading
				// "+" removed.
				String presetting = mValidData.get(matchIndex).getSpTypeGg().get(2);
				if (presetting.startsWith("+")) {
					presetting = presetting.substring(1);
				}
				matchItem.setName(matchItem.getName() + "(" + presetting + ")");

				String sp = mValidData.get(matchIndex).getSpTypeGg().get(selection);
				bonus *= Float.parseFloat(sp);
				matchItem.setSp(sp);
				
				// Only the first two legs go into the title, each as away team|pick|odds,
				// separated by a newline.
				if (j == 0) {
					title = matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
				} else if (j == 1) {
					title += "\n" + matchItem.getKe() + "|" + matchItem.getName() + "|" + matchItem.getSp();
				}
				
				zhuItem.add(matchItem);
			}

			bonus = (double)Math.round(bonus * 100) / 100;
			zhu.setTitle(title);
			zhu.setChuan(zhuItem.size() + "串1");
			zhu.setTimes(1);
			zhu.setBonus(bonus);

			zhu.setSubitems(zhuItem);
			result.add(zhu);
		}
		
		return result;
	}



	/**
	 * 计算注数和估算奖金
	 */
	public class CalculateZhuAndBonusAsyncTask extends AsyncTask<Integer, Integer, double[]> {
		// Taken on the UI thread at creation, so later refreshes of the valid lists do not reach
		// the worker.
		private final List<DataPlay> validData = mValidData;
		private final List<SelectionItem> validSelection = mValidSelection;
		private final List<Integer> validDan = mValidDan;
		/**
		 * The mode list is copied, while the other three references are kept as is. This is
		 * sufficient because calculateValidDataAndSelectionAndDan replaces those lists instead of
		 * changing them.
		 */
		private final List<Integer> selectedBetModes = new ArrayList<Integer>(mSelectedBetModes);


		@Override
		protected double[] doInBackground(Integer... params) {
			boolean isComb = false;
			
			// Convert data to internal form
			int[] mode;
			// A combination triple [-1, a, b] becomes the single mode a+3 plus the atom table
			// entry [a][b]. A plain list maps each index to index+2. For example, [0,1] gives
			// modes {2,3}.
			if (selectedBetModes.get(0) == -1) {
				isComb = true;
				mode = new int[1];
				mode[0] = selectedBetModes.get(1) + 3;
			} else {
				mode = new int[selectedBetModes.size()];
				for (int i = 0; i < selectedBetModes.size(); i++) {
					// 玩法索引0对应2串1
					mode[i] = selectedBetModes.get(i) + 2;
				}
			}
			
			int[] selection = new int[validSelection.size()];
			for (int i=0; i<validSelection.size(); i++) {
				selection[i] = validSelection.get(i).getCount();
			}

			int[] dan = new int[validDan.size()];
			for (int i=0; i<validDan.size(); i++) {
				dan[i] = validDan.get(i);
			}

			long zhu;
			if (isComb) {
				//组合过关
				zhu = Combination.countZhuComb(selection, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[selectedBetModes.get(1)][selectedBetModes.get(2)]);
			} else {
				zhu = Combination.countZhu(selection, mode, dan);
			}

			// For each match, takes the highest odds among its picked options as the best case for
			// the maximum bonus. For example, picks at 1.80 and 1.95 give 1.95.
			float[] selectionOdds = new float[validSelection.size()];

			for (int i = 0; i < validSelection.size(); i++) {
				float max = 0.0f;
				for (int j = 0; j < MatchConstant.B_COUNT_ALL[2]; j++) {
					if (validSelection.get(i).getSelection(j)) {
						float f = Float.parseFloat(validData.get(i).getSpTypeGg().get(j));
						max = Math.max(f, max);
					}
				}
				selectionOdds[i] = max;
			}

			// m stays 0 for plain modes. minMatch is the smallest leg count: the first mode, or
			// the first atom entry of a combination.
			int m = 0;
			double bonusMax;
			int minMatch;
			if (isComb) {
				//组合过关
				bonusMax = Combination.countBonusComb(selectionOdds, mode, dan, MatchConstant.BET_MODES_COMB_CODE_ATOM[selectedBetModes.get(1)][selectedBetModes.get(2)]);
				minMatch = MatchConstant.BET_MODES_COMB_CODE_ATOM[selectedBetModes.get(1)][selectedBetModes.get(2)][0];
				m = selectedBetModes.get(1) + 3;
			} else {
				bonusMax = Combination.countBonus(selectionOdds, mode, dan);
				minMatch = mode[0];
			}
			double bonusMin = getMinimumBonus(validSelection, validData, dan, m, minMatch);

			// Packs the bet count and both bonuses into one array, because AsyncTask returns a
			// single result. The count is cast back to long in onPostExecute.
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

			// Runs on the UI thread, so the order bar can be updated directly.
			mOrderView.setInfo(zhu, bonusMin, bonusMax);
			// Keeps the latest pay amount as betAmount; the first result also starts the coupon
			// query.
			boolean first = firstMoney == null;
			firstMoney=String.valueOf(mOrderView.getPayMoney());
			if (first)
				getData();
		}
	}

	/**
	 * couponId is refreshed in onResume and sent by submit. firstMoney stays null until the first
	 * totals arrive and then tracks the latest pay amount.
	 */
	private String couponId = "";
	private String firstMoney;
	/**
	 * mDataCoupon holds every coupon from the last reply, and mDataCouponTrue holds those whose
	 * isAvalible is not "-1". Both are refilled on each successful reply.
	 */
	private  ArrayList<Map<String, Object>> mDataCoupon = new ArrayList<Map<String, Object>>();
	private  ArrayList<Map<String, Object>> mDataCouponTrue = new ArrayList<Map<String, Object>>();
	/**
	 * Posts betAmount and type to /coupon/list. When called from onCreate before any totals,
	 * firstMoney is still null.
	 */
	private void getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("betAmount", firstMoney);
			jsonObject.put("type", "11");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(context, "/coupon/list", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {
						myToast(R.string.connect_failure);
					}

					@Override
					@SuppressWarnings("unchecked")
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, Map<String, Object> response) {
						// Only status "0" is handled. Any other reply leaves the header and the
						// coupon count unchanged.
						if (null == response
								|| !response.get("status").toString()
										.equals("0")) {
							return;
						}else {
							String controlInfo = response.get("controlInfo").toString();
							Map<String, Object> map = converter.convertStringToMap(controlInfo);
							String couponSwitch=String.valueOf(map.get("couponSwitch"));
							String bonusSwitch=String.valueOf(map.get("bonusSwitch"));
							// A bonusSwitch of "0" adds the header button that opens bonus
							// optimisation through isYouhuaAvailable.
							if (!TextUtils.isEmpty(bonusSwitch) && bonusSwitch.equals("0")) {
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
							// The count is pushed to the order bar after each kept coupon, so the
							// last call shows the total. If no coupon is kept, the order bar is
							// not updated.
							for (int i = 0; i < mDataCoupon.size(); i++) {
								if(!(String.valueOf(mDataCoupon.get(i).get("isAvalible"))+"").equals("-1")){
									mDataCouponTrue.add(mDataCoupon.get(i));
									mOrderView.setTvCoupon(String.valueOf(mDataCouponTrue.size()),couponSwitch);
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

	/**
	 * Binds row i to mData and mSelection at position i. The data field refers to mData, so
	 * deletions there show up after notifyDataSetChanged.
	 */
	class SelectionAdapter extends BaseAdapter implements View.OnClickListener {
		private List<DataPlay> data;

		private class ChildViewHolder {
			View leftSection;
			TextView liansai;
			
			View selectionLeftSection;
			ImageView delete;
			
			View rightSection;
			TextView zhu;
			TextView type_0_0;
			TextView type_0_1;
			TextView ke;
			TextView presetting;
			
			TextView dan;
		}

		SelectionAdapter(List<DataPlay> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		private void setData(List<DataPlay> data) {
			this.data = data;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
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
			ChildViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_dxf, null);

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
				holder.presetting = (TextView) convertView.findViewById(R.id.id_presetting);
				
				holder.dan = (TextView) convertView.findViewById(R.id.id_dan);

				convertView.setTag(holder);
			} else {
				try {
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					// A recycled view whose tag is not a ChildViewHolder is returned without being
					// rebound.
					return convertView;
				}
			}

			DataPlay dataPlay = data.get(position);

			String zhu = String.format("%1$s(主)", dataPlay.getHn());
			String ke = String.format("%1$s(客)", dataPlay.getAn());

			// Entry 2 of the odds list is the line shown in the middle of the row, with a leading
			// "+" removed, as in getYouhuaData.
			String presetting = dataPlay.getSpTypeGg().get(2);
			if (presetting.startsWith("+")) {
				presetting = presetting.substring(1);
			}
			
			String t_0_0 = null, t_0_1 = null;
			// With an empty odds list, both cells show the disabled text and lose their click
			// listener, so they cannot be picked.
			if (dataPlay.getSpTypeGg().size() > 0) {
				List<String> odds = dataPlay.getSpTypeGg();
				t_0_0 = String.format(MatchConstant.B_STR_2[0], odds.get(0));
				t_0_1 = String.format(MatchConstant.B_STR_2[1], odds.get(1));
			}
			
			String liansai = dataPlay.getNo();

			holder.liansai.setText(StringUtil.lidTransfer(liansai));

			holder.zhu.setText(zhu);

			holder.ke.setText(ke);

			holder.presetting.setText(presetting);
			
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



			// The row position is stored as the tag on every clickable cell so that onClick can
			// find the match.
			Integer tag = Integer.valueOf(position);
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

			SelectionItem item = mSelection.get(position);

			// A picked cell is drawn red with the white odds style, and an unpicked cell with the
			// normal style. The same rule is reapplied in onClick.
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
			// All four clickable cells carry an Integer position tag set in getView.
			int position = (Integer) v.getTag();
			SelectionItem item = mSelection.get(position);

			if (v.getId() == R.id.id_delete) {
				// Removes the same position from every parallel list, clearing the picks first, so
				// the indices stay aligned for later rows.
				mData.remove(position);
				mSelection.get(position).clear();
				mSelection.remove(position);
				mDan.remove(position);
				notifyDataSetChanged();
			} else {
				if (v.getId() == R.id.id_dan) {
					// A dan is allowed only on a match with at least one pick. The cell is
					// recoloured in place instead of refreshing the whole list.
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
					if (v.getId() == R.id.id_0_1) {
						subPosition = 1;
					}
					// Climbs three levels from the odds cell to the row root so that the dan cell
					// can be found. This relies on the nesting in list_item_dxf.
					View convertView = (View) v.getParent().getParent().getParent();

					// Removing the last pick of a dan match clears the dan first, which keeps the
					// rule that a dan needs at least one pick.
					if (item.getSelection(subPosition) && item.getCount() == 1 && mDan.get(position)) {
						mDan.set(position, false);
						TextView dan = (TextView) convertView.findViewById(R.id.id_dan);
						dan.setBackgroundColor(getResources().getColor(R.color.block_normal));
						dan.setTextColor(getResources().getColor(R.color.black));
					}
					
					// Toggles the pick and then redraws only this cell.
					item.switchSelection(subPosition);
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
	}
	@Override
	protected String getClassName() {
		// Returns the runtime class name.
		return getClass().getName();
	}

}
