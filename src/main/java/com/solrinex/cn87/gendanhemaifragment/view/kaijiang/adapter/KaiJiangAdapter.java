/*
 * Binds each record map of the list to a reused row layout and picks how its result string is
 * shown from the record's "license" value. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row's tag, then fills the header texts and splits "result" and
 * "result2" on "-". The known license values are handed to resultSet, which shows the ball row
 * with a given count of visible cells and a red/blue split, or to resultSet2, which shows the
 * yellow cell row. Tapping a row opens DifferentResultListActivity with that record's license and
 * label.
 */
package com.solrinex.cn87.gendanhemaifragment.view.kaijiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.DifferentResultListActivity;
import com.solrinex.cn87.comm.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list by reference, so getCount and getView always read its current contents.
 */
public class KaiJiangAdapter extends BaseAdapter {
	private ArrayList<Map<String, Object>> list;
	private Context context;

	public KaiJiangAdapter(ArrayList<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a record if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means no row is free for reuse, so views are inflated and looked up
		// once and kept in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lottery_list, null);
			holder = new ViewHolder();

			// 开奖item模块
			holder.ll_lottery_item = (LinearLayout) convertView
					.findViewById(R.id.ll_lottery_item);
			// 号码球布局
			holder.ll_round = (LinearLayout) convertView
					.findViewById(R.id.ll_round);
			// 猜结果的item布局
			holder.ll_round_y = (LinearLayout) convertView
					.findViewById(R.id.ll_round_y);
			
			// 彩种类型
			holder.tv_lottery_type = (TextView) convertView
					.findViewById(R.id.tv_lottery_type);
			// 开奖日期
			holder.tv_lottery_date = (TextView) convertView
					.findViewById(R.id.tv_lottery_date);

			// 号码球1
			holder.tv_lottery_result_1 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_1);
			// 号码球2
			holder.tv_lottery_result_2 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_2);
			// 号码球3
			holder.tv_lottery_result_3 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_3);
			// 号码球4
			holder.tv_lottery_result_4 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_4);
			// 号码球5
			holder.tv_lottery_result_5 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_5);
			// 号码球6
			holder.tv_lottery_result_6 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_6);
			// 号码球7
			holder.tv_lottery_result_7 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_7);
			// 号码球8
			holder.tv_lottery_result_8 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_8);

			// 猜结果的各个位置
			holder.tv_lottery_result_01 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_01);
			holder.tv_lottery_result_02 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_02);
			holder.tv_lottery_result_03 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_03);
			holder.tv_lottery_result_04 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_04);
			holder.tv_lottery_result_05 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_05);
			holder.tv_lottery_result_06 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_06);
			holder.tv_lottery_result_07 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_07);
			holder.tv_lottery_result_08 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_08);
			holder.tv_lottery_result_09 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_09);
			holder.tv_lottery_result_10 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_10);
			holder.tv_lottery_result_11 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_11);
			holder.tv_lottery_result_12 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_12);
			holder.tv_lottery_result_13 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_13);
			holder.tv_lottery_result_14 = (TextView) convertView
					.findViewById(R.id.tv_lottery_result_14);

			// Storing the holder as the tag lets the else branch reuse the same view lookups when
			// the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind because it captures position, so a recycled row
		// opens the record it now shows.
		holder.ll_lottery_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, DifferentResultListActivity.class);

				Bundle bundle = new Bundle();
				// String.valueOf turns a missing key into the text "null" rather than failing.
				bundle.putString("license",
						String.valueOf(list.get(position).get("license")));
				// The extra is stored under the key "lable" but filled from the record's "label"
				// entry.
				bundle.putString("lable",
						String.valueOf(list.get(position).get("label")));

				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// 彩种名称
		holder.tv_lottery_type.setText(String.valueOf(list.get(position).get(
				"label")));

		// 开奖日期
		holder.tv_lottery_date.setText(list.get(position).get("opentime")
				+ "第" + list.get(position).get("issue") + "期");

		// 获取所有开奖结果
		holder.tv_lottery_result_01.setText(String.valueOf(list.get(position)
				.get("result")));

		String result = String.valueOf(list.get(position).get("result"));
		String result2 = String.valueOf(list.get(position).get("result2"));

		// For example "03-08-15-21-27-30-11" splits into 7 parts, one per cell.
		String[] resultParts = result.split("-");
		String[] resultPartsY = result2.split("-");


		// List order matches cell order, so index i of a split result goes into index i of these
		// lists.
		List<TextView> tvList = new ArrayList<TextView>();
		List<TextView> tvListY = new ArrayList<TextView>();


		// 按照id插入
		tvList.add(holder.tv_lottery_result_1);
		tvList.add(holder.tv_lottery_result_2);
		tvList.add(holder.tv_lottery_result_3);
		tvList.add(holder.tv_lottery_result_4);
		tvList.add(holder.tv_lottery_result_5);
		tvList.add(holder.tv_lottery_result_6);
		tvList.add(holder.tv_lottery_result_7);
		tvList.add(holder.tv_lottery_result_8);
		
		tvListY.add(holder.tv_lottery_result_01);
		tvListY.add(holder.tv_lottery_result_02);
		tvListY.add(holder.tv_lottery_result_03);
		tvListY.add(holder.tv_lottery_result_04);
		tvListY.add(holder.tv_lottery_result_05);
		tvListY.add(holder.tv_lottery_result_06);
		tvListY.add(holder.tv_lottery_result_07);
		tvListY.add(holder.tv_lottery_result_08);
		tvListY.add(holder.tv_lottery_result_09);
		tvListY.add(holder.tv_lottery_result_10);
		tvListY.add(holder.tv_lottery_result_11);
		tvListY.add(holder.tv_lottery_result_12);
		tvListY.add(holder.tv_lottery_result_13);
		tvListY.add(holder.tv_lottery_result_14);

		// Each branch compares a constant to the record's license; a value matching none leaves
		// both rows with whatever visibility the recycled view had.
		if (Constant.license_ssq.equals(list.get(position).get("license"))) {// 双色球

			// With cd 7 and rc 6, cells 0 to 6 show and cell 7 is hidden; cells 0 to 5 get the red
			// ball and cells 6 and 7 the blue one.
			resultSet(resultParts, tvList, 7, 6, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_fc3d.equals(list.get(position).get("license"))) {// 福彩3D

			resultSet(resultParts, tvList, 3, 6, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_qlc.equals(list.get(position).get("license"))) {// 七乐彩
			
			
			resultSet(resultParts, tvList, 8, 7, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_dlt.equals(list.get(position).get("license"))) {// 大乐透

			resultSet(resultParts, tvList, 7, 5, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_qxc.equals(list.get(position).get("license"))) {// 七星彩

			resultSet(resultParts, tvList, 7, 8, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_plw.equals(list.get(position).get("license"))) {// 排列5

			resultSet(resultParts, tvList, 5, 5, holder.ll_round, holder.ll_round_y);

		} else if (Constant.license_pls.equals(list.get(position).get("license"))) {// 排列3

			resultSet(resultParts, tvList, 3, 5, holder.ll_round, holder.ll_round_y);

		}else if (Constant.license_jqc.equals(list.get(position).get("license"))) {// 进球彩
			
			// With cd 8 and rc 15, cells 0 to 7 of the 14 show; since 15 exceeds every index, all
			// cells take the first colour branch.
			resultSet2(resultPartsY, tvListY, 8, 15, holder.ll_round_y, holder.ll_round);
			
		}else if (Constant.license_bqc.equals(list.get(position).get("license"))) {// 半全场
			
		resultSet2(resultPartsY, tvListY, 12, 15, holder.ll_round_y, holder.ll_round);
		
	}else if (Constant.license_sfc.equals(list.get(position).get("license"))) {// 胜负彩
		
		resultSet2(resultPartsY, tvListY, 14, 15, holder.ll_round_y, holder.ll_round);
		
	}

		return convertView;
	}

	/**
	 * Shows ll_round and hides ll_round_y, then uses cd as the number of visible cells and rc as
	 * the number of leading red cells, both counted from index 0.
	 */
	private void resultSet(String[] resultParts, List<TextView> textViews, int cd, int rc, LinearLayout ll_round, LinearLayout ll_round_y) {

		ll_round.setVisibility(View.VISIBLE);
		ll_round_y.setVisibility(View.GONE);

			// If the result has more parts than there are cells, no cell is changed at all, though
			// the row visibility above has already been set.
			if (textViews.size() >= resultParts.length) {
				for (int i = 0; i < textViews.size(); i++) {
					// -----------------------------
					// 根据开奖订单设置位数多少
					if (i < cd) {
						textViews.get(i).setVisibility(View.VISIBLE);
					} else {
						textViews.get(i).setVisibility(View.GONE);
					}
					// -----------------------------
					// 根据第几位TextView显示蓝色
					if (i < rc) {
						textViews.get(i).setBackgroundResource(
								R.drawable.icon_ball_red);
					} else {
						textViews.get(i).setBackgroundResource(
								R.drawable.icon_ball_blue);
					}
					// -----------------------------

				}

				// 给每个textView赋值
				for (int i = 0; i < resultParts.length; i++) {
					textViews.get(i).setText(resultParts[i]);
				}
			}
	}

	/**
	 * Holds the views of one inflated row so getView does not repeat findViewById for a recycled
	 * row.
	 */
	private class ViewHolder {
		public TextView tv_lottery_type;
		private TextView tv_lottery_date;
		private LinearLayout ll_lottery_item,ll_round_y;

		private LinearLayout ll_round;

		private TextView tv_lottery_result_1;
		private TextView tv_lottery_result_2;
		private TextView tv_lottery_result_3;
		private TextView tv_lottery_result_4;
		private TextView tv_lottery_result_5;
		private TextView tv_lottery_result_6;
		private TextView tv_lottery_result_7;
		private TextView tv_lottery_result_8;
		
		private TextView tv_lottery_result_01;
		private TextView tv_lottery_result_02;
		private TextView tv_lottery_result_03;
		private TextView tv_lottery_result_04;
		private TextView tv_lottery_result_05;
		private TextView tv_lottery_result_06;
		private TextView tv_lottery_result_07;
		private TextView tv_lottery_result_08;
		private TextView tv_lottery_result_09;
		private TextView tv_lottery_result_10;
		private TextView tv_lottery_result_11;
		private TextView tv_lottery_result_12;
		private TextView tv_lottery_result_13;
		private TextView tv_lottery_result_14;
		
	}
	
	
	/**
	 * Mirrors resultSet for the yellow row: shows ll_round_y, hides ll_round, shows the first cd
	 * cells and writes each part into its cell.
	 */
	private void resultSet2(String[] resultParts, List<TextView> textViews, int cd, int rc, LinearLayout ll_round_y, LinearLayout ll_round) {

		ll_round_y.setVisibility(View.VISIBLE);
		ll_round.setVisibility(View.GONE);

			if (textViews.size() >= resultParts.length) {
				for (int i = 0; i < textViews.size(); i++) {
					// setMaxWidth takes pixels, so this width does not scale with screen density.
					textViews.get(i).setMaxWidth(75);
					// -----------------------------
					// 根据开奖订单设置位数多少
					if (i < cd) {
						textViews.get(i).setVisibility(View.VISIBLE);
					} else {
						textViews.get(i).setVisibility(View.GONE);
					}
					// -----------------------------
					// 背景统一为黄色
					if (i < rc) {
						textViews.get(i).setBackgroundColor(context.getResources().getColor(R.color.textview_bg_yellow));
					} else {
						textViews.get(i).setBackgroundColor(context.getResources().getColor(R.color.textview_bg_yellow));
					}
				}

				// 给每个textView赋值
				for (int i = 0; i < resultParts.length; i++) {
					textViews.get(i).setText(resultParts[i]);
				}
			}
	}

}
