/*
 * Builds a simpler title bar with two lines of text in the middle and, on the right, an icon with
 * an optional click handler and a message-count badge. Child views come from a layout inflated
 * into this view in the constructor and are cached in fields. hideRightIcon and setMessageNumber
 * both set the right section's visibility, so whichever runs last decides whether it shows.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

public class MainFragmentOldHeaderView extends RelativeLayout {


    private RelativeLayout id_right_section;
    private ImageView id_right_image;

    public MainFragmentOldHeaderView(Context context) {
        this(context, null);
    }

    private TextView id_middle_top, id_middle_bottom;
    private TextView tv_message_number;


    public MainFragmentOldHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_head_view_old, this, true);
        tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
        id_middle_bottom = (TextView) convertView.findViewById(R.id.id_middle_bottom);
        id_middle_top = (TextView) convertView.findViewById(R.id.id_middle_top);
        id_right_section = (RelativeLayout) convertView.findViewById(R.id.id_right_section);
        id_right_image = (ImageView) convertView.findViewById(R.id.id_right_image);

    }

    /**
     * 给右边图片设置一个资源
     *
     * @param res
     * @param clickListener 如果需要Click点击器调用，否则不调用
     */
    public void showRightIcon(int res, OnClickListener clickListener) {
        id_right_image.setImageResource(res);

        // A null listener keeps any listener set earlier on the right section.
        if (clickListener != null) {
            id_right_section.setOnClickListener(clickListener);
        }
    }

    public void setRightLongClickListener(OnLongClickListener listener) {
    }



    /**
     * 设置两层文字
     *
     * @param topText 第一层
     * @param bottomText 第二层
     */
    public void setTitleText(String topText, String bottomText) {
        id_middle_top.setVisibility(View.VISIBLE);
        id_middle_bottom.setVisibility(View.VISIBLE);
        // All spaces are stripped before display, so "A B" becomes "AB"; a null argument makes
        // replace throw NullPointerException.
        id_middle_top.setText(topText.replace(" ", ""));
        id_middle_bottom.setText(bottomText.replace(" ", ""));
    }

    /**
     * 消息数量
     *
     * @param messageNumber
     */
    public void setMessageNumber(int messageNumber) {
        // Any count, zero included, makes the right section visible again after hideRightIcon.
        id_right_section.setVisibility(VISIBLE);
        if (messageNumber != 0) {
            tv_message_number.setVisibility(View.VISIBLE);
            // Counts of 100 and above show the fixed "99+" label; zero hides only the badge, with
            // INVISIBLE, so its space is kept.
            if (messageNumber >= 100) {
                tv_message_number.setText("99+");
            } else {
                tv_message_number.setText(messageNumber + "");
            }
        } else {
            tv_message_number.setVisibility(View.INVISIBLE);
        }
    }

    public void hideRightIcon() {
        // INVISIBLE hides the icon and badge together but keeps their space in the layout.
        id_right_section.setVisibility(INVISIBLE);
    }

    /**
     * Unlike setTitleText, these fixed default strings are shown as written, without removing
     * spaces.
     */
    public void setTitleTextDefault() {
        id_middle_top.setVisibility(View.VISIBLE);
        id_middle_bottom.setVisibility(View.VISIBLE);
        id_middle_top.setText("示例应用");
        id_middle_bottom.setText("m.app.example");
    }
}
