/*
 * Backs the match-list screens: it tracks a league filter and a minimum SP value, and prunes each
 * loaded schedule in place to match them. Subclasses supply loadData and showSp, and load results
 * come back through complete as a Pipe callback. The filter dialog and onRefresh both change the
 * filter state and then call loadData, so complete always sees the current filters. The first
 * non-null result that arrives while the league map is empty fills that map instead of pruning.
 * The class also fills football, basketball and dxf chart panels held in FrameLayouts, where the
 * view tag carries the detail URL, and it tells the host activity where to place its guide
 * overlay.
 */
package com.solrinex.cn87.match.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.base.BaseMatchFragmentActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataBuyRatio;
import com.solrinex.cn87.business.bean.DataDxfItem;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bean.DataMatchChartBasketball;
import com.solrinex.cn87.business.bean.DataMatchRoot;
import com.solrinex.cn87.business.bean.DataMatchRootHHGG;
import com.solrinex.cn87.business.bean.DataMatchSchedules;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bo.Match;
import com.solrinex.cn87.business.bo.MatchHHGG;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.mainFragment.utils.MatchUtils;
import com.solrinex.cn87.math.MathUtils;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.FilterView;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class BaseMatchFragment extends Fragment implements Pipe {

	/**
	 * Host activity cached by onAttach, or lazily by getActivityContext.
	 */
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Created on first show and reused; onDestroy dismisses it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * League name mapped to its match count. It is filled only while empty, so counts reflect the
	 * first load that had data. Once it is non-empty, the filter dialog opens and complete
	 * switches to pruning.
	 */
	private HashMap<String, Integer> mLiansai = new HashMap<String, Integer>();
	/**
	 * League names in dialog order, index-aligned with FilterView.getSelection(), so selection i
	 * means mLiansaiName.get(i).
	 */
	private List<String> mLiansaiName = new ArrayList<String>();
	/**
	 * Selected leagues, each wrapped as "\nname\n". Null or empty means no league filter, and a
	 * Done with nothing ticked leaves it "".
	 */
	private String mFilterContent = null;
	/**
	 * Minimum SP threshold; 0 disables SP filtering.
	 */
	private float mFilterSp = 0;
	/**
	 * Built once on first open and only re-shown afterwards, so its items keep the league counts
	 * from that moment.
	 */
	private FilterView mFilterView;
	/**
	 * License ids of rows whose chart panel is open. Duplicates are possible, because addChart
	 * appends without checking.
	 */
	private List<String> mChartMarker = new ArrayList<String>();

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Set from the host in onTabSelected, or found by id in updateFilterIconStatus; null until one
	 * of them succeeds.
	 */
	private MatchHeaderView mHeader;

	/**
	 * The host must be a BaseMatchFragmentActivity, or the cast throws ClassCastException.
	 */
	public void onTabSelected(Activity activity) {

		if (mHeader == null) {
			mHeader = ((BaseMatchFragmentActivity) activity)
					.getMatchHeaderView();
		}

		updateFilterIconStatus();
	}

	/**
	 * Both filters are cleared before reloading. mLiansai is kept, so complete takes the pruning
	 * branch, which removes nothing while both filters are off.
	 */
	public void onRefresh() {

		mFilterContent = null;
		mFilterSp = 0f;
		updateFilterIconStatus();
		loadData();
	}

	public void onChartDataLoaded() {
	}

	abstract void loadData();

	abstract boolean showSp();

	/**
	 * The icon shows as active when the league string is non-empty or the SP threshold is
	 * non-zero.
	 */
	public void updateFilterIconStatus() {

		if (mHeader == null) {
			Activity activity = getActivity();
			if (activity != null) {
				mHeader = (MatchHeaderView) activity.findViewById(R.id.id_header);
			}
		}
		if (mHeader != null) {
			if ((mFilterContent != null && mFilterContent.length() != 0)
					|| mFilterSp != 0) {
				mHeader.showFilter(true);
			} else {
				mHeader.showFilter(false);
			}
		}
	}

	public void showFilter() {
		onIntelligenceSelected();
	}

	/**
	 * Dialog items read "name (count)", e.g. {A=3} gives "A (3)". HashMap iteration sets the
	 * order, and mLiansaiName records that same order. With no league counts yet, a notice is
	 * shown instead.
	 */
	public void onIntelligenceSelected() {

		if (mLiansai != null && mLiansai.size() > 0) {
			if (mFilterView == null) {

				ArrayList<String> result = new ArrayList<String>();
				mLiansaiName.clear();
				for (String content : mLiansai.keySet()) {
					result.add(content + " ("
							+ String.valueOf(mLiansai.get(content)) + ")");
					mLiansaiName.add(content);
				}

				mFilterView = new FilterView(getActivity(), showSp())
						.setItems(result, -1).show();
				mFilterView.setActionListener(new ActionListener() {

					@Override
					public void onAction(Object owner, int what) {
						// ACTION_DONE applies the selection, and ACTION_CLEAR clears both filters.
						// Either one then reloads.
						if (what == FilterView.ACTION_DONE) {
							// Example: selection [true,false,true] over names [A,B,C] yields
							// "\nA\n\nC\n".
							List<Boolean> selection = mFilterView
									.getSelection();
							float sp = mFilterView.getSp();
							mFilterContent = "";
							if (selection != null && selection.size() > 0) {
								for (int i = 0; i < selection.size(); i++) {
									if (selection.get(i) == true) {
										mFilterContent += "\n" + mLiansaiName.get(i) + "\n";
									}
								}
							}

							// A non-positive SP from the dialog is stored as 0, which means off.
							mFilterSp = 0;
							if (sp > 0) {
								mFilterSp = sp;
							}

							loadData();
							updateFilterIconStatus();
						} else if (what == FilterView.ACTION_CLEAR) { // 重置
							mFilterContent = null;
							mFilterSp = 0;
							updateFilterIconStatus();

							loadData();
						}
					}
				});
			} else {
				mFilterView.show();
			}
		} else {
			Notice.show(R.string.filter_data_empty);
		}
	}

	/**
	 * The info code picks one of three paths: success, NET_FAIL, or a server-side error whose
	 * message is carried in data.
	 */
	@Override
	public void complete(Object owner, Object data, int info) {
		if (info == NET_SUCCESS) {
			startGuideView(data == null); //通知Activity显示引导图
			if (data != null) {
				// The counting pass replaces pruning for this result, so data arriving while
				// counts are empty is never filtered.
				if (mLiansai == null || mLiansai.size() == 0) {
					mLiansai = new HashMap<String, Integer>();
					// The owner identity tells which loader singleton produced data, and so which
					// response type to cast it to.
					if (owner.equals(Match.getInstance())) {
						DataMatchRoot md = ((com.solrinex.cn87.business.response.Match) data)
								.getData();
						if (md != null && md.getSchedules().size() > 0) {
							for (int i = 0; i < md.getSchedules().size(); i++) {
								for (int j = 0; j < md.getSchedules().get(i)
										.getList().size(); j++) { // 每一场比赛
									if (md.getSchedules().get(i).getList()
											.get(j) == null) {
										continue;
									}
									String liansai = md.getSchedules().get(i)
											.getList().get(j).getLn();
									// Increments an existing count or starts at 1. E.g. leagues A,
									// A, B give {A=2, B=1}.
									if (mLiansai.get(liansai) != null) {
										mLiansai.put(liansai, mLiansai
												.get(liansai) + 1);
									} else {
										mLiansai.put(liansai, 1);
									}

								}
							}
						}
					} else if (owner.equals(MatchHHGG.getInstance())) {
						DataMatchRootHHGG md = ((com.solrinex.cn87.business.response.MatchHHGG) data)
								.getData();
						if (md != null && md.getSchedules().size() > 0) {
							for (int i = 0; i < md.getSchedules().size(); i++) {
								for (int j = 0; j < md.getSchedules().get(i)
										.getList().size(); j++) {// 每一场比赛
									// Each HHGG entry is a list of DataMatch, and its first
									// element's play gives the league name.
									if (md.getSchedules().get(i).getList()
											.get(j).get(0) == null) { // 对阵序号，0或1
										continue;
									}
									String liansai = md.getSchedules().get(i)
											.getList().get(j).get(0).getPlay()
											.getLn();
									if (mLiansai.get(liansai) != null) {
										mLiansai.put(liansai, mLiansai
												.get(liansai) + 1);
									} else {
										mLiansai.put(liansai, 1);
									}
								}
							}
						}
					}
				} else if (mFilterSp > 0
						|| (mFilterContent != null && mFilterContent.length() > 0)) {
					// 智能过滤方法
					if (owner.equals(Match.getInstance())) {
						DataMatchRoot mHHGGList = ((com.solrinex.cn87.business.response.Match) data)
								.getData();

						if (mHHGGList != null
								&& mHHGGList.getSchedules().size() > 0) {
							for (int i = 0; i < mHHGGList.getSchedules().size(); i++) {
								for (int j = 0; j < mHHGGList.getSchedules()
										.get(i).getList().size(); j++) { // 每一场比赛
									if (mHHGGList.getSchedules().get(i)
											.getList().get(j) == null) {
										continue;
									}
									String liansai = mHHGGList.getSchedules()
											.get(i).getList().get(j).getLn();

									// A league is kept when its name, wrapped in newlines, appears
									// in the joined selection string.
									if (mFilterContent != null
											&& mFilterContent.length() > 0
											&& !mFilterContent.contains("\n" + liansai + "\n")) {
										// Removing shifts later items down, and j-- makes the loop
										// revisit the same index.
										mHHGGList.getSchedules().get(i)
												.getList().remove(j);
										j--;
									} else if (mFilterSp > 0) { // 0表示没有该项过滤
										List<String> spList = mHHGGList
												.getSchedules().get(i).getList()
												.get(j).getSpTypeGg();
										if (spList != null) {
											// If getSpTypeGg returns null, the match is kept.
											float[] spFloatArray = MathUtils
													.stringToFloat(spList);

											if (spFloatArray.length == 3) {
												// The match is removed when none of its three values
												// is below the threshold. With threshold 1.5,
												// [1.3,3.2,5.0] is kept and [1.6,3.2,5.0] is
												// removed. Arrays of any other length are kept.
												if (!(spFloatArray[0] < mFilterSp)
														&& !(spFloatArray[1] < mFilterSp)
														&& !(spFloatArray[2] < mFilterSp)) {
													mHHGGList.getSchedules()
															.get(i).getList()
															.remove(j);
													j--;
												}
											} else if (spFloatArray.length == 2) {
												// The same test for two-value SP lists.
												if (!(spFloatArray[0] < mFilterSp)
														&& !(spFloatArray[1] < mFilterSp)) {
													mHHGGList.getSchedules()
															.get(i).getList()
															.remove(j);
													j--;
												}
											}

										}
									}

								}
							}
						}
					} else if (owner.equals(MatchHHGG.getInstance())) {
						DataMatchRootHHGG mHHGGList = ((com.solrinex.cn87.business.response.MatchHHGG) data)
								.getData();

						if (mHHGGList != null
								&& mHHGGList.getSchedules().size() > 0) {
							for (int i = 0; i < mHHGGList.getSchedules().size(); i++) {
								for (int j = 0; j < mHHGGList.getSchedules()
										.get(i).getList().size(); j++) { // 每一场比赛
									if (mHHGGList.getSchedules().get(i)
											.getList().get(j).get(0) == null) {
										continue;
									}
									String liansai = mHHGGList.getSchedules()
											.get(i).getList().get(j).get(0)
											.getPlay().getLn();

									if (mFilterContent != null
											&& mFilterContent.length() > 0
											&& !mFilterContent.contains("\n" + liansai + "\n")) {
										mHHGGList.getSchedules().get(i)
												.getList().remove(j);
										j--;
									} else if (mFilterSp > 0) { // 0表示没有该项过滤
										// Each entry holds two DataMatch objects, and both must
										// exist here, because get(1) is read unguarded.
										List<DataMatch> dataMatch = mHHGGList
												.getSchedules().get(i).getList()
												.get(j);
										List<String> spList0 = dataMatch.get(0)
												.getPlay().getSpTypeGg();
										List<String> spList1 = dataMatch.get(1)
												.getPlay().getSpTypeGg();

										float[] spFloatArray0 = MathUtils
												.stringToFloat(spList0);
										float[] spFloatArray1 = MathUtils
												.stringToFloat(spList1);

										// The license id picks which SP rule applies. Any id other
										// than 227 or 228 leaves the entry untouched by SP.
										if (((MatchHHGG) owner).getLicenseId()
												.equals("227")) {

											if ((spFloatArray0.length == 3
													&& (spFloatArray0[0] < mFilterSp
															||
															spFloatArray0[1] < mFilterSp || spFloatArray0[2] < mFilterSp)) ||
															(spFloatArray1.length == 3
																	&&
																	(spFloatArray1[0] < mFilterSp
																			||
																			spFloatArray1[1] < mFilterSp || spFloatArray1[2] < mFilterSp))) {

												// Empty branch: the entry is kept, because at least
												// one qualifying SP value was below the threshold.
												;
											} else {

												// Under rule 227, an entry is removed when neither
												// side has a three-value list with a value below the
												// threshold.
												mHHGGList.getSchedules().get(i)
														.getList().remove(j);
												j--;
											}
										} else if (((MatchHHGG) owner)
												.getLicenseId().equals("228")) {

											if ((spFloatArray0.length == 2
													&& (spFloatArray0[0] < mFilterSp
															||
															spFloatArray0[1] < mFilterSp))
													|| (spFloatArray1.length == 3
															&& (spFloatArray1[0] < mFilterSp
																	||
																	spFloatArray1[1] < mFilterSp))) {

											} else {
												mHHGGList.getSchedules().get(i)
														.getList().remove(j);
												j--;
											}

										}

									}

								}
							}
						}
					}
				}
			}
		} else if (info == NET_FAIL) {
			// A network failure shows a notice and tells the guide there are no matches.
			Notice.show(R.string.network_failed);
			startGuideView(true);
		} else {
			// Any other code treats data as a Base response and shows its server message when
			// present.
			if (data != null)
				Notice.show(((Base) data).getMessage());
			startGuideView(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the dialog from outliving the fragment.
		hideProgressDialog();
	}

	/**
	 * Orders plays by sale close time, earliest first, using compareTo on the returned value.
	 */
	class SortByCloseTimeMatch implements Comparator<DataPlay> { // 按时间比较

		@Override
		public int compare(DataPlay lhs, DataPlay rhs) {
			return lhs.getSaleCloseTime().compareTo(rhs.getSaleCloseTime());
		}

	}

	/**
	 * Orders HHGG entries by the sale close time of each entry's first DataMatch.
	 */
	class SortByCloseTimeHHGG implements Comparator<List<DataMatch>> { // 按时间比较

		@Override
		public int compare(List<DataMatch> lhs, List<DataMatch> rhs) {
			return lhs.get(0).getPlay().getSaleCloseTime()
					.compareTo(rhs.get(0).getPlay().getSaleCloseTime());
		}

	}

	public Activity getActivityContext() {
		if (activity == null) {
			activity = getActivity();
		}
		return activity;
	}

	/**
	 * The cached inflater is used by the chart and dxf methods, so those need onAttach to have run
	 * first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
		mLayoutInflater = activity.getLayoutInflater();
	}

	/**
	 * Moves an "HH:MM" string earlier by aheadTime minutes, borrowing whole hours from the minute
	 * count. Null gives "", while other lengths and a zero offset return the input unchanged. If
	 * parsing fails, the original string is returned.
	 */
	public String handleTime(String time, int aheadTime) {

		if (time == null)
			return "";

		if (time.length() != 5) {
			return time;
		}

		if (aheadTime == 0) {
			return time;
		}

		try {
			int hour;
			int minute;

			hour = Integer.parseInt(time.substring(0, 2));
			minute = Integer.parseInt(time.substring(3, 5));

			// Trace for "00:10" with 25: minute 10 < 25, so aheadTime becomes 15, minute becomes
			// 60 and hour becomes -1. Then minute becomes 45, hour wraps to 23, and the result is
			// "23:45".
			while ((minute < aheadTime)) {

				aheadTime -= minute;
				minute = 60;
				hour--;
			}

			minute -= aheadTime;

			if (hour < 0) {
				hour = 24 + hour;
			}

			time = (hour < 10 ? "0" : "") + hour + ":"
					+ (minute < 10 ? "0" : "") + minute;

		} catch (Exception e) {
			MyLog.e("handleTime", e);
		}

		return time;
	}

	/**
	 * True while at least one copy of the id remains in the list.
	 */
	public boolean isChartOpen(String licenseId) {
		return mChartMarker.contains(licenseId);
	}

	public void addChart(String licenseId) {
		mChartMarker.add(licenseId);
	}

	/**
	 * List.remove(Object) drops only the first matching occurrence.
	 */
	public void removeChart(String licenseId) {
		mChartMarker.remove(licenseId);
	}

	/**
	 * Resets the tag, the history texts and the average-odds row, so a recycled row shows no stale
	 * chart.
	 */
	public void clearChartDataFootball(
			View view) {

		FrameLayout rl = (FrameLayout) view;
		rl.setTag(null);

		LinearLayout touzhuLayout = (LinearLayout) rl
				.findViewById(R.id.touzhu_view);

		TextView textDuizhen = (TextView) rl.findViewById(R.id.id_hist_vs);
		TextView textDizhan = (TextView) rl.findViewById(R.id.id_hist_alone);
		textDuizhen.setText("");
		textDizhan.setText("");

		LinearLayout averageLayout = (LinearLayout) rl
				.findViewById(R.id.id_average_odds);
		averageLayout.removeAllViews();
	}

	/**
	 * Fills a football chart panel. The average-odds row is rebuilt with three inflated TextViews
	 * (win, draw, lose), so repeated calls never stack children.
	 */
	public void setChartDataFootball(View view,
			DataMatchChart dataMatch, String hand) {

		FrameLayout rl = (FrameLayout) view;

		LinearLayout touzhuLayout = (LinearLayout) rl
				.findViewById(R.id.touzhu_view);

		TextView textDuizhen = (TextView) rl.findViewById(R.id.id_hist_vs);
		TextView textDizhan = (TextView) rl.findViewById(R.id.id_hist_alone);

		textDuizhen.setText("");
		textDizhan.setText("");

		LinearLayout averageLayout = (LinearLayout) rl
				.findViewById(R.id.id_average_odds);
		averageLayout.removeAllViews();
		for (int i = 0; i < 3; i++) {
			mLayoutInflater.inflate(R.layout.chart_textview, averageLayout);
		}
		if (dataMatch.getAvgOdds() != null) {
			((TextView) averageLayout.getChildAt(0)).setText(dataMatch
					.getAvgOdds().getAvgWinOdd());
			((TextView) averageLayout.getChildAt(1)).setText(dataMatch
					.getAvgOdds().getAvgFreeOdd());
			((TextView) averageLayout.getChildAt(2)).setText(dataMatch
					.getAvgOdds().getAvgLoseOdd());
		}

		// Gives the handicap a sign: "1" becomes "+1", "-1" stays as is, and null becomes "".
		if (hand == null) {
			hand = "";
		} else if (!hand.startsWith("-")) {
			hand = "+" + hand;
		}

		DataBuyRatio bi = dataMatch.getBuyRatio();

		if (bi != null) {

			setData(touzhuLayout, "0", bi.getWinRatio(), bi.getFreeRatio(),
					bi.getLoseRatio(), hand, bi.getRangWinRatio(),
					bi.getRangFreeRatio(), bi.getRangLoseRatio(), false);

		}

		String d = dataMatch.getHistPkData();
		MatchUtils.setText(d, textDuizhen);
		// The placeholder appears when either the home or the guest history is missing.
		if (dataMatch.getHistHomeData() != null
				&& dataMatch.getHistGuestData() != null) {
			MatchUtils.setText(textDizhan, dataMatch.getHistHomeData(),
					dataMatch.getHistGuestData());
		} else {
			textDizhan.setText("暂无数据");
		}

		View histMore = rl.findViewById(R.id.id_show_more);
		// The tag holds the detail URL for the "more" link. An empty or null URL clears the tag
		// and hides the link.
		if (dataMatch.getMatchDataUrl() == null
				|| dataMatch.getMatchDataUrl().length() <= 0) {
			rl.setTag(null);
			histMore.setVisibility(View.GONE);
		} else {
			rl.setTag(dataMatch.getMatchDataUrl());
			histMore.setVisibility(View.VISIBLE);
		}

	}

	public void clearChartDataBasketball(
			View view) {

		FrameLayout rl = (FrameLayout) view;
		rl.setTag(null);

		TextView textDuizhen = (TextView) rl.findViewById(R.id.id_hist_vs);
		TextView textDizhan = (TextView) rl.findViewById(R.id.id_hist_alone);
		TextView paiming = (TextView) rl.findViewById(R.id.id_paiming);
		textDuizhen.setText("");
		textDizhan.setText("");
		paiming.setText("");

	}

	/**
	 * Fills a basketball chart panel. getBuyRatio must be non-null. The ratios go in lose, free,
	 * win order, and with isBasketball true, setData skips the third column. The tag set first is
	 * overwritten by the URL check at the end.
	 */
	public void setChartDataBasketball(View view,
			DataMatchChartBasketball dataMatch) {

		FrameLayout rl = (FrameLayout) view;
		rl.setTag(dataMatch.getMatchDataUrl());
		LinearLayout touzhuLayout = (LinearLayout) rl
				.findViewById(R.id.touzhu_view);

		TextView textDuizhen = (TextView) rl.findViewById(R.id.id_hist_vs);
		TextView textDizhan = (TextView) rl.findViewById(R.id.id_hist_alone);

		textDuizhen.setText("");
		textDizhan.setText("");

		TextView paiming = (TextView) rl.findViewById(R.id.id_paiming);

		setData(touzhuLayout, "0", dataMatch.getBuyRatio().getLoseRatio(),
				dataMatch.getBuyRatio().getFreeRatio(), dataMatch
						.getBuyRatio().getWinRatio(), "让", dataMatch
						.getBuyRatio().getRangLoseRatio(), dataMatch
						.getBuyRatio().getRangFreeRatio(), dataMatch
						.getBuyRatio().getRangWinRatio(), true);

		String d = dataMatch.getConfrontation();
		MatchUtils.setTextBaskBallOne(d, textDuizhen);

		// With no combat gains, the text keeps the "" set above.
		if (dataMatch.getCombatGains() != null) { // 对手战绩
			MatchUtils.setTextBaskBall(
					dataMatch.getCombatGains(), textDizhan);
		}

		paiming.setText(dataMatch.getRanking()); // 总排名

		View histMore = rl.findViewById(R.id.id_show_more);
		if (dataMatch.getMatchDataUrl() == null
				|| dataMatch.getMatchDataUrl().length() <= 0) {
			rl.setTag(null);
			histMore.setVisibility(View.GONE);
		} else {
			rl.setTag(dataMatch.getMatchDataUrl());
			histMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the tag and every dxf row.
	 */
	public void clearDxfData(View view) {

		FrameLayout rl = (FrameLayout) view;
		rl.setTag(null);

		LinearLayout container = (LinearLayout) rl
				.findViewById(R.id.id_container);

		container.removeAllViews();

	}

	/**
	 * Builds one dxf_item row per entry, with columns date, time, max, all and min. Clearing first
	 * keeps child i aligned with entry i. An empty list shows a single placeholder text in size
	 * 20.
	 */
	public void setDxfData(View view, List<DataDxfItem> dataMatch) {
		FrameLayout frl = (FrameLayout) view;
		LinearLayout container = (LinearLayout) frl
				.findViewById(R.id.id_container);

		container.removeAllViews();

		if (dataMatch.size() == 0) {
			mLayoutInflater.inflate(R.layout.idle_textview, container);
			((TextView) container.getChildAt(0)).setText("暂无数据");
			((TextView) container.getChildAt(0)).setTextSize(20);
			((TextView) container.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.text_sub_title));

		} else {
			for (int i = 0; i < dataMatch.size(); i++) {
				mLayoutInflater.inflate(R.layout.dxf_item, container);
				LinearLayout linear = (LinearLayout) container.getChildAt(i);
				((TextView) linear.getChildAt(0)).setText(dataMatch.get(i)
						.getCheckDate());
				((TextView) linear.getChildAt(1)).setText(dataMatch.get(i)
						.getCheckTime());
				((TextView) linear.getChildAt(2)).setText(dataMatch.get(i)
						.getMaxScore());
				((TextView) linear.getChildAt(3)).setText(dataMatch.get(i)
						.getAllScore());
				((TextView) linear.getChildAt(4)).setText(dataMatch.get(i)
						.getMinScore());

			}
		}
	}

	/**
	 * Basketball hosts always get (true, -1). Other hosts get the list's y position in the window,
	 * or -1 when there is no list. Nothing is sent when the fragment has no view or the host is
	 * not a BaseMatchFragmentActivity.
	 */
	private void startGuideView(boolean isNoMatch) {

		Activity activity = getActivity();
		if (activity instanceof BaseMatchFragmentActivity) {
			if (activity instanceof BasketballActivity) {
				((BaseMatchFragmentActivity) activity).startGuideView(true, -1);
			} else {
				int[] point = new int[2];
				View view = getView();
				if (view != null) {
					View listView = view.findViewById(R.id.id_list);
					if (listView != null) {
						listView.getLocationInWindow(point);
					} else {
						point[1] = -1;
					}
					((BaseMatchFragmentActivity) activity).startGuideView(
							isNoMatch, point[1]);
				}
			}

		}
	}

	/**
	 * The two "one" slots show text as given. The other slots go through parseNumber, and the
	 * third column is set only for football.
	 */
	private void setData(View view, String top_one, String top_two,
			String top_three, String top_four, String bottom_one,
			String bottom_two, String bottom_three, String bottom_four,
			boolean isBasketball) {
		TextView tv_top_one = (TextView) view.findViewById(R.id.tv_top_one);
		TextView tv_top_two = (TextView) view.findViewById(R.id.tv_top_two);
		TextView tv_top_three = (TextView) view.findViewById(R.id.tv_top_three);
		TextView tv_top_four = (TextView) view.findViewById(R.id.tv_top_four);
		TextView tv_bottom_one = (TextView) view
				.findViewById(R.id.tv_bottom_one);
		TextView tv_bottom_two = (TextView) view
				.findViewById(R.id.tv_bottom_two);
		TextView tv_bottom_three = (TextView) view
				.findViewById(R.id.tv_bottom_three);
		TextView tv_bottom_four = (TextView) view
				.findViewById(R.id.tv_bottom_four);

		tv_top_one.setText(top_one);

		if (!isBasketball) {
			tv_top_three.setText(parseNumber(top_three));
			tv_bottom_three.setText(parseNumber(bottom_three));
		}

		tv_top_two.setText(parseNumber(top_two));
		tv_top_four.setText(parseNumber(top_four));
		tv_bottom_one.setText(bottom_one);
		tv_bottom_two.setText(parseNumber(bottom_two));

		tv_bottom_four.setText(parseNumber(bottom_four));
	}

	/**
	 * Rounds a percentage to a whole number, and only when the text has both "." and "%".
	 * Math.rint rounds half to even, so "45.6%" gives "46%" and "12.5%" gives "12%". Text after
	 * the "%" is dropped, and a parse error leaves the input as is.
	 */
	private String parseNumber(String number) {
		MyLog.d("number", "number:" + number);
		if (TextUtils.isEmpty(number))
			return number;
		try {
			if (number.contains(".")) {
				if (number.contains("%")) {
					String value = number.substring(0, number.indexOf("%"));
					value = Math.rint(Float.parseFloat(value)) + "";
					number = value
							.substring(0, value.indexOf(".")) + "%";
				}
			}
		} catch (Exception e) {

		}

		return number;
	}
}
