/*
 * Shows the account entries of the user page (account detail, orders, winnings, verification, shop
 * info, coupons, coins and the earnings/repayment entry) and routes taps on them. setData stores
 * the fragment and the bean, fills the coin and wallet text, and works out authstate and
 * phoneState. onClick later passes those values to the fragment's jump methods. A tap from a
 * logged-out user goes to login first. Otherwise the tap opens its screen, or shows a centered
 * "function closed" toast when the bean's matching switch is "1".
 */
package com.solrinex.cn87.minefragment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.activity.user.AccountStationInfoActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.MoneyActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.minefragment.MineFragment;
import com.solrinex.cn87.minefragment.bean.UserInforeBean;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class UserIconView extends RelativeLayout implements View.OnClickListener {

	private ImageView iv_fdsy;
	private TextView tv_fdsy;

	private FrameLayout fl_zhmx;// 账户明细
	private FrameLayout fl_wddd;// 我的订单
	private FrameLayout fl_zjjl;// 中奖记录
	private FrameLayout fl_smrz;// 实名认证
	private FrameLayout fl_cdxx;// 彩店信息
	private FrameLayout fl_yhq;// 优惠券
	private FrameLayout fl_jb;// 金币
	private FrameLayout fl_yjhk;// 佣金还款

	private TextView tv_fdsy_money, tv_jb_number, tv_yhq_number;

	private MineFragment fragment;
	private UserInforeBean bean;
	/**
	 * The raw wallet string from the bean. It is shown as text, passed to jumpFDSY, and parsed in
	 * setData to choose the icon and label.
	 */
	private String walletNum;
	/**
	 * authstate and phoneState are recomputed on every setData call and read by onClick. They stay
	 * false until the first call.
	 */
	private boolean authstate = false;
	private boolean phoneState = false;
	private String money;
	private String youhuijuan = "";
	private String youhuijuanMoney = "";

	/**
	 * Holds bean.mobile and is passed to the verification screen.
	 */
	private String number;

	public UserIconView(Context context) {
		this(context, null);
	}

	public UserIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_mine_usericon_view, this, true);

		fl_zhmx = (FrameLayout) view.findViewById(R.id.fl_zhmx);
		fl_zhmx.setOnClickListener(this);
		fl_wddd = (FrameLayout) view.findViewById(R.id.fl_wddd);
		fl_wddd.setOnClickListener(this);
		fl_zjjl = (FrameLayout) view.findViewById(R.id.fl_zjjl);
		fl_zjjl.setOnClickListener(this);
		fl_smrz = (FrameLayout) view.findViewById(R.id.fl_smrz);
		fl_smrz.setOnClickListener(this);
		fl_cdxx = (FrameLayout) view.findViewById(R.id.fl_cdxx);
		fl_cdxx.setOnClickListener(this);
		fl_yhq = (FrameLayout) view.findViewById(R.id.fl_yhq);
		fl_yhq.setOnClickListener(this);
		fl_jb = (FrameLayout) view.findViewById(R.id.fl_jb);
		fl_jb.setOnClickListener(this);
		fl_yjhk = (FrameLayout) view.findViewById(R.id.fl_yjhk);
		fl_yjhk.setOnClickListener(this);

		iv_fdsy = (ImageView) view.findViewById(R.id.iv_fdsy);
		tv_fdsy = (TextView) view.findViewById(R.id.tv_fdsy);

		tv_jb_number = (TextView) view.findViewById(R.id.tv_jb_number);
		tv_yhq_number = (TextView) view.findViewById(R.id.tv_yhq_number);
		tv_fdsy_money = (TextView) view.findViewById(R.id.tv_fdsy_money);
	}

	public void setData(MineFragment fragment, UserInforeBean data) {
		this.fragment = fragment;
		MyLog.d("我的页面", "====data=16842798");
		this.bean = data;
		number = bean.mobile;
		money = data.virtualCoin;// 金币的收益
		tv_jb_number.setText(money);

		// Verification rule: with a blank authFlag, the user is verified only if both name and
		// card are present; otherwise the parsed flag 0 means verified. Example: "0" gives true,
		// "2" gives false, and blank with name and card gives true. Unlike the wallet parse below,
		// parseInt is not wrapped here, so a non-numeric authFlag sends NumberFormatException to
		// the caller.
		if (StringUtil.isBlank(data.authFlag)) {
			if (!StringUtil.isBlank(data.numberName)
					&& !StringUtil.isBlank(data.numberCard))

				authstate = true;

			else
				authstate = false;
		} else {
			int authFlag = Integer.parseInt(data.authFlag);
			if (authFlag == 0) {
				authstate = true;
			} else {
				authstate = false;
			}
		}

		// Phone state is true when either mobile or phone is non-blank.
		if (StringUtil.isBlank(bean.mobile) && StringUtil.isBlank(bean.phone))
			phoneState = false;
		else
			phoneState = true;

		walletNum = data.wallet;
		tv_fdsy_money.setText(walletNum);
		// String.replace is literal, not a regex. Only the two-character sequence backslash-hyphen
		// is removed, so a plain leading minus survives. Example: "-12.5" parses to -12.5 and
		// selects 跟单还款; "3" selects 发单收益. A missing or non-numeric wallet counts as 0.
		num = String.valueOf(walletNum).replace("\\-", "");
		float num_float = 0;
		try {
			num_float = Float.parseFloat(num);
		} catch (NumberFormatException e) {
			num_float = 0;
		}
		// Zero counts as earnings because the test is >= 0.
		if (num_float >= 0) {
			iv_fdsy.setImageResource(R.drawable.icon_account_bill_winmoney);
			tv_fdsy.setText("发单收益");

		} else {
			iv_fdsy.setImageResource(R.drawable.gendanhuankuan);
			tv_fdsy.setText("跟单还款");

		}


	}

	/**
	 * Used only inside setData, to hold the cleaned wallet string before it is parsed.
	 */
	private String num;

	@Override
	public void onClick(View v) {

		// The login check comes first, so logged-out taps never read the bean. The redirect still
		// uses fragment, which setData must already have set.
		if (!Config.getIsLogin()) {
			LoginNewActivity.action_main(fragment.getActivity());
			return;
		}
		switch (v.getId()) {
			case R.id.fl_zhmx:// 帐户明细

				// Only this case checks bean for null. The other cases read bean or fragment
				// directly and rely on setData having run.
				if (bean != null) {
					// drawSwitch is passed on instead of being checked here, so the fragment
					// decides what a closed withdrawal means.
					fragment.jumpZHMX(phoneState, authstate, bean.drawSwitch);

				}
				break;
			case R.id.fl_wddd:// 我的订单

				MobclickAgent.onEvent(getContext(), "mine_allButton_click",
						"我的订单");
				Intent ordersIntent = new Intent(fragment.getActivityContext(),
						OrderListActivity.class);
				Bundle ordersExtras = new Bundle();
				// Orders open with index 0, and the winnings case below uses 1, in their
				// respective activities.
				ordersExtras.putInt("index", 0);
				ordersIntent.putExtras(ordersExtras);
				fragment.startActivity(ordersIntent);
				break;
			case R.id.fl_zjjl:// 中奖记录

				MobclickAgent.onEvent(getContext(), "mine_allButton_click",
						"中奖纪录");
				Intent winningIntent = new Intent(fragment.getActivityContext(),
						WiningListActivity.class);
				Bundle winningExtras = new Bundle();
				winningExtras.putInt("index", 1);
				winningIntent.putExtras(winningExtras);
				fragment.startActivity(winningIntent);
				break;

			case R.id.fl_smrz:// 实名认证

				MobclickAgent.onEvent(getContext(), "mine_allButton_click",
						"实名认证");
				AccountCertificationActivity.action_main(
						getContext(),
						4, number);
				break;

			case R.id.fl_cdxx:// 彩店信息

				// Every gated case treats only the exact string "1" as closed. Null, empty or any
				// other value opens the screen, since TextUtils.isEmpty(null) is true.
				if (!TextUtils.isEmpty(bean.stationSwitch)
						&& bean.stationSwitch.equals("1")) {
					showCloseNotice();
				} else {
					MobclickAgent.onEvent(getContext(), "mine_allButton_click",
							"彩店信息");
					Intent stationIntent = new Intent(fragment.getActivityContext(),
							AccountStationInfoActivity.class);
					fragment.startActivity(stationIntent);
				}
				break;
			case R.id.fl_yhq:// 优惠券

				if (!TextUtils.isEmpty(bean.couponSwitch)
						&& bean.couponSwitch.equals("1")) {
					showCloseNotice();
				} else {
					MobclickAgent.onEvent(getContext(), "mine_allButton_click",
							"优惠券");
					YouHuiJuanActivity.action_main(fragment.getContext(),
							youhuijuan, youhuijuanMoney);
				}

				break;
			case R.id.fl_jb:// 金币
				if (!TextUtils.isEmpty(bean.coinSwitch)
						&& bean.coinSwitch.equals("1")) {
					showCloseNotice();
				} else {
					MobclickAgent.onEvent(getContext(), "mine_allButton_click",
							"金币");
					Intent coinIntent = new Intent(fragment.getActivityContext(),
							MoneyActivity.class);
					Bundle coinExtras = new Bundle();
					// Forwards the coin count string that setData took from virtualCoin.
					coinExtras.putString("money", money);// 发送金币
					coinIntent.putExtras(coinExtras);
					fragment.startActivity(coinIntent);
				}
				break;
			case R.id.fl_yjhk:
				if (!TextUtils.isEmpty(bean.commisionSwitch)
						&& bean.commisionSwitch.equals("1")) {
					showCloseNotice();
				} else {
					// Passes the raw wallet string, not the parsed number, together with the two
					// derived states.
					fragment.jumpFDSY(walletNum, phoneState, authstate);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Takes both the context and the message from fragment.getActivity(), so it needs setData to
	 * have supplied the fragment.
	 */
	private void showCloseNotice() {
		Toast toast = Toast.makeText(fragment.getActivity(), fragment
				.getActivity().getResources().getString(R.string.function_close),
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
