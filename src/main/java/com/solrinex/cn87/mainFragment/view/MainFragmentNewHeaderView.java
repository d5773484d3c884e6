/*
 * Builds a title bar whose middle shows either two lines of text or a single image. Its right side
 * shows an icon with an optional click handler and a message-count badge, and its background alpha
 * follows a scroll distance. Child views come from a layout inflated into this view in the
 * constructor and are cached in fields for the setters. setTitleImage and setTitleText toggle the
 * same three views against each other, so the last call decides what the middle shows.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

public class MainFragmentNewHeaderView extends RelativeLayout {
    private RelativeLayout id_right_section;
    private ImageView id_right_image;
    private RelativeLayout rl_bg;
    private View view_shadow;

    public MainFragmentNewHeaderView(Context context) {
        this(context, null);
    }

    private TextView id_middle_top, id_middle_bottom;
    private TextView tv_message_number;

    private ImageView id_middle_icon;// 中间的图片

    public MainFragmentNewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout as this view's children, so the lookups
        // below search this view itself. Every setter depends on these fields, which are assigned
        // only here.
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_head_view_new, this, true);
        rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
        view_shadow = convertView.findViewById(R.id.view_shadow);
        tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
        id_middle_icon = (ImageView) convertView.findViewById(R.id.id_middle_icon);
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

        // A null listener leaves any listener set earlier on the right section in place rather
        // than clearing it.
        if (clickListener != null) {
            id_right_section.setOnClickListener(clickListener);
        }
    }

    public void setRightLongClickListener(OnLongClickListener listener) {
    }

    /**
     * 将 title中间那一块作为图片显示
     *
     * @param id
     */
    public void setTitleImage(int id) {
        // GONE frees the text lines' space for the icon; setTitleText reverses exactly these three
        // visibility changes.
        id_middle_top.setVisibility(View.GONE);
        id_middle_bottom.setVisibility(View.GONE);

        id_middle_icon.setVisibility(View.VISIBLE);
        id_middle_icon.setImageResource(id);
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

        id_middle_icon.setVisibility(View.GONE);

        id_middle_top.setText(topText);
        id_middle_bottom.setText(bottomText);
    }

    //透明度变化侧滑view高度，currentHeight当前滑动距离，sideHeight侧滑View高度
    public void setBackGround(int currentHeight, int sideHeight) {
        // Alpha grows with the scroll ratio and is capped at 244. For currentHeight 50 and
        // sideHeight 200 the ratio is 0.25 and alpha is (int) 63.75 = 63. Once the ratio passes
        // 0.96 it stays 244, as it does beyond sideHeight. A sideHeight of zero or less never
        // reaches the division, because that branch needs 0 < currentHeight <= sideHeight.
        float percent;
        if (currentHeight <= 0) {
            rl_bg.setBackgroundColor(Color.argb(0, 0x90, 0x97, 0xa6));
        } else if (currentHeight > 0 && currentHeight <= sideHeight) {
            percent = (float) currentHeight / (float) sideHeight;
            float alpha = 255 * percent;
            int lastNumber = 244;
            if (percent <= 0.96) {
                lastNumber = (int) alpha;
                rl_bg.setBackgroundColor(Color.argb(lastNumber, 0xe7, 0x37, 0x36));
            } else {
                rl_bg.setBackgroundColor(Color.argb(lastNumber, 0xe7, 0x37, 0x36));
            }
        } else {
            rl_bg.setBackgroundColor(Color.argb(244, 0xe7, 0x37, 0x36));
        }
        // The shadow shows only at the resting position and hides as soon as any positive scroll
        // distance is passed in.
        if (currentHeight <= 0) {
            view_shadow.setVisibility(View.VISIBLE);
        } else {
            view_shadow.setVisibility(View.GONE);
        }
    }

    //此为头部右边图标中间部分
    public void setMessageNumber(int messageNumber) {
        // Zero hides the badge with INVISIBLE, which keeps its layout space. Counts of 100 or more
        // show the fixed label, so 150 becomes "99+".
        if (messageNumber != 0) {
            tv_message_number.setVisibility(View.VISIBLE);
            if (messageNumber >= 100) {
                tv_message_number.setText("99+");
            } else {
                tv_message_number.setText(messageNumber + "");
            }
        } else {
            tv_message_number.setVisibility(View.INVISIBLE);
        }
    }
}
