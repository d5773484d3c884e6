/*
 * The second registration step takes the phone number and code passed from the previous screen and
 * reads an entry from mNumber. It posts them to /account/regist/v2.0, sending a hex credential
 * derived from the code. On status "0" the success handler saves the returned account fields
 * through Config, writes a contact row with DBUtils, requests the user and the Rong token, and
 * opens RegisterSettingUsernameActivity with the token and user id. The Token result comes back
 * through complete(), which connects RongIMClient through cn87App. getShop posts the same inputs
 * to /regist/slwinfo and shows the returned slwName.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bo.Login;
import com.solrinex.cn87.business.bo.Token;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewCodeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared by every instance: onCreate sets these from the Intent extras that action_register
	 * puts, so a recreated screen gets them back.
	 */
	private static String mCode;
	private static String mPhonenumber;

	private ActionListener mActionListener;
	private EditText mNumber;
	private Button mNext;
	private TextView mService;
	private ImageView mBack;
	private PopupDialog mPopupDialog;
	Handler handler = new Handler();
	private String userId;
	private String token;
	private String status;
	private TextView mShopName;
	private ImageView mAvatar;
	private LinearLayout mShopInfo;

	/**
	 * This is the entry point: it stores the phone number and code in the static fields and in
	 * the Intent extras before starting the screen, and onCreate reads them back from the extras.
	 */
	public static void action_register(Context context, String phonenumber,
			String code) {
		Intent intent = new Intent(context, RegisterNewCodeActivity.class);
		mPhonenumber = phonenumber;
		mCode = code;
		intent.putExtra("phonenumber", phonenumber);
		intent.putExtra("code", code);
		context.startActivity(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the extras overwrites whatever the static fields held, so each instance uses the
		// values from the Intent that started it, even if another call to action_register has
		// changed the statics since.
		mPhonenumber = getIntent().getStringExtra("phonenumber");
		mCode = getIntent().getStringExtra("code");
		setContentView(R.layout.activity_register__new_code);
		initView();
	}

	private void initView() {
		mNumber = (EditText) findViewById(R.id.editview_number);
		mNext = (Button) findViewById(R.id.btn__next);
		mService = (TextView) findViewById(R.id.tv_service);
		mShopName = (TextView) findViewById(R.id.tv_shopname);
		mBack=(ImageView) findViewById(R.id.id_back);
		mAvatar=(ImageView) findViewById(R.id.icon_avatar);
		mShopInfo=(LinearLayout) findViewById(R.id.ll_shopinfo);
		mNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mNext.setOnClickListener(this);
		mService.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v == mNext) {
			MobclickAgent.onEvent(context,"regist_invitationCode_nextstep_click");
			Submit();
		}
		if (v == mService) {
			MyWebView.action_main(context, Constant.getDomainHost()
					+ "/html/regist/agreement.html", true, "《lottery.example用户协议》",
					false);
		}
		if(v==mBack){
			finish();
		}
	}

	/**
	 * Only code 0 moves on. A Login result requests the user and the token. A Token result then
	 * connects RongIMClient, and each connect outcome hides the progress dialog. Any other code
	 * just hides the dialog.
	 */
	@Override
	public void complete(Object who, Object result, int code) {
        super.complete(who, result, code);
        if (code == NET_SUCCESS) {
            // Which request finished is decided by comparing identity with the Login and Token
            // singletons, so any new request type needs its own branch here.
            if (who == Login.getInstance()) {
                User.getInstance().request();
                Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
                Token.getInstance().setListener(this);
            } else if (who == Token.getInstance()) {
                cn87App.instance().initRongCloudSettings(new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess(String rcUserId) {
                        hideProgressDialog();
                        if (mActionListener != null) {
                            mActionListener.onAction(this, 0);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        hideProgressDialog();
                    }
                });
            }
        } else {
            hideProgressDialog();
        }
}
	 public void Submit() {
	    
    	    // The body holds type fixed at 1, shopId as the raw text of mNumber, phone, and verify
    	    // as the hex string of DigestUtils.computeCredential(mCode), so the code itself is not
    	    // sent in this request.
    	    JSONObject jsonObject=new JSONObject();
    	    try {
				jsonObject.put("type", 1);
				jsonObject.put("shopId", mNumber.getText().toString());
				jsonObject.put("phone", mPhonenumber);
				jsonObject.put("verify", DigestUtils.bytesToHexString(DigestUtils.computeCredential(mCode)));
			} catch (JSONException e) {
				e.printStackTrace();
			} 

  	    HttpUtil.postNew(this, "/account/regist/v2.0", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

  			@Override
  			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
  					Map<String, Object> errorResponse) {
  		        myToast(R.string.connect_failure);
  			}

  			@SuppressWarnings("unchecked")
  			@Override
  			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
  					Map<String, Object> response) {
  				if (response != null) {
  			        // The status value's toString() must equal "0". Any other status shows the
  			        // server's message field as a toast and stores nothing.
  			        if (response.get("status").toString().equals("0")) {
  			        	MobclickAgent.onEvent(context,"regist_success");
  			        	status = String.valueOf(response.get("status"));
  			        	String dataJson = response.get("data").toString();
  			        	// The nested data value is turned back into text and parsed again by
  			        	// converter to get a map of the account fields.
  			        	Map<String, Object> data = converter.convertStringToMap(dataJson);
  			        	//登录状态
  			        	Config.setIsLogin(true);
  			        	// String.valueOf turns a missing key into the text "null" instead of
  			        	// throwing, so absent fields are stored as "null".
  			        	userId=String.valueOf(data.get("userId"));
			        	token=String.valueOf(data.get("data"));
			        	//保存手机号和token
  			        	Config.saveUserPhoneName(mPhonenumber,String.valueOf(data.get("data")),String.valueOf(data.get("userId")));
  			        	Config.saveUserName(String.valueOf(data.get("username")),token,userId);
  			        	// Any isalipay value other than "1", including a missing key, turns Alipay
  			        	// support off.
  			        	String alipaystr = String.valueOf(data.get("isalipay"));
  						if (alipaystr != null && alipaystr.equals("1")) {
  							Config.setIsAlipaySupported(true);
  						} else {
  							Config.setIsAlipaySupported(false);
  						}
  						//保存站点id
						String id = String.valueOf(data.get("slwId"));
						Config.setStationId(id);
			        	if (mActionListener != null) {
				            mActionListener.onAction(this, 0);
				        }
						Config.setAvatar(String.valueOf(data.get("headicon")));
						// rcuserid must be saved before the Token request further down, which
						// reads it back through Config.getRcId().
						Config.setRcId(String.valueOf(data.get("rcuserid")));
						Config.saveReviseName(String.valueOf(data.get("registType")));
						Config.getRcId();
						Config.setRcType(3);
						Config.setNickname(String.valueOf(data.get("niname")));
						//添加通讯录里面
						DataContact dc = new DataContact();
						dc.setName(Config.getNickname());
						dc.setUserId(Config.getRcId());
						dc.setUtype(Config.getRcType());
						dc.setPortraitUri(Config.getAvatar());
						DBUtils.updateContact(dc);
      			        User.getInstance().request();
      			        Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
      			        // Registering this activity makes complete() handle the Token result, and
      			        // that handler then starts the RongIMClient connection.
      			        Token.getInstance().setListener(RegisterNewCodeActivity.this);
						hideProgressDialog();
						// The next screen gets the data map's data and userId values. For example,
						// data {userId: 12, data: "t"} passes token "t" and userId "12".
						RegisterSettingUsernameActivity.action_main(context,token,userId);
  			        }else {
  						myToast(response.get("message").toString());

  			        }

  			    }
  			}

  			@Override
  			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
  				// This parser handles both success and failure bodies, and the map it returns
  				// arrives as response or errorResponse above.
  				return converter.convertStringToMap(rawJsonData);
  			}


  		});
	}
	 /**
	  * Looks up the entry typed in mNumber by posting mobile, slwId and the plain code as captcha,
	  * unlike Submit, which sends a derived credential. On status "0" it shows the returned
	  * slwName in mShopName. Other statuses change nothing.
	  */
	 public void getShop() {
	    
 	    JSONObject jsonObject=new JSONObject();
 	    try {
				jsonObject.put("mobile", mPhonenumber);
				jsonObject.put("slwId", mNumber.getText().toString());
				jsonObject.put("captcha", mCode);
			} catch (JSONException e) {
				e.printStackTrace();
			} 

 	    HttpUtil.postNew(this, "/regist/slwinfo", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

 			@Override
 			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
 					Map<String, Object> errorResponse) {
 				// A failed request hides the progress dialog and shows the connection-failure
 				// toast.
 				hideProgressDialog();
 		        myToast(R.string.connect_failure);
 			}

 			@SuppressWarnings("unchecked")
 			@Override
 			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
 					Map<String, Object> response) {
 				if (response != null) {
 			        if (response.get("status").toString().equals("0")) {
 			        	status = String.valueOf(response.get("status"));
 			        	String dataJson = response.get("data").toString();
 			        	Map<String, Object> data = converter.convertStringToMap(dataJson);
 			        	String name = String.valueOf(data.get("slwName"));
						mShopName.setText(name);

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
	protected String getClassName() {
		return this.getClass().getName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
