/*
 * Hosts eight match fragments in one container and switches between them by a tab index, which
 * comes first from the launching intent and later from the mode picker. Each fragment is created
 * on its first selection and then only hidden or shown. Header actions and picker choices arrive
 * through onAction and are passed on to the fragment of the current tab. Chart data is requested
 * with MatchChart, comes back through complete, and is cached by match id. The current fragment is
 * then told that chart data has loaded.
 */
package com.solrinex.cn87.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseMatchFragmentActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bo.MatchChart;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.fragment.BaseMatchFragment;
import com.solrinex.cn87.match.fragment.FragmentFootballBF;
import com.solrinex.cn87.match.fragment.FragmentFootballBQC;
import com.solrinex.cn87.match.fragment.FragmentFootballDG;
import com.solrinex.cn87.match.fragment.FragmentFootballHHGG;
import com.solrinex.cn87.match.fragment.FragmentFootballHT2X1;
import com.solrinex.cn87.match.fragment.FragmentFootballRQSPF;
import com.solrinex.cn87.match.fragment.FragmentFootballSPF;
import com.solrinex.cn87.match.fragment.FragmentFootballZJQ;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ModeSelectView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ViewAllBF;
import com.solrinex.cn87.view.ViewAllFootballHHGG;

import java.util.HashMap;

public class FootballActivity extends BaseMatchFragmentActivity implements ActionListener, Pipe {
	private static final String TAG = "FootballActivity";
	private static final String KEY_MODE = "mode";
	private MatchHeaderView mHeader;
	private ModeSelectView mModeView;

	private ViewAllFootballHHGG mViewAllHHGG;
	private ViewAllBF mViewAllBF;

	/**
	 * Selected tab, 0 to 7. Its value picks the fragment in every switch below and the title
	 * position in F_MODES.
	 */
	private int mCurTab;

	private FragmentManager mFragmentManager;

	/**
	 * One field per tab, null until that tab is first selected. The digit in each name is the tab
	 * index it serves.
	 */
	private FragmentFootballSPF mFragment0SPF;
	private FragmentFootballRQSPF mFragment1RQSPF;
	private FragmentFootballBF mFragment2BF;
	private FragmentFootballZJQ mFragment3ZJQ;
	private FragmentFootballBQC mFragment4BQC;
	private FragmentFootballHT2X1 mFragment5HT2X1;
	private FragmentFootballHHGG mFragment6HHGG;
	private FragmentFootballDG mFragment7DG;

	/**
	 * Chart data keyed by the id of the MatchChart request that fetched it; complete is the only
	 * place entries are added.
	 */
	private HashMap<String, DataMatchChart> mChartCache;

	/**
	 * onCreate reads the mode back under KEY_MODE as the first tab, defaulting to 0.
	 */
	public static void action_main(Context context, int mode) {
		Intent intent = new Intent(context, FootballActivity.class);
		intent.putExtra(KEY_MODE, mode);
		context.startActivity(intent);
	}

	/**
	 * Gives other code the full-list overlay; onBackPressed hides it on tabs 6 and 7.
	 */
	public ViewAllFootballHHGG getViewAllHHGG() {
		return mViewAllHHGG;
	}

	public ViewAllBF getViewAllBF() {
		return mViewAllBF;
	}

	/**
	 * Must run after mCurTab is set, because the header title and the picker's selected item are
	 * both taken from F_MODES[mCurTab].
	 */
	public void initViews() {

		mHeader = (MatchHeaderView) findViewById(R.id.id_header);
		mHeader.setTitle(MatchConstant.F_MODES[mCurTab]);
		mHeader.setActionListener(this);
		mHeader.showFilter(false);

		mModeView = new ModeSelectView(context);
		mModeView.setItems(MatchConstant.F_MODES, mCurTab);
		mModeView.setActionListener(this);

		mViewAllHHGG = (ViewAllFootballHHGG) findViewById(R.id.id_view_all_f);
		mViewAllBF = (ViewAllBF) findViewById(R.id.id_view_all_bf);
	}

	@Override
	public MatchHeaderView getMatchHeaderView() {
		return mHeader;
	}

	/**
	 * The page URL is read from the view's tag, so a view with no tag or an empty one opens
	 * nothing.
	 */
	public void showDetail(View v) {
		String url = (String) v.getTag();
		if (url == null || url.length() == 0) {
			return;
		}
		MyWebView.action_main(this, url, true, "赛事分析", true);
	}

	/**
	 * Returns null for an id not yet loaded; a caller can then start loadChartData and wait for
	 * onChartDataLoaded.
	 */
	public DataMatchChart getChartData(String id) {
		DataMatchChart data = mChartCache.get(id);
		if (data == null) {
			data = null;
		}
		return data;
	}

