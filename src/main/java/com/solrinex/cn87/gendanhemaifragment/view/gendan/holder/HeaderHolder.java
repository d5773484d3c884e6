/*
 * Holder type for the list header; it keeps no views of its own.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.holder;

import android.view.View;

public class HeaderHolder extends ItemHolder {
    public HeaderHolder(View itemView) {
        super(itemView);
    }
}
