/*
 * Runs the first step of a two-step registration: phone entry and SMS code check. getCode posts
 * the phone to the v2.0 captcha endpoint, stores the reply's data value in code and, on status 0,
 * starts the 60-second countdown. Next compares the typed code with that stored value on the
 * device and, on a match, passes phone and code to RegisterNewCodeActivity. Each rejection path
 * also records an analytics event.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNumber;
    private EditText mcode;
    private Button getCode;
    private Button mNext;
    private TextView mService;
    private TimeCount time;
    private ImageView mBack;
    /**
     * Value from the last captcha reply; null until a reply carrying data arrives, so Next rejects
     * any typed code before then.
     */
    private String code;

    /**
     * Starts this screen with no extras.
     */
    public static void action_main(Context context){
        Intent intent = new Intent(context, RegisterNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register__new);

        initView();
    }

    private void initView(){
        mNumber = (EditText) findViewById(R.id.editview_phonenumber);
        mcode = (EditText) findViewById(R.id.editview_code);
        getCode = (Button)findViewById(R.id.button_register_getcode);
        mNext = (Button)findViewById(R.id.btn__next);
        mService = (TextView)findViewById(R.id.tv_service);
        mBack = (ImageView) findViewById(R.id.id_back);

        time = new TimeCount(60000, 1000);
        getCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mService.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == getCode){
            // Only a blank phone is rejected before a code request.
            if (StringUtil.isBlank(mNumber.getText().toString())){
                myToast("请先输入手机号");
                MobclickAgent.onEvent(context,"regist_step","手机号格式错误");
            }else {
                getCode();
            }
        }

        if (v == mNext){
            if (StringUtil.isBlank(mNumber.getText().toString())){
                myToast("请先输入手机号");
                MobclickAgent.onEvent(context,"regist_step","手机号格式错误");
            }else {
                if (StringUtil.isBlank(mcode.getText().toString())){
                    myToast("请输入验证码");
                    MobclickAgent.onEvent(context,"regist_step","验证码错误");
                }else {
                    // The code is checked locally against the captcha reply's data, e.g. stored
                    // 123456 and typed 123456 moves on; no server call happens here.
                    if (mcode.getText().toString().equals(code)){
                        MobclickAgent.onEvent(context,"regist_nextstep_click");
                        RegisterNewCodeActivity.action_register(context,mNumber.getText().toString(),mcode.getText().toString());
                    }else {
                        myToast("验证码错误");
                        MobclickAgent.onEvent(context,"regist_step","验证码错误");
                    }
                }
            }
        }

        if (v == mService){
            MyWebView.action_main(context, Constant.getDomainHost()+"/html/regist/agreement.html", true, "《lottery.example用户协议》", false);
        }

        if (v == mBack){
            finish();
        }
    }

    //获取验证码
    public void getCode(){
        // Shown here and hidden by both response callbacks.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellPhone",mNumber.getText().toString());
            jsonObject.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(this, "/phone/captcha/v2.0", jsonObject, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                hideProgressDialog();
                try {
                    JSONObject obj = new JSONObject(rawJsonResponse);
                    int status = obj.getInt("status");
                    // Read before the status check, so a failure reply carrying data still
                    // replaces code. A reply without data throws, and the catch skips both
                    // notices.
                    code = obj.getString("data");
                    if (status == 0) {
                        Notice.show(R.string.code_send);
                        time.start();
                    } else {
                        Notice.show(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }

    /**
     * Disables the code button with a seconds label while running; onFinish restores the retry
     * label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            getCode.setText(R.string.afresh_get_code);
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so ticks no longer update the button of a destroyed screen.
        time.cancel();
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