	/**
	 * Sends the request asynchronously with this activity as listener, so the result arrives in
	 * complete rather than being returned here.
	 */
	public void loadChartData(String id) {
		MatchChart mc = new MatchChart();
		mc.setParams(id).setListener(this);
		mc.request();
	}

	/**
	 * Header actions are ACTION_REFRESH, ACTION_EXPAND to open the mode picker, ACTION_RETRACT to
	 * close it and ACTION_FILTER to filter the current tab. Picker ACTION_DISMISS toggles the
	 * header; any other picker value is taken as a tab index.
	 */
	@Override
	public void onAction(Object owner, int action) {
		if (owner == mHeader) {
			if (action == MatchHeaderView.ACTION_EXPAND) {
				mModeView.show();
			} else if (action == MatchHeaderView.ACTION_RETRACT) {
				mModeView.dismiss();
			} else if (action == MatchHeaderView.ACTION_REFRESH) {
				onRefresh();
			} else if (action == MatchHeaderView.ACTION_FILTER) {
				BaseMatchFragment fragment = (BaseMatchFragment) getCurrentFragment();
				if (fragment != null) {
					fragment.showFilter();
				}
			}
		} else if (owner == mModeView) {
			if (action == ModeSelectView.ACTION_DISMISS) {
				mHeader.expandOrRetract();
			} else {
				// The picker value serves both as the index into F_MODES and as the tab for
				// setTabSelection. The picker items must therefore be in the same order as the tab
				// cases.
				mHeader.setTitle(MatchConstant.F_MODES[action]);
				setTabSelection(action);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_match);
		mCurTab = getIntent().getIntExtra(KEY_MODE, 0);
		initViews();
		setTabSelection(mCurTab);
		mChartCache = new HashMap<String, DataMatchChart>();
	}

	/**
	 * Back first closes the full-list overlay of the current tab: mViewAllHHGG for tabs 6 and 7,
	 * mViewAllBF for tab 2. The activity finishes only when no such overlay was visible.
	 */
	@Override
	public void onBackPressed() {
		boolean bFinish = true;
		if (mCurTab == 6) {
			if (mViewAllHHGG.getVisibility() == View.VISIBLE) {
				mViewAllHHGG.setVisibility(View.GONE);
				bFinish = false;
			}
		} else if (mCurTab == 7) {
			if (mViewAllHHGG.getVisibility() == View.VISIBLE) {
				mViewAllHHGG.setVisibility(View.GONE);
				bFinish = false;
			}
		} else if (mCurTab == 2) {
			if (mViewAllBF.getVisibility() == View.VISIBLE) {
				mViewAllBF.setVisibility(View.GONE);
				bFinish = false;
			}
		}
		if (bFinish) {
			finish();
		}
	}

	/**
	 * mCurTab is updated first so later header actions reach the new tab. Every fragment created
	 * so far is hidden in the same transaction, leaving only the chosen one visible. For example,
	 * selecting tab 3 for the first time while on 0 hides 0 and adds a new tab-3 fragment. An
	 * index outside 0 to 7 hides all fragments and adds none.
	 */
	private void setTabSelection(int index) {
		mCurTab = index;
		FragmentTransaction ft = mFragmentManager.beginTransaction();

		hideFragments(ft);
		switch (index) {
		case 0:
			if (mFragment0SPF == null) {
				mFragment0SPF = new FragmentFootballSPF();
				ft.add(R.id.id_fragment_container, mFragment0SPF);
			} else {
				ft.show(mFragment0SPF);
			}
			break;
		case 1:
			if (mFragment1RQSPF == null) {
				mFragment1RQSPF = new FragmentFootballRQSPF();
				ft.add(R.id.id_fragment_container, mFragment1RQSPF);
			} else {
				ft.show(mFragment1RQSPF);
			}
			break;
		case 2:
			if (mFragment2BF == null) {
				mFragment2BF = new FragmentFootballBF();
				ft.add(R.id.id_fragment_container, mFragment2BF);
			} else {
				ft.show(mFragment2BF);
			}
			break;
		case 3:
			if (mFragment3ZJQ == null) {
				mFragment3ZJQ = new FragmentFootballZJQ();
				ft.add(R.id.id_fragment_container, mFragment3ZJQ);
			} else {
				ft.show(mFragment3ZJQ);
			}
			break;
		case 4:
			if (mFragment4BQC == null) {
				mFragment4BQC = new FragmentFootballBQC();
				ft.add(R.id.id_fragment_container, mFragment4BQC);
			} else {
				ft.show(mFragment4BQC);
			}
			break;
		case 5:
			if (mFragment5HT2X1 == null) {
				mFragment5HT2X1 = new FragmentFootballHT2X1();
				ft.add(R.id.id_fragment_container, mFragment5HT2X1);
			} else {
				ft.show(mFragment5HT2X1);
			}
			break;
		case 6:
			if (mFragment6HHGG == null) {
				mFragment6HHGG = new FragmentFootballHHGG();
				ft.add(R.id.id_fragment_container, mFragment6HHGG);
			} else {
				ft.show(mFragment6HHGG);
			}
			break;
		case 7:
			if (mFragment7DG == null) {
				mFragment7DG = new FragmentFootballDG();
				ft.add(R.id.id_fragment_container, mFragment7DG);
			} else {
				ft.show(mFragment7DG);
			}
			break;
		}
		ft.commit();
		// Runs after the switch, which has just ensured the field for a valid index is non-null.
		setTab(index);
	}

	private void setTab(int index) {
		switch (index) {
		case 0:
			mFragment0SPF.onTabSelected(this);
			break;
		case 1:
			mFragment1RQSPF.onTabSelected(this);
			break;
		case 2:
			mFragment2BF.onTabSelected(this);
			break;
		case 3:
			mFragment3ZJQ.onTabSelected(this);
			break;
		case 4:
			mFragment4BQC.onTabSelected(this);
			break;
		case 5:
			mFragment5HT2X1.onTabSelected(this);
			break;
		case 6:
			mFragment6HHGG.onTabSelected(this);
			break;
		case 7:
			mFragment7DG.onTabSelected(this);
			break;
		}
	}

	/**
	 * Returns null for an index outside 0 to 7; the filter action checks for that null.
	 */
	private Fragment getCurrentFragment() {
		Fragment f = null;
		switch (mCurTab) {
		case 0:
			f = mFragment0SPF;
			break;
		case 1:
			f = mFragment1RQSPF;
			break;
		case 2:
			f = mFragment2BF;
			break;
		case 3:
			f = mFragment3ZJQ;
			break;
		case 4:
			f = mFragment4BQC;
			break;
		case 5:
			f = mFragment5HT2X1;
			break;
		case 6:
			f = mFragment6HHGG;
			break;
		case 7:
			f = mFragment7DG;
			break;
		}
		return f;
	}

	/**
	 * Each case relies on the fragment for mCurTab having been created by setTabSelection.
	 */
	private void onRefresh() {
		switch (mCurTab) {
		case 0:
			mFragment0SPF.onRefresh();
			break;
		case 1:
			mFragment1RQSPF.onRefresh();
			break;
		case 2:
			mFragment2BF.onRefresh();
			break;
		case 3:
			mFragment3ZJQ.onRefresh();
			break;
		case 4:
			mFragment4BQC.onRefresh();
			break;
		case 5:
			mFragment5HT2X1.onRefresh();
			break;
		case 6:
			mFragment6HHGG.onRefresh();
			break;
		case 7:
			mFragment7DG.onRefresh();
			break;
		}
	}

	/**
	 * Fragments still null were never added to the manager, so they are skipped rather than
	 * hidden.
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (mFragment0SPF != null) {
			transaction.hide(mFragment0SPF);
		}
		if (mFragment1RQSPF != null) {
			transaction.hide(mFragment1RQSPF);
		}
		if (mFragment2BF != null) {
			transaction.hide(mFragment2BF);
		}
		if (mFragment3ZJQ != null) {
			transaction.hide(mFragment3ZJQ);
		}
		if (mFragment4BQC != null) {
			transaction.hide(mFragment4BQC);
		}
		if (mFragment5HT2X1 != null) {
			transaction.hide(mFragment5HT2X1);
		}
		if (mFragment6HHGG != null) {
			transaction.hide(mFragment6HHGG);
		}
		if (mFragment7DG != null) {
			transaction.hide(mFragment7DG);
		}
	}

	@Override
	public void complete(Object owner, Object data, int status) {
		// NET_SUCCESS is success and NET_FAIL a network failure. Any other status shows the server message
		// carried in data.
		if (status == NET_SUCCESS) {
			// The response is cached under the id taken from the request object, so getChartData
			// with the same id finds it. A response without data is ignored and no fragment is
			// notified.
			if (owner instanceof MatchChart) {
				DataMatchChart dataMatch = ((com.solrinex.cn87.business.response.MatchChart) data).getData();
				if (dataMatch != null) {
					mChartCache.put(((MatchChart) owner).getId(), dataMatch);
					((BaseMatchFragment) getCurrentFragment()).onChartDataLoaded();
				}
			}
		} else if (status == NET_FAIL) {
			Notice.show(R.string.network_failed);
		} else if (data != null) {
			Notice.show(((Base) data).getMessage());
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
