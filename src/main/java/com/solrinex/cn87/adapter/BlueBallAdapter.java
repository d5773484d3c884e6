/*
 * Draws a grid of number balls from DataList and highlights those whose value also appears in
 * Positionlist. Both lists are the caller's references, held without copying, so the caller
 * changes the highlighting by editing Positionlist and notifying the adapter.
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

public class BlueBallAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> DataList;
	//  记录选中的号码
	private ArrayList<String> Positionlist;

	public BlueBallAdapter(ArrayList<String> mList, ArrayList<String> list, Context context) {
		this.context = context;
		this.DataList = mList;
		this.Positionlist = list;
		inflater = LayoutInflater.from(context); 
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder viewholder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ball_grid_item, null);
			viewholder = new ViewHolder();
			viewholder.text = (TextView) convertView.findViewById(R.id.Init_ball);
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_blue);
			convertView.setTag(viewholder);
		} 
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Selection is matched by value, not position, so equal values in DataList are highlighted
		// together. Selected balls get a blue background with white text, the rest a white
		// background with blue text.
		if (Positionlist.contains(DataList.get(position))) {
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_blue);
			viewholder.text.setTextColor(context.getResources().getColor(R.color.white));
		} 
		else {
			viewholder.text.setBackgroundResource(R.drawable.icon_ball_white);
			viewholder.text.setTextColor(context.getResources().getColor(R.color.blue));
		}
		viewholder.text.setText(DataList.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView text;
	}
}
