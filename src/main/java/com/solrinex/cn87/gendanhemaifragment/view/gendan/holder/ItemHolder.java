/*
 * Common base of the header, footer and item holders; it passes the row view straight to
 * RecyclerView.ViewHolder.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemHolder extends RecyclerView.ViewHolder
{
    public ItemHolder(View itemView)
    {
        super(itemView);
    }
}
