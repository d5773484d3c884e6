/*
 * Screen for viewing and setting the account that withdrawals are paid to. On each resume it asks
 * WithdrawGetcard for the stored card, and complete() fills the form from the reply. If a card is
 * stored, the form is locked and Modify is shown; if not, the picker and Submit are shown. Modify
 * unlocks the fields. Submit checks both fields, joins them as "name-number" and sends them
 * through WithdrawBindcard, and a successful save locks the form again. Both requests report to
 * this activity, and complete() tells them apart by comparing the owner with each singleton.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataCard;
import com.solrinex.cn87.business.bo.WithdrawBindcard;
import com.solrinex.cn87.business.bo.WithdrawGetcard;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupListDialog;

import java.util.Arrays;
import java.util.List;

public class WithdrawBindCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read-only label holding the user's real name from Config.
     */
    private TextView mName;
    private EditText mBank;
    private EditText  mBankName;
    /**
     * Opens the picker. It is hidden whenever the form is locked and shown whenever the fields can
     * be edited.
     */
    private View mExpand;
    /**
     * Submit and Modify are never both visible: Submit shows in edit mode and Modify shows in
     * locked mode.
     */
    private Button mNext;
    private Button mModify;


    /**
     * Choices offered in the picker. The dialog reports the picked row as an index into this same
     * array, so the list passed to the dialog and this array must stay identical.
     */
    private String[]    mBankNames = new String[]{"北京银行", "渤海银行", "成都银行", "大连银行", "东莞银行", "广发银行",
        "国家开发银行", "哈尔滨银行", "杭州银行", "河北银行", "湖北银行", "花旗银行",
        "华夏银行", "吉林银行", "江苏银行", "交通银行", "金华银行", "南昌银行",
        "南京银行", "内蒙古银行", "宁波银行", "宁夏银行", "平安银行", "青岛银行",
        "上海浦东发展银行", "上海银行", "天津银行", "乌鲁木齐商行", "西安银行", "新乡银行",
        "兴业银行", "长安银行", "招商银行", "郑州银行", "中国工商银行", "中国光大银行",
        "中国建设银行", "中国进出口银行", "中国民生银行", "中国农业发展银行", "中国农业银行", "中国银行",
        "中国邮政储蓄银行", "中信银行", "重庆银行", "微信", "支付宝"};

    /**
     * Starts the screen with no extras; all of its data comes from the request made in onResume.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, WithdrawBindCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout.
     */
    private void initViews() {
        HeaderView header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("提款账户设置");

        mName = (TextView) findViewById(R.id.id_name);
        mName.setText(Config.getTrueName());

        mBankName = (EditText) findViewById(R.id.id_bank_name);

        mExpand = findViewById(R.id.id_bank_name_select);

        mBank = (EditText) findViewById(R.id.id_bank);

        mNext = (Button) findViewById(R.id.id_submit);
        mNext.setOnClickListener(this);

        mModify = (Button) findViewById(R.id.id_modify);
        mModify.setOnClickListener(this);

        // Each click builds a new dialog over the same list, so nothing about earlier picks is
        // kept.
        mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupListDialog(context).setTitle("请选择银行或其他")
                        .setData(Arrays.asList(mBankNames))
                        .setActionListener(new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {
                                // Any index outside the array is ignored and leaves the typed name
                                // unchanged.
                                if (action >= 0 && action < mBankNames.length) {
                                    mBankName.setText(mBankNames[action]);
                                }
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bind_card);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before the request so that its reply reaches complete(). Because
        // this runs on every resume, returning to the screen resets the form to the stored state.
        WithdrawGetcard.getInstance().setListener(this);
        WithdrawGetcard.getInstance().request();
        // Hidden again in complete() whatever the result flag.
        showProgressDialog();
    }

    @Override
    public void onClick(View view) {
        if (view == mNext) {
            String bankName = mBankName.getText().toString();
            String bank = mBank.getText().toString();
            // The name may be typed freely or filled from the picker; both fields must be
            // non-empty.
            if (bankName == null || bankName.length() == 0) {
                Notice.show("请先输入提款方式");
                return;
            }

            if (bank == null || bank.length() == 0) {
                Notice.show("请先输入提款账号");
                return;
            }

            String bankInfo;
            // Example: the name X with the number 6222-01 is sent as X-6222-01, which complete()
            // splits back at the first hyphen into X and 6222-01.
            if (mBankName.length() > 0) {
                bankInfo = bankName + "-" + bank;
            } else {
                bankInfo = bank;
            }
            // The listener is set again before each save so that the reply comes to this activity.
            WithdrawBindcard.getInstance().setListener(this);
            WithdrawBindcard.getInstance().setParams(bankInfo).request();
            showProgressDialog();
        } else if (view == mModify) {
            String bank = mBank.getText().toString();
            // Switches to edit mode and keeps the current text so the stored values can be edited
            // in place.
            mModify.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
            mBankName.setEnabled(true);
            mBank.setEnabled(true);
            mExpand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void complete(Object owner, Object data, int flag) {
        super.complete(owner, data, flag);
        hideProgressDialog();
        // Only NET_SUCCESS updates the form. Any other flag just closes the progress dialog.
        if (flag == NET_SUCCESS) {
            // The two requests are told apart by comparing the owner with each singleton.
            if (WithdrawGetcard.getInstance() == owner) {
                // The response type is written with its full name because its simple name matches
                // the request class.
                List<DataCard> dc = ((com.solrinex.cn87.business.response.WithdrawGetcard) data).getCard();
                if (dc != null && dc.size() > 0) {
                    String bankInfo = dc.get(0).getBankCardNumber();
                    String bankName = "", bankCard = "";
                    // Only the first card is shown. A value with a hyphen is split at the first one
                    // into the name and the number, which may hold hyphens of its own. A value with
                    // no hyphen is treated as the number with an empty name.
                    if (bankInfo != null && bankInfo.length() > 0 && bankInfo.contains("-")) {
                        String[] value = bankInfo.split("-", 2);
                        if (value.length == 2) {
                            bankName = value[0];
                            bankCard = value[1];
                        }
                    } else {
                        bankCard = bankInfo;
                    }

                    // Locks the form on the stored account; Modify is the only way back to
                    // editing.
                    mBankName.setText(bankName);
                    mBankName.setEnabled(false);
                    mBank.setText(bankCard);
                    mBank.setEnabled(false);
                    mExpand.setVisibility(View.GONE);

                    mModify.setVisibility(View.VISIBLE);
                    mNext.setVisibility(View.GONE);
                } else {
                    // No stored card, so the picker and Submit are shown for entering a first
                    // account.
                    mExpand.setVisibility(View.VISIBLE);

                    mModify.setVisibility(View.GONE);
                    mNext.setVisibility(View.VISIBLE);
                }
            } else if (WithdrawBindcard.getInstance() == owner) {
                // On a successful save the form is locked with the text just sent, matching the
                // state after a load.
                Notice.show("提款账号保存成功！");
                mModify.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.GONE);
                mBank.setEnabled(false);
                mBankName.setEnabled(false);
                mExpand.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name of this activity.
        return getClass().getName();
    }
}
