/*
 * Finishes a phone-number quick login, including choosing which shop (slwId) to bind when the
 * account has several. Each onResume posts the phone and the hashed code to /account/login. Status
 * "0" saves the session fields to Config and requests a token. Status "3" returns a secretKey and
 * a shop list that the user picks from. The login button then posts the chosen slwId to /slw/bind:
 * status "0" saves the session, requests user info and a token, and starts a one-second timer that
 * leaves for MainActivity; status "2" opens AccountMoveActivity. complete() reacts when the Login
 * or Token singleton finishes, connecting RongIM and then closing this screen.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DigestUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginShopActivity extends BaseActivity implements View.OnClickListener {


   /**
    * Written by getView each time it draws the checked row.
    */
   private int mCheckPosition = 0;
    /**
     * The phone and code are passed through static fields and intent extras; onCreate sets these
     * from the extras, so a recreated screen gets them back.
     */
    private static String mPhonenumber = null;
    private static String mCode = null;
    /**
     * secretKey from a status "3" reply, sent back by login(). It is null until that reply
     * arrives.
     */
    private String mKey = null;
    private TextView mTvName, mTvNumber, mTvMore,mShopNumber;
    private ImageView mAvatar, mBack;
    private ListView mLv;
    private LinearLayout mLLshopNumber;
    private Button mLogin;
    private MyListAdapter mAdapter = null;
    private TimeCount time;
    private ActionListener mActionListener;
    /**
     * Text of the checked row, captured in getView while that row is drawn.
     */
    private String numberTrue;
    private String nameTrue;
    /**
     * Stays null until a status "3" reply, so getCount returns 0 and the list is empty before
     * then.
     */
    private ArrayList<Map<String, Object>> mData = null;
    public static void action_loginshop(Context context,String number,String code) {

        Intent intent = new Intent(context, LoginShopActivity.class);
        mPhonenumber = number;
        mCode = code;
        intent.putExtra("phonenumber", number);
        intent.putExtra("code", code);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhonenumber = getIntent().getStringExtra("phonenumber");
        mCode = getIntent().getStringExtra("code");
        setContentView(R.layout.activity_login__shop);

        initViews();

    }

    private void initViews() {

        mAvatar = (ImageView)findViewById(R.id.icon_avatar);
        mBack = (ImageView)findViewById(R.id.id_back);
        mLogin = (Button)findViewById(R.id.id_login);
        mTvName = (TextView)findViewById(R.id.tv_shopname);
        mTvNumber = (TextView)findViewById(R.id.tv_number);
        mTvMore = (TextView)findViewById(R.id.tv_more);
        mShopNumber = (TextView) findViewById(R.id.shop_number);
        mLv = (ListView)findViewById(R.id.lv);
        mLLshopNumber = (LinearLayout)findViewById(R.id.ll_shopnumber);
        // Total and interval are both 1000 ms, so onFinish fires about one second after start().
        // Only a successful bind calls start().
        time = new TimeCount(1000, 1000);

        mTvMore.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mAdapter = new MyListAdapter();
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the new row as checked and redraws the list. It also copies the name and
                // id into the header views; mTvNumber is what login() sends as slwId.
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();
                // 显示选中的店铺
                mTvName.setText(String.valueOf(mData.get(position).get("slwName")));
                mTvNumber.setText(String.valueOf(mData.get(position).get("slwId")));
                // Hides the list and shows the login button, the reverse of tapping mTvMore.
                mLv.setVisibility(View.GONE);
                mLLshopNumber.setVisibility(View.GONE);
                mLogin.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        getData();
    }

    @Override
    public void onClick(View view) {

        if (view == mTvMore) {
            mLLshopNumber.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
        }

        if (view == mLogin) {
            login();
        }
        if (view == mBack) {
            // Opens LoginNewActivity without finishing this screen.
            LoginNewActivity.action_main(context);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {

        // Both the failure and the success callback hide this dialog.
        showProgressDialog();

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("type", "2");
            jsonObject.put("mobile", mPhonenumber);
            // The code is not sent as typed: it goes through DigestUtils.computeCredential and is
            // then hex-encoded.
            jsonObject.put("captcha", DigestUtils.bytesToHexString(DigestUtils.computeCredential(mCode)));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,"/account/login", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {

                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {

                hideProgressDialog();
                if (response != null) {
                    // Reads "status" as a string: "0" stores the session, "3" fills the shop
                    // picker, and any other value shows the server's "message".
                    if (response.get("status").toString().equals("0")) {

                        String data = response.get("data").toString();
                        // The "data" entry is itself a JSON string, so it is parsed again into a
                        // second map.
                        Map<String, Object> result = converter.convertStringToMap(data);

                        // The same result "data" value and userId are saved twice, once under the
                        // phone number and once under the returned username.
                        Config.saveUserPhoneName(mPhonenumber, String.valueOf(result.get("data")), String.valueOf(result.get("userId")));
                        Config.saveUserName(String.valueOf(result.get("username")), String.valueOf(result.get("data")), String.valueOf(result.get("userId")));

                        Config.setIsLogin(true);
                        Config.setStationId(String.valueOf(result.get("slwId")));
                        Config.setNickname(String.valueOf(result.get("niname")));
                        Config.setRcId(String.valueOf(result.get("rcuserid")));
                        Config.setAvatar(String.valueOf(result.get("headicon")));

                        //请求token
                        Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();

                    /*
                    * 监听token情况
                    * */
                        Token.getInstance().setListener(LoginShopActivity.this);

                    } else if (response.get("status").toString().equals("3")) {

                        mKey = (String) response.get("secretKey");
                        // The cast assumes "data" is a list of maps holding "slwName" and "slwId".
                        mData = (ArrayList<Map<String, Object>>) response.get("data");

                        // Shows the first shop by default, which matches the adapter's initial
                        // check of 0.
                        mTvName.setText(String.valueOf(mData.get(0).get("slwName")));
                        mTvNumber.setText(String.valueOf(mData.get(0).get("slwId")));
                        mShopNumber.setText("总共" + String.valueOf(mData.size()) + "个店铺");

                        mAdapter.notifyDataSetChanged();
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                // Converts the raw body to a map before onSuccess or onFailure receives it.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            hideProgressDialog();
            finish();
            // Closes this screen and opens MainActivity, whether or not the user-info request has
            // answered.
            MainActivity.action_main(LoginShopActivity.this, "1");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    public class MyListAdapter extends BaseAdapter {

        /**
         * Starts at 0 so the first shop shows as checked, matching the header set in getData.
         */
        private int check = 0;

        public void setChecked(int position) {
            check = position;
        }

        /**
         * A single holder field is shared by all rows and is reassigned on every getView call.
         */
        ViewHolder holder = null;

        @Override
        public int getCount() {

            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choise_shop_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.avatar = (ImageView) convertView.findViewById(R.id.icon_avatar);
                holder.choise = (ImageView) convertView.findViewById(R.id.id_true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(String.valueOf(mData.get(position).get("slwName")));
            holder.number.setText(String.valueOf(mData.get(position).get("slwId")));

            // Only the row at check shows the tick; every other row hides it, because recycled
            // views may still carry a tick.
            if (check == position) {
                mCheckPosition = position;
                holder.choise.setVisibility(View.VISIBLE);
                nameTrue = holder.name.getText().toString();
                numberTrue = holder.number.getText().toString();
            } else {
                holder.choise.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView number;
            ImageView avatar;
            ImageView choise;
        }
    }

    /**
     *手机号快捷登录
     */
    private void login() {

        showProgressDialog();

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("secretKey", mKey);
            jsonObject.put("mobile", mPhonenumber);
            // Sends the slwId shown in the header, either the first shop or the row the user
            // tapped.
            jsonObject.put("slwId", mTvNumber.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,"/slw/bind", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {

                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {


                hideProgressDialog();
                if (response != null) {
                    // Status "0" stores the same fields as getData and also registType, logs an
                    // analytics event, and requests user info and a token.
                    if (response.get("status").toString().equals("0")) {

                        String data = response.get("data").toString();
                        Map<String, Object> result = converter.convertStringToMap(data);

                        Config.saveUserPhoneName(mPhonenumber, String.valueOf(result.get("data")), String.valueOf(result.get("userId")));
                        Config.saveUserName(String.valueOf(result.get("username")), String.valueOf(result.get("data")), String.valueOf(result.get("userId")));

                        Config.setIsLogin(true);
                        Config.saveReviseName(String.valueOf(result.get("registType")));
                        Config.setStationId(String.valueOf(result.get("slwId")));
                        Config.setNickname(String.valueOf(result.get("niname")));
                        Config.setRcId(String.valueOf(result.get("rcuserid")));
                        Config.setAvatar(String.valueOf(result.get("headicon")));
                        // 在用户登陆成功之后调用, 具体有活动的调用 finish方法
                        if (mActionListener != null) {
                            // Here this is the response handler, so the handler is passed as
                            // owner.
                            mActionListener.onAction(this, 0);
                        }

                        MobclickAgent.onEvent(context, "login_success", "手机号登录");

                        com.solrinex.cn87.UserCallBack.CallBackListener listener = new UserCallBack.CallBackListener() {
                            @Override
                            public void success(Object message) {

                                // If user info arrives first, this finishes the screen and opens
                                // MainActivity; the timer started below does the same after one
                                // second.
                                finish();
                                MainActivity.action_main(context, "1");
                            }

                            @Override
                            public void failed(String error) {

                            }
                        };

                        // 请求用户信息
                        User user = User.getInstance();
                        user.setCallBackListener(listener);
                        user.request();

                        Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();

                    /*
                    * 监听token情况
                    * */
                        Token.getInstance().setListener(LoginShopActivity.this);

                        time.start();
                    } else if (response.get("status").toString().equals("2")) {

                        // Status "2" hands the new key and list to AccountMoveActivity and leaves
                        // this screen open.
                        mKey = (String) response.get("secretKey");
                        mData = (ArrayList<Map<String, Object>>) response.get("data");

                        AccountMoveActivity.action_main(context, mKey, mData);
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                }

            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    /**
     * 用来监听请求结束
     *
     * @param owner
     * @param resp
     */
    @Override
    public void complete(Object owner, Object resp, int code) {

        // The owner is compared by reference with the Login and Token singletons to tell which
        // request finished.
        MyLog.d("LoginShopActivity", "==LoginShopActivity==");
        super.complete(owner, resp, code);

        // The owner tells which singleton request finished.
        if (code == NET_SUCCESS) {

            // After a Login request, this fetches user info and a token and watches the token
            // here.
            if (owner == Login.getInstance()) {

                // 请求用户信息
                User.getInstance().request();
                //请求token
                Token.getInstance().setParams(Config.readToken(), Config.getRcId()).request();

                /*
                * 监听token情况
                *
                * */
                Token.getInstance().setListener(LoginShopActivity.this);
            } else if (owner == Token.getInstance()) {

                // Once the token arrives, this connects to RongIM. Only a successful connect
                // notifies the listener and finishes; errors just hide the dialog and keep the
                // screen.
                cn87App.instance().initRongCloudSettings(new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String rcUserId) {

                        hideProgressDialog();
                        // 在用户登陆成功之后调用, 具体有活动的调用 finish方法
                        if (mActionListener != null) {
                            mActionListener.onAction(this, 0);

                        }

                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        hideProgressDialog();

                    }

                    @Override
                    public void onTokenIncorrect() {

                        hideProgressDialog();

                    }
                });
            }
        } else {
            // Any code other than NET_SUCCESS only hides the progress dialog.
            hideProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling finish and starting MainActivity after this
        // screen has been destroyed.
        time.cancel();
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
