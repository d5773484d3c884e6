/*
 * Shows the details of one posted bet order, identified by a bet id. action_main starts the
 * screen, and onCreate takes the id from the Intent extras or falls back to the static field.
 * initViews binds the views and builds a two-tab pager, a plan-detail page and a follower page,
 * and both tabs get a bundle carrying that id. getCode then posts the id to the server and fills
 * in the avatar, name, declaration, amounts and the follower count in the second tab's title. The
 * button row and the pager follow each other: a tapped button moves the pager through
 * onClickItemBtn, and a swiped page highlights its button through onPageSelected.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.adapter.ChaseNumberPagerAdapter;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.fragment.BillDetailFragment;
import com.solrinex.cn87.fragment.BillGenDanFragment;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BtnListView calls onClickItemBtn with the index of the tapped button, because this activity
 * registers itself as the listener in initViews.
 */
public class BillSucActivity extends BaseFragmentActivity implements BtnListView.OnButtonActed{

	private HeaderView header;
	private ImageView mAvatar;			// 头像
	private TextView mZhanji;			// 查看战绩		
	private TextView mName;				// 名称
	private TextView mXuanyan;			// 宣言
	private TextView mTotalMoney;
	private TextView mWinMoney;
	private TextView mShop;
	private TextView mStopTime;			// 截止时间
	private BtnListView mBtnView;		// 细节、跟单人数按钮
	private ViewPager mViewPager;		// 切换的页面
	private CusSwipeRefreshLayout mSrl;
	private View.OnClickListener mHeaderClickListener;	// 头部监听事件
	private Button reviceName,mBillAgain;
	/**
	 * Set from the "index" extra in onCreate; Bundle.getInt gives 0 when that key is absent.
	 */
	private int index = 0;
	PagerAdapter mPagerAdapter;

	private String gendanShu = "0";//跟单数量
	private Bundle bundle;
	private BtnListView btnView;
	private String zigou,yongjin,gendanShuTitle,bonus,numMoney;
	private String ruId;
	int currentPosition = 0;

	public static void action_main(Context context) {
		Intent intent = new Intent(context,BillSucActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Static, so action_main must set it before the activity starts; onCreate reads it through
	 * getCode and the tab bundle. The no-argument action_main leaves the last value in place.
	 * The two-argument one also puts it in the Intent, which onCreate reads back.
	 */
	private static String betId;
	private static String mlicenseId;
	public static void action_main(Context context,String mBetId) {
		Intent intent = new Intent(context,BillSucActivity.class);
		betId = mBetId;
		intent.putExtra("betId", mBetId);
		context.startActivity(intent);
	}
	private int currentIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		// getExtras gives null when the Intent carries no extras, and betId then keeps its static
		// value.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			index = bundle.getInt("index");
			// The static betId is the default here, so a missing "betId" extra keeps the value
			// action_main stored.
			betId = bundle.getString("betId", betId);
		}
		initViews();
		addListener();
	}
	public HeaderView getHeader(){
		return header;
	}

