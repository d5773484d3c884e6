/*
 * Hosts the follow-bet hall screen: a header bar, a three-tab button strip, a swipe-to-refresh
 * layout and a ViewPager that pages between three GendanFragment children. initViews builds or
 * restores the children, wires the header menu, search, mode selector and ranking shortcuts, then
 * jumps to the tab held in the static mInitialTab. currentPosition is the shared cursor: page
 * swipes, tab clicks and refresh callbacks all read or write it, so refresh and menu actions
 * always target the visible page. A game chosen in the mode selector is pushed into every child's
 * arguments through setGame.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BangDanActivity;
import com.solrinex.cn87.activity.GuanzhuActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.SearchActivity;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ModeSelectView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupTopMenu;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GendanDatingFragment extends BaseFragment implements BtnListView.OnButtonActed, ActionListener {
	private CusSwipeRefreshLayout mSrl;
	private BtnListView mBtnList;
	private ViewPager mViewPager;
	private MatchHeaderView mHeader;
	private PopupTopMenu mMenu;
	private ModeSelectView mModeView;
	private View mPaihangbang;
	/**
	 * Tracks whether the ranking panel is shown, so handleBangdan only touches the view on a real
	 * change and initViews can restore the panel's visibility.
	 */
	private boolean mIsBangdanShow = false;
	boolean mIsFrameShow = false;
	int slidingDistance;
	/**
	 * Static, so a value set by action_main(Context, int) is shared by every instance and read by
	 * the next initViews call.
	 */
	private static int mInitialTab = 1;
	private View mHongdan;
	private View mDaihong;
	private View mShili;
	/**
	 * Titles for the mode selector; onAction also uses myAction as an index into this array to
	 * retitle the header.
	 */
	private final static String[] HEMAI_MODES = { "全部跟单", "竞彩足球", "竞彩篮球" };
	public static void action_main(Context packageContext) {
		Intent intent = new Intent(packageContext, GendanDatingFragment.class);
		packageContext.startActivity(intent);
	}

	/**
	 * The tab index is stored in the static field rather than in the Intent, so it only takes
	 * effect when initViews next runs.
	 */
	public static void action_main(Context packageContext, int initialTab) {
		Intent intent = new Intent(packageContext, GendanDatingFragment.class);
		packageContext.startActivity(intent);
		mInitialTab = initialTab;
	}

	/**
	 * Its length sets how many child pages initViews creates, and it also supplies the pager's
	 * page titles.
	 */
	private static final String[] TAB_TITLES = { "人气", "命中", "关注" };
	PagerAdapter mPagerAdapter;

	@Override
	protected String getClassName() {
		return getClass().getName();
	}

	@Override
	public void onTabSelected(Context context) {
		super.onTabSelected(context);
		// The adapter is only built in initViews, so this guard skips the refresh if the tab is
		// selected before the views exist.
		if (mPagerAdapter != null) {
			((GendanFragment) mPagerAdapter.getItem(currentPosition)).updateData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up views by id and
		// addListener runs after them.
		setContentView(R.layout.fragment_gendan_dating);
		myAction = 0;
		initViews(savedInstanceState);
		addListener();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each child is saved under the key "FRAGMENT" plus its index, which are the keys
		// initViews reads back. Exceptions are caught per child, so one failure does not stop the
		// others from being saved.
		for (int i = 0; i < displayFragments.size(); i++) {
			if (displayFragments.get(i) != null) {
				try {
					getChildFragmentManager().putFragment(outState, "FRAGMENT" + i, displayFragments.get(i));
					MyLog.d("GendanDatingFragment", "onSaveInstanceState FRAGMENT" + i);
				} catch (Exception e) {
					MyLog.d("GendanDatingFragment", "onSaveInstanceState" + e.getMessage());
				}
			}
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Works like a toggle with a guard: for example, calling handleBangdan(true) twice sets
	 * VISIBLE once and ignores the second call.
	 */
	public void handleBangdan(boolean isShow) {
		if (isShow && !mIsBangdanShow) {
			mIsBangdanShow = isShow;
			mPaihangbang.setVisibility(View.VISIBLE);
		} else if (!isShow && mIsBangdanShow) {
			mIsBangdanShow = isShow;
			mPaihangbang.setVisibility(View.GONE);
		}
	}

	public void refreshStart(int from) {
		// Only the visible page may start the spinner. For example, refreshStart(2) while
		// currentPosition is 0 returns without doing anything.
		if (from != currentPosition) {
			return;
		}
		if (mSrl != null) {
			mSrl.setRefreshing(true);
		}
	}

	public void refreshDone(int from) {
		// Same guard as refreshStart, so a hidden page that finishes loading cannot stop the
		// spinner of the visible page.
		if (from != currentPosition) {
			return;
		}
		if (mSrl != null) {
			mSrl.setRefreshing(false);
		}
	}

	public void initViews(Bundle savedInstanceState) {
		mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
		mHeader = (MatchHeaderView) findViewById(R.id.id_header);
		mHeader.hideLeft();
		mHeader.setTitle("跟单大厅");
		mHeader.showRightIcon(R.drawable.icon_gendandating_more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] value = new String[] { "我的关注", "跟单教程", "发单教程" };
				List<String> data = Arrays.asList(value);
				new PopupTopMenu(getActivityContext(), -1).setData(data).setActionListener(new ActionListener() {
					@Override
					public void onAction(Object owner, int action) {
						// The action values follow the list order: 0 opens My Follows, 1 opens the
						// follow tutorial, and any other value falls to the posting tutorial.
						if (action == 1) {
							String url = ((GendanFragment) mPagerAdapter.getItem(currentPosition)).getDescUrl();
							// The current page has no tutorial URL until its data has loaded, so
							// the user is told to retry.
							if (url == null) {
								Notice.show("数据获取中，请稍后再试");
							} else {
								MyWebView.action_main(getActivityContext(), url, true, "跟单教程说明",false);
							}
						} else if(action==0){
							GuanzhuActivity.action_main(getActivityContext());
						}else{
							String urlJiaoxue = "http://cms.example/?p=14032";
							MyWebView.action_main(getActivityContext(), urlJiaoxue, true, "发单教程",false);
						}
					}
				}).show();
			}
		});
		mHeader.showRightLeftIcon(R.drawable.icon_gendan_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivityContext(), SearchActivity.class));
			}
		});
		mHeader.setRightLongClick(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Sets a global flag that forces the ranking panel open on a later refresh.
				// Returning true consumes the long press, so no ordinary click fires afterwards.
				Constant.FORCE_OPEN_BANGDAN=true;
				Notice.show("榜单强开ON 请刷新");
				return true;
			}
		});
		mHeader.setActionListener(this);
		mModeView = new ModeSelectView(getActivityContext());
		mModeView.setItems(HEMAI_MODES, 0);
		mModeView.setActionListener(this);
		mSrl = (CusSwipeRefreshLayout) findViewById(R.id.id_srl);
		mSrl.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
		mSrl.setSize(SwipeRefreshLayout.DEFAULT);
		// A pull-to-refresh reloads only the page at currentPosition.
		mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				((GendanFragment) mPagerAdapter.getItem(currentPosition)).updateData();
			}
		});

		mBtnList = (BtnListView) findViewById(R.id.btnview_myslidingtab);
		mBtnList.setOnBtnActed(this);
		mBtnList.setBtnString(TAB_TITLES);
		// resore
		displayFragments = new ArrayList<BaseFragment>();
		// The types run in reverse of the tab order: tab 0 gets TYPE 2, tab 1 gets TYPE 1 and tab
		// 2 gets TYPE 0.
		int[] types = new int[] { 2, 1, 0 };
		FragmentManager fm = getChildFragmentManager();
		fm.getFragments();
		for (int i = 0; i < TAB_TITLES.length; i++) {
			// When state was saved, the child manager's existing instance is reused instead of
			// creating a duplicate page. A new one is built only for a missing key.
			if (savedInstanceState != null && getChildFragmentManager().getFragment(savedInstanceState, "FRAGMENT" + i) != null) {
				displayFragments.add((BaseFragment) getChildFragmentManager().getFragment(savedInstanceState, "FRAGMENT" + i));
				MyLog.d("GendanDatingFragment", "onCreate fromSavedInstanceState FRAGMENT" + i);
			} else {
				final BaseFragment fragment = new GendanFragment();
				final Bundle bundle = new Bundle();
				bundle.putInt("TYPE", types[i]);
				bundle.putString("GAME", "");
				bundle.putInt("INDEX", i);
				fragment.setArguments(bundle);
				displayFragments.add(fragment);
				MyLog.d("GendanDatingFragment", "onCreate create FRAGMENT" + i);
			}

		}
		// viewPager
		if (mViewPager.getAdapter() == null) {
			// The adapter reads displayFragments live, so the list must be filled before
			// setAdapter, which the loop above ensures.
			mPagerAdapter = new PagerAdapter(getActivityContext(), getChildFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return displayFragments.get(position);
				}

				@Override
				public int getCount() {
					return displayFragments.size();
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return TAB_TITLES[position];
				}
			};
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Keeps currentPosition and the tab strip in step when the user swipes instead
					// of tapping a tab.
					currentPosition = position;
					mBtnList.setPosition(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		}
		// The default is 1, so the second tab is shown and highlighted unless action_main set another
		// value.
		onClickItemBtn(mInitialTab);
		// baibang
		mPaihangbang = findViewById(R.id.id_paihangbang);
		// mIsBangdanShow keeps any earlier handleBangdan result, so rebuilt views show the same
		// panel state.
		if (mIsBangdanShow) {
			mPaihangbang.setVisibility(View.VISIBLE);
		} else {
			mPaihangbang.setVisibility(View.GONE);
		}

		mHongdan = findViewById(R.id.id_hongdan);
		mShili = findViewById(R.id.id_shili);
		mDaihong = findViewById(R.id.id_daihong);
		// Each ranking shortcut opens BangDanActivity with its own type constant.
		mHongdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BangDanActivity.action_main(getActivityContext(), BangDanActivity.TYPE_HONGDAN);
			}
		});
		mShili.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BangDanActivity.action_main(getActivityContext(), BangDanActivity.TYPE_SHILI);
			}
		});
		mDaihong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BangDanActivity.action_main(getActivityContext(), BangDanActivity.TYPE_DAIHONG);
			}
		});
	}

	private int myAction = 0;
	List<BaseFragment> displayFragments;
	int currentPosition = 0;

	@Override
	public void onClickItemBtn(int index) {
		// currentPosition is set directly because ViewPager does not call onPageSelected when the
		// item is already current, for example at index 0 on first layout.
		currentPosition = index;
		mViewPager.setCurrentItem(index);
		mBtnList.setPosition(index);
	}

	/*
	 * setGame: 同时修改getArguments（），让尚未初始化的页面也能取到game
	 */
	public void setGame(String game) {
		// All three pages get the game in their arguments, so pages not yet initialised read it
		// later. The second argument of setGame is true only for the page the pager currently
		// shows.
		final int index = mViewPager.getCurrentItem();
		((GendanFragment) mPagerAdapter.getItem(0)).getArguments().putString("GAME", game);
		((GendanFragment) mPagerAdapter.getItem(1)).getArguments().putString("GAME", game);
		((GendanFragment) mPagerAdapter.getItem(2)).getArguments().putString("GAME", game);
		// init 只能对 pager正在展示的
		((GendanFragment) mPagerAdapter.getItem(0)).setGame(game, index == 0);
		((GendanFragment) mPagerAdapter.getItem(1)).setGame(game, index == 1);
		((GendanFragment) mPagerAdapter.getItem(2)).setGame(game, index == 2);
		
	}

	@Override
	public void onAction(Object owner, int action) {
		// Events are told apart by their source, the header or the mode selector.
		if (owner == mHeader) {
			if (action == MatchHeaderView.ACTION_EXPAND) {
				mModeView.show();
			} else if (action == MatchHeaderView.ACTION_RETRACT) {
				mModeView.dismiss();
			}
		} else if (owner == mModeView) {
			// ACTION_DISMISS only collapses or expands the header and returns early, leaving the
			// title and myAction unchanged.
			if (action == ModeSelectView.ACTION_DISMISS) {
				mHeader.expandOrRetract();
				return;
			} else if (action == 0) {
				// Action 0 clears the game filter with an empty string. Actions 1 to 7 each pass a
				// fixed game code.
				setGame("");
			} else if (action == 1) {
				setGame("227");
			} else if (action == 2) {
				setGame("228");
			} else if (action == 3) {
				setGame("172");
			} else if (action == 4) {
				setGame("188");
			} else if (action == 5) {
				setGame("163");
			} else if (action == 6) {
				setGame("164");
			} else if (action == 7) {
				setGame("165");
			}

			// The chosen action is remembered and used as the header title index. For example,
			// action 1 picks the second entry of HEMAI_MODES.
			myAction = action;
			mHeader.setTitle(HEMAI_MODES[myAction]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start here and the page end in onPause use the same page name, so the
		// two calls pair up.
		MobclickAgent.onPageStart("跟单大厅");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("跟单大厅");
	}
}
