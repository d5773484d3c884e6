package com.solrinex.cn87.gendanhemaifragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose pages change only through setCurrentItem: swiping is off, so the touches go to the
 * pages (lists) themselves.
 */
public class NoScrollViewPager extends LazyViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // 切换时不做滑动动画
        super.setCurrentItem(item, false);
    }
}
