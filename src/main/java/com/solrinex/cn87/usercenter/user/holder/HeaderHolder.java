/*
 * Row holder for a header view. It adds nothing beyond the base holder.
 */
package com.solrinex.cn87.usercenter.user.holder;

import android.content.Context;
import android.view.View;

public class HeaderHolder extends ItemHolder {
    public HeaderHolder(Context context, View itemView) {
        super(context, itemView);


    }


}
