/*
 * Hosts one screen that switches among six basketball play-mode fragments, selected by an index
 * that also picks the title from MatchConstant.B_MODES. The starting index comes from the launch
 * intent, and setTabSelection creates each fragment the first time its tab is chosen, then only
 * hides or shows it afterwards. loadChartData and loadDxfData start requests whose replies come
 * back through complete, which fills two caches keyed by match id and tells the current fragment
 * to redraw. Header and mode-picker events arrive through onAction, which can refresh, filter or
 * switch tabs.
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
import com.solrinex.cn87.business.bean.DataDxfItem;
import com.solrinex.cn87.business.bean.DataMatchChartBasketball;
import com.solrinex.cn87.business.bo.DxfChart;
import com.solrinex.cn87.business.bo.MatchChartBasketball;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.fragment.BaseMatchFragment;
import com.solrinex.cn87.match.fragment.FragmentBasketballDG;
import com.solrinex.cn87.match.fragment.FragmentBasketballDXF;
import com.solrinex.cn87.match.fragment.FragmentBasketballHHGG;
import com.solrinex.cn87.match.fragment.FragmentBasketballRFSF;
import com.solrinex.cn87.match.fragment.FragmentBasketballSF;
import com.solrinex.cn87.match.fragment.FragmentBasketballSFC;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ModeSelectView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ViewAllBasketballHHGG;

import java.util.HashMap;
import java.util.List;

public class BasketballActivity extends BaseMatchFragmentActivity implements ActionListener, Pipe
{
	private static final String TAG = "BasketballActivity";

	/**
	 * Intent extra carrying the starting mode index, read once in onCreate.
	 */
	private static final String KEY_MODE = "mode";

	private MatchHeaderView mHeader;

	private ModeSelectView mModeView;

	private ViewAllBasketballHHGG mViewAll;

	private FragmentManager mFragmentManager;

	private FragmentBasketballSF mFragment0SF;

	private FragmentBasketballRFSF mFragment1RFSF;

	private FragmentBasketballSFC mFragment2SFC;

	private FragmentBasketballDXF mFragment3DXF;

	private FragmentBasketballHHGG mFragment4HHGG;

	private FragmentBasketballDG mFragment5DG;

	/**
	 * Index of the visible tab, 0 to 5; every switch in this class maps it to one fragment field,
	 * and it also indexes MatchConstant.B_MODES for the title.
	 */
	private int mCurTab;

	/**
	 * Match id to over/under items, filled only by complete; both caches are created at the end of
	 * onCreate.
	 */
	private HashMap<String, List<DataDxfItem>> mDxfCache;

	private HashMap<String, DataMatchChartBasketball> mChartCache;

	/**
	 * 启动Activity main入口
	 */
	public static void action_main(Context context, int mode)
	{
		// Callers pass the mode index that becomes the first selected tab.
		Intent intent = new Intent(context, BasketballActivity.class);
		intent.putExtra(KEY_MODE, mode);
		context.startActivity(intent);
	}

	@Override
	protected String getClassName()
	{
		return getClass().getName();
	}

	public void showDetail(View v)
	{
		// The clicked view's tag holds the analysis URL; a null or empty tag opens nothing.
		String url = (String) v.getTag();
		if (url != null && url.length() != 0)
		{
			MyWebView.action_main(this, url, true, "赛事分析", true);
		}
	}

	public DataMatchChartBasketball getChartData(String id)
	{
		// A null result means this id has no cached chart yet; loadChartData fetches it, and the
		// reply lands in complete.
		DataMatchChartBasketball data = mChartCache.get(id);
		if (data == null)
		{
			data = null;
		}

		return data;
	}

	public void loadChartData(String id)
	{
		// The request reports to complete with itself as owner; the id given here is read back
		// through getId() to key the cache.
		MatchChartBasketball mc = new MatchChartBasketball();
		mc.setParams(id).setListener(this);
		mc.request();
	}

	public List<DataDxfItem> getDxfData(String id)
	{
		// Same contract as getChartData: null until loadDxfData has completed for this id.
		List<DataDxfItem> data = mDxfCache.get(id);
		if (data == null)
		{
			data = null;
		}

		return data;
	}

	public void loadDxfData(String id)
	{
		DxfChart dc = new DxfChart();
		dc.setParams(id).setListener(this);
		dc.request();
	}

	@Override
	public void complete(Object owner, Object data, int success)
	{
		// The owner's type picks the cache. Only a non-null payload is stored and triggers
		// onChartDataLoaded, and that goes to whichever fragment is current when the reply
		// arrives.
		if (success == NET_SUCCESS)
		{
			if (owner instanceof DxfChart)
			{
				List<DataDxfItem> dataMatch = ((com.solrinex.cn87.business.response.DxfChart) data).getData();
				if (dataMatch != null)
				{
					mDxfCache.put(((DxfChart) owner).getId(), dataMatch);
					((BaseMatchFragment) getCurrentFragment()).onChartDataLoaded();
				}
			}
			else if (owner instanceof MatchChartBasketball)
			{
				DataMatchChartBasketball dataMatch = ((com.solrinex.cn87.business.response.MatchChartBasketball) data).getData();
				if (dataMatch != null)
				{
					mChartCache.put(((MatchChartBasketball) owner).getId(), dataMatch);
					((BaseMatchFragment) getCurrentFragment()).onChartDataLoaded();
				}
			}
		}
		else
		{
			// NET_FAIL shows the fixed network-failure notice; any other non-success code shows
			// the server message, but only when a response object came back.
			if (success == NET_FAIL)
			{
				Notice.show(R.string.network_failed);
			}
			else if (data != null)
			{
				Notice.show(((Base) data).getMessage());
			}
		}
	}

	public ViewAllBasketballHHGG getViewAllHHGG()
	{
		return mViewAll;
	}

	public void initViews()
	{
		mHeader = (MatchHeaderView) findViewById(R.id.id_header);
		// mCurTab must already be set, because both the title and the picker's initial selection
		// read it.
		mHeader.setTitle(MatchConstant.B_MODES[mCurTab]);
		mHeader.setActionListener(this);

		// The picker is built in code rather than found in the layout; onAction shows and
		// dismisses it.
		mModeView = new ModeSelectView(context);
		mModeView.setItems(MatchConstant.B_MODES, mCurTab);
		mModeView.setActionListener(this);

		mViewAll = (ViewAllBasketballHHGG) findViewById(R.id.id_view_all_b);
	}

	@Override
	public MatchHeaderView getMatchHeaderView()
	{
		return mHeader;
	}

	@Override
	public void onAction(Object owner, int action)
	{
		if (owner == mHeader)
		{
			// Expanding and retracting the header opens and closes the mode picker in step.
			if (action == MatchHeaderView.ACTION_EXPAND)
			{
				mModeView.show();
			}
			else if (action == MatchHeaderView.ACTION_RETRACT)
			{
				mModeView.dismiss();
			}
			else if (action == MatchHeaderView.ACTION_REFRESH)
			{
				onRefresh();
			}
			else if (action == MatchHeaderView.ACTION_FILTER)
			{
				BaseMatchFragment fragment = (BaseMatchFragment) getCurrentFragment();
				if (fragment != null)
				{
					fragment.showFilter();
				}
			}
		}
		else if (owner == mModeView)
		{
			// ACTION_DISMISS: mask tapped, otherwise the selected mode index
			if (action == ModeSelectView.ACTION_DISMISS)
			{
				// When the mask is tapped, the header is switched back through expandOrRetract, so
				// the header's state follows the picker.
				mHeader.expandOrRetract();
			}
			else
			{
				// Any other action value is a mode index. For example, 3 sets the title to
				// B_MODES[3] and selects the fragment under case 3.
				mHeader.setTitle(MatchConstant.B_MODES[action]);
				setTabSelection(action);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mFragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_match);

		// Falls back to mode 0 when the extra is missing.
		mCurTab = getIntent().getIntExtra(KEY_MODE, 0);

		initViews();
		setTabSelection(mCurTab);

		mDxfCache = new HashMap<String, List<DataDxfItem>>();
		mChartCache = new HashMap<String, DataMatchChartBasketball>();
	}

	@Override
	public void onBackPressed()
	{
		boolean closeActivity = true;
		// Only tabs 4 and 5 use the mViewAll overlay. While it is visible, back only hides it, and
		// a second back finishes the activity.
		if (mCurTab == 4 || mCurTab == 5)
		{
			if (mViewAll.getVisibility() == View.VISIBLE)
			{
				mViewAll.setVisibility(View.GONE);
				closeActivity = false;
			}
		}

		if (closeActivity)
		{
			finish();
		}
	}

	/**
	 * Hides every created fragment, then adds the chosen one on first use or shows it again.
	 * Selecting 2, then 0, then 2 adds SFC, then hides SFC and adds SF, then hides both and shows
	 * SFC.
	 */
	private void setTabSelection(int tab)
	{
		mCurTab = tab;

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		hideFragments(transaction);
		switch (tab)
		{
			case 0:
				if (mFragment0SF == null)
				{
					mFragment0SF = new FragmentBasketballSF();
					transaction.add(R.id.id_fragment_container, mFragment0SF);
				}
				else
				{
					transaction.show(mFragment0SF);
				}
				break;
			case 1:
				if (mFragment1RFSF == null)
				{
					mFragment1RFSF = new FragmentBasketballRFSF();
					transaction.add(R.id.id_fragment_container, mFragment1RFSF);
				}
				else
				{
					transaction.show(mFragment1RFSF);
				}
				break;
			case 2:
				if (mFragment2SFC == null)
				{
					mFragment2SFC = new FragmentBasketballSFC();
					transaction.add(R.id.id_fragment_container, mFragment2SFC);
				}
				else
				{
					transaction.show(mFragment2SFC);
				}
				break;
			case 3:
				if (mFragment3DXF == null)
				{
					mFragment3DXF = new FragmentBasketballDXF();
					transaction.add(R.id.id_fragment_container, mFragment3DXF);
				}
				else
				{
					transaction.show(mFragment3DXF);
				}
				break;
			case 4:
				if (mFragment4HHGG == null)
				{
					mFragment4HHGG = new FragmentBasketballHHGG();
					transaction.add(R.id.id_fragment_container, mFragment4HHGG);
				}
				else
				{
					transaction.show(mFragment4HHGG);
				}
				break;
			case 5:
				if (mFragment5DG == null)
				{
					mFragment5DG = new FragmentBasketballDG();
					transaction.add(R.id.id_fragment_container, mFragment5DG);
				}
				else
				{
					transaction.show(mFragment5DG);
				}
				break;
		}
		// Called before commit, so the fragment gets onTabSelected while its add or show is still
		// pending. The field is non-null here because the switch above just assigned it. An index
		// outside 0 to 5 changes nothing in either switch.
		setTab(tab);

		transaction.commit();
	}

	private void setTab(int tab)
	{
		switch (tab)
		{
			case 0:
				mFragment0SF.onTabSelected(this);
				break;
			case 1:
				mFragment1RFSF.onTabSelected(this);
				break;
			case 2:
				mFragment2SFC.onTabSelected(this);
				break;
			case 3:
				mFragment3DXF.onTabSelected(this);
				break;
			case 4:
				mFragment4HHGG.onTabSelected(this);
				break;
			case 5:
				mFragment5DG.onTabSelected(this);
				break;
		}
	}

	/**
	 * Returns null for an index outside 0 to 5 or a tab never selected; the filter branch of
	 * onAction checks for this.
	 */
	private Fragment getCurrentFragment()
	{
		Fragment fragment = null;
		switch (mCurTab)
		{
			case 0:
				fragment = mFragment0SF;
				break;
			case 1:
				fragment = mFragment1RFSF;
				break;
			case 2:
				fragment = mFragment2SFC;
				break;
			case 3:
				fragment = mFragment3DXF;
				break;
			case 4:
				fragment = mFragment4HHGG;
				break;
			case 5:
				fragment = mFragment5DG;
				break;
		}

		return fragment;
	}

	private void onRefresh()
	{
		// Refresh applies only to the fragment of the current tab.
		switch (mCurTab)
		{
			case 0:
				mFragment0SF.onRefresh();
				break;
			case 1:
				mFragment1RFSF.onRefresh();
				break;
			case 2:
				mFragment2SFC.onRefresh();
				break;
			case 3:
				mFragment3DXF.onRefresh();
				break;
			case 4:
				mFragment4HHGG.onRefresh();
				break;
			case 5:
				mFragment5DG.onRefresh();
				break;
		}
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction)
	{
		// Null fields are skipped because those fragments were never added to the transaction's
		// container.
		if (mFragment0SF != null)
		{
			transaction.hide(mFragment0SF);
		}
		if (mFragment1RFSF != null)
		{
			transaction.hide(mFragment1RFSF);
		}
		if (mFragment2SFC != null)
		{
			transaction.hide(mFragment2SFC);
		}
		if (mFragment3DXF != null)
		{
			transaction.hide(mFragment3DXF);
		}
		if (mFragment4HHGG != null)
		{
			transaction.hide(mFragment4HHGG);
		}
		if (mFragment5DG != null)
		{
			transaction.hide(mFragment5DG);
		}
	}
}
