/*
 * Runs single-screen account registration. The user fills in username, password, confirmation,
 * shop invite code, phone number and SMS code. checkInput must pass before a code is requested or
 * the form is submitted. getCode posts the form's identity fields to the captcha endpoint,
 * remembers the phone in mPhoneWithCode and, on a zero status, starts the 60-second TimeCount that
 * locks the code button. Submit only runs when the phone field still equals mPhoneWithCode and the
 * agreement icon is checked. It posts the registration, stores the returned account fields in
 * Config and the contact DB, then starts a Token request with this activity as listener so
 * complete can connect chat.
 */
package com.solrinex.cn87.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bo.Token;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import io.rong.imlib.RongIMClient;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements  View.OnClickListener{
	 /**
	  * True while the password field shows plain text; the eye button tests it before flipping it,
	  * so each branch sees the state from before the click.
	  */
	 private boolean mPasswordShown = false; 
	 private ImageButton imageview_show; 
	 /**
	  * The six inputs as checkInput and Submit read them: 01 username, 02 password, 03 shop invite
	  * code, 04 phone number, 05 SMS verification code, 06 password confirmation.
	  */
	 private EditText editviewRegister01; 
	 private EditText editviewRegister02; 
	 private EditText editviewRegister03; 
	private EditText editviewRegister04; 
	 private EditText editviewRegister05; 
	 private EditText editviewRegister06; 
	 private TextView textview_register_agreement; 
	 private TextView textview_register_phone; 
	 private Button getCode; 
	 private Button submit;
	 /**
	  * Countdown started only after the server confirms a code was sent; cancelled in onDestroy.
	  */
	 private TimeCount time; 
	 private String userId; 
	 private String token; 
	
	 private HeaderView header;
	   /**
	    * Two icons act as one checkbox: their click handlers swap which one is visible, and the
	    * visibility of agreeChecked is read as the agreement state before Submit.
	    */
	   private ImageView agreeUnchecked;
	   private ImageView agreeChecked;
	
	 /**
	  * Shop id from the SHOPID extra; when non-empty it pre-fills the invite code field.
	  */
	 private String mShopId = null;
	
	 private String status = ""; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mShopId = getIntent().getStringExtra("SHOPID");
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle("Lotto账户注册");
		// Back opens the login screen before finishing instead of just closing this activity.
		header.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginNewActivity.action_main(RegisterActivity.this);
				finish();
			}

		});
		imageview_show = (ImageButton) findViewById(R.id.imageview_register_show); 
	     
		editviewRegister01 = (EditText) findViewById(R.id.editview_register_01);
		editviewRegister02 = (EditText) findViewById(R.id.editview_register_02); 
		getCode=(Button)findViewById(R.id.button_register_getcode);
		editviewRegister03 = (EditText) findViewById(R.id.editview_register_03); 
		agreeUnchecked = (ImageView) findViewById(R.id.icon_zhuihao_false);
		 agreeChecked = (ImageView) findViewById(R.id.icon_zhuihao_true);
		if(mShopId != null && mShopId.length() > 0)
		{
			editviewRegister03.setText( mShopId );
		}
       
		editviewRegister04 = (EditText) findViewById(R.id.editview_register_04); 
		editviewRegister05 = (EditText) findViewById(R.id.editview_register_05); 
		editviewRegister06 = (EditText) findViewById(R.id.editview_register_06); 
		textview_register_agreement = (TextView) findViewById(R.id.textview_register_agreement); 

		textview_register_phone = (TextView) findViewById(R.id.textview_register_phone); 
		// The customer-service line is built and given a dial handler but starts hidden.
		textview_register_phone.setVisibility(View.GONE);
		textview_register_phone.setText(StringUtil.makeString(this, "客服电话："+ Config.getKefu(), Config.getKefu(), R.color.black,R.color.red));
		submit=(Button)findViewById(R.id.button_register_submit);
		// 60000 ms total in 1000 ms steps; the button shows whole seconds left, e.g. 42500 ms
		// remaining displays 42秒.
		time = new TimeCount(60000, 1000);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		textview_register_agreement.setOnClickListener(this); 
		textview_register_phone.setOnClickListener(this);
		
       // Only the password field is toggled; the confirmation field keeps its own masking.
       // setSelection afterwards puts the cursor back at the end of the text.
       imageview_show.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) { 
                //切换按钮状态 
                if (!mPasswordShown) { 
                    //输入框输入为可见状态 
                	editviewRegister02.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
                    //按钮为睁开眼睛的状态 
                    imageview_show.setBackgroundResource(R.drawable.icon_eye_open); 
                } else { 
                    //输入框输入为不可状态 
                	editviewRegister02.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
                    //按钮为闭合眼睛的状态 
                    imageview_show.setBackgroundResource(R.drawable.icon_eye_close); 
                } 
                //光标移到输入框后面 
                editviewRegister02.setSelection(editviewRegister02.length()); 
                mPasswordShown = !mPasswordShown; 
                editviewRegister02.postInvalidate(); 
             
            } 
        });
       
       agreeUnchecked.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				agreeUnchecked.setVisibility(View.GONE);
				agreeChecked.setVisibility(View.VISIBLE);
			}
		});
       agreeChecked.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				agreeChecked.setVisibility(View.GONE);
				agreeUnchecked.setVisibility(View.VISIBLE);
			}
		});
		 
	}

	
	@SuppressWarnings("WeakerAccess")
	class TimeCount extends CountDownTimer {         
	    public TimeCount(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	    }         
	    @Override         
	    public void onFinish() {
	    	getCode.setText(R.string.afresh_get_code);            
	    	getCode.setClickable(true);
	    }    
	    @Override         
	    public void onTick(long millisUntilFinished) {
	    	getCode.setClickable(false);          
	        getCode.setText(millisUntilFinished / 1000 + "秒");     
	    }
	}
	
	/**
	 * Rules are checked in a fixed else-if order and only the first failure is toasted, e.g.
	 * username 9abc stops at the leading-digit rule, abc stops at the length rule. The result is
	 * true only when the chain reaches its last branch. The agreement toast at the top sits
	 * outside that chain.
	 */
	private boolean checkInput(){
		boolean result = false;

		String password = editviewRegister02.getText().toString();
		String passwordConfirm = editviewRegister06.getText().toString();
		if(agreeUnchecked.getVisibility()==View.VISIBLE){
			myToast("请阅读并勾选Lotto用户协议方可注册");
		}
		
		if (StringUtil.isBlank(editviewRegister01.getText().toString())) {
			myToast("请先输入用户名"); 
			
		}else if (editviewRegister01.getText().toString().charAt(0)>='0'&& editviewRegister01.getText().toString().charAt(0)<='9') {
			myToast("用户名不能以数字开头");
		}else if (editviewRegister01.getText().toString().length()<4) {
			myToast("用户名小于4位");
		}else if (editviewRegister01.getText().toString().length()>16) {
			myToast("用户名大于16位");
		}else if(!StringUtil.checkTextField(editviewRegister01.getText().toString())){
			myToast("用户名不合法：仅可输入 汉字、数字或字母");
		}else if (StringUtil.isBlank(editviewRegister02.getText().toString())) { 
			myToast("请先输入密码"); 
		}else if(!password.equals(passwordConfirm)){
			myToast("两次输入密码不一致");
		}else if (editviewRegister02.getText().toString().length()<6) {
			myToast("密码小于6位");
		}else if (editviewRegister02.getText().toString().length()>20) {
			myToast("密码大于20位");
		}else if (!editviewRegister02.getText().toString().matches("^[a-zA-Z0-9]+$")) {
			myToast("密码格式不合法：仅可输入数字和字母");
        }else if (StringUtil.isBlank(editviewRegister03.getText().toString())) {
			myToast("请先输入店铺邀请码");
		}else if (StringUtil.isBlank(editviewRegister04.getText().toString())) {   
		myToast("请先输入手机号");   
		}else{
			result = true;
		} 
		return result;
	}

	@Override
	public void onClick(View v) {

		// Both buttons rerun the full checkInput, so requesting a code also requires valid
		// username, password, invite code and phone.
		if(v == getCode){
			if(checkInput()){
				getCode();
			}
		}else if(v == submit){
			if(checkInput()){
				if(StringUtil.isBlank(editviewRegister05.getText().toString())){
					myToast("请先输入短信验证码");
				}else{
					// The phone must match the number the last code was requested for; if the
					// field was edited since, submission is refused. Before any request
					// mPhoneWithCode is null and equals returns false.
					if (editviewRegister04.getText().toString().equals(mPhoneWithCode)) {
						if (agreeChecked.getVisibility()==View.VISIBLE)
						{
							Submit();
						}
						else
						{
							Notice.show("请阅读并同意勾选lottery.example用户协议");
						}
					} else {
						// 提示手机号被修改了
						Notice.show(R.string.phone_changed_tips);
					}				
				}
			}
		}else if(v == textview_register_agreement){
			MyWebView.action_main(context, Constant.getDomainHost()+"/html/regist/agreement.html",true , "《lottery.example用户协议》", false);

		}else if(v == textview_register_phone){
			 Intent intent = new Intent();
			 intent.setAction("android.intent.action.DIAL");
			 intent.setData(Uri.parse("tel:"+Config.getKefu()));
			 startActivity(intent);	     
		}
	}

	/**
	 * Any child activity returning RESULT_OK fills the invite code field from its result extra;
	 * the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			String result=data.getExtras().getString("result");
			editviewRegister03.setText(result);

		}
	}
	/**
	 * Phone number captured by getCode, compared in onClick before Submit.
	 */
	private String mPhoneWithCode;
	/**
	 * Posts username, shop id, phone and type 1 to /phone/captcha. parseResponse returns null, so
	 * onSuccess parses the raw body itself: status 0 shows the sent notice and starts the
	 * countdown, any other status shows the server message.
	 */
	public  void getCode(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName",editviewRegister01.getText().toString());
			jsonObject.put("shopId",editviewRegister03.getText().toString());
			jsonObject.put("cellPhone",editviewRegister04.getText().toString());
			jsonObject.put("type", 1);
			// Set before the request is sent, so it holds this number even when sending later
			// fails.
			mPhoneWithCode = editviewRegister04.getText().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.postNew(this, "/phone/captcha", jsonObject, new BaseJsonHttpResponseHandler<Object>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(rawJsonResponse);
					int status = obj.getInt("status");
					if (status == 0) {
						Notice.show(R.string.code_send);
						time.start();
					} else {
						Notice.show(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return null;
			}
		});
	};

	/**
	 * Registers the account. The SMS code is sent as the hex string of
	 * DigestUtils.computeCredential applied to the typed code, not as typed. parseResponse turns
	 * the body into a map, so onSuccess reads fields by key and returns at once when that map is
	 * null.
	 */
	public void  Submit(){
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("type", 1);
			jsonObject.put("username", editviewRegister01.getText().toString());
			jsonObject.put("shopId", editviewRegister03.getText().toString());
			jsonObject.put("phone", editviewRegister04.getText().toString());
			jsonObject.put("password",editviewRegister02.getText().toString());
			jsonObject.put("verify",DigestUtils.bytesToHexString(DigestUtils.computeCredential(editviewRegister05.getText().toString())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(this, "/account/regist", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if(response==null){
					return;
				}
				// Status 0 means success; the data entry is a string that converter turns into a
				// second map holding the account fields read below.
				if(response.get("status").toString().equals("0")){
					status =String.valueOf(response.get("status")) ;
					String data = response.get("data").toString();
					Map<String, Object> map = converter.convertStringToMap(data);
					Config.setIsLogin(true);
					userId = String.valueOf(map.get("userId"));
					Config.saveUserName(String.valueOf(editviewRegister01.getText()), String.valueOf(map.get("data")), String.valueOf(map.get("userId")));

					String isSupportAlipay = String.valueOf(map.get("isalipay"));
					// A missing key becomes the text null through String.valueOf, which turns the
					// flag off; only the exact string 1 turns it on.
					if (isSupportAlipay != null && isSupportAlipay.equals("1")) {
						Config.setIsAlipaySupported(true);
					} else {
						Config.setIsAlipaySupported(false);
					}


					String slwId = String.valueOf( map.get("slwId"));
					Config.setStationId(slwId);
					Config.setAvatar(String.valueOf( map.get("headicon")));
					Config.setRcId(String.valueOf( map.get("rcuserid")));
					Config.getRcId();
					Config.setRcType(3);
					Config.setNickname(String.valueOf(map.get("niname"))); 

					// Saves the new user as a local contact using the chat id, type 3, nickname
					// and avatar just written to Config.
					DataContact dc = new DataContact();
					dc.setName(Config.getNickname());
					dc.setUserId(Config.getRcId()); 
					dc.setUtype(Config.getRcType());
					dc.setPortraitUri(Config.getAvatar()); 
					DBUtils.updateContact(dc);
					
					// The token request uses the token and chat id just saved; this activity is
					// set as listener so complete handles the reply.
					Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
					Token.getInstance().setListener(RegisterActivity.this);
					myToast(response.get("message").toString());
					hideProgressDialog(); 
					finish();
					MainActivity.action_main(RegisterActivity.this , "0");
				}else{
					myToast(response.get("message").toString());
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}

    private ActionListener mActionListener;
	public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
	}

	@Override
	public void complete(Object owner, Object data, int code) {
		super.complete(owner, data, code);
		hideProgressDialog();
		finish();
		if(owner == Token.getInstance() && code == NET_SUCCESS) {
			cn87App.instance().initRongCloudSettings(new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String rcUserId) {
					hideProgressDialog();
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					hideProgressDialog();
					Notice.show(errorCode.getMessage());
				}

				@Override
				public void onTokenIncorrect() {
					hideProgressDialog();
					Notice.show("onTokenIncorrect");
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so ticks no longer update the button of a destroyed screen.
		time.cancel();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
