/*
 * Feeds a RecyclerView with a header at position 0, one row per DataGendanItem, and a footer after
 * the last item, so the row count is the data size plus two. Header and footer are caller-supplied
 * views wrapped in holders, while item rows are inflated from a layout and bound through
 * GendanItemHolder. The footer text is chosen from mCanFetchMore, mPageIndex and the state of the
 * data list.
 */
package com.solrinex.cn87.usercenter.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.usercenter.holder.FooterHolder;
import com.solrinex.cn87.usercenter.user.holder.GendanItemHolder;
import com.solrinex.cn87.usercenter.user.holder.HeaderHolder;
import com.solrinex.cn87.usercenter.user.holder.ItemHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Null until setDataSource; appendDataSource calls addAll on it, so it needs a prior non-null
     * setDataSource.
     */
    private List<DataGendanItem> dataSource; // 数据源
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;
    /**
     * Header and footer must be set before the list creates holders, since onCreateViewHolder
     * hands these exact views to the holders.
     */
    private View header;
    private View footer;
    private View empty;
    Context context;
    private boolean mIsShowBangdan;

    public UserCenterAdapter(Context context)

    {
        dataSource = null;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later appends also grow that caller's list.
     */
    public void setDataSource(ArrayList<DataGendanItem> list) {
        dataSource = list;
    }

    public void appendDataSource(ArrayList<DataGendanItem> list) {
        dataSource.addAll(list);
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Footer sits at size + 1: with 3 items, rows 1 to 3 are items and row 4 is the footer; with
     * null data it is row 1.
     */
    public boolean isFooter(int position) {
        return position == ((dataSource == null ? 1 : dataSource.size() + 1));
    }

    public void setHeader(View view) {
        header = view;
    }

    public View getHeader() {
        return header;
    }

    public void setFooter(View view) {
        footer = view;
    }

    public View getFooter() {
        return footer;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("RCVListAdapter", "onCreateViewHolder");
        ItemHolder holder = null;
        // Header and footer holders reuse the single stored view each time one is created.
        if (viewType == TYPE_HEADER) {
            holder = new HeaderHolder(context, header);
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterHolder(context, footer);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_usercenter_item, parent, false);
            holder = new GendanItemHolder(context, itemView);


        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        if (isHeader(position)) {
            return;
        }
        // With mCanFetchMore false and mPageIndex 1, a null list shows no text, an empty list
        // shows "暂无数据", and a non-empty list shows no text.
        if (isFooter(position)) {
            FooterHolder footerHolder = (FooterHolder) holder;
            if (mCanFetchMore) {
                footerHolder.footer.setText("数据加载中");
            } else {
                if (dataSource == null) {
                    footerHolder.footer.setText("");
                } else if (dataSource.size() == 0) {
                    footerHolder.footer.setText("暂无数据");
                } else {
                    if (mPageIndex == 1) {
                        footerHolder.footer.setText("");
                    } else {
                        footerHolder.footer.setText("已到底部啦");
                    }

                }
            }
            return;
        }

        // Subtracts one for the header row, so position 1 shows the first item.
        DataGendanItem item = dataSource.get(position - 1);


        GendanItemHolder myHolder = (GendanItemHolder) holder;

        myHolder.setData(item);

    }


    private boolean mCanFetchMore = false; // 是否可以获取更多


    private int mPageIndex = 1;

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null data still yields two rows (header and footer); 30 items give 32.
        return dataSource == null ? 2 : dataSource.size() + 2;
    }


}
