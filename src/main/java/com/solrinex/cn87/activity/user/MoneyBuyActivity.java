/*
 * Screen for buying coins with money. The user types an amount or taps one of four preset buttons,
 * picks a payment channel from a list fetched from the server, and confirms. Confirming checks the
 * amount and dispatches on the chosen item's channel to one of four request methods; alipay and
 * qqwallet share one of them. Each request method gets a payment URL and opens it in a web view or
 * hands it to AlipayUtil. Every onResume re-reads the coin count and compares it with the static
 * balance; a higher count shows a success dialog that closes the screen.
 */
package com.solrinex.cn87.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.jbgm.JinBIGoumaiWeiXinModel;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.yjhk.adapter.YongJinHuanKuanZhifuMethodAdapter;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.model.HuanKuanTypeModel;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyBuyActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code passed with every payment web view this screen opens.
	 */
	public static final int REQUEST_CODE_BANK = 0;
	/**
	 * Static so action_main can set it before the instance exists. It outlives the screen, so each
	 * launch overwrites or clears it, and it is the baseline that getAccountInfo compares new coin
	 * counts against.
	 */
	private static String balance;
	public static final String TAG = "TopUpActivity";

	private EditText input;
	private  TextView moneyLeft;
	private  TextView moneyRight;

	private Button btnTopup100, btnTopup200, btnTopup500, btnTopup1000;
	private Button btnTopupSure;

	private ListView lv_listview;

	/**
	 * Payment channels from the server; stays null until requestHuanKuanType succeeds.
	 */
	private ArrayList<YongJinHuankuanZhiFuMethodBean> list;
	YongJinHuanKuanZhifuMethodAdapter adapter;
	/**
	 * Index into list; it starts at 0, so the first channel is used when the user never taps a
	 * row.
	 */
	private int selectPosition = 0;

	/**
	 * Stores wallet as the baseline before starting the screen; remain shows this text until the
	 * account reply arrives.
	 */
	public static void action_main(Context context, String wallet){
		Intent intent = new Intent(context, MoneyBuyActivity.class);
		balance = wallet;
		context.startActivity(intent);
	}

	/**
	 * balance is cleared, so the first balance reply on this screen becomes the one compared with.
	 */
	public static void action_main(Context context){
		Intent intent = new Intent(context, MoneyBuyActivity.class);
		balance = null;
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_buy);
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from a payment web view, so a finished
		// payment is noticed when the user comes back.
		getAccountInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private HeaderView header;
	private TextView remain; //账户余额

	private void findViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle("金币购买");
		input = (EditText) findViewById(R.id.id_input);
		moneyLeft = (TextView) findViewById(R.id.money_left);
		moneyRight = (TextView) findViewById(R.id.money_right);
		String temp = "100元";
		// The labels start at 100 yuan for 100 coins, with the number drawn in the highlight
		// color.
		moneyLeft.setText(StringUtil.makeString(context, temp, "100", R.color.text_title, R.color.text_red));
		String coinText = "100金币";
		moneyRight.setText(StringUtil.makeString(context, coinText, "100", R.color.text_title, R.color.text_red));
		remain = (TextView) findViewById(R.id.id_remain);
		// A null balance from the cleared launch shows as empty text until the reply fills it in.
		remain.setText(balance);

		lv_listview = (ListView) findViewById(R.id.lv_listview);

		btnTopup100 = (Button) findViewById(R.id.btn_topup_100);
		btnTopup200 = (Button) findViewById(R.id.btn_topup_200);
		btnTopup500 = (Button) findViewById(R.id.btn_topup_500);
		btnTopup1000 = (Button) findViewById(R.id.btn_topup_1000);
		btnTopupSure = (Button) findViewById(R.id.btn_topup_sure);

		btnTopup100.setOnClickListener(this);
		btnTopup200.setOnClickListener(this);
		btnTopup500.setOnClickListener(this);
		btnTopup1000.setOnClickListener(this);
		btnTopupSure.setOnClickListener(this);

		input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch means the amount may be typed by hand, so every preset highlight is
				// cleared.
				updateButtonStatus(null);
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places the cursor.
				return false;
			}
		});
		btnTopupSure.setText("确认购买");

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Mirrors the input into both labels at one coin per yuan; typing 250 shows "250元"
				// and "250金币" with 250 highlighted. Preset buttons trigger this too, through
				// setText.
				String tempAfter = input.getText().toString();
				String temp = tempAfter + "元";
				moneyLeft.setText(StringUtil.makeString(context, temp, tempAfter, R.color.text_title, R.color.text_red));
				String coinText = tempAfter + "金币";
				moneyRight.setText(StringUtil.makeString(context, coinText, tempAfter, R.color.text_title, R.color.text_red));
			}
		});

		// Fetched once per creation; the failure callback does nothing, so list stays null and
		// confirming does nothing.
		requestHuanKuanType();
	}

	private void requestHuanKuanType() {
		HuanKuanTypeModel model = new HuanKuanTypeModel();
		model.setCallBackListener(new BaseModel.CallBackListener<ArrayList<YongJinHuankuanZhiFuMethodBean>>() {
			@Override
			public void success(ArrayList<YongJinHuankuanZhiFuMethodBean> listOne) {
				initAdapter(listOne);
			}

			@Override
			public void failed(String message) {

			}
		});
		model.request(this);
	}

	/**
	 * The parameter shadows the field but is the same instance, so the click listener and onClick
	 * see the same beans.
	 */
	private void initAdapter(final ArrayList<YongJinHuankuanZhiFuMethodBean> list) {
		this.list = list;
		adapter = new YongJinHuanKuanZhifuMethodAdapter(this, list);

		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping the selected row does nothing. Otherwise the flag moves: going from 0 to
				// 2 unchecks item 0, checks item 2 and redraws the list.
				if(selectPosition != position) {
					list.get(selectPosition).isChecked = false;
					selectPosition = position;
					list.get(selectPosition).isChecked = true;
					adapter.notifyDataSetChanged();
				}
			}
		});
		lv_listview.setAdapter(adapter);
	}

	/**
	 * Resets all four presets to the gray style, then highlights selected; null only clears.
	 * selected must be a Button because of the cast below.
	 */
	private void updateButtonStatus(View selected) {
		btnTopup100.setBackgroundResource(R.drawable.button_borde_gray);
		btnTopup200.setBackgroundResource(R.drawable.button_borde_gray);
		btnTopup500.setBackgroundResource(R.drawable.button_borde_gray);
		btnTopup1000.setBackgroundResource(R.drawable.button_borde_gray);
		btnTopup100.setTextColor(getResources().getColor(R.color.black));
		btnTopup200.setTextColor(getResources().getColor(R.color.black));
		btnTopup500.setTextColor(getResources().getColor(R.color.black));
		btnTopup1000.setTextColor(getResources().getColor(R.color.black));

		//判断哪个选项被选中
		if (selected != null) {
			selected.setBackgroundResource(R.drawable.button_borde_red);
			((Button) selected).setTextColor(getResources().getColor(R.color.red));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnTopup100) {
			input.setText("100");
			updateButtonStatus(btnTopup100);
		} else if (v == btnTopup200) {
			input.setText("200");
			updateButtonStatus(btnTopup200);
		} else if (v == btnTopup500) {
			input.setText("500");
			updateButtonStatus(btnTopup500);
		} else if (v == btnTopup1000) {
			input.setText("1000");
			updateButtonStatus(btnTopup1000);
		} else if (v == btnTopupSure) {
			float value = 0F;
			try {
				// Non-numeric text, including empty text, throws here and shows the invalid-amount
				// notice.
				value = Float.parseFloat(input.getText().toString());
			} catch (Exception e) {
				Notice.show("输入的金额无效");
				return;
			}
			if (input.getText().toString().length() == 0) {
				Notice.show(R.string.input_value);
				return;
			}
			// Rejects zero and negatives; "-5" shows the invalid_value text followed by -5.
			if (value <= 0) {
				Notice.show(getString(R.string.invalid_value) + input.getText().toString());
				return;
			}
			// 判断选择的金币充值方式
			if(list != null && list.size()>0) {
				YongJinHuankuanZhiFuMethodBean bean = list.get(selectPosition);
				String channel = bean.channel;
				switch (channel) {
					case "weixin":
						getWeiXin();
						break;
					case "alipay":
						// alipay and qqwallet share getAlipay and are told apart by type "1" or
						// "2".
						getAlipay("1");
						break;
					case "jdpay":
						getJingdong();
						break;
					case "qqwallet":
						getAlipay("2");
						break;
					case "ebao":
						getEbao();
						break;
				}
			}
		}
	}

	/**
	 * 微信
	 */
	private void getWeiXin() {
		JinBIGoumaiWeiXinModel model = new JinBIGoumaiWeiXinModel();
		model.setCallBackListener(new BaseModel.CallBackListener<String>() {
			@Override
			public void success(String url) {
				MyLog.d("getWeiXin", "金币购买微信成功");
				MyWebView.action_charge(MoneyBuyActivity.this, url, "微信充值", REQUEST_CODE_BANK);
			}

			@Override
			public void failed(String message) {

			}
		});
		// Sends the amount as typed; failure is ignored, so no web view opens.
		model.request(this, input.getText().toString());
	}

	public void getAccountInfo() {
		JSONObject jsonObject = new JSONObject();
		// Posts an empty JSON body; failure shows the connection error toast.
		HttpUtil.postNew(context, "/account/obtainAccountInfo", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();

						@SuppressWarnings("unchecked")
						Map<String, Object> map = converter.convertStringToMap(data);
						virtualCoin = String.valueOf(map.get("virtualCoin"));
						// After the cleared launch, the first reply sets the baseline to the
						// current count, so that reply can never show the dialog.
						if (balance == null) balance = virtualCoin;
						remain.setText(virtualCoin);
						double value;
						try {
							value = Double.parseDouble(virtualCoin);
							// balance is the value given to action_main when this screen opened
							// (or its first reply), and it is not refreshed here. Any rise in
							// virtualCoin since launch therefore counts as a finished purchase. If
							// balance is not numeric, parsing throws, the catch swallows it and no
							// dialog appears.
							double balanceValue = Double.parseDouble(balance);
							// Launched with "50", a 100-coin purchase makes the reply "150"; 150 >
							// 50 shows the dialog, and its button finishes the screen.
							if (value > balanceValue) {
								new PopupDialog(context).setTitle(R.string.tips).setMessage("购买成功").setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										((Activity) context).finish();
									}
								}).show();

							}
						} catch (Exception e) {

						}
					} else {
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// The whole reply becomes a map; its data value is turned back into a string and
				// parsed again in onSuccess.
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}

	/**
	 * 易宝
	 */
	private void getEbao() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The amount is sent as the typed string, not as a number.
			jsonObject.put("money", input.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(context, "/yeepay/coin", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						@SuppressWarnings("unchecked")
						Map<String, Object> map = converter.convertStringToMap(data);
						String url = String.valueOf(map.get("url"));
						// Opens the server's URL in the payment web view with this screen's
						// request code.
						MyWebView.action_charge(MoneyBuyActivity.this, url, "易宝充值", REQUEST_CODE_BANK);
					} else {
						myToast(String.valueOf(response.get("message")));
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// The server sends data as a JSON string that holds an escaped array; it is decoded
				// in place into a list.
				return converter.convertReply(rawJsonData);
			}
		});
	}

	/**
	 * 京东支付
	 */
	public void getJingdong() {
		// Runs before the request is built; no dialog is shown again for this request.
		hideProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", input.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(context, "/jd/coin", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						@SuppressWarnings("unchecked")
						Map<String, Object> map = converter.convertStringToMap(data);
						String url = String.valueOf(map.get("url"));
						String body = String.valueOf(map.get("body"));
						// Forwards both the URL and the body from the server to the web view, with
						// "1" passed as it stands.
						MyWebView.action_chargeJdong(MoneyBuyActivity.this, url, "京东支付", REQUEST_CODE_BANK, "1", body);
					} else {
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

	/**
	 * Kept from the latest successful alipay or qqwallet request.
	 */
	private AlipayUtil mAlipayUtil;
	/**
	 * Snapshot of the shown remain text, taken when AlipayUtil reports action 0.
	 */
	private double mOriginalRemainMoney; //存放原来的余额
	/**
	 * Last coin count from getAccountInfo, as text.
	 */
	private String virtualCoin;
	/**
	 * 支付宝、QQ钱包
	 */
	private void getAlipay(final String type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", input.getText().toString());
			// Type "1" sends payWay 1 and type "2" sends payWay 6; any other type sends no payWay.
			if(type.equals("1")){
				jsonObject.put("payWay", 1);
			}
			if(type.equals("2")){
				jsonObject.put("payWay", 6);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(context, "/upay/coin", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						@SuppressWarnings("unchecked")
						Map<String, Object> map = converter.convertStringToMap(data);
						String url = String.valueOf(map.get("url"));
						mAlipayUtil = new AlipayUtil(context, type, url, new ActionListener() {
							@Override
							public void onAction(Object owner, int action) {
								// On action 0, the shown balance is saved; non-numeric text such
								// as an empty string saves 0.
								if(action == 0){
									try {
										mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
									} catch (Exception e) {
										mOriginalRemainMoney = 0;
									}
								}
							}
						});
						// Loading starts only after the listener is attached, so action callbacks
						// from the load reach it.
						mAlipayUtil.loadUrl();
					} else {
						myToast(String.valueOf(response.get("message")));
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// As for the Yeepay response, the data array sent as a string is read as a list.
				return converter.convertReply(rawJsonData);
			}
		});
	}


	@Override
	protected String getClassName() {
		// Uses the runtime class, so a subclass reports its own name.
		return getClass().getName();
	}
}
