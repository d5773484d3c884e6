/*
 * Auto-advances a pager with one Handler runnable that reposts itself every period. startLoop sets
 * the page count and the period and marks the loop as running. Touches, detaching and reattaching
 * only remove or repost that same runnable, and each post is preceded by a removal, so at most one
 * step is pending.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页轮播图. startLoop moves to the next page every period and wraps to the first after the last;
 * a touch pauses the loop until the finger is lifted.
 */
public class MainFragmentADViewPager extends ViewPager {

    private final Handler mHandler = new Handler();
    private int count;
    private long period;
    /**
     * Set by startLoop and never cleared. It decides whether lifting a finger or reattaching
     * restarts the timer.
     */
    private boolean looping;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // With 3 pages, page 2 gives (2 + 1) % 3 = 0, a jump back to the start. A count of
                // 0 or 1 skips the move but keeps the timer running.
                int next = (getCurrentItem() + 1) % count;
                // 回到第一页时不做滑动动画
                setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, period);
        }
    };

    public MainFragmentADViewPager(Context context) {
        super(context);
    }

    public MainFragmentADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) the carousel over count pages, one step every periodMs.
     */
    public void startLoop(int count, long periodMs) {
        this.count = count;
        this.period = periodMs;
        looping = true;
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, period);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mLoopRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (looping) {
                    mHandler.removeCallbacks(mLoopRunnable);
                    // Reposting a full period after the finger lifts gives the user the whole
                    // interval on the page they stopped at.
                    mHandler.postDelayed(mLoopRunnable, period);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, period);
        }
    }
}
