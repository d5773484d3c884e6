/*
 * Shows a full-screen pop-up dialog from the coupon_false layout and sends taps on its close and
 * content views to two optional caller listeners. The constructor builds and wires the dialog, the
 * two setters store the listeners, and show() displays it. Each of these returns this, so calls
 * can be chained.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cn87.lottery.R;

public class CouponFalses implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private final View mClose;
    private final View mContent;


    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;
    /**
     * Width and height come from the display metrics so the dialog covers the whole screen.
     * Outside touches do not cancel it, which leaves the close view as the way out.
     */
    public CouponFalses(Context context){
        mContext=context;
        mDialog=new Dialog(mContext,R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.coupon_false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window=mDialog.getWindow();
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        DisplayMetrics displayMetrics=mContext.getResources().getDisplayMetrics();
        layoutParams.width=displayMetrics.widthPixels;
        layoutParams.height=displayMetrics.heightPixels;
        mClose=mDialog.findViewById(R.id.id_close);
        mContent=mDialog.findViewById(R.id.id_content);
        mClose.setOnClickListener(this);
        mContent.setOnClickListener(this);
    }
    public CouponFalses show(){
        mDialog.show();
        return this;
    }
    public CouponFalses setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener=onClickListener;
        return this;
    }
    public CouponFalses setOnCancelClickListener(View.OnClickListener onCancelClickListener){
        this.mOnCancelClickListener=onCancelClickListener;
        return this;
    }
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before either listener runs, so a tap closes it even when no
        // listener was set.
        mDialog.dismiss();
        if(view==mContent&&mOnClickListener!=null){
            mOnClickListener.onClick(view);
        }else if(view==mClose&&mOnCancelClickListener!=null){
            mOnCancelClickListener.onClick(view);
        }
    }
}
