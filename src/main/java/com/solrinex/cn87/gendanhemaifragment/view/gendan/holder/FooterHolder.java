/*
 * Holder for the list footer; the row view itself must be a TextView, since the constructor casts
 * it directly.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.holder;

import android.view.View;
import android.widget.TextView;

public class FooterHolder extends ItemHolder {

    public TextView footer;

    public FooterHolder(View itemView) {
        super(itemView);
        footer = (TextView) itemView;
    }
}
