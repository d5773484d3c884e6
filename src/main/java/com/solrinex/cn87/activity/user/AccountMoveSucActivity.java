/*
 * Shows the account chosen on the migration list as bound, and sends the bind request each time
 * the screen resumes. action_main stores the ordered list, the chosen index and the key in static
 * fields before starting the activity, and onCreate reads them to fill the name, balance and
 * button label. getData posts the numberId and key to /account/bind. On status "0" it saves the
 * returned login data through Config and fills the two account texts. The list below repeats the
 * accounts, hiding the chosen row's details and giving each row a fixed state label.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老账户迁移成功界面
 */
public class AccountMoveSucActivity extends BaseActivity implements
        View.OnClickListener {
    private HeaderView header;
    private Button next;
    private MyListView mListView;
    private MyListAdapter mAdapter;
    /**
     * These static fields are set only by action_main and read in onCreate, getData and the
     * adapter. Being static, they keep the last values across instances.
     */
    private static ArrayList<Map<String, Object>> mShopDatas;
    private static int mCheckPosition;
    private TextView mName;
    private TextView mYue;
    private String mNumberId;
    private String mUserName;
    private static String mKey;
    private TextView mAccount;
    private TextView mAccount1;
    /**
     * Starts as the chosen account's flag. getData may change it to "0", which changes what the
     * next button does.
     */
    private String authFlag;

    public static void action_main(Context context,
                                   ArrayList<Map<String, Object>> shopDatas, int checkPosition,
                                   String key) {
        Intent intent = new Intent(context, AccountMoveSucActivity.class);
        mCheckPosition = checkPosition;// 当前选中的位置
        mShopDatas = shopDatas;
        mKey = key;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_account_move_suc);
        // Without the static list there is nothing to show, so the screen closes. Finishing inside
        // onCreate makes Android skip onStart and onResume, so getData is not called either.
        if (mShopDatas == null) {
            finish();
            return;
        }
        header = (HeaderView) findViewById(R.id.id_header);
        next = (Button) findViewById(R.id.button_next);
        mAccount = (TextView) findViewById(R.id.tv_acconut);
        mAccount1 = (TextView) findViewById(R.id.tv_acconut1);
        mName = (TextView) findViewById(R.id.tv_name);
        mYue = (TextView) findViewById(R.id.tv_yue);
        mListView = (MyListView) findViewById(R.id.id_lv);
        // mCheckPosition indexes the same ordered list the previous screen passed, so it picks the
        // row the user tapped there.
        mUserName = String.valueOf(mShopDatas.get(mCheckPosition).get(
                "userName"));
        mNumberId = String.valueOf(mShopDatas.get(mCheckPosition).get(
                ("numberId")));
        authFlag = String.valueOf(mShopDatas.get(mCheckPosition).get(
                ("authFlag")));
        String balance = String.valueOf(mShopDatas.get(mCheckPosition).get(
                ("balance")));
        mName.setText("账号:" + mUserName);
        mYue.setText("余额:" + balance);

        header.setTitle("87账户绑定成功");
        header.hideLeft();
        // Any flag other than "0" labels the button for real-name verification; "0" labels it for
        // entering the shop.
        if (!authFlag.equals("0")) {
            next.setText("去实名认证");
        } else {
            next.setText("进入彩店");
        }
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // authFlag is read when the button is tapped, not when the listener is set, so a
                // later change made by getData still counts.
                if (!authFlag.equals("0")) {
                    AccountCertificationActivity.action_main(context);
                } else {
                    MainActivity.action_main(context);
                }
            }
        });

        mAdapter = new MyListAdapter(mShopDatas);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 迁移成功后账户数据登录接口
     */
    private void getData() {
        // The progress dialog opened here is hidden at the start of both callbacks.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // numberId names the chosen old account. The secret key arrives from the list screen
            // through the static mKey.
            jsonObject.put("numberId", mNumberId);
            jsonObject.put("secretKey", mKey);// 唯一秘钥
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(this, "/account/bind", jsonObject,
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
                                // On status "0" the data field is itself JSON text, so it is
                                // parsed again before its keys are read.
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter
                                        .convertStringToMap(data);
                                // 登录信息存到本地
                                Config.saveUserName(String.valueOf(mUserName),
                                        String.valueOf(map.get("data")),
                                        String.valueOf(map.get("userId")));
                                // 是否登录
                                Config.setIsLogin(true);
                                // 是否选择彩店
                                Config.setStationId(String.valueOf(map.get("slwId")));
                                // 昵称
                                Config.setNickname(String.valueOf(map
                                        .get("niname")));
                                Config.setRcId(String.valueOf(map
                                        .get("rcuserid")));
                                Config.setAvatar(String.valueOf(map
                                        .get("headicon")));

                                String shopName = String.valueOf(map
                                        .get("slwName"));

                                // The text is passed to StringUtil.makeString with the part "您在"
                                // and two color resources. With slwName "X", it becomes "您在[X]".
                                String temp = "您在" + "[" +
                                        shopName // 设置颜色
                                        + "]" + "";
                                // 在哪个彩店颜色
                                mAccount.setText(StringUtil.makeString(
                                        AccountMoveSucActivity.this.context, temp, "您在",
                                        R.color.text_red, R.color.text_title));

                                // The user name is both the end of this text and the part passed
                                // to makeString. With mUserName "abc", the text is "的登陆账号为:abc".
                                String accountText = "的登陆账号为:" + mUserName;
                                // 设置账号颜色
                                mAccount1.setText(StringUtil.makeString(
                                        context, accountText, mUserName,
                                        R.color.text_title, R.color.text_red));
                            } else if (String
                                    .valueOf(response.get("message"))
                                    .contains("已存在平台级账号")) {
                                // A message saying a platform-level account already exists is
                                // handled like a "0" account. authFlag becomes "0", and the button
                                // is relabeled and given a listener that only opens MainActivity.
                                authFlag = "0";
                                next.setText("进入彩店");
                                next.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MainActivity
                                                .action_main(AccountMoveSucActivity.this.context);
                                    }
                                });
                            } else {
                                // Any other non-zero status just toasts the server message.
                                myToast(String.valueOf(response
                                        .get("message")));
                            }

                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }

                });
    }

    class MyListAdapter extends BaseAdapter {
        private final ArrayList<Map<String, Object>> mData;

        public MyListAdapter(ArrayList<Map<String, Object>> mDataList) {
            this.mData = mDataList;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null; getView builds each row directly from mData.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        AccountMoveSucActivity.this.context).inflate(
                        R.layout.list_item_account_suc, null);
                holder = new ViewHolder();
                holder.avatar = (TextView) convertView.findViewById(R.id.avatar);
                holder.yue = (TextView) convertView.findViewById(R.id.id_yue);
                holder.state = (TextView) convertView
                        .findViewById(R.id.id_state);
                holder.ll_account_move_sub_item = (LinearLayout) convertView
                        .findViewById(R.id.ll_account_move_sub_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row at the static mCheckPosition hides its sub-item, so only the other accounts
            // show their details.
            if (position == mCheckPosition) {
                holder.ll_account_move_sub_item.setVisibility(View.GONE);
            } else {
                holder.ll_account_move_sub_item.setVisibility(View.VISIBLE);
            }
            holder.avatar.setText(String.valueOf(mData.get(position).get(
                    "userName")));
            holder.yue.setText(String.valueOf(mData.get(position).get("balance")));
            // Every row gets the same fixed state text.
            holder.state.setText("冻结");

            return convertView;
        }


        class ViewHolder {
            TextView avatar;
            TextView yue;
            TextView state;
            LinearLayout ll_account_move_sub_item;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate on first show and again on each return to the screen, so
        // the bind request is repeated each time.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
