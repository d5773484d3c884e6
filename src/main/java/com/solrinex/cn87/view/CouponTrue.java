/*
 * Shows a full-screen dialog that describes two coupons and has a button leading on to them. After
 * construction, setData fills both coupon panels from the first two maps of the list and show()
 * displays the dialog. Taps on the button, view1 or view2 close it, and only the button also
 * reaches the caller's click listener. The setters return this for chaining.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn87.lottery.R;

import java.util.ArrayList;
import java.util.Map;

public class CouponTrue implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private final TextView tv_money;
    private final TextView tv_money1;
    private final TextView tv_nummoney1;
    private final TextView tv_nummoney;
    private final TextView tv_all;
    private final TextView tv_all1;
    private final View view1;
    private final View view2;
    private final View btn_go_coupon;
    /**
     * Last list passed to setData; only its entries 0 and 1 are read.
     */
    private ArrayList<Map<String,Object>> mData;

    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;
    public CouponTrue(Context context){
        mContext=context;
        mDialog=new Dialog(mContext,R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.coupon_true);
        Window window=mDialog.getWindow();
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        DisplayMetrics displayMetrics=mContext.getResources().getDisplayMetrics();
        layoutParams.width=displayMetrics.widthPixels;
        layoutParams.height=displayMetrics.heightPixels;
        tv_money=(TextView) mDialog.findViewById(R.id.tv_money);
        tv_money1=(TextView) mDialog.findViewById(R.id.tv_money1);
        tv_nummoney1=(TextView) mDialog.findViewById(R.id.tv_nummoney1);
        tv_nummoney=(TextView) mDialog.findViewById(R.id.tv_nummoney);
        tv_all=(TextView) mDialog.findViewById(R.id.tv_all);
        tv_all1=(TextView) mDialog.findViewById(R.id.tv_all1);
        view1=mDialog.findViewById(R.id.view1);
        view2=mDialog.findViewById(R.id.view2);
        btn_go_coupon=mDialog.findViewById(R.id.btn_go_coupon);
        btn_go_coupon.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
    }
    public CouponTrue show(){
        mDialog.show();
        return this;
    }
    public CouponTrue setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener=onClickListener;
        return this;
    }
    /**
     * The list must hold at least two maps, and each map's type and shopId values must be non-null
     * because toString() is called on them. A type of "1" shows a minimum-spend line built from
     * the mininum value: for example, mininum 50 gives 满50元可用, and any other type shows the
     * any-amount text. A shopId of "-1" marks a coupon valid in every shop; any other value limits
     * it to this shop.
     */
    public CouponTrue setData(ArrayList<Map<String,Object>> data){
        this.mData=data;
        // String.valueOf turns a missing amount into the text "null" rather than throwing.
        tv_money.setText(String.valueOf(mData.get(0).get("amount")));
        tv_money1.setText(String.valueOf(mData.get(1).get("amount")));
        if (mData.get(0).get("type").toString().equals("1")){
            tv_nummoney.setText("满" + mData.get(0).get("mininum") + "元可用");
        }else {
            tv_nummoney.setText("满任意金额可用");
        }
        if (mData.get(1).get("type").toString().equals("1")){
            tv_nummoney1.setText("满" + mData.get(1).get("mininum") + "元可用");
        }else {
            tv_nummoney1.setText("满任意金额可用");
        }
        if (mData.get(0).get("shopId").toString().equals("-1")){
            tv_all.setText("全店铺通用劵");
        }else {
            tv_all.setText("仅限本店使用");
        }
        if (mData.get(1).get("shopId").toString().equals("-1")){
            tv_all1.setText("全店铺通用劵");
        }else {
            tv_all1.setText("仅限本店铺使用");
        }

        return this;
    }
    public CouponTrue setOnCancelClickListener(View.OnClickListener onCancelClickListener){
        this.mOnCancelClickListener=onCancelClickListener;
        return this;
    }
    @Override
    public void onClick(View view) {
        // Every tap closes the dialog first; only the button passes the view on to
        // mOnClickListener.
        mDialog.dismiss();
        if(view==btn_go_coupon&&mOnClickListener!=null){
            mOnClickListener.onClick(view);
        }else if((view==view1||view==view2)&&mOnClickListener!=null){
            mDialog.dismiss();
        }
    }
}
