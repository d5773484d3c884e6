package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-page placeholder shown when the home modules could not be loaded; a tap reloads them (the
 * fragment sets the click listener). The views are built in code.
 */
public class NoNetPlaceHolderView extends LinearLayout {

    public NoNetPlaceHolderView(Context context) {
        this(context, null);
    }

    public NoNetPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF666666);
        title.setText("网络不给力");
        addView(title);

        TextView hint = new TextView(context);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setTextColor(Color.GRAY);
        hint.setText("点击屏幕，重新加载");
        addView(hint);
    }
}