	public void initViews() {

		header = (HeaderView) findViewById(R.id.id_header);
		mAvatar = (ImageView) findViewById(R.id.id_avatar);
		mZhanji = (TextView) findViewById(R.id.look_zhanji);
		mName = (TextView) findViewById(R.id.id_name);
		mXuanyan = (TextView) findViewById(R.id.id_description);
		reviceName = (Button) findViewById(R.id.btn_revice_name);
		mTotalMoney = (TextView) findViewById(R.id.id_totalmoney);
		mWinMoney = (TextView) findViewById(R.id.id_winmoney);
		mShop = (TextView) findViewById(R.id.id_shop);
		mBtnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
		mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
		mSrl = (CusSwipeRefreshLayout) findViewById(R.id.id_srl);
		//刷新
		mSrl.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
		mSrl.setSize(SwipeRefreshLayout.DEFAULT);
		// A pull does not reload anything; the spinner is only cleared 2000 ms later by a Handler
		// created on the UI thread.
		mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mSrl.setRefreshing(false);
					}
				}, 2000);
			}
		});

		header.setTitle("发单详情");
		header.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// getCode returns before the response arrives, so the tab title built below starts with the
		// initial gendanShu of "0" and is rebuilt when the response arrives.
		getCode();
		mBtnView.setOnBtnActed(this);

		// The adapter is only null when the pager is first built, so this guard stops the two tabs
		// from being added twice.
		if (mViewPager.getAdapter() == null) {
			ChaseNumberPagerAdapter mPagerAdapter = new ChaseNumberPagerAdapter(this, getSupportFragmentManager());
			gendanShuTitle = "跟单人数"+ "(" + gendanShu +")";
			String [] names = {"方案详情", gendanShuTitle};
			mBtnView.setBtnString(names);
			// Both tabs share this one bundle, and each fragment reads the bet id from it under
			// "betId".
			Bundle temp = new Bundle();
			temp.putString("betId", betId);
			mPagerAdapter.addTab(BillDetailFragment.class, temp);
			mPagerAdapter.addTab(BillGenDanFragment.class, temp);
			mViewPager.setAdapter(mPagerAdapter);
		}

		// currentIndex is 0 here, so the first tab's button starts highlighted.
		mBtnView.setPosition(currentIndex);
	}
	public void addListener() {
		// Swiping the pager moves the button highlight to the same index, so the two views stay in
		// step.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mBtnView.setPosition(position);
			}
		});

	}

	/**
	 * Sends the bet id under the key "recommended". parseResponse turns the reply into a map, and
	 * onSuccess or onFailure then receives that map.
	 */
	public void getCode() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("token", "");
			jsonObject.put("recommended", betId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(this, "/recommended/launchOrderDetail", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				Notice.show(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				// A "status" of "0" counts as success; any other value shows the server's
				// "message" text as a notice.
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String str = response.get("data").toString();
						// The "data" value is converted from its string form into a second map,
						// and all the fields below are read from it.
						Map<String,Object> infosInfo = converter.convertStringToMap(str);
						String imageUrl = String.valueOf(infosInfo.get("imageUrl"));//头像
						// Glide shows the default avatar while the image loads and again if
						// loading fails.
						Glide.with(context).load(imageUrl)
								.placeholder(R.drawable.icon_avatar_default)
								.error(R.drawable.icon_avatar_default)
								.into(mAvatar);
						// String.valueOf turns an absent key into the text "null", and that text
						// is shown here and in the amount fields below.
						mName.setText(String.valueOf(infosInfo.get("recommendedUser")));
						// The declaration is only set when it is present and not empty; otherwise
						// the view keeps its layout text.
						if (infosInfo.get("declaration") != null && !String.valueOf(infosInfo.get("declaration")).equals("") ){
							mXuanyan.setText(String.valueOf(infosInfo.get("declaration")) );
						}
						ruId = String.valueOf(infosInfo.get("ruId"));
						// For example, a followNumber of 12 gives the title "跟单人数(12)", and the
						// button row is relabeled with it.
						gendanShu = String.valueOf(infosInfo.get("followNumber"));
						gendanShuTitle = "跟单人数"+ "(" + gendanShu +")";
						mBtnView.setBtnString(new String[]{"方案详情", gendanShuTitle});
						bonus =  String.valueOf(infosInfo.get("payAmount"));
						mTotalMoney.setText(String.valueOf(infosInfo.get("amount")));
						mWinMoney.setText(String.valueOf(infosInfo.get("commission")));
						mShop.setText(String.valueOf(infosInfo.get("betPirce")));
					} else {
						Notice.show(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}

		});
	}

	//方案详情、跟单人数切换
	@Override
	public void onClickItemBtn(int n) {
		// Moving the pager also fires onPageSelected, which highlights button n.
		mViewPager.setCurrentItem(n);
		((BaseFragment) ((ChaseNumberPagerAdapter) mViewPager.getAdapter()).getItem(n)).onTabSelected(this);
		header.setRightText("发单详情");

		String [] names = {"方案详情", "跟单人数"};
	}

	@Override
	protected String getClassName() {
		return getClass().getName();
	}

	/**
	 * Toggles selection mode on the current page's fragment, which must be a
	 * BaseRecordListFragment. The header's right text becomes "完成" while selecting and "编辑" after
	 * the selection is cleared.
	 */
	public class HeaderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			BaseRecordListFragment fragment = (BaseRecordListFragment) ((PagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
			if(fragment.getSelectionStatus()) {
				fragment.clearSelection();
				header.showRightText("编辑", mHeaderClickListener);
			} else {
				fragment.startSelection();
				header.showRightText("完成", mHeaderClickListener);
			}
		}
	}



}
