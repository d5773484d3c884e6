/*
 * Shows the user's withdrawal bank card and lets them bind a new one. Each time the screen
 * resumes, getCard posts to /withdraw/getcard. The result puts the card field, Submit and Modify
 * into one of two states: a locked view of the card on file, or an editable field. Submit sends
 * the typed number to /yeepay/cardbind and, on status "0", locks the field again. Modify unlocks
 * the field locally without any request. Every request shows the progress dialog first, and both
 * of its callbacks hide it.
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
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class AccountBindCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the bank card number. It is enabled only when no card is on file, after Modify, or
     * after a failed bind.
     */
    private EditText mBankName;
    private TextView mName;
    /**
     * mNext and mModify are shown alternately: each branch that makes one visible hides the other.
     */
    private Button mNext;
    private Button mModify;

    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    /**
     * Static, so the value passed to action_main(Context, Boolean) is shared by all instances and
     * outlives the activity. Modify resets it to false.
     */
    private static Boolean binds = false;

    /**
     * Starts the screen without touching binds, so the value from an earlier launch stays.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, AccountBindCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * binds is set before the activity starts because it travels through the static field, not
     * through an Intent extra.
     */
    public static void action_main(Context context, Boolean bind) {
        Intent intent = new Intent(context, AccountBindCardActivity.class);
        binds = bind;
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because each findViewById reads the inflated layout.
     */
    private void initViews() {
        HeaderView header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("提款账户设置");

        mName = (TextView) findViewById(R.id.id_name);
        String name = Config.getTrueName();
        // Keeps only the first character of the true name, so "张三丰" becomes "张**". This requires a
        // name of at least one character for substring(0, 1).
        mName.setText(name.substring(0, 1) + "**");
        mBankName = (EditText) findViewById(R.id.id_bank_name);


        mNext = (Button) findViewById(R.id.id_submit);
        // Both buttons share this activity's onClick, which tells them apart by reference.
        mNext.setOnClickListener(this);

        mModify = (Button) findViewById(R.id.id_modify);
        mModify.setOnClickListener(this);


    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind_card);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is fetched here rather than in onCreate, so the state reloads every time the
        // screen returns to the foreground.
        getCard();
    }

    @Override
    public void onClick(View v) {
        if (v == mNext) {
            String card = mBankName.getText().toString();
            // Only empty text is rejected; a value of spaces is sent to submit as typed.
            if (card != null && card.length() != 0) {
                submit();
            } else {
                Notice.show("请先输入银行卡");
            }
        } else if (v == mModify) {
            // Modify sends no request. It unlocks the field with the current number still in it,
            // so the number can be edited and resubmitted.
            mModify.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
            mBankName.setEnabled(true);
            binds = false;
        }

    }

    private void getCard() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object. The map given to onSuccess is built by parseResponse below.
        HttpUtil.postNew(this,"/withdraw/getcard",jsonObject,new BaseJsonHttpResponseHandler<Map<String, Object>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> stringObjectMap) {
                hideProgressDialog();
                // A null map goes to the else branch, which unlocks the field like the empty-list
                // case but keeps its text.
                if (stringObjectMap != null) {
                    // Comparing the string form matches both a numeric 0 and the text "0".
                    if (stringObjectMap.get("status").toString().equals("0")) { //status返回0
                        // The toString() text of data is handed to Gson as a JSON array of string
                        // maps.
                        String data = stringObjectMap.get("data").toString();
                        Gson gson = new Gson();
                        List<Map<String, String>> list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        // An empty list means no card is on file. The field is cleared and
                        // unlocked, and Submit is the visible button.
                        if (list.size() == 0) {
                            mBankName.setText("");
                            mModify.setVisibility(View.GONE);
                            mNext.setVisibility(View.VISIBLE);
                            mBankName.setEnabled(true);
                        } else {
                            // Only the first entry is shown, and the field is locked with Modify
                            // as the visible button.
                            String bankCard = list.get(0).get("bankCardNumber");
                            mBankName.setText(bankCard);
                            mModify.setVisibility(View.VISIBLE);
                            mNext.setVisibility(View.GONE);
                            mBankName.setEnabled(false);

                        }

                    } else {
                        // A non-zero status shows the server message and leaves the field and
                        // buttons as they were.
                        myToast(String.valueOf(stringObjectMap.get("message")));
                    }
                } else {
                    mModify.setVisibility(View.GONE);
                    mNext.setVisibility(View.VISIBLE);
                    mBankName.setEnabled(true);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The handler calls this for both success and failure, so both callbacks receive
                // the converted map.
                return converter.convertStringToMap(rawJsonData);
            }
        });

    }

    private void submit() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is {"cardNo": <typed text>}, taken as typed without trimming.
            jsonObject.put("cardNo", mBankName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // parseResponse below returns null, so the Object argument to onSuccess is always null and
        // the raw body rawJsonResponse is parsed by hand.
        HttpUtil.postNew(this, "/yeepay/cardbind", jsonObject, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                hideProgressDialog();
                JSONObject jObject;
                try {
                    jObject = new JSONObject(rawJsonResponse);
                    // On "0", the UI moves to the same locked state as getCard's card-on-file
                    // branch, without fetching the card again.
                    if (String.valueOf(jObject.get("status")).equals("0")) {
                        Notice.show("绑定成功");
                        mModify.setVisibility(View.VISIBLE);
                        mNext.setVisibility(View.GONE);
                        mBankName.setEnabled(false);
                    } else {
                        // A missing message raises JSONException, which is caught below, so no
                        // notice appears.
                        Notice.show(jObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, the dialog is already hidden and the UI stays
                    // as it was.
                    e.printStackTrace();
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });

    }

    /**
     * Posts the typed number to /withdraw/prebind. On status "0", data is converted with the same
     * converter as parseResponse and bankName is read from it. A null map is ignored here, unlike
     * in getCard.
     */
    private void getData() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNo", mBankName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(this, "/withdraw/prebind", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> stringObjectMap) {
                hideProgressDialog();
                if (stringObjectMap != null) {

                    if (stringObjectMap.get("status").toString().equals("0")) { //status返回0
                        String data = stringObjectMap.get("data").toString();
                        Map<String, Object> map = converter.convertStringToMap(data);
                        String bankName = String.valueOf(map.get("bankName"));
                        String cardNo = mBankName.getText().toString();
                    } else {
                        myToast(String.valueOf(stringObjectMap.get("message")));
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
        // Returns the runtime class name, so a subclass would report its own name.
        return this.getClass().getName();
    }

}
