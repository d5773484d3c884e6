/*
 * Runs a login screen with two modes: a phone number with an SMS code, or a username with a
 * password. Text watchers enable each mode's login button only when both of its fields hold text,
 * and the username box shows up to five remembered names. Each successful login writes the
 * returned fields to Config, notifies the static listener once, asks for a chat token with this
 * activity as its listener, and refreshes the User. complete() then connects RongIMClient. The
 * screen closes through the User callback, the one-second TimeCountLogin, or a successful chat
 * connection, whichever runs first.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.UserCallBack;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bo.Login;
import com.solrinex.cn87.business.bo.Token;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view in the layout and picks the branch by comparing the
 * view's identity.
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the "data" field of the last captcha response. onClick compares the typed code with it
     * before a phone login, and it is passed to LoginShopActivity when that login returns status
     * "3".
     */
    private String code;
    private EditText mEtNumber;
    private EditText mEtCode;
    private EditText mEtName;
    private EditText mEtPassword;
    private Button mBtnNumber;
    private Button mBtnName;
    private Button mBtnCode;
    private View mRegister;
    /**
     * Set only when a username login returns status "2", and then passed to AccountMoveActivity.
     */
    private String mKey;
    /**
     * The "data" list from a status "2" response. It is cast without a check, so the server must
     * send an array there.
     */
    private ArrayList<Map<String, Object>> mData;
    private TextView mTvName;
    private TextView mTvPhone;
    private LinearLayout mLLnumber;
    private LinearLayout mLLname;
    private TextView tv_name1;
    private TextView tv_name2;
    private TextView tv_name3;
    private TextView tv_name4;
    private TextView tv_name5;
    private LinearLayout llHistory;
    private LinearLayout llname1;
    private LinearLayout llname2;
    private LinearLayout llname3;
    private LinearLayout llname4;
    private LinearLayout llname5;
    private LinearLayout llcode;
    private ImageView id_delete0;
    private ImageView id_delete1;
    private ImageView id_delete2;
    private ImageView id_delete3;
    private ImageView id_delete4;
    private ImageView id_delete5;
    /**
     * Sixty-second countdown shown on the get-code button after a code has been sent.
     */
    private TimeCount time;
    /**
     * One-second timer started after a successful login. Its onFinish closes this screen and opens
     * MainActivity, whether or not the User request has answered.
     */
    private TimeCountLogin timeLogin;

    /**
     * Opens the login screen without a listener, so a login only leads on to MainActivity.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    public static void action_original(Context context) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static, so it outlives any one instance. Each action_main call that takes a listener
     * replaces the previous one, and onDestroy sets it back to null once the activity is
     * finishing.
     */
    private static ActionListener mActionListener;
    /**
     * Set after the login response has already called the listener. complete() checks it so that a
     * later chat connection doesn't call onAction a second time.
     */
    private boolean mLoginNotified = false;

    /**
     * Stores the listener before starting the activity. The new instance reads it from the static
     * field, because the Intent carries no extras.
     */
    public static void action_main(Context context, ActionListener listener) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        mActionListener = listener;
        context.startActivity(intent);
    }

    public static void action_main(Context context, ActionListener listener, String shopid) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        mActionListener = listener;
        context.startActivity(intent);
    }

    public static void action_act(Context context, String actKey) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__new);
        // Reports the screen view to Umeng analytics before any views are bound.
        MobclickAgent.onEvent(context, "login_view_display");
        initViews();
    }

    private void initViews() {
        mRegister = findViewById(R.id.id_register);
        mLLnumber = (LinearLayout) findViewById(R.id.ll_number);
        mLLname = (LinearLayout) findViewById(R.id.ll_name);
        mEtNumber = (EditText) findViewById(R.id.editview_phonenumber);
        mEtCode = (EditText) findViewById(R.id.editview_code);
        mEtName = (EditText) findViewById(R.id.editview_name);
        mEtPassword = (EditText) findViewById(R.id.editview_password);
        mBtnCode = (Button) findViewById(R.id.button_login_getcode);
        mBtnNumber = (Button) findViewById(R.id.number_login);
        mBtnName = (Button) findViewById(R.id.name_login);
        mTvName = (TextView) findViewById(R.id.tv_name_login);
        mTvPhone = (TextView) findViewById(R.id.tv_phone_login);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_name3 = (TextView) findViewById(R.id.tv_name3);
        tv_name4 = (TextView) findViewById(R.id.tv_name4);
        tv_name5 = (TextView) findViewById(R.id.tv_name5);
        id_delete0 = (ImageView) findViewById(R.id.id_delete0);
        id_delete1 = (ImageView) findViewById(R.id.id_delete1);
        id_delete2 = (ImageView) findViewById(R.id.id_delete2);
        id_delete3 = (ImageView) findViewById(R.id.id_delete3);
        id_delete4 = (ImageView) findViewById(R.id.id_delete4);
        id_delete5 = (ImageView) findViewById(R.id.id_delete5);
        llHistory = (LinearLayout) findViewById(R.id.ll_namehistory);
        llname1 = (LinearLayout) findViewById(R.id.ll_name1);
        llname2 = (LinearLayout) findViewById(R.id.ll_name2);
        llname3 = (LinearLayout) findViewById(R.id.ll_name3);
        llname4 = (LinearLayout) findViewById(R.id.ll_name4);
        llname5 = (LinearLayout) findViewById(R.id.ll_name5);
        llcode = (LinearLayout) findViewById(R.id.ll_code);
        // Fills the five history rows before the username box is prefilled.
        setHistory();
        //name
        if (!StringUtil.isBlank(Config.readUserName())) {
            mEtName.setText(Config.readUserName());
        }
        // Moves the cursor to the end of the prefilled text. On an empty field this is position 0.
        mEtName.setSelection(mEtName.getText().toString().length());
        //phone
        if (!StringUtil.isBlank(Config.readUserPhoneName())) {
            mEtNumber.setText(Config.readUserPhoneName());
        }
        mEtNumber.setSelection(mEtNumber.getText().toString().length());
        // 60000 ms total with 1000 ms ticks, so the button counts down about sixty one-second
        // steps before it becomes clickable again.
        time = new TimeCount(60000, 1000);
        // 1000 ms total. The 500 ms interval only matters to onTick, which does nothing, so only
        // onFinish has an effect.
        timeLogin = new TimeCountLogin(1000, 500);

        // Sets the starting state that the watchers would otherwise set. The code field is never
        // prefilled here, so the phone button normally starts disabled.
        if (mEtNumber.getText().toString().length() == 0 || mEtCode.getText().toString().length() == 0) {
            mBtnNumber.setEnabled(false);
            mBtnNumber.setBackgroundColor(getResources().getColor(R.color.buttonfase));
        }
        if (mEtPassword.getText().toString().length() == 0 || mEtName.getText().toString().length() == 0) {
            mBtnName.setEnabled(false);
            mBtnName.setBackgroundColor(getResources().getColor(R.color.buttonfase));
        }


        // The code watcher and the number watcher apply the same rule from either side. The phone
        // button is enabled, with the title-bar colour, only when both fields are non-empty;
        // otherwise it is disabled and grey.
        mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than the Editable argument. The result is the same,
                // because this watcher belongs only to mEtCode.
                String code = mEtCode.getText().toString();
                if (code.length() > 0) {
                    if (mEtNumber.getText().toString().length() > 0) {
                        mBtnNumber.setEnabled(true);
                        mBtnNumber.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                    } else {
                        mBtnNumber.setEnabled(false);
                        mBtnNumber.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                    }
                } else {
                    mBtnNumber.setEnabled(false);
                    mBtnNumber.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                }
            }
        });
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = mEtNumber.getText().toString();
                if (number.length() != 0) {
                    if (mEtCode.getText().toString().length() != 0) {
                        mBtnNumber.setEnabled(true);
                        mBtnNumber.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                    } else {
                        mBtnNumber.setEnabled(false);
                        mBtnNumber.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                    }
                } else {
                    mBtnNumber.setEnabled(false);
                    mBtnNumber.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                }
            }
        });
        //用户名
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs before each change, so the list is rebuilt from Config even when the edit
                // will end up hiding it.
                setHistory();
                llHistory.setVisibility(View.VISIBLE);
                mBtnName.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = mEtName.getText().toString();
                String pass = mEtPassword.getText().toString();
                // The name button follows the same both-fields-non-empty rule as the phone button,
                // checked here from the name side.
                if (name.length() != 0 && pass.length() != 0) {
                    mBtnName.setEnabled(true);
                    mBtnName.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                } else {
                    mBtnName.setEnabled(false);
                    mBtnName.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                }
                // Worked case: typing "a" leaves length 1, so the history stays visible and the
                // button stays hidden. Typing "ab" gives length 2, which hides the history and
                // shows the button.
                if (name.length() > 1) {
                    llHistory.setVisibility(View.GONE);
                    mBtnName.setVisibility(View.VISIBLE);
                } else {
                    setHistory();
                    llHistory.setVisibility(View.VISIBLE);
                    mBtnName.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the name-side check. It reruns the rule whenever the password changes, since
        // the name watcher only fires on name edits.
        mEtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = mEtPassword.getText().toString();
                if (password.length() > 0) {
                    if (mEtName.getText().toString().length() > 0) {
                        mBtnName.setEnabled(true);
                        mBtnName.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
                    } else {
                        mBtnName.setEnabled(false);
                        mBtnName.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                    }
                } else {
                    mBtnName.setEnabled(false);
                    mBtnName.setBackgroundColor(getResources().getColor(R.color.buttonfase));
                }
            }
        });
        // All clicks are routed to this activity's onClick, which compares view identity to pick a
        // branch.
        mRegister.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnNumber.setOnClickListener(this);
        mBtnName.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);

        // id_delete0 clears the typed name. id_delete1 to id_delete5 each remove one stored
        // history entry.
        id_delete0.setOnClickListener(this);
        id_delete1.setOnClickListener(this);
        id_delete3.setOnClickListener(this);
        id_delete4.setOnClickListener(this);
        id_delete2.setOnClickListener(this);
        id_delete5.setOnClickListener(this);

        // Tapping a history row copies that stored name into the username box.
        tv_name1.setOnClickListener(this);
        tv_name2.setOnClickListener(this);
        tv_name3.setOnClickListener(this);
        tv_name4.setOnClickListener(this);
        tv_name5.setOnClickListener(this);

    }

    /**
     * 显示或隐藏历史记录
     */

    private void setHistory() {
        // Each of the five slots is shown in the matching row only if it is non-blank. Blank slots
        // hide their row instead of showing an empty line. A hidden row keeps whatever text it
        // last had.
        if (!StringUtil.isBlank(Config.readUserNameo())) {
            tv_name1.setText(Config.readUserNameo());
            llname1.setVisibility(View.VISIBLE);
        } else {
            llname1.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(Config.readUserNamet())) {
            tv_name2.setText(Config.readUserNamet());
            llname2.setVisibility(View.VISIBLE);
        } else {
            llname2.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(Config.readUserNames())) {
            tv_name3.setText(Config.readUserNames());
            llname3.setVisibility(View.VISIBLE);
        } else {
            llname3.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(Config.readUserNamef())) {
            tv_name4.setText(Config.readUserNamef());
            llname4.setVisibility(View.VISIBLE);
        } else {
            llname4.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(Config.readUserNamefi())) {
            tv_name5.setText(Config.readUserNamefi());
            llname5.setVisibility(View.VISIBLE);
        } else {
            llname5.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (owner == Login.getInstance()) {// 账号密码登录
                User.getInstance().request();
                //获取融云token
                Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
                Token.getInstance().setListener(this);
            } else if (owner == Token.getInstance()) {//获取融云token
                //连接融云
                cn87App.instance().initRongCloudSettings(new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess(String rcUserId) {
                        hideProgressDialog();
                        // Skipped when the login response has already notified the listener, so
                        // onAction runs at most once per login on these paths.
                        if (null != mActionListener && !mLoginNotified) {
                            mActionListener.onAction(this, 0);
                        }
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        hideProgressDialog();
                    }

                });
            }
        } else {

            hideProgressDialog();
        }
    }

    /**
     * 验证码登录请求网络
     */
    private void getNumberSubmit() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // Type is sent as the string "2" here, while getCode sends the integer 2.
            jsonObject.put("type", "2");
            jsonObject.put("mobile", mEtNumber.getText().toString());
            jsonObject.put("captcha", DigestUtils.bytesToHexString(DigestUtils
                    .computeCredential(mEtCode.getText().toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(context, "/account/login", jsonObject,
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
                        hideProgressDialog();
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                //手机号登录成功
                                String data = response.get("data").toString();
                                MyLog.d("LoginNewActivity", "LoginNewActivity: login succeeded");
                                Map<String, Object> result = converter.convertStringToMap(data);
                                //保存账号密码
                                Config.saveUserPhoneName(String.valueOf(mEtNumber.getText()), String.valueOf(result.get("data")), String.valueOf(result.get("userId")));
                                Config.saveUserName(String.valueOf(result.get("username")), String.valueOf(result.get("data")), String.valueOf(result.get("userId")));

                                // The listener is told at once, and the flag stops complete() from
                                // repeating the call after the chat connection succeeds.
                                if (null != mActionListener) {
                                    mActionListener.onAction(this, 0);
                                    mLoginNotified = true;
                                }
                                // These values are read again elsewhere through Config, so they
                                // are written before the token request below.
                                Config.saveReviseName(String.valueOf(result.get("registType")));
                                MobclickAgent.onEvent(context, "login_success", "手机号登录");
                                Config.setIsLogin(true);
                                Config.setStationId(String.valueOf(result.get("slwId")));
                                Config.setNickname(String.valueOf(result.get("niname")));
                                Config.setRcId(String.valueOf(result.get("rcuserid")));
                                Config.setAvatar(String.valueOf(result.get("headicon")));
                                //获取融云Token
                                Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
                                Token.getInstance().setListener(LoginNewActivity.this);
                                // When the User request succeeds, the screen closes and
                                // MainActivity opens with "1". Failure does nothing here and
                                // leaves TimeCountLogin to close the screen.
                                final User user = User.getInstance();
                                user.setCallBackListener(new UserCallBack.CallBackListener() {

                                    @Override
                                    public void success(Object message) {
                                        finish();
                                        MainActivity.action_main(context, "1");
                                    }

                                    @Override
                                    public void failed(String message) {
                                    }
                                });
                                user.request();
                                // Ensures the screen leaves after about a second, even if the User
                                // callback never succeeds.
                                timeLogin.start();
                            } else if (response.get("status").toString()
                                    .equals("3")) {
                                // Finishes before starting the shop login and passes the number
                                // plus the code kept from getCode.
                                LoginNewActivity.this.finish();
                                LoginShopActivity.action_loginshop(context, mEtNumber.getText().toString(), code);
                            } else {

                                myToast(String.valueOf(response.get("message")));
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        // Converts the whole raw body into a map, so onSuccess reads "status",
                        // "data" and "message" as plain keys.
                        return converter.convertStringToMap(rawJsonData);
                    }

                });
    }

    /**
     * 用户名密码登录
     */
    private void getNameSubmit() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("identity", mEtName.getText().toString());
            jsonObject.put("credential",
                    DigestUtils.bytesToHexString(DigestUtils
                            .computeCredential(mEtPassword.getText().toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(context, "/account/login", jsonObject,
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
                        hideProgressDialog();
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> result = converter
                                        .convertStringToMap(data);
                                // Saves the name as typed, not a name returned by the server as in
                                // the phone path.
                                Config.saveUserName(String.valueOf(mEtName
                                                .getText()),
                                        String.valueOf(result.get("data")),
                                        String.valueOf(result.get("userId")));
                                // Kept for the gesture login, which logs in again with it.
                                Config.setPwdEncoded(jsonObject.optString("credential"));
                                // Notifies the listener once, and the flag keeps complete() from
                                // repeating it.
                                if (null != mActionListener) {
                                    mActionListener.onAction(this, 0);
                                    mLoginNotified = true;
                                }
                                String textName = mEtName.getText().toString();
                                // The history list is updated only when the typed name matches
                                // none of the five slots. Then each slot moves down one place, the
                                // Namefi value is dropped, and the new name goes into Nameo.
                                // Example: [a,b,c,d,e] with login "x" becomes [x,a,b,c,d], while
                                // login "c" leaves the list as it is.
                                if (!(textName.equals(Config.readUserNameo())) && !(textName.equals(Config.readUserNamet())) && !(textName.equals(Config.readUserNamef())) && !(textName.equals(Config.readUserNames())) && !(textName.equals(Config.readUserNamefi()))) {
                                    if (!(textName.equals(Config.readUserNameo()))) {
                                        Config.saveUserNamefi(Config.readUserNamef());
                                        Config.saveUserNamef(Config.readUserNames());
                                        Config.saveUserNames(Config.readUserNamet());
                                        Config.saveUserNamet(Config.readUserNameo());
                                        Config.saveUserNameo(textName);
                                    }
                                }
                                Config.saveReviseName(String.valueOf(result.get("registType")));
                                MobclickAgent.onEvent(context, "login_success", "用户名登录成功");
                                Config.setIsLogin(true);
                                Config.setStationId(String.valueOf(result.get("slwId")));
                                Config.setNickname(String.valueOf(result.get("niname")));
                                Config.setRcId(String.valueOf(result.get("rcuserid")));
                                Config.setAvatar(String.valueOf(result.get("headicon")));
                                //获取融云Token
                                Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();
                                Token.getInstance().setListener(LoginNewActivity.this);
                                final User user = User.getInstance();
                                user.setCallBackListener(new UserCallBack.CallBackListener() {
                                    @Override
                                    public void success(Object message) {
                                        finish();
                                        MainActivity.action_main(context, "1");
                                    }

                                    @Override
                                    public void failed(String message) {
                                    }
                                });
                                user.request();
                                // Fallback exit after about a second, in case the User callback
                                // does not succeed.
                                timeLogin.start();

                            } else if (response.get("status").toString().equals(
                                    "2")) {
                                // The server supplies a secret key and a list of account maps,
                                // which are handed to AccountMoveActivity without this screen
                                // being finished.
                                mKey = (String) response.get("secretKey");
                                mData = (ArrayList<Map<String, Object>>) response.get("data");
                                AccountMoveActivity.action_main(context, mKey, mData);
                            } else if (response.get("status").toString()
                                    .equals("4")) {
                                //跳转到更换手机号界面
                                String key = String.valueOf(response.get("secretKey"));
                                String numberId = String.valueOf(response.get("data"));
                                AccountmodifyPhoneActivity.action_main(context, key, numberId);
                            } else {
                                myToast(String.valueOf(response.get("message")));

                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        MyLog.d("LoginNewActivity", "LoginNewActivity: login response received");
                        return converter.convertStringToMap(rawJsonData);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // The two links switch between the phone panel and the name panel. Only the link to the
        // mode not currently shown stays visible.
        if (v == mTvName) {
            //手机号登录改为用户名登录
            mLLname.setVisibility(View.VISIBLE);
            mLLnumber.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
            mTvPhone.setVisibility(View.VISIBLE);
        }
        if (v == mTvPhone) {
            //用户名登录改为手机号登录
            mLLname.setVisibility(View.GONE);
            mLLnumber.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.VISIBLE);
            mTvPhone.setVisibility(View.GONE);
        }
        if (v == mRegister) {
            MobclickAgent.onEvent(context, "regist_buttonClick");
            Intent intent = new Intent(context, RegisterNewActivity.class);
            startActivity(intent);
        }
        // Requests a code only when the number field is non-empty. The number's format isn't
        // checked here.
        if (v == mBtnCode) {
            //获取验证码
            if (mEtNumber.getText().toString().length() == 0) {
                myToast("请先输入您的手机号");
            } else {
                getCode();
            }
        }
        //登录
        if (v == mBtnNumber) {
            MobclickAgent.onEvent(context, "login_button_click", "手机号登录");
            if (StringUtil.isBlank(mEtCode.getText().toString())) {
                myToast("请输入您的验证码");
            } else {
                // The typed code must equal the value saved by getCode. If no code was ever
                // requested, code is null, equals returns false, and the mismatch message is
                // shown.
                if (!mEtCode.getText().toString().equals(code)) {
                    myToast("验证码输入错误");
                } else {
                    getNumberSubmit();
                }

            }
        }
        if (v == mBtnName) {
            MobclickAgent.onEvent(context, "login_button_click", "用户名登录");
            if (StringUtil.isBlank(mEtName.getText().toString())) {
                myToast("请先输入您的用户名");
            } else if (StringUtil.isBlank(mEtPassword.getText().toString())) {
                myToast("请先输入您的密码");
            } else {
                // When a username is stored and differs from the typed one, the contact time,
                // contact table and file cache are cleared before the login is sent. This happens
                // even if that login then fails.
                if (Config.readUserName().length() > 0) {
                    if (!Config.readUserName().equals(
                            mEtName.getText().toString())) {
                        Config.setContactTime("0");
                        DBUtils.clearContactTable();
                        FileDB.getInstance().clearCache();
                    }
                }
                getNameSubmit();
            }
        }
        //清除用户名信息
        if (v == id_delete0) {
            mEtName.setText("");
            setHistory();
            llHistory.setVisibility(View.VISIBLE);
            mBtnName.setVisibility(View.GONE);
        }
        // Deleting the first entry pulls each following non-blank slot up one place, stops at the
        // first blank, and blanks the slot whose value moved. Example: [a,b,c,"",""] becomes
        // [b,c,"","",""]: Nameo takes b, Namet takes c, and because Namef is blank, Names is
        // cleared.
        if (v == id_delete1) {
            Config.saveUserNameo("");
            // Only the tapped row is hidden here. The other rows keep their current text until
            // setHistory runs again on the next name edit or clear.
            llname1.setVisibility(View.GONE);
            if (!StringUtil.isBlank(Config.readUserNamet())) {
                Config.saveUserNameo(Config.readUserNamet());
                if (!StringUtil.isBlank(Config.readUserNames())) {
                    Config.saveUserNamet(Config.readUserNames());
                    if (!StringUtil.isBlank(Config.readUserNamef())) {
                        Config.saveUserNames(Config.readUserNamef());
                        if (!StringUtil.isBlank(Config.readUserNamefi())) {
                            Config.saveUserNamef(Config.readUserNamefi());
                            Config.saveUserNamefi("");
                        } else {
                            Config.saveUserNamef("");
                        }
                    } else {
                        Config.saveUserNames("");
                    }
                } else {
                    Config.saveUserNamet("");
                }
            }
        }
        // Same shifting as the first delete, starting from Namet. Earlier slots are left alone.
        if (v == id_delete2) {
            Config.saveUserNamet("");
            llname2.setVisibility(View.GONE);
            if (!StringUtil.isBlank(Config.readUserNames())) {
                Config.saveUserNamet(Config.readUserNames());
                if (!StringUtil.isBlank(Config.readUserNamef())) {
                    Config.saveUserNames(Config.readUserNamef());
                    if (!StringUtil.isBlank(Config.readUserNamefi())) {
                        Config.saveUserNamef(Config.readUserNamefi());
                        Config.saveUserNamefi("");
                    } else {
                        Config.saveUserNamef("");
                    }
                } else {
                    Config.saveUserNames("");
                }
            }
        }
        // Shifts Namef and Namefi up into the Names position, if they are set.
        if (v == id_delete3) {
            Config.saveUserNames("");
            llname3.setVisibility(View.GONE);
            if (!StringUtil.isBlank(Config.readUserNamef())) {
                Config.saveUserNames(Config.readUserNamef());
                if (!StringUtil.isBlank(Config.readUserNamefi())) {
                    Config.saveUserNamef(Config.readUserNamefi());
                    Config.saveUserNamefi("");
                } else {
                    Config.saveUserNamef("");
                }
            }
        }
        // Only Namefi can move up into Namef, and Namefi is then cleared.
        if (v == id_delete4) {
            Config.saveUserNamef("");
            llname4.setVisibility(View.GONE);
            if (!StringUtil.isBlank(Config.readUserNamefi())) {
                Config.saveUserNamef(Config.readUserNamefi());
                Config.saveUserNamefi("");
            }
        }
        // Namefi is the last slot, so there is nothing to shift.
        if (v == id_delete5) {
            Config.saveUserNamefi("");
            llname5.setVisibility(View.GONE);
        }
        // setText fires the name watcher, which may show the list again for a one-character name.
        // The two lines after it run last, so the list ends hidden and the button ends visible.
        if (v == tv_name1) {
            mEtName.setText(Config.readUserNameo());
            llHistory.setVisibility(View.GONE);
            mBtnName.setVisibility(View.VISIBLE);
        }
        if (v == tv_name2) {
            mEtName.setText(Config.readUserNamet());
            llHistory.setVisibility(View.GONE);
            mBtnName.setVisibility(View.VISIBLE);
        }
        if (v == tv_name3) {
            mEtName.setText(Config.readUserNames());
            llHistory.setVisibility(View.GONE);
            mBtnName.setVisibility(View.VISIBLE);
        }
        if (v == tv_name4) {
            mEtName.setText(Config.readUserNamef());
            llHistory.setVisibility(View.GONE);
            mBtnName.setVisibility(View.VISIBLE);
        }
        if (v == tv_name5) {
            mEtName.setText(Config.readUserNamefi());
            llHistory.setVisibility(View.GONE);
            mBtnName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellPhone", mEtNumber.getText().toString());
            jsonObject.put("type", 2);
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
                    // Read before the status check, so a non-zero status also replaces code. If
                    // "data" is absent, getString throws, the catch runs, and neither the message
                    // nor the timer is shown.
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
                // Returning null means the typed response argument is always null. onSuccess
                // relies only on the raw string.
                return null;
            }
        });
    }

    /**
     * Drives the get-code button during the wait. The button is made non-clickable on each tick
     * and clickable again when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        // 第一个参数毫秒数是总的计时时间，第二个参数毫秒数是单位。
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发 
            // 重新给Button设置文字
            mBtnCode.setText(R.string.afresh_get_code);
            // 设置可点击    
            mBtnCode.setClickable(true);
        }

        @Override
        // 计时过程中触发 
        // 禁用Button，设置显示倒计时时间    
        public void onTick(long millisUntilFinished) {
            mBtnCode.setClickable(false);
            // Integer division gives whole seconds: 59400 ms left shows 59 followed by the seconds
            // suffix.
            mBtnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling both timers stops their callbacks from touching the button or opening
        // MainActivity after this activity is destroyed.
        super.onDestroy();
        time.cancel();
        timeLogin.cancel();
        // The static listener is cleared only when the activity is really finishing. A recreation,
        // such as after rotation, keeps it for the new instance.
        if (isFinishing())
            mActionListener = null;
    }

    /**
     * One-shot timer whose only job is the delayed exit after a successful login. The ticks are
     * ignored.
     */
    class TimeCountLogin extends CountDownTimer {
        public TimeCountLogin(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发 
            hideProgressDialog();
            // finish comes before starting MainActivity, the same order the User callbacks use.
            finish();
            MainActivity.action_main(LoginNewActivity.this, "1");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
