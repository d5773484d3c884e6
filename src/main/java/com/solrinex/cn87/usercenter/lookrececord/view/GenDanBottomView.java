/*
 * Bottom bar for following a bet plan, where the payment shown in zf_money is always singleAmount
 * times the multiple held by the PlusMinusView. initData must run first to store the plan id, show
 * the balance and parse the unit amount. Until then singleAmount stays 0, every computed amount is
 * "0", and confirm sends nothing. The plus/minus listener and the 50x and 20x shortcuts each
 * rewrite zf_money. The confirm button reads that text back as the amount it sends with betId and
 * the multiple.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.model.GenDanXiazhuModel;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.PlusMinusView;

// 跟单详情中底部的view
public class GenDanBottomView extends LinearLayout implements View.OnClickListener {
    private PlusMinusView id_multiple;
    private TextView id_sure;
    private TextView zf_money;
    // 账户余额
    private TextView tv_zhanghu;
    // 跟单的方案id
    private String betId;
    // 单注金额
    private int singleAmount;

    // 50倍的
    private TextView tv_fifty_bei;
    // 20倍的
    private TextView tv_twenty_bei;

    public GenDanBottomView(Context context) {
        this(context, null);
    }

    public GenDanBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
       View view= LayoutInflater.from(context).inflate(R.layout.activity_look_record_bottom_view,this,true);
        tv_zhanghu = (TextView) view.findViewById(R.id.tv_zhanghu);
        zf_money=(TextView) view.findViewById(R.id.zf_money);
        id_multiple = (PlusMinusView) view.findViewById(R.id.id_multiple);
        // The starting multiple of 10 matches initData, which shows singleAmount * 10 before any
        // button is touched.
        id_multiple.setValue(10);
        // 加减法的变化
        id_multiple.setActionListener(new ActionListener() {
            @Override
            public void onAction(Object owner, int action) {
                // A multiple of 0 is pushed back to 1, so this path never shows a zero amount;
                // e.g. singleAmount 2 at value 0 becomes multiple 1 and shows "2".
                if (id_multiple.getValue() != 0) {
                    zf_money.setText(singleAmount * id_multiple.getValue() + "");
                } else if (id_multiple.getValue() == 0) {
                    id_multiple.setValue(1);
                    zf_money.setText(singleAmount * id_multiple.getValue() + "");
                }

                MyLog.d("GenDanBottomView", "GenDanBottomView action:" + action);
            }
        });
        tv_fifty_bei = (TextView) view.findViewById(R.id.tv_fifty_bei);
        tv_fifty_bei.setOnClickListener(this);
        tv_twenty_bei = (TextView) view.findViewById(R.id.tv_twenty_bei);
        tv_twenty_bei.setOnClickListener(this);
        id_sure = (TextView) view.findViewById(R.id.id_sure);
        id_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_fifty_bei:
                id_multiple.setValue(50);
                // The amount uses the constant directly rather than getValue, e.g. singleAmount 2
                // shows "100".
                zf_money.setText(singleAmount * 50+"");
                break;
            case R.id.tv_twenty_bei:
                id_multiple.setValue(20);
                zf_money.setText(singleAmount * 20+"");
                break;
            // 确定按钮
            case R.id.id_sure:
                // The displayed text is the amount actually sent, so it must stay in step with the
                // multiple; empty or "0" skips the request.
                final String money=zf_money.getText().toString().trim();
                if(!TextUtils.isEmpty(money)&&!money.equals("0")){
                    GenDanXiazhuModel model=new GenDanXiazhuModel();
                    model.setCallBackListener(new BaseModel.CallBackListener<String>() {
                        @Override
                        public void success(String message) {
                            // On success the pay result screen gets the amount and the server
                            // message; failure does nothing here.
                            OrderPayResultActivity.action_main_shouye(getContext(),money+"",message);
                        }

                        @Override
                        public void failed(String message) {

                        }
                    });
                    // getContext() is cast to Activity, so this view must be inflated with an
                    // Activity context or the cast throws.
                    model.request((Activity) getContext(),betId,id_multiple.getValueStr(),money);
                }
                break;
        }
    }

    public void initData(String singleAmount,String betId,String userAmount) {
        this.betId=betId;
        String singleAmounts=singleAmount;
        // Everything from the first dot is dropped without rounding, so "12.50" becomes "12";
        // parseInt below throws on empty or non-numeric text.
        if (singleAmounts.contains(".")) {
            singleAmounts = singleAmounts.substring(0, singleAmounts.indexOf("."));
        }

        String userAmounts=userAmount;
        if (userAmounts.contains(".")) {
            userAmounts = userAmounts.substring(0, userAmounts.indexOf("."));
        }

        tv_zhanghu.setText(userAmounts+"");
        this.singleAmount= Integer.parseInt(singleAmounts);
        // Ten times the unit amount, matching the default multiple set in initView.
        zf_money.setText(this.singleAmount * 10+"");
    }
}
