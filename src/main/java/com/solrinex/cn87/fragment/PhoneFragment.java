/*
 * Phone-number login screen with an SMS code. The code button checks the number, posts it to
 * /phone/captcha and, once the server accepts it, starts a 60-second countdown on that button. The
 * login button checks both fields, then posts the number and a hashed code to /account/login.
 * Status 0 stores the account in Config and closes the activity. Status 3 opens a shop-choice
 * dialog whose pick goes to /slw/bind, and that response either finishes login the same way or
 * opens AccountMoveActivity. mKey and mData carry the server's key and list from one request to
 * the next.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.AccountMoveActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.ChoiseShopDialog;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the get-code button is routed to this class's onClick; the login button gets its own
 * anonymous listener in addListener.
 */
public class PhoneFragment extends BaseFragment implements Pipe, View.OnClickListener {
	private EditText phonenumber;
	private EditText password;
	private Button button_login;
	private Button button_getcode;
	private LinearLayout linearLayoutMain;

	private ActionListener mActionListener;
	private ChoiseShopDialog mChoiseDialog;
	private TimeCount time;
	private String mShopId = null;

	private String mPhoneWithCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up every one of its widgets in this layout, so it must be set before
		// initViews runs.
		this.setContentView(R.layout.fragment_login_phone);

	}

	@Override
	public void initViews() {
		button_login = (Button) findViewById(R.id.button_login_submit);
		button_getcode = (Button) findViewById(R.id.btn_getcode);
		phonenumber = (EditText) findViewById(R.id.editview_login_phonenumber);
		password = (EditText) findViewById(R.id.editview_login_password);
		phonenumber.setHint("请输入手机号");
		button_getcode.setOnClickListener(this);
		String str = String.valueOf(Config.readUserPhoneName());
		// Prefills the last saved number, so a returning user only needs to type the code; a blank
		// saved value leaves the field empty.
		if (!StringUtil.isBlank(Config.readUserPhoneName())) {
			phonenumber.setText(Config.readUserPhoneName());
		}
		// Puts the cursor after any prefilled text; with an empty field the position is 0.
		phonenumber.setSelection(phonenumber.getText().toString().length());
		// One timer is built here and reused: 60000 ms in total, ticking every 1000 ms. getCode
		// restarts it after each successful send, and onDestroy cancels it.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void addListener() {
		// addListener dereferences button_login, so initViews must have run first.
		button_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断输入的内容
				if (StringUtil.isBlank(phonenumber.getText().toString())) {
					myToast("请先输入您的手机号");
				} else if (StringUtil.isBlank(password.getText().toString())) {
					myToast("请先输入您的验证码");
				} else {
					// When a number was saved before and a different one is now entered, the
					// contact time is reset, the contact table is cleared and the file cache is
					// cleared before login. A first login with nothing saved skips this.
					if (Config.readUserPhoneName().length() > 0) {
						if (!Config.readUserPhoneName().equals((phonenumber.getText().toString()))) {
							Config.setContactTime("0");
							DBUtils.clearContactTable();
							FileDB.getInstance().clearCache();
						}
					}
					submit();
				}
			}
		});

	}

	private ArrayList<Map<String, Object>> mData;
	private MyListAdapter mAdapter;
	private String mKey;
	private String choiseName;

	/**
	 * The "type" of "2" sent here is a string, while getCode sends the number 2. The server's
	 * status picks the branch: 0 completes login, 3 asks for a shop, and anything else shows the
	 * server message.
	 */
	private void submit() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "2");
			jsonObject.put("mobile", phonenumber.getText().toString());
			// The code is not sent as typed. It goes through DigestUtils.computeCredential and is
			// hex-encoded.
			jsonObject.put("captcha",
					DigestUtils.bytesToHexString(DigestUtils.computeCredential(password.getText().toString())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(getActivityContext(), "/account/login", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// Converts the raw body to a map, which onSuccess receives as response.
						return converter.convertStringToMap(rawJsonData);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {
						// The progress dialog shown in submit is hidden on both the failure and
						// the success path.
						hideProgressDialog();
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							Map<String, Object> response) {
						hideProgressDialog();
						if (response != null) {
							// Compares the status's toString form, so a numeric 0 and the string
							// "0" both match.
							if (response.get("status").toString().equals("0")) {
								String data = response.get("data").toString();
								// The "data" field is converted a second time from its string
								// form; the account fields are read from this inner map.
								Map<String, Object> map = converter.convertStringToMap(data);
								// 保存登录信息
								Config.saveUserPhoneName(String.valueOf(phonenumber.getText()),
										String.valueOf(map.get("data")), String.valueOf(map.get("userId")));
								Config.saveUserName(String.valueOf(map.get("username")),
										String.valueOf(map.get("data")), String.valueOf(map.get("userId")));
								Config.setIsLogin(true);
								Config.setStationId(String.valueOf(map.get("slwId")));
								Config.setNickname(String.valueOf(map.get("niname")));
								Config.setRcId(String.valueOf(map.get("rcuserid")));
								Config.setAvatar(String.valueOf(map.get("headicon")));

								// The activity is closed first. The listener's onAction and the
								// user refresh run only when setActionListener supplied a
								// listener.
								getActivityContext().finish();
								if (mActionListener != null) {
									mActionListener.onAction(this, 0);
									User.getInstance().request();
								}
							} else if (response.get("status").toString().equals("3")) {
								// The key and list are kept in fields because choiseShop, run
								// later from the dialog callback, sends mKey back to the server.
								mKey = (String) response.get("secretKey");
								mData = (ArrayList<Map<String, Object>>) response.get("data");
								mChoiseDialog = new ChoiseShopDialog(getContext()).setTitle("请选择您要登陆的店铺")
										.setCancelButtonEnabled().setChoiceShop(mData)
										.setOnClickListener(new ChoiseShopDialog.PriorityListener() {
											public void refreshPriorityUI(String chaseText) {
												// The dialog passes back the chosen entry's text,
												// which choiseShop sends as slwId.
												choiseName = chaseText;
												choiseShop();
											}
										}).setButtonText("取消", "确定").show();
							} else {
								myToast(String.valueOf(response.get("message")));
							}
						}
					}

				});

	}

	/**
	 * Binds the chosen entry using the secretKey from the login response and the same phone
	 * number, then handles the reply like submit.
	 */
	private void choiseShop() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("secretKey", mKey);
			jsonObject.put("mobile", phonenumber.getText().toString());
			jsonObject.put("slwId", choiseName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(getActivityContext(), "/slw/bind", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						return converter.convertStringToMap(rawJsonData);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {
						hideProgressDialog();
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							Map<String, Object> response) {
						hideProgressDialog();
						if (response != null) {
							// Status 0 stores exactly the same fields as submit's success path.
							if (response.get("status").toString().equals("0")) {
								String data = response.get("data").toString();
								Map<String, Object> map = converter.convertStringToMap(data);
								// 保存登录信息
								Config.saveUserPhoneName(String.valueOf(phonenumber.getText()),
										String.valueOf(map.get("data")), String.valueOf(map.get("userId")));
								Config.saveUserName(String.valueOf(map.get("username")),
										String.valueOf(map.get("data")), String.valueOf(map.get("userId")));
								Config.setIsLogin(true);
								Config.setStationId(String.valueOf(map.get("slwId")));
								Config.setNickname(String.valueOf(map.get("niname")));
								Config.setRcId(String.valueOf(map.get("rcuserid")));
								Config.setAvatar(String.valueOf(map.get("headicon")));
								getActivityContext().finish();
								if (mActionListener != null) {
									mActionListener.onAction(this, 0);
									User.getInstance().request();
								}
							} else if (response.get("status").toString().equals("2")) {
								// Status 2 replaces mKey and mData with the new key and list and
								// hands them to AccountMoveActivity.
								mKey = (String) response.get("secretKey");
								mData = (ArrayList<Map<String, Object>>) response.get("data");
								AccountMoveActivity.action_main(getActivityContext(), mKey, mData);
							} else {
								myToast(String.valueOf(response.get("message")));
							}
						}
					}

				});
	}

	/**
	 * Without a listener, a successful login only closes the activity, and neither onAction nor
	 * User.getInstance().request() runs.
	 */
	public void setActionListener(final ActionListener listener) {
		mActionListener = listener;
	}

	public void setShopId(final String shopid) {
		this.mShopId = shopid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same page name, so the analytics
		// pairs match.
		MobclickAgent.onPageStart("手机号登陆");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手机号登陆");
	}

	@Override
	public void onClick(View view) {
		if (view == button_getcode) {
			// The request is sent only when checkInput passes; otherwise checkInput has already
			// shown a toast.
			if (checkInput()) {
				getCode();
			}
		}

	}

	/**
	 * The mobile-format check runs first, and each failure shows its own toast and returns false.
	 */
	private boolean checkInput() {
		boolean result = true;
		String phone = phonenumber.getText().toString();
		if (!StringUtil.isMobileNum(phone)) {
			myToast("您输入的手机号格式有误");
			result = false;
		} else if (StringUtil.isBlank(phonenumber.getText().toString())) {
			myToast("请先输入手机号");
			result = false;
		}
		return result;
	}

	public void getCode() {
		showProgressDialog();
		// 根据用户输入
		JSONObject obj = new JSONObject();
		try {
			obj.put("cellPhone", phonenumber.getText().toString());
			// Here type is the number 2, unlike the string "2" in submit.
			obj.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.postNew(getContext(), "/phone/captcha", obj, new BaseJsonHttpResponseHandler<Object>() {

			@Override
			protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// No parsed object is produced; onSuccess reads rawJsonResponse directly.
				return null;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
					Object errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
				hideProgressDialog();
				try {
					JSONObject obj = new JSONObject(rawJsonResponse);
					// A missing or non-numeric status throws JSONException, which is caught and
					// printed, so no notice is shown and the timer does not start.
					int status = obj.getInt("status");
					if (status == 0) {
						Notice.show(R.string.code_send);
						// The countdown starts only after the server accepts the send request.
						time.start();
					} else {
						Notice.show(obj.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Drives the code button's countdown label and re-enables the button when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the retry label and makes the button clickable again.
			button_getcode.setText(R.string.afresh_get_code);
			button_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button_getcode.setClickable(false);
			// Integer division gives whole seconds; for example, 45300 ms left shows "45秒".
			button_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating button_getcode after the fragment is
		// destroyed.
		time.cancel();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	/**
	 * Shows a fixed ten rows with the same text; setChecked picks which row gets the selected
	 * icon.
	 */
	public class MyListAdapter extends BaseAdapter {
		private boolean isChecked = false;
		private int check = 0;

		public MyListAdapter() {
		}

		public void setChecked(int flag) {
			check = flag;
		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated only when there is none to recycle, and a ViewHolder kept in the
			// tag saves repeated findViewById calls on reuse.
			if (convertView == null) {// 没有缓存时创建新的视图
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.list_item_choise_shop, null);
				holder = new ViewHolder();
				holder.avatar = (TextView) convertView.findViewById(R.id.avatar);
				holder.yue = (TextView) convertView.findViewById(R.id.id_yue);
				holder.state = (ImageView) convertView.findViewById(R.id.icon_chosie);
				convertView.setTag(holder);
			} else {// 有的话获取缓存中的内容
				holder = (ViewHolder) convertView.getTag();
			}

			holder.avatar.setText("霸气博乐");
			holder.yue.setText("10000");
			// The row whose position equals check gets icon_account_move, and every other row gets
			// icon_account_move1.
			if (check == position) {
				holder.state.setImageResource(R.drawable.icon_account_move);
			} else {
				holder.state.setImageResource(R.drawable.icon_account_move1);
			}

			return convertView;
		}

		class ViewHolder {
			TextView avatar;
			TextView yue;
			ImageView state;
			ImageView state1;
		}
	}

}
