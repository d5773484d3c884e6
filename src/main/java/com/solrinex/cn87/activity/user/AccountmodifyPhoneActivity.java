/*
 * Either changes the account's phone number or binds a new one, with the mode set in static fields
 * by the action_main overloads. When mKey is longer than one character, the code request and final
 * submit go to /phone/captcha and /phone/bind with the key and numberId. Otherwise they go to
 * /phone/preupdate and /phone/update. A successful code reply's data is kept in code, and onClick
 * allows submitting only when the typed code equals it. A status of "200" from either code request
 * clears the token and opens the login screen.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class AccountmodifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private HeaderView header;
	private EditText editviewAuthphoneNum;// 手机号
	private EditText editviewAuthphoneCode;// 验证码
	private Button buttonAuthphoneGetcode;// 获取验证码
	private Button buttonAuthphoneSubmit;
	private TimeCount time;
	/**
	 * Filled from the data field of a successful code reply and null until then. Until a code has
	 * been received, every submit is refused with the wrong-code message.
	 */
	private String code;
	/**
	 * Static launch state. Each action_main overload writes mType, mOriginalPhone and mKey.
	 * numberId is written only by the key overload and keeps its last value otherwise.
	 */
	private static String mOriginalPhone;// 原始手机号码

	/**
	 * 0 修改手机号 1 绑定新手机号
	 */
	private static int mType;
	/**
	 * 绑定手机号时使用的密钥
	 */
	private static String mKey = "";
	private static String numberId;

	/**
	 * 调用方法 启动AccountmodifyPhoneActivity
	 * 
	 * @param context
	 */
	public static void action_main(Context context, String phone) {
		Intent intent = new Intent(context, AccountmodifyPhoneActivity.class);
		// startActivity only queues the launch. When called on the main thread, onCreate runs
		// after this method returns, so the fields set next are in place when initViews reads
		// them.
		context.startActivity(intent);
		mType = TYPE_CHANGEPHONE;
		mOriginalPhone = phone;
		mKey = "";
	}

	public static void action_main(Context context, String key, String str) {
		Intent intent = new Intent(context, AccountmodifyPhoneActivity.class);
		context.startActivity(intent);
		mType = TYPE_BINDNEW;
		mOriginalPhone = null;
		mKey = key;
		numberId = str;

	}

	public static void action_main(Context context, int type) {
		Intent intent = new Intent(context, AccountmodifyPhoneActivity.class);
		context.startActivity(intent);
		mOriginalPhone = null;
		// Any int is accepted; initViews treats every value other than TYPE_BINDNEW as
		// change-phone for both title and hint.
		mType = type;
		mKey = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmodifyphone);
		initViews();
		// Created here rather than in initViews. It is started only from the code-request
		// callbacks and is cancelled in onDestroy.
		time = new TimeCount(60000, 1000);
	}

	public static final int TYPE_CHANGEPHONE = 0;
	public static final int TYPE_BINDNEW = 1;

	public void initViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		if (mType == TYPE_BINDNEW) {
			header.setTitle(getString(R.string.bindphone));
		} else {
			header.setTitle(getString(R.string.change_phone));
		}
		editviewAuthphoneNum = (EditText) findViewById(R.id.editview_authphone_num);
		if (mType == TYPE_BINDNEW) {
			editviewAuthphoneNum.setHint(R.string.input_phone);
		} else {
			editviewAuthphoneNum.setHint(R.string.input_new_phone);
		}
		editviewAuthphoneCode = (EditText) findViewById(R.id.editview_authphone_code);
		buttonAuthphoneGetcode = (Button) findViewById(R.id.button_authphone_getcode);
		buttonAuthphoneSubmit = (Button) findViewById(R.id.button_authphone_submit);

		buttonAuthphoneGetcode.setOnClickListener(this);
		buttonAuthphoneSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == buttonAuthphoneGetcode) {
			// Checks run in order. First, a blank number is refused. Then a number equal to
			// mOriginalPhone is refused, a check made only when the phone-taking launcher passed a
			// non-empty phone. Finally the key length picks the request. For example, after the
			// key overload with key "ab", a typed number goes to getCodeNew.
			if (StringUtil.isBlank(editviewAuthphoneNum.getText().toString())) {
				myToast("请先输入新手机号");
			} else if (mOriginalPhone != null && mOriginalPhone.length() > 0
					&& mOriginalPhone.equals(editviewAuthphoneNum.getText().toString())) {
				myToast("新手机号不可与旧手机号相同");
			} else if(mKey.length()>1){
				getCodeNew();
			}else{
				getCode();
			}
		} else if (v == buttonAuthphoneSubmit) {
			if (StringUtil.isBlank(editviewAuthphoneNum.getText().toString())) {
				myToast("请先输入新手机号");
			} else if (mOriginalPhone != null && mOriginalPhone.length() > 0
					&& mOriginalPhone.equals(editviewAuthphoneNum.getText().toString())) {
				myToast("新手机号不可与旧手机号相同");
			} else if (StringUtil.isBlank(editviewAuthphoneCode.getText().toString())) {
				myToast("请先输入短信验证码");
			} else if (!editviewAuthphoneCode.getText().toString().equals(code)) {
				// Reached when the typed code differs from the stored one, including when no code
				// has been fetched yet and code is null.
				myToast("短信验证码错误");
			} else {
				// The code is compared only here on the device; neither submit nor submitNew sends
				// it.
				if(mKey.length()>1){
					submitNew();
				}else{
					submit();
				}
			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			buttonAuthphoneGetcode.setText(R.string.afresh_get_code);
			buttonAuthphoneGetcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			buttonAuthphoneGetcode.setClickable(false);
			// Whole seconds left, floored: 30999 ms shows "30秒".
			buttonAuthphoneGetcode
					.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 请求验证码
	 */
	public void getCode() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cellPhone", editviewAuthphoneNum.getText()
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(this,"/phone/preupdate",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {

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
					if (response.get("status").toString().equals("0")) {
						// Stored for the comparison in onClick; the countdown starts only on
						// status "0".
						code = response.get("data").toString();
						time.start();
					} else if(response.get("status").toString().equals("200")){
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(context);
					}else{
						myToast(response.get("message").toString());
					}
				}

			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * 发送提交
	 */
	private void submit() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", editviewAuthphoneNum.getText()
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(this,"/phone/update",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {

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
					if (response.get("status").toString().equals("0")) {
						// Success closes the screen without a toast. Other statuses show the
						// message, and String.valueOf prints "null" when the reply has none.
						AccountmodifyPhoneActivity.this.finish();
					} else {
						myToast(String.valueOf(response.get("message")));
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}

	/**
	 * 发送验证码请求
	 */
	public void getCodeNew() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cellPhone", editviewAuthphoneNum.getText()
					.toString());
			jsonObject.put("type", 3);
			jsonObject.put("secretKey", mKey);
			jsonObject.put("numberId", numberId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNewBing(this,"/phone/captcha",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {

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
					if (response.get("status").toString().equals("0")) {
						code = response.get("data").toString();
						time.start();
						// Unlike getCode, this path also tells the user that the code was sent.
						myToast("验证码已发送");
					} else if(response.get("status").toString().equals("200")){
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(context);
					}else{
						myToast(response.get("message").toString());
					}
				}

			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * 发送提交 绑定手机号
	 */
	private void submitNew() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", editviewAuthphoneNum.getText()
					.toString());
			jsonObject.put("secretKey", mKey);
			jsonObject.put("numberId", numberId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNewBing(this,"/phone/bind",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>() {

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
					// mKey is cleared on any parsed reply, success or not, so a later tap in this
					// screen takes the getCode/submit path instead of the binding one.
					mKey="";
					if (response.get("status").toString().equals("0")) {
						AccountmodifyPhoneActivity.this.finish();
						// The toast is shown after finish(); finish only marks the activity to
						// close, so this call still runs.
						myToast("绑定手机号成功");
					} else {
						myToast(String.valueOf(response.get("message")));
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,
														boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no later tick or onFinish changes the get-code button after
		// destroy.
		time.cancel();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
