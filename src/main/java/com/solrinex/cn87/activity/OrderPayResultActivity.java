/*
 * Shows the success screen after an order is placed and sends the user on to the matching detail
 * screen. Each static action_main* launcher writes the entry type, order id, money and related
 * values into static fields and then starts the activity. onCreate, initViews, onClick and
 * onAction read those fields back, so whichever launcher ran last decides what any instance shows.
 * For TYPE_NORMAL the submitted DataSubmit comes from the app-wide match parameter cache instead
 * of the Intent. Share actions from ShareView go to ShareUtil with the stored order id and share
 * type.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.Constants;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.umeng.analytics.MobclickAgent;

/**
 * 类说明: 投注完成界面
 */
public class OrderPayResultActivity extends BaseActivity implements
		View.OnClickListener, ActionListener {
	private HeaderView mHeader;
	private ShareView mShareView;
	private ImageView mBill;
	private TextView mName, mResult;
	private Button mBtnLeft;
	private Button mBtnRight;
	/**
	 * Static, so it is set by the launchers rather than carried in Intent extras, and each
	 * launcher overwrites it.
	 */
	private static int mType;
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_HEMAI = 1;
	public static final int TYPE_GENDAN = 2;
	public static final int TYPE_GENDAN_FOLLOW = 3;
	public static final int TYPE_CHASE_NUMBER = 4;
	public static final int TYPE_SHOUYE_NUMBER = 5;
	/**
	 * These statics are shared by every launch, so a launcher that does not set one leaves the
	 * previous call's value in place.
	 */
	private static String mOrderId;
	private static String mMoney;
	private static String codeId;
	private static String mlicenseId;
	private static boolean isHemai;
	private static String mallMoney;
	/**
	 * Share type used by onAction. Only action_main_hemai sets it ("2"), and onAction resets it to
	 * null after one share request.
	 */
	private static String type = null;
	private DataSubmit mData;
	private Base mChaseData;

	/**
	 * 从普通投注界面进入
	 */
	public static void action_main(Context context, DataSubmit data,
			String orderId) {
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		// The DataSubmit goes through the app cache, and onCreate reads it back with
		// getParamOrderPayResult for TYPE_NORMAL.
		cn87App.instance().getMatchParamCache().setParamOrderPayResult(data);
		MyLog.d("OrderPayResultActivity", "action_main");
		mType = TYPE_NORMAL;
		mOrderId = orderId;
		context.startActivity(intent);

	}

	/**
	 * 从普通投注界面进入(追号)
	 */
	public static void action_main_zhuihao(Context context, DataSubmit data,
			String licenseId, String orderId) {
		MyLog.d("OrderPayResultActivity", "action_main_zhuihao");
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		cn87App.instance().getMatchParamCache().setChaseNumberPayResult(data);
		mType = TYPE_NORMAL;
		// The right button passes this license id to ChaseNumberListActivity when the share type
		// is "5".
		mlicenseId = licenseId;
		mOrderId = orderId;
		context.startActivity(intent);
	}

	/**
	 * 从合买界面进入
	 */
	public static void action_main_hemai(Context context, String money,
			String passCodeId, int userType) {
		MyLog.d("OrderPayResultActivity", "action_main_hemai");
		MobclickAgent.onEvent(context, "hemai_success_main");
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		isHemai = true;
		// A userType of 0 gives the hemai layout. Any other value uses TYPE_SHOUYE_NUMBER while
		// isHemai stays true, so the right button then opens HemaiDetailActivity with codeId.
		if (userType == 0) {
			mType = TYPE_HEMAI;
		} else {
			mType = TYPE_SHOUYE_NUMBER;
		}
		type = "2";
		codeId = passCodeId;
		// The pass code id doubles as the order id, which onAction shares with type "2".
		mOrderId = codeId;
		mMoney = money;
		context.startActivity(intent);

	}

	public static void action_main_shouye(Context context, String money, String orderId) {
		MyLog.d("OrderPayResultActivity", "action_main_shouye");
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		mType = TYPE_SHOUYE_NUMBER;
		// With isHemai cleared, the right button opens OrderGendanActivity with mOrderId instead
		// of the hemai detail.
		isHemai = false;
		mMoney = money;
		mOrderId = orderId;
		context.startActivity(intent);
	}

	/**
	 * 从跟单界面进入
	 */
	public static void action_main_gendan(Context context, String money,
			String orderId) {
		MyLog.d("OrderPayResultActivity", "action_main_gendan");
		MobclickAgent.onEvent(context, "gendan_success_main");
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		mType = TYPE_GENDAN;
		mMoney = money;
		mOrderId = orderId;
		context.startActivity(intent);
	}

	public static void action_main_gendan_follow(Context context, String money) {
		MyLog.d("OrderPayResultActivity", "action_main_gendan_follow");
		MobclickAgent.onEvent(context, "gendan_success_main");
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		// No order id is set here, so mOrderId keeps whatever an earlier launcher stored.
		mType = TYPE_GENDAN_FOLLOW;
		mMoney = money;
		context.startActivity(intent);
	}

	public void initViews() {
		mHeader = (HeaderView) findViewById(R.id.id_header);
		mBill = (ImageView) findViewById(R.id.icon_bill);
		mHeader.setTitle(R.string.order_succeed);
		mHeader.setOnBackClickListener(this);
		MyLog.d("OrderPayResultActivity", "orderId:" + mOrderId);
		MyLog.d("OrderPayResultActivity", "mData:" + mData);
		// mData is loaded only for TYPE_NORMAL and TYPE_CHASE_NUMBER, so for other entry types it
		// is null on a fresh instance.
		if(mData!=null){
			MyLog.d("OrderPayResultActivity", "mData:" + mData.getRecommendedSign());
		}
		mShareView = new ShareView(this);
		mShareView.setActionListener(this);
		mBtnRight = (Button) findViewById(R.id.id_button_right);
		mBill.setOnClickListener(this);
		mBtnLeft = (Button) findViewById(R.id.id_button_left);
		mName = (TextView) findViewById(R.id.id_name);
		mResult = (TextView) findViewById(R.id.id_result);
		mBtnRight.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);

		// TYPE_GENDAN and TYPE_CHASE_NUMBER match no branch, so their buttons keep the layout's
		// labels.
		if (mType == TYPE_NORMAL) {
			// getmShareType must be non-null because equals is called on it. "5" labels the right
			// button for chase details and "10" for order details. Any other value leaves the
			// layout label.
			if (cn87App.instance().getmShareType().equals("5")) {
				mBtnRight.setText("追号详情");
			} else if (cn87App.instance().getmShareType().equals("10")) {
				mBtnRight.setText("订单详情");
			}
			mBtnLeft.setText("回首页");
		} else if (mType == TYPE_HEMAI) {
			mBtnLeft.setText("去合买大厅");
			mBtnRight.setText("订单详情");
		} else if (mType == TYPE_GENDAN_FOLLOW) {
			// Here only the right button changes, and the success title becomes "定制成功".
			mBtnRight.setText("查看我的定制");
			((TextView) findViewById(R.id.id_success)).setText("定制成功");
		} else if (mType == TYPE_SHOUYE_NUMBER) {
			mBtnLeft.setText("回首页");
			mBtnRight.setText("订单详情");
		}

		// The user name is read twice: once for the full greeting and once as the substring to
		// style inside it.
		String temp = "您好，" + Config.readUserName();
		mName.setText(StringUtil
				.makeStringOfColorAndSize(context, temp,
						Config.readUserName(), R.color.text_title,
						R.color.skyblue,
						14, 18));

		String resultText;
		if (mType == TYPE_NORMAL) {
			// The receipt icon shows only when the recommended sign is exactly "0"; null or "1"
			// hides it. mData is non-null here because onCreate exits early otherwise.
			if (mData.getRecommendedSign() == null){
				mBill.setVisibility(View.GONE);
			}else {
				if (mData.getRecommendedSign().equals("0")){
					mBill.setVisibility(View.VISIBLE);
				}else {
					mBill.setVisibility(View.GONE);
				}
			}
			// The amount appears in the full text and again as "<amount>元", the part given the
			// second colour. A bet of 10 yields "...您本次投注:10元" with "10元" styled.
			resultText = "请注意查看出票状态和尽快取票\n您本次投注:"
					+ mData.getBetAmount() + "元";
			mResult.setText(StringUtil
					.makeString(context, resultText, mData
									.getBetAmount() + "元",
							R.color.text_sub_title,
							R.color.text_red));
		} else if (mType == TYPE_HEMAI) {
			mBill.setVisibility(View.GONE);
			resultText = "请注意查看出票状态和尽快取票\n您本次投注:" + mMoney + "元";
			mResult.setText(StringUtil
					.makeString(context, resultText, mMoney + "元",
							R.color.text_sub_title,
							R.color.text_red));
		} else if (mType == TYPE_GENDAN_FOLLOW) {
			resultText = "届时请注意查看定制状态和出票情况\n本次冻结:"
					+ mMoney + "元";
			mResult.setText(StringUtil
					.makeString(context, resultText, mMoney + "元",
							R.color.text_sub_title,
							R.color.text_red));
		} else if (mType == TYPE_SHOUYE_NUMBER) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		// Logged on every creation, whatever the entry type.
		MobclickAgent.onEvent(context, "lottery_recharge_success", "下单成功");
		// TYPE_NORMAL requires cached data. Without it the screen shows a data error and closes
		// before initViews, which would otherwise dereference mData.
		if (mType == TYPE_NORMAL) {
			mData = cn87App.instance().getMatchParamCache()
					.getParamOrderPayResult();
			if (mData == null) {
				MyLog.error("OrderPayResult mData null!");
				Notice.show(R.string.data_error);
				finish();
				return;
			}
		}
		// TYPE_CHASE_NUMBER reads the same cache entry and exits early the same way.
		if (mType == TYPE_CHASE_NUMBER) {
			mData = cn87App.instance().getMatchParamCache()
					.getParamOrderPayResult();
			if (mData == null) {
				MyLog.error("OrderPayResult mData null!");
				Notice.show(R.string.data_error);
				finish();
				return;
			}
		}

		initViews();
	}

	@Override
	public void onClick(View v) {
		// The right button opens the detail screen for the current type, and the receipt icon
		// opens the order list. Any other click, such as the header back button, returns to
		// MainActivity.
		if (v == mBtnRight) {
			if (mType == TYPE_NORMAL) {
				if (cn87App.instance().getmShareType().equals("5")) {
					ChaseNumberListActivity.action_main(context, mlicenseId);
				} else if (cn87App.instance().getmShareType().equals("10")) {
					// MainActivity is started first so the detail screen opens on top of it.
					MainActivity.action_main(context);
					// Integer.parseInt throws NumberFormatException for a null or non-numeric
					// issue. An issue of 227 or 228 opens OrderJingcaiActivity at index 0; 100,
					// for example, opens OrderShuzicaiActivity.
					int issue = Integer.parseInt(mData.getIssue());
					if (issue == 227 || issue == 228) {
						OrderJingcaiActivity.action_main(context, mData
								.getOrderId(), 0);
					} else {
						OrderShuzicaiActivity.action_main(context, mData
								.getOrderId());
					}
				} else {
					// Share types other than "5" and "10" take the same order-detail route as
					// "10".
					MainActivity.action_main(context);
					int issue = Integer.parseInt(mData.getIssue());
					if (issue == 227 || issue == 228) {
						OrderJingcaiActivity.action_main(context, mData
								.getOrderId(), 0);
					} else {
						OrderShuzicaiActivity.action_main(context, mData
								.getOrderId());
					}
				}
			} else if (mType == TYPE_HEMAI) {
				HemaiDetailActivity.action_main(this, codeId);

				// Only this branch finishes the result screen after navigating.
				this.finish();
			} else if (mType == TYPE_GENDAN) {
				MainActivity.action_main(context);
				OrderGendanActivity.action_main(context, mOrderId);
			} else if (mType == TYPE_GENDAN_FOLLOW) {
				MainActivity.action_main(context);
				GendanFollowListActivity.action_main(context);
			} else if (mType == TYPE_SHOUYE_NUMBER) {
				MainActivity.action_main(context);
				// isHemai separates a hemai launch with non-zero userType from an
				// action_main_shouye launch.
				if (isHemai) {
					HemaiDetailActivity.action_main(this, codeId);
				} else {
					OrderGendanActivity.action_main(context, mOrderId);
				}

			}
		} else if (v == mBill) {
			OrderListActivity.action_main(context, 3);
		} else {

			MainActivity.action_main(context);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front, these global flags mark the order result as
		// current and clear the hemai-detail flag.
		Constants.isOrderResult = true;
		Constants.isHemaiDetail = false;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back opens MainActivity instead of just popping this screen.
		MainActivity.action_main(context);
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	/**
	 * Created on the first share action and reused afterwards.
	 */
	private ShareUtil mShareUtil;

	@Override
	public void onAction(Object owner, int action) {
		if (owner == mShareView) {
			if (mShareUtil == null) {
				mShareUtil = new ShareUtil(this);
			}
			MyLog.d("OrderPayResultActivity", "OrderPayResultActivity:"
					+ mOrderId);
			MyLog.d("OrderPayResultActivity", "OrderPayResultActivity:"
					+ type);
			// Prefixing "" turns a null order id into the text "null". type is reset so later
			// shares send null unless action_main_hemai runs again.
			mShareUtil.request("" + mOrderId, type, action);
			type = null;
		}
	}

}
