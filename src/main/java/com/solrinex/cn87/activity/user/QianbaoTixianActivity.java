/*
 * Android screen for withdrawing wallet money to a bound bank card. On create it fetches the bound
 * card and the account info. With no card it closes and opens the card-binding screen; otherwise
 * it shows the bank name and the card's last four digits. The withdrawable balance from the
 * account reply is kept in balanceTrue. The confirm button checks the typed amount against it,
 * records it as a baseline, sets the checking flag and posts the withdrawal. Each onResume
 * refetches the account info, and once the flag is set and the balance has fallen, a success
 * dialog closes the screen.
 */
package com.solrinex.cn87.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so onClick handles the confirm button wired up in findViews.
 */
public class QianbaoTixianActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "TopUpActivity";
    private Button btnTopupSure;
    private TextView remain;
    private EditText input;
    private HeaderView header;
    private View mChargeYibao;
    private EditText mMoney;
    private TextView mBankName;
    private TextView mBankNumber;
    /**
     * Text of the "canWallet" value from the latest account reply. It is null until the first
     * reply arrives, so a tap before then fails to parse and shows the connection-failure notice.
     */
    private String balanceTrue;
    private TextView text;
    private AlipayUtil mAlipayUtil;
    private List<Integer> chargeSortData = new ArrayList<Integer>();
    public static final int CHARGE_FAILED = 0;
    public static final int CHARGE_SUCCEED = 1;
    public static final int CHARGE_EBAO_SUCCEED = 3;
    private static final int COUNT = 25;
    private static final String CHARGE_CHECKING = "充值结果查询中(%s)．．．";

    /** 充值回调监听 */
    private static ActionListener mChargeSuccessListener;
    /** 是否从订单页跳转过来的标记 */
    private static boolean mIsOrderPay = false;

    private static int mChargeType = 2;

    private String wal;

    public static final int REQUEST_CODE_BANK = 0, REQUEST_CODE_WX = 1, CHARGE_EBAO_ALIPAY = 4;
    /**
     * Becomes true only after an amount passes the balance check. It gates the success dialog in
     * getAccountInfo and is not cleared anywhere in this class.
     */
    private boolean mIsChecking = false;
    private boolean mEbaoChecking = false;
    private boolean mChargeBuJu = true;
    /**
     * Balance at the moment the withdrawal was requested, used as the baseline for detecting that
     * the withdrawal went through.
     */
    private double mOriginalRemainMoney = 0;
    private int mCounter = 0;

    /**
     * Static, so it is shared by every instance. findViews shows it before the server balance
     * replaces it.
     */
    private static String canBalance;

    /**
     * Clears the static order-payment flag and listener, so values left by an earlier action_order
     * launch do not carry into a plain launch.
     */
    public static void action_main (Context context) {

        mIsOrderPay = false;
        mChargeSuccessListener = null;

        Intent intent = new Intent(context, QianbaoTixianActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the overload above, this one leaves mIsOrderPay and the listener as they were.
     */
    public static void action_main (Context context,String wallet) {
        Intent intent = new Intent(context, QianbaoTixianActivity.class);
        // The wallet amount is kept in a static field, so it outlives this screen and later
        // launches that don't pass it show the last value given here.
        canBalance = wallet;
        context.startActivity(intent);
    }

    /**
     * Stores the listener and flag in static fields rather than the intent, and passes the amount
     * as the "PAY_MONEY" extra.
     */
    public static void action_order (Context context, String payMoney, ActionListener listener) {

        mIsOrderPay = true;
        mChargeSuccessListener = listener;

        Intent intent = new Intent(context, QianbaoTixianActivity.class);
        intent.putExtra("PAY_MONEY", payMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianbao_tixian);
        findViews();

        getCard();
        getAccountInfo();
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Refetching here lets a balance drop be noticed when the user returns to the screen. On
        // first launch this means the account info is requested twice, once from onCreate and once
        // here.
        getAccountInfo();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

    private void findViews () {

        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("钱包提款");

        mMoney = (EditText) findViewById(R.id.id_money);
        remain = (TextView) findViewById(R.id.id_remain);
        mBankName = (TextView) findViewById(R.id.id_bank_name);
        mBankNumber = (TextView) findViewById(R.id.id_bank_number);

        btnTopupSure = (Button) findViewById(R.id.btn_topup_sure);

        remain.setText(canBalance);

        btnTopupSure.setOnClickListener(this);

    }

    @Override
    public void onClick (View v) {
        if (v == btnTopupSure) {
            float value;

            // Empty or non-numeric text, such as "abc", throws here and shows the invalid-amount
            // notice without going further.
            try {
                value = Float.parseFloat(mMoney.getText().toString());
            } catch (Exception e) {
                Notice.show("输入的金额无效");
                return;
            }

            if (mMoney.getText().toString().length() == 0) {
                Notice.show(R.string.input_value);
            } else if (value <= 0) {
                Notice.show(getString(R.string.invalid_value) + mMoney.getText().toString());
            } else {

                String temp = mMoney.getText().toString();

                // Both values are compared as doubles, so a balance of "100.00" blocks an input of
                // "150". If either value fails to parse, nothing is sent and a notice is shown.
                try {
                    double balance = Double.parseDouble(balanceTrue);
                    double amount = Double.parseDouble(temp);
                    if(balance < amount) {
                        Notice.show("提款金额不能超过余额");
                    } else {
                        // The baseline and the flag are set before the request is sent, so a later
                        // account reply can compare against the balance as it was here.
                        mOriginalRemainMoney = balance;
                        mIsChecking = true;
                        getData();
                    }
                } catch (Exception e) {
                    Notice.show(R.string.connect_failure);
                }


            }
        }
    }

    /**
     * 获取用户账户信息
     */
    public void getAccountInfo(){
        JSONObject postParams = new JSONObject();

        // Posts an empty JSON object; the reply goes through parseResponse below before onSuccess
        // sees it.
        HttpUtil.postNew(context, "/account/obtainAccountInfo", postParams,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse,
                                          Map<String, Object> response) {
                        if (response != null) {
                            // Only status "0" counts as success; any other status shows the
                            // server's message.
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter
                                        .convertStringToMap(data);
                                // If "canWallet" is absent, String.valueOf gives "null", which
                                // then fails to parse below and skips the success check.
                                balanceTrue = String.valueOf(map
                                        .get("canWallet"));
                                remain.setText(balanceTrue);

                                // The fresh withdrawable amount is compared with the one recorded
                                // when a withdrawal was requested. If it has dropped, for example from 100
                                // to 40, the withdrawal is taken as done, so the screen shows a
                                // success dialog and closes.
                                try {
                                    // A balance that does not parse is ignored by the empty catch,
                                    // so neither a dialog nor an error is shown.
                                    double value = Double.parseDouble(balanceTrue);
                                    if(mIsChecking && value < mOriginalRemainMoney) {
                                        // The dialog's button casts context to Activity and
                                        // finishes it, closing this screen.
                                        new PopupDialog(context)
                                                .setTitle(R.string.tips)
                                                .setMessage("提现成功")
                                                .setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick (View v) {
                                                                ((Activity) context).finish();
                                                            }
                                                        })
                                                .show();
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
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    private void getCard (){

        // The progress dialog is hidden in both onFailure and onSuccess, so it never stays up
        // after a reply.
        showProgressDialog();

        JSONObject postParams = new JSONObject();
        HttpUtil.postNew(QianbaoTixianActivity.this, "/withdraw/getcard", postParams,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure (int statusCode, Header[] headers, Throwable throwable,
                            String rawJsonData, Map<String, Object> errorResponse) {

                        hideProgressDialog();

                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess (int statusCode, Header[] headers,
                            String rawJsonResponse, Map<String, Object> response) {

                        hideProgressDialog();

                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {

                                String data = response.get("data").toString();

                                // A data value of "[]" means no card is bound. The screen clears
                                // the fields, closes, and sends the user to bind a card.
                                if(data.equals("[]")) {

                                    mBankNumber.setText("");
                                    mBankName.setText("");
                                    finish();
                                    AccountBindCardActivity.action_main(context);
                                } else {
                                    // Strips the outer brackets so a one-element array "[{...}]"
                                    // becomes the object text "{...}" for the converter.
                                    data = data.substring(1, data.length()-1);

                                    Map<String,Object> map = converter.convertStringToMap(data);

                                    String number = String.valueOf(map.get("bankCardNumber"));

                                    // Shows only the last four characters, e.g. "6222021234567890"
                                    // becomes "7890". The number needs at least four characters,
                                    // or substring throws.
                                    mBankNumber.setText(number.substring(number.length() - 4, number.length()));
                                    mBankName.setText(String.valueOf(map.get("bankName")));
                                }

                            } else {
                                myToast(String.valueOf(response.get("message")));
                            }
                        }else {
                            // A null parsed reply is treated like having no card and opens the
                            // binding screen. Unlike the "[]" case, this screen stays open.
                            AccountBindCardActivity.action_main(context);
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse (String rawJsonData,
                            boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    /** 提交钱包提款请求 */
    private void getData () {


        JSONObject postParams = new JSONObject();

        try {
            // The raw typed text is sent as the amount, not the parsed double that onClick
            // compared with the balance.
            postParams.put("amount", mMoney.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(context,
                "/yeepay/walletwithdraw", postParams,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure (int statusCode, Header[] headers, Throwable throwable,
                                           String rawJsonData, Map<String, Object> errorResponse) {

                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess (int statusCode, Header[] headers,
                                           String rawJsonResponse, Map<String, Object> response) {

                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                // On success the server's own message is shown, and tapping the
                                // dialog closes the screen. This happens even before the
                                // balance-drop check in getAccountInfo fires.
                                new PopupDialog(context)
                                        .setTitle(R.string.tips)
                                        .setMessage(response.get("message").toString())
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick (View v) {
                                                        ((Activity) context).finish();
                                                    }
                                                })
                                        .show();
                            } else {
                                myToast(String.valueOf(response.get("message")));
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse (String rawJsonData,
                                                                 boolean isFailure) throws Throwable {
                        // Unlike the other two requests, this reply is parsed with convertReply
                        // instead of convertStringToMap.
                        return converter.convertReply(rawJsonData);
                    }
                });
    }

    @Override
    protected String getClassName () {
        // Returns the fully qualified name of the runtime class, which is this class unless it is
        // subclassed.
        return this.getClass().getName();
    }

}
