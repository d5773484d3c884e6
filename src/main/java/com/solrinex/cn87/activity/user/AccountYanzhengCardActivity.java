/*
 * Verifies a bank card by SMS code before binding it for withdrawal. The launcher stores the card
 * name, card number and holder name in static fields. onCreate shows them and at once asks the
 * server to send a code. The submit button posts the typed code to bind the card. Both requests
 * send the card number together with the phone number read from Config. After each accepted send,
 * a 60-second TimeCount blocks the get-code button, and a successful bind opens the card-binding
 * screen.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountYanzhengCardActivity extends BaseActivity implements View.OnClickListener {

	private HeaderView mHeaderView;

	private TextView mBank;
	/**
	 * These are static so the three-argument action_main can hand values to the instance created
	 * later. They outlive the activity, so a launch with no new values shows whatever the last
	 * call stored, or null if nothing was stored.
	 */
	private static String cardName;
	private static String cardNumber;
	private static String name;
	private Boolean  bind=true;

	private Button mCode;
	private TextView mBankName;
	private TextView mBankNumber;

	private Button mNext;
	private EditText mEtCode;
	private TimeCount time;

	/**
	 * 启动AccountYanzhengCardActivity
	 * 
	 * @param context
	 */
	public static void action_main(Context context) {
		// Writes none of the card fields, so this screen shows and sends the values left by any
		// earlier three-argument launch.
		Intent intent = new Intent(context, AccountYanzhengCardActivity.class);
		context.startActivity(intent);
	}	/**
	 * 启动AccountYanzhengCardActivity
	 * 
	 * @param context
	 * @param bankName 银行名称
	 * @param bankNumber 卡号
	 * @param names 姓名
	 */
	public static void action_main(Context context,String bankName,String bankNumber,String names) {
		Intent intent = new Intent(context, AccountYanzhengCardActivity.class);
		// The fields are written before startActivity, so they are already set when onCreate and
		// initViews read them.
		cardName=bankName;
		cardNumber=bankNumber;
		name=names;
		context.startActivity(intent);
	}

	private void initViews() {
		mHeaderView = (HeaderView) findViewById(R.id.id_header);
		mHeaderView.setTitle("验证银行卡信息");

		mBank = (TextView) findViewById(R.id.id_bank);
		mBankName = (TextView) findViewById(R.id.id_bank_name);
		mBankName.setText(name);
		mBank.setText(cardName);
		mEtCode= (EditText) findViewById(R.id.id_code);
		mBankNumber = (TextView) findViewById(R.id.id_bank_number);
		mBankNumber.setText(cardNumber);
		mCode = (Button) findViewById(R.id.btn_getcode);
		mNext = (Button) findViewById(R.id.id_submit);

		mNext.setOnClickListener(this);
		mCode.setOnClickListener(this);

		// 60000 ms in total with 1000 ms ticks, so the code button stays disabled for about a
		// minute after each accepted send.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_yanzheng_card);
		initViews();
	    // Runs after initViews because the success callback starts time, which must already exist.
	    // The first code is requested as soon as the screen opens, with no tap needed.
	    getData();
	}
	/**
	 * 发送验证码请求
	 */
	private void getData() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cardNo", cardNumber);
			jsonObject.put("mobile", Config.readUserPhoneName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.postNew(this,"/withdraw/prebind",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, Map<String, Object> response) {
				hideProgressDialog();
				if (response != null) {
					// Only status "0" starts the countdown. Any other status shows the server
					// message and leaves the button clickable for a retry.
					if (response.get("status").toString().equals("0")) {
						time.start();

					} else {
						myToast(String.valueOf(response.get("message")));
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mCode.setText(R.string.afresh_get_code);
			mCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mCode.setClickable(false);
			// Integer division floors the seconds: 59400 ms left shows "59秒".
			mCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 发送提交
	 */
	private  void submit() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cardNo", cardNumber);
			jsonObject.put("mobile", Config.readUserPhoneName());
			jsonObject.put("smsCode", mEtCode.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// parseResponse below returns null, so onSuccess reads status and message from the raw
		// JSON text instead. A reply that is not valid JSON only logs the exception and shows
		// nothing.
		HttpUtil.postNew(this,"/withdraw/bind",jsonObject,new BaseJsonHttpResponseHandler<Object>() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					Object errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, Object response) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(rawJsonResponse);

					if (String.valueOf(obj.get("status")).equals("0")) {
						Notice.show("绑定成功");
						// Opens the bind-card screen with bind, which is true here, and does not
						// finish this activity.
						AccountBindCardActivity.action_main(context,bind);


					} else {
						Notice.show( obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				return null;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks and onFinish from changing mCode after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mCode) {
			getData();
		}
		if (v == mNext) {
			String code = mEtCode.getText().toString();
			// Only checks that the box is not empty; the code itself is checked by the server in
			// submit.
			if (code == null || code.length() == 0) {
				Notice.show("请先获取验证码");
				return;
			}
			submit();
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
