/*
 * Shows one message from the Bundle that AccountMsgActivity sends: the category title, the
 * content, and a detail link. The link is shown only when id is not "0" and licenseId is not 0.
 * Tapping it opens OrderShuzicaiActivity with the message's id through action_main.
 */
package com.solrinex.cn87.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.view.HeaderView;

public class AccountMsgInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView textviewMsginfoTitle, textviewMsginfoContent, textviewMsginfoInfo;
    private HeaderView header;
    private Bundle bundle;
    private String id;
    private int licenseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmsginfo);
        initViews();
        addListener();
        // With no extras, nothing is filled in, id stays null and licenseId stays 0.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            textviewMsginfoTitle.setText(bundle.getString("messageTitle"));
            textviewMsginfoContent.setText(bundle.getString("messageContent"));
            id = bundle.getString("id");
            licenseId = bundle.getInt("licenseId");
            // id.equals throws NullPointerException if the Bundle has no "id"; AccountMsgActivity
            // always puts one, "0" when it has none.
            if (id.equals("0") || licenseId == 0) {
                textviewMsginfoInfo.setVisibility(View.GONE);
            } else textviewMsginfoInfo.setVisibility(View.VISIBLE);
        }
    }


    public void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(R.string.my_message);
        header.hideHome();
        textviewMsginfoTitle = (TextView) findViewById(R.id.textview_msginfo_title);
        textviewMsginfoContent = (TextView) findViewById(R.id.textview_msginfo_content);
        textviewMsginfoInfo = (TextView) findViewById(R.id.textview_msginfo_info);
    }

    public void addListener() {
        textviewMsginfoInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the info view is registered with this listener, so a reference check is enough.
        if (v == textviewMsginfoInfo) {
            OrderShuzicaiActivity.action_main(AccountMsgInfoActivity.this, id);
        }
    }

    //根据不同彩种获取不同的详情页路径
    private String details(int licenseId, String id) {
        String detailsStr = "";
        switch (licenseId) {
            case 163:
                detailsStr = "/details_digital.jhtml";
                break;
            case 164:
                detailsStr = "/details_digital.jhtml";
                break;
            case 165:
                detailsStr = "/details_digital.jhtml";
                break;
            case 171:
                detailsStr = "/details_ctzc.jhtml";
                break;
            case 172:
                detailsStr = "/details_ctzc.jhtml";
                break;
            case 174:
                detailsStr = "/details_ctzc.jhtml";
                break;
            case 188:
                detailsStr = "/details_digital.jhtml";
                break;
            case 227:
                detailsStr = "/details_jc.jhtml";
                break;
            case 228:
                detailsStr = "/details_jc.jhtml";
                break;
        }
        return detailsStr + "?id=" + id;
    }


    @Override
    protected String getClassName() {
        return getClass().getName();
    }

}
