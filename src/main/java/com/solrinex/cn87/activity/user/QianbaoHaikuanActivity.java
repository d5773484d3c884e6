/*
 * Top-up screen for a wallet that can hold a positive balance or a debt. It shows the current
 * amount, lets the user pick a preset or typed sum, and offers four payment channels. The chosen
 * channel's endpoint is sent the amount, and the returned URL is opened in MyWebView or handed to
 * AlipayUtil. The static balance is set by action_main before launch and is read both on creation
 * and when checking the result. Once a payment page has been opened, checking is true, so the
 * account refresh in onResume compares the new wallet with that launch balance and reports success
 * when it has grown.
 */
package com.solrinex.cn87.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.ProgressDialog;

import java.util.Map;
import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择充值方式
 */
public class QianbaoHaikuanActivity extends BaseActivity implements
		View.OnClickListener {

    public static final String TAG = "TopUpActivity";
	private HeaderView header;
	/**
	 * Request code passed to MyWebView.action_charge when the Yibao payment page is opened.
	 */
	public static final int REQUEST_CODE_BANK = 0;

	private Button btnTopup100;
	private Button btnTopup200;
	private Button btnTopup500;
	private Button btnTopup1000;

	private Button btnTopupSure;
	private EditText input;
	private TextView text;
	private String wal;
	private TextView remain;
	/**
	 * Wallet string from the latest account refresh taken after a payment page was opened;
	 * compared numerically against the static balance.
	 */
	private String balanceTrue;
	private String waltemp; // 负数余额不带-号
    /**
     * Set true only after a channel's server reply succeeded and its payment page was launched;
     * makes later getAccountInfo replies test for a completed top-up.
     */
    private boolean checking = false;

	// ////////////////////////////////////////////////////////////////////////
	// 充值成功回调
	private static ActionListener mChargeSuccessListener;
	/**
	 * Static, so it outlives the activity; it switches onWindowFocusChanged to inset the root view
	 * and makes doCharge validate mOrderNeedPay instead of the input. onDestroy resets it.
	 */
	private static boolean mIsOrderPay = false;
	/**
	 * Static wallet value from the latest action_main call, shared by all instances; a leading '-'
	 * means an amount owed.
	 */
	private static String balance;

	// ////////////////////////////////////////////////////////////////////////
	/**
	 * 充值方式
	 */
	private View mChargeNormal;
	private View mChargeYibao;
	private View mChargeAlipay;
	private View mChargeQq;		//qq支付
	private View mChargeJingdong;   // 京东支付
	private TextView mTvEbao;
	private TextView mTvAlipay;
	private TextView mTvQq;
	private TextView mTvJingdong;
	private ImageView mIconEbao;
	private ImageView mIconAlipay;
	private ImageView mIconQq;
	private ImageView mIconJingdong;
	private TextView mOrderNeedPay;

	private PopupDialog mPopupDialog;

	private Handler mHandler;
	private AlipayUtil mAlipayUtil;
	private ProgressDialog mCheckingDialog;
	private static final String CHARGE_CHECKING = "充值结果查询中(%s)．．．";
	/**
	 * Snapshot of the displayed amount, taken when AlipayUtil reports action 0; it falls back to 0
	 * when the text does not parse.
	 */
	private double mOriginalRemainMoney = 0.0;

	private Timer mTimer;
	private static final int COUNT = 25;
	private int mCounter = 0;

	private boolean mTryAgain = false;


	/**
	 *
	 * @param context
	 *          要启动的 Activity 上下文
	 * @param wallet
	 *          当前钱包余额
	 */
	public static void action_main(Context context, String wallet) {
		// The balance travels through the static field, not the Intent, so it must be assigned
		// before startActivity for findViews to see it in onCreate.
		Intent intent = new Intent(context, QianbaoHaikuanActivity.class);
		balance = wallet;
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qianbao_top_up);
		findViews();

		mCheckingDialog = new ProgressDialog(context);

		mHandler = new Handler();
 		// A fresh instance must not report success until one of its own payment pages has been
 		// opened.
 		checking = false;
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Insets the root by a twentieth of the screen width and a tenth of the height, e.g.
		// 1080x1920 gives 54 px left and right and 192 px top and bottom. The cast requires
		// R.id.id_root to sit in a FrameLayout.
		if (mIsOrderPay) { // 确认窗口的宽度
			int marginLeftRight = DeviceInfo.getScreenWidthPixel(context) / 20;
			int marginTopBottom = DeviceInfo.getScreenHeightPixel(context) / 10;
			View v = findViewById(R.id.id_root);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
			lp.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
			v.requestLayout();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including return from a payment page, so both the shown amount and
		// the success check are refreshed.
		getAccountInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static state is cleared so the next launch starts as a plain wallet top-up.
		mChargeSuccessListener = null;
		mIsOrderPay = false;
	}

	/**
	 * Binds every view, shows the launch balance, preloads 100 as the amount and registers this
	 * activity as the click listener for presets, the confirm button and the channel rows.
	 */
	private void findViews() {
		header = (HeaderView) findViewById(R.id.id_header);

		header.setTitle("选择充值方式");

		input = (EditText) findViewById(R.id.id_input);
		input.setText("100");
		text = (TextView) findViewById(R.id.text);
		remain = (TextView) findViewById(R.id.id_remain);
        // A balance of "-35.5" shows 35.5 labelled 待还金额, while "120" shows 120 labelled 钱包余额;
        // substring(1) assumes the minus sign is the first character.
        if(!TextUtils.isEmpty(balance)) {
            if (balance.contains("-")) {
                String temp = balance.substring(1, balance.length());
                remain.setText(temp);
                text.setText("待还金额:");
            } else {
                remain.setText(balance);
                text.setText("钱包余额:");
            }
        }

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

		// A typed amount may not match any preset, so touching the field clears every highlight;
		// returning false lets the EditText still take focus.
		input.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				updateButtonStatus(null);
				return false;
			}
		});

		mChargeNormal = findViewById(R.id.id_charge_normal);
		mOrderNeedPay = (TextView) findViewById(R.id.id_need_pay);
		btnTopupSure.setText("确认充值");

		mChargeYibao = findViewById(R.id.id_charge_yibao);
		mChargeAlipay = findViewById(R.id.id_charge_alipay);
		mChargeQq = findViewById(R.id.id_charge_qq);
		mChargeJingdong = findViewById(R.id.id_charge_jingdong);

		mTvEbao = (TextView) findViewById(R.id.id_tv_ebao);
		mTvAlipay = (TextView) findViewById(R.id.id_tv_alipay);
		mTvQq = (TextView) findViewById(R.id.id_tv_qq);
		mTvJingdong = (TextView) findViewById(R.id.id_tv_jingdong);

		mIconEbao = (ImageView) findViewById(R.id.icon_ebao);
		mIconAlipay = (ImageView) findViewById(R.id.icon_alipay);
		mIconQq = (ImageView) findViewById(R.id.icon_qq);
		mIconJingdong = (ImageView) findViewById(R.id.icon_jingdong);

		mChargeYibao.setOnClickListener(this);
		mChargeAlipay.setOnClickListener(this);
		mChargeQq.setOnClickListener(this);
		mChargeJingdong.setOnClickListener(this);
	}


	/**
	 * Resets all four presets to gray with black text, then paints the chosen one red; passing
	 * null leaves none highlighted. The cast means selected must be a Button.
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

		if (selected != null) {
			selected.setBackgroundResource(R.drawable.button_borde_red);
			((Button) selected).setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
     * 按选中的方式发起充值
	 */
	private void doCharge() {
		// 仅校验金额格式
		try {
			// Only the parse is checked here; each channel method still sends the text of the
			// input field as money.
			if (mIsOrderPay) { // 订单支付
				Double.parseDouble(mOrderNeedPay.getText().toString());
			} else {
				Double.parseDouble(input.getText().toString());
			}
		} catch (Exception e) {
			Notice.show("支付金额异常");
			return;
		}

			// The channel is read from which check icon is visible. Each channel click in onClick
			// leaves only its own icon visible, so that path issues one request; with no icon
			// visible, nothing is sent.
			if (mIconEbao.getVisibility() == View.VISIBLE) {
				//got to Yibao
					getEbao();
			}
			if (mIconAlipay.getVisibility() == View.VISIBLE) {
		     //got to zhifubao
					getDataInfo("1");
			}
		 	if (mIconQq.getVisibility() == View.VISIBLE) {
			//got to Qq
					getDataInfo("2");
			}
		 	if (mIconJingdong.getVisibility() == View.VISIBLE) {
			//go to Jingdong
					getJingdong();
			}
	}


	@Override
	public void onClick(View v) {

		// Presets overwrite the input text and move the red highlight to the pressed button.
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
		} else if (v == mChargeYibao) {
			// The four channel rows act as a radio group: a click shows that row's check icon and
			// hides the other three.
			mIconEbao.setVisibility(View.VISIBLE);
			mIconAlipay.setVisibility(View.GONE);
			mIconQq.setVisibility(View.GONE);
			mIconJingdong.setVisibility(View.GONE);

		} else if (v == mChargeAlipay) {
			mIconEbao.setVisibility(View.GONE);
			mIconAlipay.setVisibility(View.VISIBLE);
			mIconQq.setVisibility(View.GONE);
			mIconJingdong.setVisibility(View.GONE);

		} else if (v == mChargeQq) {
			mIconEbao.setVisibility(View.GONE);
			mIconAlipay.setVisibility(View.GONE);
			mIconQq.setVisibility(View.VISIBLE);
			mIconJingdong.setVisibility(View.GONE);

		} else if (v == mChargeJingdong) {
			mIconJingdong.setVisibility(View.VISIBLE);
			mIconEbao.setVisibility(View.GONE);
			mIconAlipay.setVisibility(View.GONE);
			mIconQq.setVisibility(View.GONE);

		} else if (v == btnTopupSure) {
			if(mIconJingdong.getVisibility() == View.GONE && mIconAlipay.getVisibility() == View.GONE && mIconEbao.getVisibility() == View.GONE && mIconQq.getVisibility() == View.GONE){
				Notice.show("请选择一种充值方式");
			}
			float value;
			try {
				// Text such as "" or "abc" fails Float.parseFloat, shows 输入的金额无效 and returns, so
				// only parsable text reaches the checks below.
				value = Float.parseFloat(input.getText().toString());
			} catch (Exception e) {
				Notice.show("输入的金额无效"); // 输入的金额无效。
				return;
			}
			if (input.getText().toString().length() == 0) {
				Notice.show(R.string.input_value); // "请输入充值金额"
			} else if (value <= 0) {
				Notice.show(getString(R.string.invalid_value) + input.getText().toString()); // "输入的金额无效"
			} else {
				doCharge();
			}
		}
	}



	/**
	 * Sends the amount to /jd/wallet; a reply with status "0" supplies a url and a body that are
	 * opened in MyWebView, while any other status shows the server's message. A null response is
	 * ignored.
	 */
	public void getJingdong() {
		hideProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", input.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(context, "/jd/wallet", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			                      String rawJsonData, Map<String, Object> errorResponse) {

				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						// The data field arrives as a JSON string, so it is decoded a second time
						// into a map.
						Map<String, Object> map = converter.convertStringToMap(data);
						final String url = String.valueOf(map.get("url"));
						final String body = String.valueOf(map.get("body"));
						// Set before opening the page so the resume after returning checks whether
						// the wallet grew.
						checking = true;
						MyWebView.action_chargeJdong(QianbaoHaikuanActivity.this, url, "京东支付", 0,"1",body);
					}else{
						QianbaoHaikuanActivity.this.myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				// Used for both success and failure bodies; the raw JSON becomes a map without
				// extra decoding.
				return converter.convertStringToMap(rawJsonData);
			}
		});
	}



	/**
	 * Sends an empty request body and refreshes the label and amount from the returned wallet; it
	 * also decides top-up success while checking is set.
	 */
	public void getAccountInfo() {

		JSONObject jsonObject = new JSONObject();
		HttpUtil.postNew(context, "/account/obtainAccountInfo", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									String rawJsonData, Map<String, Object> errorResponse) {

					myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
									Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						Map<String, Object> map = converter.convertStringToMap(data);
						wal = String.valueOf(map.get("wallet"));
						// Same sign handling as findViews; waltemp keeps the amount without its
						// minus sign.
						if (wal.contains("-")) {
							waltemp = wal.substring(1, wal.length());
							remain.setText(waltemp);
							text.setText("待还金额:");
						} else {
							remain.setText(wal);
							text.setText("钱包余额:");
						}
						// Success means the refreshed wallet is numerically greater than the
						// launch balance, e.g. launched at "-50" and now "50" gives 50 > -50. Any
						// parse failure, including a null balance, is swallowed and no dialog
						// appears.
						if(checking) {
							balanceTrue = wal;
							try {
								double value = Double.parseDouble(balanceTrue);
								double balanceValue = Double.parseDouble(balance);
								if ( value> balanceValue ) {
										// Confirming the success dialog finishes this activity
										// through the context cast to Activity.
										final PopupDialog popupDialog = new PopupDialog(context);
										popupDialog.setTitle(R.string.tips).setMessage("充值成功").setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												((Activity)context).finish();
											}
										}).show();

								}
							}catch (Exception e){

							}

						}

					}
					else {
						QianbaoHaikuanActivity.this.myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				return converter.convertStringToMap(rawJsonData);
			}
		});
		hideProgressDialog();
	}
	//易宝支付
	private void getEbao() {
		// Sends the amount to /yeepay/wallet and, on status "0", opens the returned url through
		// MyWebView.action_charge with REQUEST_CODE_BANK.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", input.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(context, "/yeepay/wallet", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				String rawJsonData, Map<String, Object> errorResponse) {
				QianbaoHaikuanActivity.this.myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						Map<String, Object> map = converter.convertStringToMap(data);
						String url = String.valueOf(map.get("url"));
						checking = true;
						MyWebView.action_charge(QianbaoHaikuanActivity.this, url, "易宝充值", REQUEST_CODE_BANK );
					}else {
						QianbaoHaikuanActivity.this.myToast(String.valueOf(response.get("message")));
					}
				}
			}
			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
				throws Throwable {
				// A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
				// place.
				return converter.convertReply(rawJsonData);
			}

		});
		hideProgressDialog();
}
	//支付宝与QQ支付
		private void getDataInfo(final String type) {
		// Shared path for two channels: type "1" adds payWay 1 and type "2" adds payWay 6, while
		// any other type sends only the money. Both post to /upay/wallet and hand the returned url
		// to AlipayUtil.
		JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("money", input.getText().toString());
				if(type.equals("1")) {
					jsonObject.put("payWay", 1);
				}
				if(type.equals("2")) {
					jsonObject.put("payWay", 6);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		HttpUtil.postNew(context, "/upay/wallet", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				String rawJsonData, Map<String, Object> errorResponse) {
				QianbaoHaikuanActivity.this.myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				Map<String, Object> response) {
				if (response != null) {
					if (response.get("status").toString().equals("0")) {
						String data = response.get("data").toString();
						Map<String, Object> map = converter.convertStringToMap(data);
						final String url = String.valueOf(map.get("url"));
						checking = true;
						mAlipayUtil = new AlipayUtil(context, type, url,new ActionListener() {
							@Override
							public void onAction(Object owner, int action){
								// Only action 0 is handled: it snapshots the amount currently
								// shown, which is unsigned, into mOriginalRemainMoney.
								if(action == 0){
									try {
										mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
									} catch (Exception e) {
										mOriginalRemainMoney = 0;
									}
								}
							}
						});
						mAlipayUtil.loadUrl();
					}else {
						QianbaoHaikuanActivity.this.myToast(String.valueOf(response.get("message")));
					}
				}
			}
			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
				throws Throwable {
				// Uses the same reply decoding as the Yibao request rather than the plain map
				// conversion.
				return converter.convertReply(rawJsonData);
			}
		});
		hideProgressDialog();
	}

	@Override
	protected String getClassName() {
		// Implements the BaseActivity hook with the runtime class's fully qualified name.
		return getClass().getName();
	}

}
