/*
 * Real-name verification screen. Each onResume fetches the account's record from /user/auth; when
 * that record counts as verified, it masks and locks the name and ID fields and relabels the
 * submit button. Submitting checks the name locally and posts name and ID to /user/verify. On
 * success it re-runs onResume to fetch again and sets mNeedCheck, so that refresh also reloads the
 * user and stores the real name. A status of 200 from the fetch clears the token and opens login.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 实名认证
 */

public class AccountAuthActivity extends BaseActivity implements View.OnClickListener{

	private Button  buttonAuthSubmit;
	private EditText edittextAuthName,edittextAuthIdcard;
	private TextView textviewAuthMsg;
	HeaderView header;
	/**
	 * Set after a successful submit so the next successful fetch refreshes the user and stores the
	 * name. It is cleared by every status-0 fetch.
	 */
	private boolean mNeedCheck = false;

    public static void action_main(Context context) {
        Intent intent = new Intent(context, AccountAuthActivity.class);
        context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountauth);
		
		initViews();
		addListener();
	}

	@Override
	protected void onResume() {
		// The fetch runs on every resume, so returning to this screen always refreshes its state
		// from the server.
		getData();
		super.onResume();
	}

	public void initViews() {
		header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.auth);
		edittextAuthName = (EditText) findViewById(R.id.edittext_auth_name);
		edittextAuthIdcard = (EditText) findViewById(R.id.edittext_auth_idcard);
		textviewAuthMsg = (TextView) findViewById(R.id.textview_auth_msg);
		buttonAuthSubmit = (Button) findViewById(R.id.button_auth_submit);
	}

	public void addListener() {
		buttonAuthSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==buttonAuthSubmit){//提交
			// The button text doubles as a mode flag. Once getData shows a verified record it
			// relabels the button with this exact text, and a press then only closes the screen.
			if(buttonAuthSubmit.getText().toString().equals("返回")){
				finish();
			}else {
				if (StringUtil.isBlank(edittextAuthName.getText().toString())) {
					myToast("请输入真实姓名");
				}else if (!edittextAuthName.getText().toString().matches("^[·一-龥]+$")) {
					myToast("输入的姓名不符合规范");
				}else if (StringUtil.isBlank(edittextAuthIdcard.getText().toString())) {
					myToast("请输入身份证号");
				}else{//身份证验证待处理
					Submit();
				}
			}
		}
	}

	public void Submit() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userCard", edittextAuthIdcard.getText().toString());
			jsonObject.put("userName", edittextAuthName.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(AccountAuthActivity.this, "/user/verify", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return converter.convertStringToMap(rawJsonData);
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
							// On status "0", onResume is called directly to re-run getData.
							// mNeedCheck is set afterwards, but getData's reply only arrives
							// later, so that fetch still sees it as true.
							if (response.get("status").toString().equals("0")) {
								onResume();
								mNeedCheck = true;
							} else {
								myToast(response.get("message").toString());
							}
						}
					}
				});
	}

	public void getData() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		HttpUtil.post(AccountAuthActivity.this, "/user/auth", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String rawJsonData,
										  Map<String, Object> errorResponse) {
						hideProgressDialog();
						myToast(R.string.connect_failure);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String rawJsonResponse,
										  Map<String, Object> response) {
						hideProgressDialog();
						if (response != null) {
							if (response.get("status").toString().equals("0")) {
								@SuppressWarnings("unchecked")
								ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) response
										.get("data");
								if(data.size()>0){
									boolean authFlagIsNull = StringUtil.isBlank(String.valueOf(data.get(0).get("authFlag")));
									// An authFlag of -1 only shows a notice; the fields stay
									// editable unless the check below passes.
									if(!authFlagIsNull &&-1==Integer.parseInt(String.valueOf(data.get(0).get("authFlag")))){
										Notice.show("因系统升级，请重新进行实名认证");
									}
									// The record counts as verified when authFlag is 0, or when
									// authFlag is blank but both numberName and numberCard are
									// filled.
									if ((!authFlagIsNull&&Integer.parseInt(String.valueOf(data.get(0).get("authFlag")))==0) || (authFlagIsNull&&!StringUtil.isBlank(String.valueOf(data.get(0).get("numberName"))) && !StringUtil.isBlank(String.valueOf(data.get(0).get("numberCard"))))) {
										String name = String.valueOf(data.get(0).get("numberName"));
										String card = String.valueOf(data.get(0).get("numberCard"));
										// Only the last character of the name and the last four ID
										// characters stay visible. For example, a three-character
										// name becomes "**" plus its last character, and an
										// 18-character ID ending in 1234 becomes thirteen
										// asterisks followed by 1234. A one-character name and an
										// ID of four or fewer characters are shown as they are.
										if(name.length()>1)
											name = "**"+name.substring(name.length()-1);
										if(card.length()>4)
											card = "*************"+card.substring(card.length()-4);
										edittextAuthName.setText(name);
										edittextAuthIdcard.setText(card);
										edittextAuthName.setEnabled(false);
										edittextAuthIdcard.setEnabled(false);
										textviewAuthMsg.setText("您的实名认证绑定成功");
										buttonAuthSubmit.setText("返回");

										Config.setAuthflag(true);
										if(mNeedCheck){
											User.getInstance().request();
											// Config gets the raw numberName from the reply, not
											// the masked text shown in the field.
											Config.setTrueName(String.valueOf(data.get(0).get("numberName")));
										}

									}
								}

								// This reset runs on every status-0 reply, whether or not it
								// counts as verified, so each submit triggers the profile refresh
								// at most once.
								mNeedCheck = false;
							} else if (response.get("status").toString().equals("200")) {
								myToast(response.get("message").toString());

								// Status 200 is handled as a rejected session: the token is
								// dropped and login opens, while this screen stays open beneath
								// it.
								Config.delToken();

								LoginNewActivity.action_main(context);
							} else {
								myToast(response.get("message").toString());
							}
						}
					}

					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// The fetch reply goes through convertReply, while Submit's handler uses
						// convertStringToMap. The "data" list read in onSuccess comes from this
						// parse.
						return converter.convertReply(rawJsonData);
					}
				});
	}
	@Override
    protected String getClassName()
    {
        return getClass().getName();
    }
}
