/*
 * Base RecyclerView holder that stores a Context for subclasses. The single-argument constructor
 * leaves context null.
 */
package com.solrinex.cn87.usercenter.user.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemHolder extends RecyclerView.ViewHolder {
    public Context context;

    public ItemHolder(View view) {
        super(view);

    }
    public  ItemHolder(Context context, View itemView){
        super(itemView);
        this.context = context;
    }
}
