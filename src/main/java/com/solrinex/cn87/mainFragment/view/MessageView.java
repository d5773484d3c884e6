/*
 * Shows an icon with a numeric badge, both taken from a layout inflated into this view at
 * construction.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

public class MessageView extends RelativeLayout {
    private ImageView id_right_image;
    private TextView tv_message_number;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_message_view, this, true);
        id_right_image = (ImageView) convertView.findViewById(R.id.id_right_image);
        tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
    }

    public void setMessage(String message) {

        // The badge shows only when the string parses to a nonzero integer. Null, empty or "0"
        // hides it, and text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(message) && Integer.parseInt(message) != 0) {
            tv_message_number.setVisibility(VISIBLE);
            // Unlike the header views, the count is not capped, so "150" is shown as given.
            tv_message_number.setText(message);
        } else {
            tv_message_number.setVisibility(View.INVISIBLE);
        }
    }

    public void setImageResource(int resId) {
        id_right_image.setVisibility(View.VISIBLE);
        id_right_image.setImageResource(resId);
    }
}
