/*
 * Lets the user set a username and password, which the confirm dialog describes as possible only
 * once. Both fields must be non-blank, a confirmation dialog is shown, and then JSON is posted to
 * /account/unamepwdupt. On status "0", the returned data is stored as the revise-name value, which
 * SettingActivity compares with "5" to choose which account row to show, and the username is saved
 * before the screen finishes.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.PopupDialog;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户名
 */

public class SettingUsernameActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView mHeader;
    private EditText mName;
    private EditText mPassword;
    private Button mSure;
    private PopupDialog mPopupDialog;

    public static void action_main(Context context) {
        Intent intent = new Intent(context, SettingUsernameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_uesrname);
        initView();
    }

    private void initView() {
        mName = (EditText) findViewById(R.id.tv_setting_name);
        mHeader = (HeaderView) this.findViewById(R.id.id_header);
        mPassword = (EditText) findViewById(R.id.tv_setting_password);
        mSure = (Button) findViewById(R.id.btn_setting_sure);
        mHeader.setTitle("设置用户名");
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSure) {
            // The name is checked before the password, so only one toast appears even when both
            // are blank.
            if (StringUtil.isBlank(mName.getText().toString())) {
                //输入为空的情况
                myToast("请输入用户名");
            } else if (StringUtil.isBlank(mPassword.getText().toString())) {
                myToast("请输入密码");

            } else {
                // The listener given to setOnClickListener runs getRevise. Nothing is sent to the
                // server until the dialog is confirmed.
                mPopupDialog = new PopupDialog(context).setTitle("设置用户名")
                        .setMessage("用户名只可设置一次\n" +
                                "您确定使用此用户名吗？")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getRevise();
                            }
                        }).setButtonText("取消", "确定").show();
            }
        }
    }
    public void getRevise(){
        JSONObject jsonObject=new JSONObject();
        try {
            // Values are taken from the fields at send time, not when the dialog opened.
            jsonObject.put("userName",mName.getText().toString());
            jsonObject.put("password",mPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // parseResponse turns the raw text into a Map, which onSuccess receives as response.
        HttpUtil.postNew(this,"/account/unamepwdupt",jsonObject,new BaseJsonHttpResponseHandler<Map<String,Object>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // status is compared as the string "0". String.valueOf turns a missing data value
                // into "null", which is still saved.
                if (response!=null){
                    if (response.get("status").toString().equals("0")){
                        String data=String.valueOf(response.get("data"));
                        Config.saveReviseName(data);
                        Config.setUsername(mName.getText().toString());
                        myToast("修改成功");
                      finish();
                    }else {

                        // A non-zero status shows the server's message, and the screen stays open
                        // for another try.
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

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
