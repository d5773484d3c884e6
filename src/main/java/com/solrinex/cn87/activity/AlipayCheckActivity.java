/*
 * Lets a user check by order number whether an Alipay recharge has arrived. If the server reports
 * the money as not yet arrived, the user must confirm the paying account before a binding is
 * submitted. A button click sends the order number through the AlipayCheck singleton. complete()
 * receives both that result and the AlipayCheckSubmit result, and tells them apart by which
 * singleton is the owner. The lookup result is kept in mData and the masked account in
 * mFakedAccount, so the verification dialog's handler can read them later. Most result dialogs get
 * a click handler that finishes the activity.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataAlipayCheck;
import com.solrinex.cn87.business.bo.AlipayCheck;
import com.solrinex.cn87.business.bo.AlipayCheckSubmit;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

public class AlipayCheckActivity extends BaseActivity implements View.OnClickListener {
    HeaderView mHeader;
    EditText mOrderId;
    Button mCheck;
    PopupDialog mCheckDialog;

    /**
     * Last lookup result; the verification handler compares the typed-in account against its real
     * account and submits its codeid.
     */
    DataAlipayCheck mData;
    /**
     * Masked account shown in the verification dialog; the handler splices the user's input in
     * place of its run of '*' characters.
     */
    String mFakedAccount;

    /**
     * No extras are put in the intent, so the order number always comes from what the user types.
     */
    public static void action_main(Context context) {
        Intent intent = new Intent(context, AlipayCheckActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("支付宝到账查询");
        // The header's right-hand text opens the help screen that explains how to find the order
        // number.
        mHeader.showRightText("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayCheckHelp.action_main(context);
            }
        });

        mOrderId = (EditText) findViewById(R.id.id_order);
        mCheck = (Button) findViewById(R.id.id_check);
        mCheck.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_check);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == mCheck) {
            // On empty input the field's own hint text is shown as the notice, and no request is
            // sent.
            if (mOrderId.getText().toString().length() <= 0) {
                Notice.show(mOrderId.getHint().toString());
            } else {
                // The listener is set on the shared singleton before request(), so the result is
                // routed back to this activity's complete().
                AlipayCheck.getInstance().setParams(mOrderId.getText().toString()).setListener(this);
                AlipayCheck.getInstance().request();
                // complete() hides this progress dialog first, whatever the outcome.
                showProgressDialog();
            }
        }
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        hideProgressDialog();
        if (success == NET_SUCCESS) {
            if (owner == AlipayCheck.getInstance()) {
                DataAlipayCheck d = ((com.solrinex.cn87.business.response.AlipayCheck) data).getData();
                mData = d;
                // Lookup status codes handled here: 2 and 6 arrived (2 also shows order number and
                // time), 5 account already bound, 3 refunded, 4 and 7 binding abnormal, 1 order
                // not found, and 0 not arrived, which needs account verification.
                switch (d.getStatus()) {
                    case 2:
                        String msg = "单号: " + d.getCodeid() + "\n金额: " + d.getMoney() + "元\n到账时间: " + d.getTime();
                        new PopupDialog(context).setTitle("已到账").setMessageGravity(Gravity.LEFT).setMessage(msg)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                        break;
                    case 6:
                        msg = "金额: " + d.getMoney() + "元\n已到账";
                        new PopupDialog(context).setTitle("已到账").setMessageGravity(Gravity.CENTER).setMessage(msg)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                        break;
                    case 5:
                        msg = "该订单对应的支付宝账号已被绑定\n如果您有其他账号，请检查绑定状态";
                        new PopupDialog(context).setTitle("查询结果").setMessageGravity(Gravity.LEFT).setMessage(msg)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                        break;
                    case 3:
                        new PopupDialog(context).setTitle("查询结果").setMessageGravity(Gravity.CENTER)
                                .setMessage("订单已退款").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                        break;
                    case 4:
                    case 7:
                        msg = "支付宝绑定状态异常，请联系客服";
                        new PopupDialog(context).setTitle("查询结果").setMessageGravity(Gravity.CENTER).setMessage(msg)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                        break;
                    case 1:
                        new PopupDialog(context).setTitle("查询结果").setMessageGravity(Gravity.LEFT).setMessage("暂未查询到订单，请确认订单号是否正确或稍后再试")
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                        break;
                    case 0:
                        String account = d.getAccount();
                        if (account.contains("@")) { // 邮箱
                            if (account.indexOf('@') >= 4) {
                                account = account.substring(0, account.indexOf('@') - 4) + "****" +
                                        account.substring(account.indexOf('@'));
                            } else {
                                byte[] buffer = new byte[account.indexOf('@')];
                                for (int i = 0; i < buffer.length; i++) {
                                    buffer[i] = '*';
                                }
                                account = new String(buffer) + account.substring(account.indexOf('@'));
                            }
                        } else if (StringUtil.isMobileNum(account) && account.length() == 11) {
                            account = account.substring(0, 3) + "****" + account.substring(3 + 4);
                        } else if (account.length() > 4) {
                            int length = account.length();
                            account = account.substring(0, length / 2 - 1) + "***" +
                                    account.substring(length / 2 - 1 + 3);
                        }
                        mFakedAccount = account;

                        msg = "订单金额：" + d.getMoney() + "元(未到账)\n" + account;
                        // Input is capped at four characters, which matches the longest run of '*'
                        // any mask above produces.
                        mCheckDialog = new PopupDialog(context).setTitle("验证支付宝账号").setMessageGravity(Gravity.CENTER)
                                .setMessage(msg)
                                .setEditMaxLength(4).setEdit("请按照顺序输入隐藏的字符").setButtonText("取消", "验证")
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Put the entered characters in place of the masked ones
                                        String result = mFakedAccount.substring(0, mFakedAccount.indexOf('*')) +
                                                mCheckDialog.getEdit() +
                                                mFakedAccount.substring(mFakedAccount.lastIndexOf('*') + 1);
                                        if (result.equals(mData.getAccount())) {
                                            showProgressDialog();
                                            // On a match the order's codeid is submitted, and the
                                            // result comes back to complete() with
                                            // AlipayCheckSubmit as owner.
                                            AlipayCheckSubmit.getInstance().setListener(AlipayCheckActivity.this);
                                            AlipayCheckSubmit.getInstance().setParams(mData.getCodeid()).request();
                                        } else {
                                            // A mismatch closes the activity through the failure
                                            // dialog, so there is no second attempt on this
                                            // screen.
                                            new PopupDialog(context).setTitle("验证失败").setMessageGravity(Gravity.LEFT)
                                                    .setMessage("支付宝账号验证失败")
                                                    .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            finish();
                                                        }
                                                    }).show();
                                        }
                                    }
                                }).show();
                        break;
                }
            } else if (owner == AlipayCheckSubmit.getInstance()) {
                // The submit reply is parsed with the same response class as the lookup, but its
                // status codes mean different things.
                DataAlipayCheck d = ((com.solrinex.cn87.business.response.AlipayCheck) data).getData();
                switch (d.getStatus()) {
                    case 0: // 充值到账，绑定成功
                        new PopupDialog(context).setTitle("提示").setMessageGravity(Gravity.CENTER)
                                .setMessage("充值已到账\n支付宝绑定成功").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                        break;
                    case 1: // 当前绑定的支付宝账号与充值的支付宝账号不一致
                        // Unlike case 0, cases 1 and 2 set no click handler, so this code does not
                        // finish the activity after them.
                        new PopupDialog(context).setTitle("提示").setMessageGravity(Gravity.LEFT)
                                .setMessage("当前绑定的支付宝账号与充值的支付宝账号不一致")
                                .show();
                        break;
                    case 2: // 支付宝绑定状态异常，请联系客服
                        new PopupDialog(context).setTitle("提示").setMessageGravity(Gravity.LEFT)
                                .setMessage("支付宝绑定状态异常，请联系客服")
                                .show();
                        break;
                }
            }
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
