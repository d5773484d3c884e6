/*
 * Withdrawal form. On each resume it sends two requests: /user/draw returns the withdrawable
 * maximum, which fills withdrawMoneyMax and the balance label, and /withdraw/getcard returns the
 * first bound card. If no card is bound, the screen closes and opens the card-binding screen. The
 * Next button checks the typed amount against its format, the maximum, a minimum of 10 and the
 * presence of a card. Submit then posts the card, name and amount to /user/drawing. The server
 * callbacks write withdrawMoneyMax, mBankCardNum and mBankName, and onClick and Submit read them,
 * so a click before the replies arrive sees their initial values.
 */
package com.solrinex.cn87.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener{
	private HeaderView header;
	private TextView tvWithdrawalsYourbalance;
	private EditText etWithdrawals;
	private Button btnWithdrawalsNext;
	/**
	 * Largest allowed amount as plain decimal text. It is null until /user/draw answers, and while
	 * null the upper-bound check is skipped.
	 */
	private String withdrawMoneyMax;
    private TextView mBank;
    /**
     * Number of the first bound card. It stays empty until getcard succeeds, and while it is empty
     * Next refuses to submit.
     */
    private String mBankCardNum = "";
    private  boolean mIsRequestBindCard = false;
	/**
	 * Written by the two-argument action_main. Being static, it belongs to the class rather than
	 * to any one screen.
	 */
	private static String mCardNum;
    /**
     * Name of the bound card's bank, sent as bankName; null until getcard succeeds.
     */
    private String mBankName;

    public static void action_main(Context context) {
		Intent intent = new Intent(context, WithdrawalsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Stores the number in the static field before starting the screen.
	 */
	public static void action_main(Context context,String cardNum) {
		Intent intent = new Intent(context, WithdrawalsActivity.class);
		mCardNum=cardNum;
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		findViews();
	}

	private void findViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.setTitle(R.string.withdrawal);
		tvWithdrawalsYourbalance = (TextView) findViewById(R.id.tv_withdrawals_yourbalance);
		etWithdrawals = (EditText) findViewById(R.id.et_withdrawals);
		btnWithdrawalsNext = (Button) findViewById(R.id.btn_withdrawals_next);
		btnWithdrawalsNext.setOnClickListener(this);

        mBank = (TextView)findViewById(R.id.id_bank);
        // The label shows an empty number until the getcard reply replaces it.
        mBank.setText("提款银行卡   " + mBankCardNum);
	}

	@Override
	public void onClick(View v) {
		if (v == btnWithdrawalsNext) {
			String withdrawValue = etWithdrawals.getText().toString();
			Float valueInput = null;
			Float valueMax = null;
			// Each string is parsed on its own. An amount that fails to parse stays null and is
			// not submitted; a missing maximum only skips the balance check.
			if (!TextUtils.isEmpty(withdrawValue) && withdrawValue.length() > 0) {
				try {
					valueInput = Float.parseFloat(withdrawValue);
				}catch(Exception e){
					MyLog.e("WithDrawActivity", e);
				}
			}
			if (withdrawMoneyMax != null && withdrawMoneyMax.length() > 0) {
				try {
					valueMax = Float.parseFloat(withdrawMoneyMax);
				}catch(Exception e){
					MyLog.e("WithDrawActivity", e);
				}
			}

			// The checks run in order and only the first failing one shows a message. For example,
			// "0.5" fails as invalid before the minimum is checked, "5" fails the minimum of 10,
			// and with a maximum of "100" the entry "150" fails the maximum.
			if (StringUtil.isBlank(withdrawValue)) {
				myToast("请先输入提现金额");
			}  else if(withdrawValue.startsWith("0") || withdrawValue.startsWith(".") || valueInput == null) {
				Notice.show(getString(R.string.invalid_value) + withdrawValue);
			} else if (valueInput != null && valueMax != null && valueInput > valueMax) {
				Notice.show(R.string.value_surpass);
			}else if(valueInput != null && valueInput < 10){
				Notice.show(R.string.withdrawal_limit);
			} else {
                // The card check comes last, so an amount error is reported before a missing card.
                if (mBankCardNum == null || mBankCardNum.length() == 0) {
                    Notice.show(R.string.card_not_ready);// 银行卡没有
                } else {
                    Submit();
                }
			}
		}
	}

	@Override
	protected void onResume() {
		// Both requests run on every resume, so the balance and the card are refreshed after
		// returning from another screen.
		getData();
		getCard();
		super.onResume();
	}

	public void getCard(){
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();

		HttpUtil.postNew(this, "/withdraw/getcard", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				// A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
				// place.
				return converter.convertReply(rawJsonData);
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
				if(response!=null){
					// Status "0" means success; data then holds JSON text for a list of string
					// maps.
					if(response.get("status").toString().equals("0")){
						String data = response.get("data").toString();
						Gson gson=new Gson();
						List<Map<String,String>> dataArray = gson.fromJson(data, new TypeToken<List<Map<String,String>>>(){}.getType());
						// With no bound card, the label is cleared and this screen closes, and the
						// binding screen is opened in its place.
						if(dataArray.size() == 0) {
                            mBank.setText("");
							Notice.show("暂未获取到提款银行卡，请添加");
							WithdrawalsActivity.this.finish();
							AccountBindCardActivity.action_main(context);
						} else {
							// Only the first card is used, read from the keys bankCardNumber and
							// bankName.
							Map<String,String> dataMap = dataArray.get(0);
							mBankCardNum = dataMap.get("bankCardNumber");
                            mBank.setText("提款银行卡   " + mBankCardNum);
                            mBankName = dataMap.get("bankName");
						}
					}else{
						// Any other status shows the server's message and leaves the card fields
						// unchanged.
						myToast(response.get("message").toString());
					}
				}
			}
		});
	}

	public void getData() {
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();

		HttpUtil.post(this, "/user/draw", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				return converter.convertReply(rawJsonData);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  Map<String, Object> errorResponse) {
				hideProgressDialog();
				myToast(R.string.connect_failure);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  Map<String, Object> response) {
				hideProgressDialog();
				if(response!=null){
					if(response.get("status").toString().equals("0")){
						// The first element's can_tk value is the withdrawable maximum.
						ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>)response.get("data");
						if(data.size()>0){
							// BigDecimal's plain form avoids exponent notation. For example, a
							// value printed as "1.0E3" becomes "1000", which the label shows and
							// Float.parseFloat later reads.
							withdrawMoneyMax = new BigDecimal(String.valueOf(data.get(0).get("can_tk"))).toPlainString();

							tvWithdrawalsYourbalance.setText(withdrawMoneyMax + "元");
						}
					}else if(response.get("status").toString().equals("200")){
						myToast(response.get("message").toString());
						Config.delToken();
						LoginNewActivity.action_main(WithdrawalsActivity.this.context);
					}else{
						myToast(response.get("message").toString());
					}
				}
			}
		});
	}

	/**
	 * The amount is sent as the raw typed text, which onClick has already checked; the card fields
	 * come from the last getcard reply.
	 */
	public void Submit(){
		showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bankName", mBankName);
			jsonObject.put("userName", Config.getTrueName());
			jsonObject.put("money", etWithdrawals.getText().toString());
			jsonObject.put("account", mBankCardNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.post(this, "/user/drawing", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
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
				if(response!=null){
					if(response.get("status").toString().equals("0")) {

						// On success, the dialog shows the server message. Its button returns
						// RESULT_OK with the starting intent and closes the screen.
						new PopupDialog(WithdrawalsActivity.this.context).setTitle(R.string.tips).setMessage(response.get("message").toString()).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = getIntent();
								setResult(RESULT_OK, intent);
								((Activity) context).finish();
							}
						}).show();
					}else{
						myToast(response.get("message").toString());
					}
				}
			}
		});
	}

	@Override
	protected String getClassName() {
		// Returns the runtime class name of this activity.
		return this.getClass().getName();
	}
}
