/*
 * Shows an order as a two-tab pager, "方案详情" and "订单状态", backed by OrderDetailShuzicaiFragment and
 * OrderStatusFragment. The launcher puts the order id and starting tab index into the Intent
 * extras. onCreate reads them, and initViews hands the same extras bundle, with "SHUZICAI" set to
 * true, to both fragments. The button bar and the pager track each other: a tap selects the page,
 * and a swipe moves the button highlight.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.fragment.OrderDetailShuzicaiFragment;
import com.solrinex.cn87.fragment.OrderStatusFragment;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;

/**
 * 类说明  订单详情和订单状态的主界面
 */
public class OrderShuzicaiActivity extends BaseFragmentActivity implements BtnListView.OnButtonActed, ActionListener, Pipe{
	
	private ViewPager mViewPager;
	private HeaderView header;
	private BtnListView btnView;
	private int mInitialIndex = 0;
	private PagerAdapter mPagerAdapter;
	private String mOrderId;
	private Bundle bundle;
	
	public static void action_main(Context context, String orderId){
		// Opens on the first tab, index 0.
		action_main(context, orderId, 0);
	}
	
	public static void action_main(Context context, String orderId, int index){
		Intent intent = new Intent(context, OrderShuzicaiActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	private int mLicenseId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myslidingtab);
		
		// Kept as a field because initViews uses it as the tab arguments. Missing extras leave
		// mOrderId null and the index 0.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			mOrderId = bundle.getString("orderId");
			mInitialIndex  = bundle.getInt("index");
		}
		
		initViews();
		addListener();
	}
	
	// Intentionally does not save state
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
		header = (HeaderView) findViewById(R.id.id_header);
		btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
		btnView.setOnBtnActed(this);
		
		// The adapter is created only when the pager has none. With no extras it stays empty, with
		// no title or tabs.
		if (mViewPager.getAdapter()==null){
			mPagerAdapter = new PagerAdapter(this, this.getSupportFragmentManager());
			if(bundle!=null){
				header.setTitle("订单详情");
				String[] strArr = {"方案详情", "订单状态"};
				btnView.setBtnString(strArr);
				// Both tabs get this same bundle instance, so the flag reaches each fragment along
				// with orderId and index.
				bundle.putBoolean("SHUZICAI", true);
				mPagerAdapter.addTab(OrderDetailShuzicaiFragment.class, bundle);
				mPagerAdapter.addTab(OrderStatusFragment.class, bundle);
			}
			mViewPager.setAdapter(mPagerAdapter);
		}
		btnView.setPosition(mInitialIndex);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public void onAction(Object owner, int action) {
	}

	@Override
	public void complete(Object owner, Object data, int success) {
		
	}

}
