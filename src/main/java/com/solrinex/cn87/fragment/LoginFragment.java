/*
 * Runs the account login screen. It checks that both fields are filled and, when a different user
 * name is entered, resets the stored contact time, the contact table and the file cache. It then
 * posts the name with a hex credential derived from the password to /account/login. A reply with
 * status 0 stores the session values in Config, notifies the action listener, finishes the host
 * activity and requests the user and token objects. Status 2 and 4 hand the returned secret key to
 * the account-move or phone-change screen. The token result comes back through complete(), which
 * connects the RongCloud client, and mLoginNotified keeps the listener from being told twice
 * across these two callbacks.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.AccountMoveActivity;
import com.solrinex.cn87.activity.user.AccountmodifyPhoneActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bo.Login;
import com.solrinex.cn87.business.bo.Token;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements Pipe {

    private Button button_login;//确认登录
    private ImageButton imageview_show1;
    private Button move;
    private EditText phonenumber, password;

    /**
     * True while the password is shown as plain text; each tap on the eye button flips it after
     * swapping the transformation and icon.
     */
    private boolean mbDisplayFlg1 = false;
    private String mShopId = null;
    /**
     * Told with onAction(..., 0) once a login succeeds, either straight from the login reply or
     * after the RongCloud connection.
     */
    private ActionListener mActionListener;
    /**
     * Set when the login reply has already notified mActionListener, so the later RongCloud
     * success does not notify it a second time.
     */
    private boolean mLoginNotified = false;


    /**
     * Filled only from the secretKey of a status 2 reply and passed on to AccountMoveActivity with
     * mData.
     */
    public String mKey;//二次登入秘钥
    private ArrayList<Map<String, Object>> mData;
    private Map<String, Object> map;

    /**
     * Holds the status field of the most recent login reply.
     */
    private Object status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
    }

    @Override
    public void initViews() {
        button_login = (Button) findViewById(R.id.button_login_submit);
        imageview_show1 = (ImageButton) findViewById(R.id.imageview_register_show);
        phonenumber = (EditText) findViewById(R.id.editview_login_phonenumber);
        password = (EditText) findViewById(R.id.editview_login_password);
        String tel = String.valueOf(Config.readUserName());
        // Prefills the last saved user name; with none saved the field stays empty.
        if (!StringUtil.isBlank(Config.readUserName())) {
            phonenumber.setText(Config.readUserName());
        }
        // Puts the cursor after the prefilled name, or at position 0 when the field is empty.
        phonenumber.setSelection(phonenumber.getText().toString().length());

        imageview_show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is hidden it is revealed and the open-eye icon shown;
                // otherwise it is masked again with the closed-eye icon.
                if (!mbDisplayFlg1) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imageview_show1.setBackgroundResource(R.drawable.icon_eye_open);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imageview_show1.setBackgroundResource(R.drawable.icon_eye_close);
                }
                //移动光标到末尾
                password.setSelection(password.length());
                mbDisplayFlg1 = !mbDisplayFlg1;
                // Asks for a redraw so the new transformation shows at once.
                password.postInvalidate();
            }
        });

    }

    @Override
    public void addListener() {
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is checked first, so an empty form reports only the missing name.
                if (StringUtil.isBlank(phonenumber.getText().toString())) {
                    myToast("请先输入您的用户名");
                } else if (StringUtil.isBlank(password.getText().toString())) {
                    myToast("请先输入您的密码");
                } else {
                    // Local contact data belongs to the last saved user. For example, saved "a"
                    // and entered "b" clears it, saved "a" and entered "a" keeps it, and with
                    // nothing saved nothing is cleared.
                    if (Config.readUserName().length() > 0){
                        if (!Config.readUserName().equals(phonenumber.getText().toString())){
                            Config.setContactTime("0");
                            DBUtils.clearContactTable();
                            FileDB.getInstance().clearCache();
                        }
                    }
                    submit();
                }
            }
        });

    }

    @Override
    public void complete(Object owner, Object data, int ret) {
        super.complete(owner, data, ret);
        if (ret == NET_SUCCESS) {
            // A Login result starts the user request and the token request, and registers this
            // fragment so the Token result also arrives here.
            if (owner == Login.getInstance()) {
                User.getInstance().request();
                Token.getInstance().setParams(Config.readToken(),
                        Config.getRcId()).request();
                Token.getInstance().setListener(this);
            } else if (owner == Token.getInstance()) {
                // The Token result triggers the RongCloud connection; the host activity is
                // finished only when it succeeds.
                cn87App.instance().initRongCloudSettings(new
                        RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String s) {
                                hideProgressDialog();
                                if (mActionListener != null && !mLoginNotified) {
                                    // Inside the callback, this is the ConnectCallback object, not
                                    // the fragment.
                                    mActionListener.onAction(this, 0);
                                }
                                getActivityContext().finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // On a connection error or an incorrect token, only the dialog is
                                // hidden and the screen stays open.
                                hideProgressDialog();
                            }

                            @Override
                            public void onTokenIncorrect() {
                                hideProgressDialog();
                            }
                        });
            }
        } else {
            // Any failed stage just hides the progress dialog.
            hideProgressDialog();
        }
    }

    private void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("identity", phonenumber.getText().toString());
            // The typed password is not sent. The credential field carries the hex string of the
            // bytes computeCredential returns.
            jsonObject.put("credential", DigestUtils.bytesToHexString(DigestUtils.computeCredential(password.getText().toString())));
        } catch (JSONException e) {
            // If a put fails, the fields added before it remain and the request is still sent.
            e.printStackTrace();
        }
        HttpUtil.postNew(getActivityContext(), "/account/login", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, Map<String, Object> errorResponse) {
                        hideProgressDialog();
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> response) {
                        hideProgressDialog();
                        if (response != null) {
                            // The status is read as a string: 0 is success, 2 and 4 route to
                            // follow-up screens, and anything else shows the server message.
                            status = response.get("status");
                            if (response.get("status").toString().equals("0")) {
                                String s = response.get("data").toString();
                                // The data field is itself a JSON string, so it is decoded into
                                // its own map.
                                Map<String, Object> result = converter.convertStringToMap(s);
                                Config.saveUserName(String.valueOf(phonenumber.getText()),
                                        String.valueOf(result.get("data")), String.valueOf(result.get("userId")));
                                // Kept for the gesture login, which logs in again with it.
                                Config.setPwdEncoded(jsonObject.optString("credential"));
                                // The rest of this method still runs after finish(), so the Config
                                // writes below still happen.
                                getActivityContext().finish();
                                if (mActionListener != null) {
                                    mActionListener.onAction(this, 0);
                                    // Marks the listener as notified so the RongCloud success in
                                    // complete() skips it.
                                    mLoginNotified = true;
                                }
                                User.getInstance().request();
                                Config.setIsLogin(true);
                                Config.setStationId(String.valueOf(result.get("slwId")));
                                Config.setNickname(String.valueOf(result.get("niname")));
                                // The RongCloud id must be saved before the token request below,
                                // which reads it back through Config.getRcId().
                                Config.setRcId(String.valueOf(result.get("rcuserid")));
                                Config.setAvatar(String.valueOf(result.get("headicon")));
                                Token.getInstance().setParams(Config.readToken(),
                                        Config.getRcId()).request();
                                Token.getInstance().setListener(LoginFragment.this);
                            } else if (response.get("status").toString().equals("2")) {
                                mKey = (String) response.get("secretKey");
                                mData = (ArrayList) response.get("data");
                                AccountMoveActivity.action_main(getActivityContext(), mKey, mData);
                            } else if (response.get("status").toString().equals("4")) {
                                String key = String.valueOf(response.get("secretKey"));
                                String numberId = String.valueOf(response.get("data"));
                                AccountmodifyPhoneActivity.action_main(getActivityContext(), key, numberId);
                            } else {
                                myToast(String.valueOf(response.get("message")));
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        // Both success and failure bodies are turned into a map here before
                        // reaching onSuccess or onFailure.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    /**
     * Must be set before the login reply arrives for the listener to be notified.
     */
    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public void setShopId(String shopId) {
        this.mShopId = shopId;
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts on resume and ends in onPause under the same page name.
        MobclickAgent.onPageStart("87账号登陆");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("87账号登陆");
    }


}
