/*
 * Shows the 排列三 play types 直选, 组三 and 组六 as swipeable tabs. Each tab is a NumLotteryFragment that
 * learns its play type from a "title" argument. An "index" extra picks the highlighted button, and
 * the button bar and pager track each other through onClickItemBtn and the page-change listener.
 */
package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn87.lottery.R;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.fragment.NumLotteryFragment;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;

/**
 * 类说明   排列三参数 直选 组三 组六界面
 */
public class PaiLieSanActivity extends BaseFragmentActivity implements BtnListView.OnButtonActed {
	
	private ViewPager mViewPager;
	private HeaderView header;
	private BtnListView btnView;
	private int index = 0;
	private Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myslidingtab);
		
		bundle = getIntent().getExtras();
		// Without extras the index stays 0, and initViews builds no tabs.
		if(bundle!=null){
			index = bundle.getInt("index");
		}
		
		initViews();
		addListener();
	}
	
	public ViewPager getViewPager() {
		return mViewPager;
	}
	
	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
		header = (HeaderView) findViewById(R.id.id_header);
		btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
		btnView.setOnBtnActed(this);
		
		if (mViewPager.getAdapter() == null) {
			PagerAdapter mPagerAdapter = new PagerAdapter(this,
					this.getSupportFragmentManager());
			// Tabs and title are added only when extras exist, although the extras themselves are
			// not passed to the fragments.
			if(bundle!=null){
				header.setTitle("排列三");
				String[] strArr = {"直选", "组三", "组六"};
				btnView.setBtnString(strArr);
				for(int i = 0; i<strArr.length; i++){
					// Each tab gets its own new bundle, which shadows the field of the same name;
					// only "title" is set.
					Bundle bundle = new Bundle();
					bundle.putString("title", strArr[i]);
					mPagerAdapter.addTab(NumLotteryFragment.class, bundle);
				}
				
			}
			mViewPager.setAdapter(mPagerAdapter);
		}
		btnView.setPosition(index);
	}

	public void addListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Moves the button highlight to the page the user swiped to.
				btnView.setPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

	}

	@Override
	public void onClickItemBtn(int position) {
		mViewPager.setCurrentItem(position);
	}
	
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
	
}
