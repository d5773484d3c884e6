/*
 * Builds a screen with a collapsing app bar, a three-tab pager and an auto-scrolling image banner.
 * onCreate picks the header view from the station stored in Config, then registers an app bar
 * listener that swaps header backgrounds on collapse and expand. It calls initView to wire the
 * tabs to the pager, then getAdList to post a banner request. A successful response refills four
 * parallel lists that initBanner then reads, so the lists are filled before the banner is built.
 */
package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.adapter.ImagePagerAdapter;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.fragment.DemoFragment;
import com.solrinex.cn87.utils.AppBarStateChangeListener;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.widget.bannerview.ViewFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateActivity extends BaseActivity{
	//轮播相关
	private ViewFlow mViewFlow;
	/**
	 * The four lists are parallel: index i in each describes the same banner item, and they are
	 * always cleared and refilled together.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	private ArrayList<String> linkUrlArray = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<String> idList = new ArrayList<String>();
	private TabLayout mTab;
	private ViewPager mViewPager;
	/**
	 * Set to true only after a successful response has filled the lists and initBanner has run.
	 */
	private boolean mIsBannerLoaded = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coordinate);
		Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
		final TextView titleView = (TextView) findViewById(R.id.id_my_title);
		final View qilin = findViewById(R.id.id_qilin);
		// With a station set, the title shows the station name and its URL on two lines. The URL
		// is also passed on its own, with 16 and 12, so StringUtil can size that part differently.
		if (!TextUtils.isEmpty(Config.getStation())) {
			qilin.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringUtil.makeStringOfSize(context, Config.getStation() + "\n" + Config.getStationUrl(), Config.getStationUrl(), 16, 12));
		} else {
			qilin.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		}
		CollapsingToolbarLayout layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
		AppBarLayout abl = (AppBarLayout) findViewById(R.id.id_appbar);
		// Backgrounds change only on COLLAPSED and EXPANDED; any other state keeps whatever
		// background was last set. Only the view that onCreate made visible is touched.
		abl.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == State.COLLAPSED) {
					if (qilin.getVisibility() == View.VISIBLE) {
						qilin.setBackgroundDrawable(null);
					}
					if (titleView.getVisibility() == View.VISIBLE) {
						titleView.setBackgroundDrawable(null);
					}
				} else if (state == State.EXPANDED) {
					if (qilin.getVisibility() == View.VISIBLE) {
						qilin.setBackgroundResource(R.drawable.round_half_transparent);
					}
					if (titleView.getVisibility() == View.VISIBLE) {
						titleView.setBackgroundResource(R.drawable.round_half_transparent);
					}
				}
			}
		});

		initView();
		getAdList();
	}

	private void initView() {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mTab = (TabLayout) findViewById(R.id.id_tab);
		mTab.addTab(mTab.newTab().setText("小绿"));
		mTab.addTab(mTab.newTab().setText("小白"));
		mTab.addTab(mTab.newTab().setText("小红"));
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new DemoFragment(), "小绿");
		adapter.addFragment(new DemoFragment(), "小白");
		adapter.addFragment(new DemoFragment(), "小红");
		mViewPager.setAdapter(adapter);
		// setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels come
		// from addFragment, not from the tabs added above.
		mTab.setupWithViewPager(mViewPager);
	}

	/**
	 * Keeps fragments and titles in two lists filled in step by addFragment. Pages must be added
	 * before the adapter is set, because getCount and getItem read the lists directly.
	 */
	static class MyPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragments = new ArrayList<>();
		private final List<String> mFragmentTitles = new ArrayList<>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		//TabLayout的数据是和ViewPagerAdapter绑定的
		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}

	}

	private void getAdList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is {"type":"1"}.
			jsonObject.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(context, "/index/banners", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
								  @Override
								  public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
									  myToast(R.string.connect_failure);
								  }

								  @Override
								  public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
									  // Only a status of "0" fills the lists. Any other status
									  // leaves the banner and the lists as they were.
									  if (response != null && response.get("status").toString().equals("0")) {
										  @SuppressWarnings("unchecked")
										  ArrayList<Map<String, Object>> mData = (ArrayList<Map<String, Object>>) response.get("imgs");
										  // Clearing first keeps the lists aligned if a later
										  // response replaces an earlier one.
										  imageUrlList.clear();
										  linkUrlArray.clear();
										  titleList.clear();
										  idList.clear();
										  for (int i = 0; i < mData.size(); i++) {
											  imageUrlList.add(mData.get(i).get("url").toString());
											  linkUrlArray.add(mData.get(i).get("imgLink").toString());
											  titleList.add(mData.get(i).get("title").toString());
											  idList.add(mData.get(i).get("id").toString());
										  }

										  // The banner is built before the flag is set and before
										  // the kefuphone value is stored in Config.
										  initBanner();
										  mIsBannerLoaded = true;
										  Config.setKefu(response.get("kefuphone").toString());

									  }
								  }

								  @Override
								  protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
									  // Both the success and the failure paths get their Map from
									  // this conversion of the raw JSON text.
									  return converter.convertStringToMap(rawJsonData);
								  }
							  }
		);
	}


	private void initBanner() {
		// An empty response, for example zero images, returns here without setting any adapter.
		// idList is not part of this check.
		if (titleList.size() == 0
				|| imageUrlList.size() == 0
				|| linkUrlArray.size() == 0){
			return;
		}
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(context, imageUrlList,linkUrlArray,titleList,idList).setInfiniteLoop(true);
		mViewFlow.setAdapter(mAdapter);
		// The side buffer equals the image count, so five images give a buffer of 5. The flow
		// starts at item 0 and uses 2000 as its time span.
		mViewFlow.setmSideBuffer(imageUrlList.size());
		mViewFlow.setTimeSpan(2000);
		mViewFlow.setSelection(0);
		mViewFlow.startAutoFlowTimer();
	}

	@Override
	protected String getClassName() {
		// getClass resolves at run time, so a subclass would report its own name.
		return this.getClass().getName();
	}
}
