/*
 * Phone check that other flows open through action_main. It reads the bound mobile from /user/auth
 * and requests an SMS code for it through /phone/preupdate. It then compares the typed code with
 * the code in that reply. On a match it finishes and passes the code to the listener from
 * action_main. The caller's choices are held in static fields read when the screen is built, and a
 * 60-second countdown blocks repeated requests.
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
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthPhoneActivity extends BaseActivity implements View.OnClickListener{

	private TextView  textviewAuthphoneNum;
	private EditText  editviewAuthphoneCode;
	private Button    buttonAuthphoneGetcode;
	private Button    buttonAuthphoneSubmit;
	/**
	 * Holds the code from the last successful /phone/preupdate reply and is null until then. A
	 * submit before any code arrives therefore shows the failure toast.
	 */
	private String 	  code;
	/**
	 * The full bound number. It is set only when the fetched mobile is longer than 10 characters,
	 * and getCode does nothing while it is blank.
	 */
	private String 	  mPhoneNum;
	private TimeCount time;
	HeaderView header;

	/**
	 * These are the values for action_main's from argument. They choose the header title, and
	 * FROM_CHANGE_PHONE also shows the customer-service tip.
	 */
	public static final int FROM_CHANGE_PHONE = 0;
	public static final int FROM_BIND_CARD = 1;
	public static final int FROM_WITHDRAWAL = 2;
	public static final int FROM_AUTH = 3;
	private static String mTitle;
	/**
	 * Kept static so action_main can hand them over without intent extras; they stay set until the
	 * next action_main call overwrites them.
	 */
	private static int mFrom;
	private static ActionListener mActionListener;

	public static void action_main(Context context, int from, ActionListener listener) {
	    Intent intent = new Intent(context, AccountAuthPhoneActivity.class);
	    context.startActivity(intent);
		mFrom = from;
		mActionListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountauthphone);
		
		initViews();
		getData();
		// The timer runs 60 s with one-second ticks, and only a successful code request starts it.
		time = new TimeCount(60*1000, 1*1000);
	}

	public void initViews(){
		header = (HeaderView) findViewById(R.id.id_header);
		if(mFrom == FROM_BIND_CARD)
			header.setTitle("绑定银行卡");
		else if(mFrom == FROM_WITHDRAWAL)
			header.setTitle("提款");
		else if(mFrom == FROM_AUTH)
			header.setTitle("实名认证");
		else
       		header.setTitle("验证手机");
		textviewAuthphoneNum = (TextView) findViewById(R.id.textview_authphone_num);
		editviewAuthphoneCode = (EditText) findViewById(R.id.editview_authphone_code);
		buttonAuthphoneGetcode = (Button) findViewById(R.id.button_authphone_getcode);
		buttonAuthphoneSubmit = (Button) findViewById(R.id.button_authphone_submit);

		if(mFrom == FROM_CHANGE_PHONE) {
			TextView tv = (TextView) findViewById(R.id.id_change_phone_tips);
			tv.setText("如果原手机号因停机等原因无法接收短信，请联系客服" + Config.getKefu());
			tv.setVisibility(View.VISIBLE);
		}

		buttonAuthphoneGetcode.setOnClickListener(this);
		buttonAuthphoneSubmit.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v==buttonAuthphoneGetcode){
			getCode();
		}else if(v==buttonAuthphoneSubmit){
			if(StringUtil.isBlank(editviewAuthphoneCode.getText().toString())){
				myToast("请先输入短信验证码");
			}else if(editviewAuthphoneCode.getText().toString().equals(code)){
				// The screen finishes first; the listener then receives the matched code as its
				// first argument and 0 as its second.
				finish();
				if(mActionListener != null)
					mActionListener.onAction(code, 0);
			}else{
				myToast("验证失败");
			}
		}
	}
	
	public void getData(){
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		HttpUtil.post(this, "/user/auth", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return converter.convertReply(rawJsonData);
					}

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
								@SuppressWarnings("unchecked")
								ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) response
										.get("data");
								if(data.size()>0){
									String mobile = String.valueOf(data.get(0).get("mobile"));
									// A number is shown only when it is longer than 10 characters,
									// masked as its first three, four asterisks and its last four.
									// For example, an 11-digit number starting 138 and ending 5678
									// shows as 138****5678.
									if(mobile.length()>10) {
										mPhoneNum = String.valueOf(data.get(0).get("mobile"));
										mobile=mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4);
										textviewAuthphoneNum.setText("已绑定手机号:"+mobile);
									}
								}
							} else if (response.get("status").toString().equals("200")) {
								myToast(response.get("message").toString());
								
								Config.delToken();
								
								LoginNewActivity.action_main(context);
							} else {
								myToast(response.get("message").toString());
							}
						}
					}
				});
	}
	
	public void getCode(){
		// Without a loaded bound number the click does nothing and shows no message.
		if(!StringUtil.isBlank(mPhoneNum)){
			showProgressDialog();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cellPhone",mPhoneNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This request goes through postNew, while the two /user/auth fetches use post.
			HttpUtil.postNew(this, "/phone/preupdate", jsonObject,
					new BaseJsonHttpResponseHandler<Map<String, Object>>() {
						@Override
						protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
							return converter.convertReply(rawJsonData);
						}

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
									// The reply's data field is the code itself. Storing it here
									// is what the submit comparison checks against, and the
									// countdown starts only on this branch.
									code = response.get("data").toString();
									time.start();
								} else if (response.get("status").toString().equals("200")) {
									myToast(response.get("message").toString());
									
									Config.delToken();
									
									LoginNewActivity.action_main(context);
								} else {
									myToast(response.get("message").toString());
								}
							}
						}
					});
		}
	}

	/**
	 * Inner class so it can reach the button. Each tick disables it and shows the remaining whole
	 * seconds, so 59000 ms left shows 59秒. onFinish restores the label and re-enables the button.
	 */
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
			buttonAuthphoneGetcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel stops pending ticks from touching the button after destroy. The listener is
		// dropped only when the screen is finishing, so a recreated instance keeps it.
		time.cancel();
		if (isFinishing())
			mActionListener = null;
	}
	@Override
	protected String getClassName()
	{
		return getClass().getName();
	}
}
