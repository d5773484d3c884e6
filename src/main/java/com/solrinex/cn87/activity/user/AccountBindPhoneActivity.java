/*
 * Shows the user's bound phone number masked, or sends the user on to bind one. On each resume,
 * getData posts to /user/auth. A mobile longer than 10 characters is masked and shown with the
 * modify row; otherwise the bind-new screen opens and this one finishes. Status "200" clears the
 * stored token and opens login. The modify button first runs phone verification, then opens the
 * modify screen with the original number.
 */
package com.solrinex.cn87.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class AccountBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private TextView textView;
    private TextView btn_bind_modify;
    private LinearLayout linearlayout_bind_yes;
    /**
     * Read inside the verification callback when it fires, so it holds the number from the latest
     * successful load.
     */
    private String mOriginalPhone;//原手机号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbindphone);
        initViews();
    }

    /**
     * Only btn_bind_modify gets a click listener; the other views just display data.
     */
    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.bindphone);
        textView = (TextView) findViewById(R.id.textview_bind_phone);
        btn_bind_modify = (TextView) findViewById(R.id.btn_bind_modify);
        linearlayout_bind_yes = (LinearLayout) findViewById(R.id.linearlayout_bind_yes);
        btn_bind_modify.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Loads the data before calling super.onResume, on every return to the foreground, so a
        // changed number shows up after the modify screen closes.
        getData();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_bind_modify) {
            // The phone must be verified first. The modify screen opens only from that
            // callback, and it receives mOriginalPhone.
            AccountAuthPhoneActivity.action_main(context, AccountAuthPhoneActivity.FROM_CHANGE_PHONE, new ActionListener() {
                @Override
                public void onAction(Object owner, int action) {
                    AccountmodifyPhoneActivity.action_main(context, mOriginalPhone);
                }
            });
        }
    }

    public void getData() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        // Uses HttpUtil.post with an empty body; parseResponse below decides the shape of the map.
        HttpUtil.post(this, "/user/auth", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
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
                        // The cast relies on convertReply having turned data into a list. An empty
                        // list leaves the screen unchanged.
                        ArrayList<Map<String, Object>> mArrayList = (ArrayList<Map<String, Object>>) stringObjectMap.get("data");
                        if (mArrayList.size() > 0) {
                            String str = String.valueOf((mArrayList.get(0).get("mobile")));
                            // Numbers of 10 characters or fewer count as unbound: the bind screen
                            // opens for binding and this one closes. mOriginalPhone is set only in
                            // this branch.
                            if (str.length() > 10) {
                                mOriginalPhone = str;
                                // Keeps the first three and last four characters, so "13812345678"
                                // becomes "138****5678".
                                str = str.substring(0, 3) + "****" + str.substring(str.length() - 4);
                                textView.setText("已绑定手机号:" + str);
                                linearlayout_bind_yes.setVisibility(View.VISIBLE);
                            } else {
                                AccountmodifyPhoneActivity.action_main(AccountBindPhoneActivity.this, AccountmodifyPhoneActivity.TYPE_BINDNEW);
                                AccountBindPhoneActivity.this.finish();
                            }
                        }
                    } else if (stringObjectMap.get("status").toString().equals("200")) {
                        // Status "200" shows the message, deletes the token and opens login; this
                        // screen is not finished.
                        myToast(stringObjectMap.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(context);
                    } else {
                        // Any other status only shows the server message.
                        myToast(stringObjectMap.get("message").toString());
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass would report its own name.
        return this.getClass().getName();
    }

}
