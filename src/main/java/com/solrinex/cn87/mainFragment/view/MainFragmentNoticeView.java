/*
 * Displays one line of notice text and, when given two or more lines, cycles through them every 10
 * seconds with a Handler bound to the thread that created the view. setData stores the list and
 * starts the cycle, and message 0 advances index and reschedules itself. The attach and detach
 * callbacks clear pending messages, and attaching restarts the cycle, so it runs only while the
 * view is in a window.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

import java.util.ArrayList;

public class MainFragmentNoticeView extends LinearLayout {
    private TextView tv_one;
    private String userName = "示例用户rrr";
    private String bonus = "1000";
    private TextView tv_userName;
    private TextView tv_bonus;
    private ArrayList<String> list;

    public MainFragmentNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainFragmentNoticeView(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_notice, this, true);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
    }

    /**
     * index is never reset, so a new list resumes from the old position taken modulo its size.
     */
    private int index;

    public void setData(ArrayList<String> text) {
        // An empty list is ignored and leaves the previous list and any running cycle untouched.
        if (text.size() != 0) {
            this.list = text;
            if (text.size() == 1) {
                String textString = text.get(0);
                tv_one.setText(textString);
            } else {
                if (mHandler != null) {
                    // Clearing pending messages first keeps a repeated setData call from running
                    // two overlapping cycles.
                    mHandler.removeCallbacksAndMessages(null);
                }
                startLoop();
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    index++;
                    int labelIndex = index % (list.size());
                    String text = list.get(labelIndex);
                    tv_one.setText(text);
                    mHandler.sendEmptyMessageDelayed(0, 10000);
                    break;
            }
        }
    };

    public void startLoop() {
        tv_one.setText(list.get(index % (list.size())));
        mHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (list != null && list.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
