/*
 * Holds a list footer row in which the entire convertView is the footer TextView, so the view
 * passed in must be a TextView or the cast throws.
 */
package com.solrinex.cn87.usercenter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrinex.cn87.usercenter.user.holder.ItemHolder;

public class FooterHolder extends ItemHolder {
    public TextView footer;

    public FooterHolder(Context context, View convertView) {
        super(context, convertView);
        footer = (TextView) convertView;
    }
}
