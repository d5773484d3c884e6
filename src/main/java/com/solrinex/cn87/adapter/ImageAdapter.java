/*
 * Fills a grid of home icons from maps holding "ItemImage", "ItemText", "STATUS" and an optional
 * "ID". Each cell first asks HomeIconUtil for an icon tied to Config's home icon issue and falls
 * back to the map's image resource. A disabled overlay shows when STATUS is false.
 */
package com.solrinex.cn87.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HomeIconUtil;

import java.util.ArrayList;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, Object>> attentionList;
	private HomeIconUtil iconUtil;

	public ImageAdapter(Context context, ArrayList<Map<String, Object>> attentionList, HomeIconUtil iconUtil) {
		this.context = context;
		this.attentionList = attentionList;
		this.iconUtil = iconUtil;		
	}

	@Override
	public int getCount() {
		return attentionList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the map's "ID" when present, which must be an Integer or the cast throws; otherwise
		// it uses the position.
		return attentionList.get(position).get("ID")==null?position:(Integer)(attentionList.get(position).get("ID"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_shuzicai, null);
			viewHolder=new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.id_image);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.id_text);
			viewHolder.v = convertView.findViewById(R.id.id_disabled);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The icon slot is position + 8, capped at 12, so positions 0 to 4 map to 8 to 12 and
		// every later position shares 12; e.g. position 6 gives 14, which is clamped to 12.
		int id = position + 8;
		if (id > 12) {
			id = 12;
		} 
		// A false return means no icon was applied, so the local resource from "ItemImage" is
		// shown instead.
		if (!iconUtil.setIcon(viewHolder.iv, Config.getHomeIconIssue(), id )) {
			viewHolder.iv.setImageResource((Integer) attentionList.get(position).get("ItemImage"));
		}
		viewHolder.tv.setText((String) attentionList.get(position).get("ItemText"));
		// STATUS must be a non-null Boolean, because unboxing null throws.
		if ((Boolean)attentionList.get(position).get("STATUS")){
		    viewHolder.v.setVisibility(View.GONE);}
		else {
		    viewHolder.v.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHolder {
        public ImageView iv;
        public TextView tv;
        public View v;
    }
}
