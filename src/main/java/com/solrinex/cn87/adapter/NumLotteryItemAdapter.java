/*
 * Renders one row's ball grid: each cell shows a label from dataList and is drawn as a red ball
 * with white text when that label appears in selectedList, otherwise as a white ball with red
 * text. The selected list is held by reference, so changes made by the owning row adapter show
 * after notifyDataSetChanged, and setSelectedList replaces the list outright.
 */
package com.solrinex.cn87.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn87.lottery.R;

import java.util.ArrayList;

public class NumLotteryItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> dataList;//要显示的数据列表
    private ArrayList<String> selectedList;//存放选中项位置的列表
    private LayoutInflater inflater;
    private String[] numb;

    /**
     * 构造函数
     *
     * @param ballsList    要显示的数据列表
     * @param selectedList 选中项列表
     * @param mContext     上下文
     * @param numb
     */
    public NumLotteryItemAdapter(ArrayList<String> ballsList, ArrayList<String> selectedList, Context mContext, String[] numb) {
        this.context = mContext;
        this.dataList = ballsList;
        this.selectedList = selectedList;
        this.numb = numb;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; callers must call notifyDataSetChanged for the grid to redraw.
     */
    public void setSelectedList(ArrayList<String> selectedlist) {
        this.selectedList = selectedlist;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // Views are inflated without a parent and reused through the holder tag; both colour
        // branches below set the background and text colour, so a recycled cell never keeps a
        // stale look.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ball_grid_item, null);
            viewholder = new ViewHolder();
            viewholder.text = (TextView) convertView.findViewById(R.id.Init_ball);
            viewholder.tvQxcNumb = (TextView) convertView.findViewById(R.id.tv_qixingcai_numb);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.text.setText(dataList.get(position));
        // Matching uses the displayed label string, so a ball is highlighted only when the
        // selected list holds exactly its label text.
        if (selectedList.contains(dataList.get(position))) {
            //设置文本为红色背景
            viewholder.text.setBackgroundResource(R.drawable.icon_ball_red);
            viewholder.text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            //设置文本为白色背景
            viewholder.text.setBackgroundResource(R.drawable.icon_ball_white);
            viewholder.text.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView text;
        public TextView tvQxcNumb;
    }

}
