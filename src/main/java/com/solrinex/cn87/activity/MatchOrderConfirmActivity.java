/*
 * Shows a match-lottery order that is waiting for payment, and lets the user pay for it or cancel
 * it. action_main puts the DataSubmit into the app-wide match parameter cache, and onCreate reads
 * it back before building any views. initViews fills the header, the summary lines and one row per
 * bet entry, and decides whether a notice dialog must come before payment. Pay, cancel and back
 * each set mIsPay, register this activity with the OrderPayOrCancel singleton and send a request.
 * complete() then routes the reply by mIsPay and the response status.
 */
package com.solrinex.cn87.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.bo.OrderPayOrCancel;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupBottomDialog;
import com.solrinex.cn87.view.PopupDialog;

/**
 * 订单确认页面
 * 
 */
public class MatchOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the log tag when the lottery type cannot be parsed.
	 */
	private static final String TAG = "MatchOrderConfirmActivity";

	/** 传递的数据 **/
	private DataSubmit mData;

	/** 订单详情 **/
	private TextView mOrderId, mFee, mBonus, mTime, mSessions, mBetModes, mTimes;

	/** 是否支付 **/
	private boolean mIsPay;

	/** 场次信息 **/
	private LinearLayout mContainer;

	/**
	 * onClick compares clicked views to these two by identity; any other view that reaches onClick
	 * (the header's back button) is handled as a back press.
	 */
	private Button mSure, mCancel;

	private HeaderView mHeader;

	/** 彩种图标 **/
	private ImageView mIcon;

	/** 复制订单 **/
	private CheckBox mCheck;

	private EditText mEdit;

	/**
	 * Only this section's visibility changes here, following mCheck: shown while checked, gone
	 * otherwise.
	 */
	private LinearLayout mInputSection;

	/** 渠道 0 普通 1 奖金优化 **/
	private int mChannel;

	/**
	 * The data travels through the app cache, not Intent extras, so a later call overwrites what
	 * an earlier, unopened launch stored.
	 */
	public static void action_main(Context context, DataSubmit data) {
		Intent intent = new Intent(context, MatchOrderConfirmActivity.class);
		cn87App.instance().getMatchParamCache().setParamMatchOrderConfirm(data);
		context.startActivity(intent);
	}

	/** 是否是篮球 **/
	private boolean mIsBasketball = false;

	/** 是否需要显示投注须知 **/
	private boolean mNeedShowNotice = false;

	public void initViews() {
		mHeader = (HeaderView) findViewById(R.id.id_header);
		// The channel is chosen from the title text, and mChannel is then sent with every pay or
		// cancel request.
		if(mData.getOrderTitle().contains("奖金优化")) {
			mChannel = 1;
			mHeader.setTitle(context.getString(R.string.order_title) + "(奖金优化)");
		}else{
			mChannel = 0;
			mHeader.setTitle(R.string.order_title);
		}
		mHeader.setOnBackClickListener(this);

		mIcon = (ImageView) findViewById(R.id.id_icon);
		mOrderId = (TextView) findViewById(R.id.id_line_0);
		mFee = (TextView) findViewById(R.id.id_line_1);
		mBonus = (TextView) findViewById(R.id.id_line_2);
		mTime = (TextView) findViewById(R.id.id_line_3);
		mSessions = (TextView) findViewById(R.id.id_center_0);
		mBetModes = (TextView) findViewById(R.id.id_center_1);
		mTimes = (TextView) findViewById(R.id.id_center_2);
		mContainer = (LinearLayout) findViewById(R.id.id_container);
		mSure = (Button) findViewById(R.id.id_button_sure);
		mCancel = (Button) findViewById(R.id.id_button_cancel);

		mCheck = (CheckBox) findViewById(R.id.id_check);
		mInputSection = (LinearLayout) findViewById(R.id.id_input_section);
		mEdit = (EditText) findViewById(R.id.id_check_text);
		mCheck.setText(StringUtil.makeString(context, "允许其他用户复制订单(发单佣金:中奖金额的3%)", "发单佣金:中奖金额的3%", R.color.text_sub_title,
				R.color.dodgerblue));
		mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mInputSection.setVisibility(View.VISIBLE);
				} else {
					mInputSection.setVisibility(View.GONE);
				}
			}
		});

		// If parsing fails, type stays 0, which falls outside 100–106 and so takes the basketball
		// branch.
		int type = 0;
		try {
			type = Integer.parseInt(mData.getLotteryType());
		} catch (Exception e) {
			MyLog.e(TAG, e);
		}

		// For example, "103" shows the football icon, while "0", "107" or an unparsable value
		// shows the basketball icon and sets mIsBasketball.
		if(type >=100 && type <= 106) {
			mIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_football));
		}else{
			mIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_basketball));
			mIsBasketball = true;
		}

		String order = String.format(getString(R.string.order_id), mData.getOrderId(),
				getString(R.string.order_need_pay));
		mOrderId.setText(StringUtil.makeString(context, order, getString(R.string.order_need_pay), R.color.black,
				R.color.red));
		String fee = String.format(getString(R.string.pay_value), mData.getBetAmount());
		mFee.setText(StringUtil.makeString(context, fee, mData.getBetAmount() + "", R.color.black, R.color.red));
		mBonus.setText(String.format(getString(R.string.bonus_value), mData.getBonus()));
		// The bonus text is filled in but the line is kept hidden.
		mBonus.setVisibility(View.GONE);
		mTime.setText(String.format(getString(R.string.order_time), DateUtils.format(mData.getBetTime())));

		String session = String.format(getString(R.string.session_selected), mData.getBetEntries().size());
		mSessions
				.setText(StringUtil.makeString(context, session, mData.getBetEntries().size() + "", R.color.black, R.color.red));
		String betmodes = String.format(getString(R.string.bet_modes), mData.getExtra());
		mBetModes.setText(StringUtil.makeString(context, betmodes, mData.getExtra(), R.color.black, R.color.red));
		if(mChannel == 1) {
			// In the optimised channel the bet count is the amount divided by two, e.g. an amount
			// of 20 shows "注数:10注". Otherwise the multiple is shown.
			String times = "注数:" + mData.getBetAmount()/2 + "注";
			mTimes.setText(StringUtil.makeString(context, times, (mData.getBetAmount()/2)+"", R.color.black, R.color.red));
		}else{
			String times = String.format(getString(R.string.times), mData.getMultiple());
			mTimes.setText(StringUtil.makeString(context, times, mData.getMultiple() + "", R.color.black, R.color.red));
		}

		// This first row sits at child index 0, so the row for entry i is child i+1 in the loop
		// below.
		getLayoutInflater().inflate(R.layout.match_item, mContainer);
		for (int i = 0; i < mData.getBetEntries().size(); i++) {
			getLayoutInflater().inflate(R.layout.match_item, mContainer);
			LinearLayout subContainer = (LinearLayout) mContainer.getChildAt(i + 1);
			// Each entry is split on "|" into at most five columns. For "a|b|c|让胜", columns 0–3
			// get those parts and column 4 is blanked; parts past the fifth are dropped.
			String[] childs = mData.getBetEntries().get(i).split("\\|");
			// Only basketball orders need the notice, and only when some entry's fourth field
			// contains 让, 大 or 小. After one entry matches, the flag stays set.
			if (mIsBasketball && !mNeedShowNotice && childs.length > 3 &&
					(childs[3].contains("让") || childs[3].contains("大") || childs[3].contains("小"))) {
				mNeedShowNotice = true;
			}
			for (int j = 0; j < 5; j++) {
				TextView child = (TextView) subContainer.getChildAt(j);
				if (j < childs.length) {
					child.setText(childs[j]);
				} else {
					child.setText("");
				}

				// The fourth column, the selection, is always drawn in red.
				if (j == 3) {
					child.setTextColor(getResources().getColor(R.color.red));
				}
			}
		}

		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * The listener is registered before the dialog opens. Confirming sends a cancel request
	 * (mIsPay false), so complete() shows the cancel-success dialog.
	 */
	public void handleBackPress() {
		OrderPayOrCancel.getInstance().setListener(this);
		new PopupDialog(context).setTitle(R.string.tips).setMessage(R.string.back_cancel).setCancelButtonEnabled()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIsPay = false;
						OrderPayOrCancel.getInstance().setParams(mData.getOrderId(), mIsPay,mChannel).request();
						showProgressDialog();
					}
				}).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);

		// Reads what action_main stored. If it is null, the page finishes without calling
		// initViews, since every view fill depends on mData.
		mData = cn87App.instance().getMatchParamCache().getParamMatchOrderConfirm();
		if (mData == null) {
			MyLog.error("MatchOrderConfirm mData null!");
			Notice.show(R.string.data_error);
			finish();
		} else {
			initViews();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mSure) {
			// When the notice is needed, payment is sent only from the bottom dialog's button.
			// Dismissing that dialog sends nothing.
			if (mNeedShowNotice) {
				new PopupBottomDialog(context).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mIsPay = true;
						OrderPayOrCancel.getInstance().setListener(MatchOrderConfirmActivity.this);
						OrderPayOrCancel.getInstance().setParams(mData.getOrderId(), mIsPay,mChannel).request();
						showProgressDialog();
					}
				}).show();
			} else {
				// mIsPay must be set before the request, because complete() reads it to choose
				// between the payment-result page and the cancel dialog.
				mIsPay = true;
				// The singleton needs this activity as its listener before request(), so that
				// complete() is called here.
				OrderPayOrCancel.getInstance().setListener(this);
				OrderPayOrCancel.getInstance().setParams(mData.getOrderId(), mIsPay,mChannel).request();
				showProgressDialog();
			}
		} else if (v == mCancel) {
			// Cancel sends the same request with mIsPay false.
			mIsPay = false;
			OrderPayOrCancel.getInstance().setListener(this);
			OrderPayOrCancel.getInstance().setParams(mData.getOrderId(), mIsPay,mChannel).request();
			showProgressDialog();
		} else {
			handleBackPress();
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	public void complete(Object owner, Object data, int success) {
		hideProgressDialog();
		// The progress dialog is hidden first. On success, payment opens the result page with the
		// order returned in the response, and cancellation shows a dialog whose button finishes
		// this page.
		if (success == NET_SUCCESS) {
			if (mIsPay) {
				DataSubmit cache = ((com.solrinex.cn87.business.response.OrderPayOrCancel) data).getData();
				OrderPayResultActivity.action_main(context, cache, cache.getOrderId());
			} else {
				// context is checked here before the cancel-success dialog is shown.
				if (context != null) {
					new PopupDialog(context).setTitle(R.string.tips).setMessage(R.string.order_cancel_succeed)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((Activity) context).finish();
								}
							}).show();
				}
			}
		} else if (success == NET_FAIL) {
			Notice.show(R.string.network_failed);
		} else if (data != null) {
			if (((Base) data).getStatus() == 200) {
				new PopupDialog(context).setTitle(context.getString(R.string.error))
						.setMessage(((Base) data).getMessage() + "\n" + getString(R.string.login_again))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LoginNewActivity.action_main(context);
							}
						}).show();
			} else if (((Base) data).getStatus() == 2) {
				new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage())
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TopUpActivity.action_main(context);
							}
						}).show();
			} else if (((Base) data).getStatus() == 303) {
				new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage())
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.action_main(context);
							}
						}).show();
			} else {
				new PopupDialog(context).setTitle(context.getString(R.string.error)).setMessage(((Base) data).getMessage())
						.show();
			}
		}
	}
}
