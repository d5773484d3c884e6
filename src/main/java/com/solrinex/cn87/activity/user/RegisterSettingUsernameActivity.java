/*
 * The last registration step lets the user either submit a username and password, posted to
 * /account/unamepwdupt, or skip. Both paths store a revise-name value in Config, show
 * PopupDialog's registerSuc popup without buttons, and start a two-second TimeCount. When the
 * countdown finishes it closes this screen and opens MainActivity with "0". A successful post also
 * saves the entered name together with the token and user id that action_main kept in static
 * fields.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.PopupDialog;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSettingUsernameActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These are set only by action_main and shared by every instance. They are not put in the
	 * Intent, so onCreate has nothing to read back.
	 */
	private static String mToken;
	private static String mUserid;
	private EditText mName;
	private EditText mPassword;
	private TextView mNext;
	private TextView mSure;
	private PopupDialog mPopupDialog;
	private TimeCount time;
	public static void action_main(Context context,String token,String userid) {
		Intent intent = new Intent(context, RegisterSettingUsernameActivity.class);
		mToken=token;
		mUserid=userid;
        context.startActivity(intent);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ssetting_uesrname);
		initView();
	}
	
	private void initView() {
		mName=(EditText) findViewById(R.id.tv_register_name);
		mPassword=(EditText) findViewById(R.id.tv_register_password);
		mNext=(TextView) findViewById(R.id.btn_register_next);
		mSure=(TextView) findViewById(R.id.btn_register_sure);
		// The timer runs 2000 ms with 1000 ms ticks. onTick does nothing, so the only effect is
		// onFinish about two seconds after start().
		time=new TimeCount(2000, 1000);
		mSure.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==mSure){
			// A blank name or password stops with a toast before any request, with
			// StringUtil.isBlank deciding what counts as blank.
			if(StringUtil.isBlank(mName.getText().toString())){
				myToast("请输入用户名");
				return;
			}
			if(StringUtil.isBlank(mPassword.getText().toString())){
				myToast("请输入密码");
				return;
			}

			getRevise();
		}
		if(v==mNext){
			// Skipping stores "5" as the revise name, not a server value, then follows the same
			// popup-and-timer path as a successful submit.
			Config.saveReviseName("5");
			mPopupDialog= new PopupDialog(context).registerSuc().hideButtons().show();
			
				time.start();
			
		}
	}

	public void getRevise() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", mName.getText().toString());
			jsonObject.put("password", mPassword.getText().toString());
			} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.postNew(RegisterSettingUsernameActivity.this, "/account/unamepwdupt", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {
						hideProgressDialog();
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							Map<String, Object> response) {
						if (response != null) {
							// On status "0" the data field becomes the revise name, and the typed
							// name is saved with mToken and mUserid. For example, name "amy",
							// token "t" and user id "12" go to Config.saveUserName together.
							if (response.get("status").toString().equals("0")) {
								String data=String.valueOf(response.get("data"));
								Config.saveReviseName(data);
								Config.saveUserName(mName.getText().toString(),mToken,mUserid);
								mPopupDialog= new PopupDialog(context).registerSuc().hideButtons().show();
								time.start();
							}else{
								myToast(response.get("message").toString());
							}
						}
					}

					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return converter.convertStringToMap(rawJsonData);
					}

				});
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancelling stops a pending onFinish from calling finish() and starting MainActivity
		// after this screen is destroyed.
		time.cancel();
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// This closes the screen first and then starts MainActivity with "0".
			finish();
			MainActivity.action_main(RegisterSettingUsernameActivity.this, "0");
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
