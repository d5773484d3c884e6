/*
 * Plan section of the follow detail screen: it inflates its layout and binds one field, so
 * setEndTime writes the given stop time text unchanged into tv_end_time.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

// 跟单详情中方案的View
public class GenDanFangAnView  extends FrameLayout{

    private TextView tv_end_time;

    public GenDanFangAnView(Context context) {
        this(context,null);
    }

    public GenDanFangAnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        View view= LayoutInflater.from(context).inflate(R.layout.activity_look_record_gendan_fangan,this,true);
        tv_end_time=(TextView) view.findViewById(R.id.tv_end_time);

    }

    public void setEndTime(String stopTime) {
        tv_end_time.setText(stopTime);
    }
}
