/*
 * Inflates a layout by resource id, using the application context and no parent view.
 */
package com.solrinex.cn87.utils;

import android.view.View;

import com.solrinex.cn87.cn87App;

/**
 * UI
 */
public class UIUtils {
    public static View inflate(int layout_id) {
        return View.inflate(cn87App.mContext, layout_id, null);
    }
}
