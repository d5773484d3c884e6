/*
 * Lets the user change a password. onClick checks the three fields in order, and Submit is called
 * only when every check passes. Submit posts the current and new passwords to /user/pw_up and
 * shows a progress dialog, which both callbacks hide. The status in the parsed response decides
 * whether the screen closes or the stored token is cleared and the login screen opened.
 */
package com.solrinex.cn87.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangePwdActivity extends BaseActivity implements
        View.OnClickListener {
    private HeaderView header;
    private EditText editviewChangepwdCurrpword;
    private EditText editviewChangepwdNewpword;
    private EditText editviewChangepwdSurepword;
    private Button buttonChangepwdSure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounchangepwd);
        // initViews must run first because addListener uses the button that initViews looks up.
        initViews();
        addListener();
    }

    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.change_password);

        editviewChangepwdCurrpword = (EditText) findViewById(R.id.editview_changepwd_currpword);
        editviewChangepwdNewpword = (EditText) findViewById(R.id.editview_changepwd_newpword);
        editviewChangepwdSurepword = (EditText) findViewById(R.id.editview_changepwd_surepword);
        buttonChangepwdSure = (Button) findViewById(R.id.button_changepwd_sure);
    }

    public void addListener() {
        buttonChangepwdSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks stop at the first failure, so one tap shows at most one toast. The new
        // password must be 6 to 20 characters inclusive: a 5-character entry stops at the lower
        // bound, a 21-character one at the upper, and exactly 6 or 20 pass.
        if (v == buttonChangepwdSure) {
            if (StringUtil.isBlank(editviewChangepwdCurrpword.getText()
                    .toString())) {
                myToast("请先输入当前密码");
            } else if (StringUtil.isBlank(editviewChangepwdNewpword.getText()
                    .toString())) {
                myToast("请选输入新密码");
            } else if (editviewChangepwdNewpword.getText().toString().length() < 6) {
                myToast("新密码长度小于6位");
            } else if (editviewChangepwdNewpword.getText().toString().length() > 20) {
                myToast("新密码长度大于20位");
            } else if (StringUtil.isBlank(editviewChangepwdSurepword.getText()
                    .toString())) {
                myToast("请先再次输入新密码");
            } else if (!(editviewChangepwdSurepword.getText().toString()
                    .equals(
                            editviewChangepwdNewpword.getText().toString()))) {
                myToast("俩次输入密码不一致");
            } else if ((editviewChangepwdNewpword.getText().toString()
                    .equals(editviewChangepwdCurrpword.getText()
                            .toString()))) {
                // This is reached only after the confirmation equals the new entry, so comparing
                // just the new and current fields is enough to reject an unchanged password.
                myToast("新旧密码不可相同");
            } else {
                Submit();
            }
        }
    }

    public void Submit() {
        showProgressDialog();
        // The current password goes through DigestUtils.computeCredential and is sent as hex under
        // "pwo". The new password is put under "pwn" as typed. A JSONException is only printed, so
        // the request is still sent with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pwo", DigestUtils.bytesToHexString(DigestUtils
                    .computeCredential(editviewChangepwdCurrpword.getText()
                            .toString())));
            jsonObject.put("pwn", editviewChangepwdNewpword.getText()
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // parseResponse below turns the raw body into the Map that onSuccess reads by key.
        HttpUtil.post(this, "/user/pw_up", jsonObject,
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
                                          String rawJsonResponse, Map<String, Object> response) {

                        // Status "0" closes the screen. Status "200" clears the token with
                        // Config.delToken and opens the login screen. After either branch, and for
                        // any other status, the line after them toasts the message field for every
                        // non-null response.
                        hideProgressDialog();
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                finish();
                            } else if (response.get("status").toString()
                                    .equals("200")) {
                                myToast(response.get("message").toString());
                                Config.delToken();
                                LoginNewActivity.action_main(context);
                            }
                            myToast(response.get("message").toString());
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        // The same parser handles success and failure bodies, so onFailure's
                        // errorResponse is built the same way.
                        return converter.convertStringToMap(rawJsonData);
                    }

                });
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

}
