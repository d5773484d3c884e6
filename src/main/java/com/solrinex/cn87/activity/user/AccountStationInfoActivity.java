/*
 * Shows the betting station's details. It posts an empty JSON body to "/station/information" and
 * fills the text views from the first row of "data". A "state" of "1" fills the views, "200" shows
 * the message, clears the saved token and opens the login screen, and any other state shows only
 * the message. The header's right icon opens a RongIM private chat with the shop owner record
 * loaded from DBUtils.getDianzhu.
 */
package com.solrinex.cn87.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class AccountStationInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView textviewChangebank, textviewOwnername, textviewPhone, textviewTel, textviewQq, textviewAddress, textviewCode;
    private HeaderView header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountstation);
        initViews();
        addListener();

        getData();
    }


    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.station_info);
        // The chat starts only when the stored owner has a non-empty userId; otherwise a notice
        // asks the user to try again while the owner's details are still loading.
        header.showRightIcon(R.drawable.icon_connect, new View.OnClickListener() {
            //跳转到融云界面
            @Override
            public void onClick(View v) {
                DataContact dz = DBUtils.getDianzhu();
                if (dz != null && dz.getUserId() != null && dz.getUserId().length() > 0) {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, dz.getUserId(), dz.getName());
                } else {
                    Notice.show("店主信息获取中，请稍候再试");
                }
            }
        });

        textviewChangebank = (TextView) findViewById(R.id.textview_changebank);
        textviewOwnername = (TextView) findViewById(R.id.textview_ownername);
        textviewPhone = (TextView) findViewById(R.id.textview_phone);
        textviewTel = (TextView) findViewById(R.id.textview_tel);
        textviewQq = (TextView) findViewById(R.id.textview_qq);
        textviewAddress = (TextView) findViewById(R.id.textview_address);
        textviewCode = (TextView) findViewById(R.id.textview_code);
    }

    public void addListener() {

    }


    @Override
    public void onClick(View v) {

    }

    public void getData() {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        HttpUtil.post(this, "/station/information", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> stringObjectMap) {
                hideProgressDialog();
                myToast(R.string.connect_failure);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> map) {
                hideProgressDialog();
                if (map != null) {
                    // A reply with no "state" key throws NullPointerException here.
                    if (map.get("state").toString().equals("1")) {
                        ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) map.get("data");
                        // An empty "data" list leaves every view with its layout text.
                        if (data.size() > 0) {
                            textviewChangebank.setText(String.valueOf(data.get(0).get("slwNameSlDb")));

                            // "slwPhone" holds four "/"-separated parts: landline, mobile, owner
                            // name and QQ. For example, "t/p/n/0" sets landline t, mobile p and
                            // owner n, and shows QQ as "未设置" (not set). split drops trailing empty
                            // parts, so "t/p/n/" yields three parts and none of these four views
                            // are set.
                            String[] stationInfo = String.valueOf(data.get(0).get("slwPhone")).split("/");
                            if (stationInfo.length == 4) {
                                textviewOwnername.setText(stationInfo[2].equals("0") ? "未设置" : stationInfo[2]);
                                textviewPhone.setText(stationInfo[1].equals("0") ? "未设置" : stationInfo[1]);
                                textviewTel.setText(stationInfo[0].equals("0") ? "未设置" : stationInfo[0]);
                                textviewQq.setText(stationInfo[3].equals("0") ? "未设置" : stationInfo[3]);
                            }

                            // A missing address shows the text "null", since String.valueOf turns
                            // a null into that word.
                            textviewAddress.setText(String.valueOf(data.get(0).get("slwAddressSlDb")));
                            Config.getStationId();
                            // The station code comes from the locally stored Config value, not
                            // from this reply.
                            textviewCode.setText(Config.getStationId());
                        }
                    } else if (map.get("state").toString().equals("200")) {
                        myToast(map.get("message").toString());
                        // The token is removed before the login screen opens, so that screen
                        // starts without the old token.
                        Config.delToken();
                        LoginNewActivity.action_main(AccountStationInfoActivity.this.context);
                    } else
                        myToast(map.get("message").toString());
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // As for the message list, an array sent as an escaped string is decoded in place.
                return converter.convertReply(rawJsonData);
            }
        });
    }


    @Override
    protected String getClassName() {
        return getClass().getName();
    }


}
