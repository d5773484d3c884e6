/*
 * Renders a grid of ball labels from DataList, drawing a ball red with white text when its label
 * is in Positionlist and white with red text otherwise. Both lists come from the caller by
 * reference, so updates show after notifyDataSetChanged.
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

public class RedBallAdapter extends BaseAdapter {

	private ArrayList<String> DataList;//要显示的数据列表
	private ArrayList<String> Positionlist;//存放选中项位置的列表
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 构造函数
	 *
	 * @param mList
	 * @param list
	 * @param context
	 */
	public RedBallAdapter(ArrayList<String> mList, ArrayList<String> list, Context context) {
		// mList supplies the labels shown in the grid and list supplies the selected labels; both
		// are stored as given.
		this.context = context;
		DataList = mList;
		Positionlist = list;
		inflater = LayoutInflater.from(context);
	}

	public RedBallAdapter(String string, ArrayList<Integer> selectedList, Context mContext) {
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//选中项显示红色
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ball_grid_item, null);
			viewholder = new ViewHolder();
			viewholder.text = (TextView) convertView.findViewById(R.id.Init_ball);
			// The background set here on inflate is overwritten on every bind below.
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_red);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Selection is decided by comparing label text, not by grid position.
		if (Positionlist.contains(DataList.get(position))) {
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_red);
			viewholder.text.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_white);
			viewholder.text.setTextColor(context.getResources().getColor(R.color.red));
		}
		viewholder.text.setText(DataList.get(position));
		
		return convertView;
	}

	class ViewHolder {
		public TextView text;
	}
}
