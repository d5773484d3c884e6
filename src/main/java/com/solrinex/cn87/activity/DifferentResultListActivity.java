/*
 * Shows a pull-to-refresh list of past draw results for the lottery named by the "license" extra.
 * initViews reads the extras and picks, per license, how many result cells to show and how many
 * get the first background; getData posts the license id to the history endpoint and fills the
 * shared mData list, which MyAdapter reads directly. Each row parses its "code" string in one of
 * three formats, draws it into either the eight-cell round row or the fourteen-cell row, and opens
 * DetailResultActivity with that draw's fields when tapped.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DifferentResultListActivity extends BaseActivity{
	private ListView listView;
	private PullToRefreshListView mPullListView;
	private HeaderView header;
	/**
	 * Shared with MyAdapter by reference, so changes show after notifyDataSetChanged; it is
	 * cleared only when a load runs with index 0.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private MyAdapter mAdapter;
//	label 标题
	private String label;
//	license 彩票编号
	private String license;
//	显示球数
	private int ballCount;
	/**
	 * ballCount/changebg are set only for the round-ball licenses and ballCountY/changebgY only
	 * for the three licenses drawn in the fourteen-cell row; for a license matching no branch all
	 * four stay 0.
	 */
	private int ballCountY;
//	变色球数
	private int changebg;
	private int changebgY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_ball);
		// Order matters: initViews assigns mPullListView, listView and license, which addListener
		// and initAdapter (through its first getData) rely on.
		initViews();
		addListener();
		initAdapter();
	}
	
	private void initAdapter() {
		// The adapter is created only once; the first page is then loaded with a visible refresh.
		if(mAdapter==null){
			mAdapter = new MyAdapter(mData,this);
			listView.setAdapter(mAdapter);
		}
		getData(0, true);
	}

	private void addListener() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(0, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passes the current row count, which is non-zero once rows are loaded, so
				// onSuccess appends instead of clearing.
				getData(mData.size(), true);
			}
		});
	}

	private void initViews() {
		header = (HeaderView) findViewById(R.id.id_header);
		header.hideHome();
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The list shows this view whenever the adapter has no rows.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
		mPullListView.setEmptyView(emptyView);
		listView = mPullListView.getRefreshableView();
		
		// getExtras must be non-null here: the starting intent has to carry "license" and the
		// title under the key "lable".
		Bundle bundle = getIntent().getExtras();
		license = bundle.getString("license");
		label = bundle.getString("lable");
		
		// Each branch sets the title and the counts for one license: ballCount is how many cells
		// stay visible and changebg how many from the left get the red ball background, e.g. ssq
		// shows 7 cells, 6 red and 1 blue. A license matching no branch leaves the header title
		// unset.
		if(Constant.license_ssq.equals(license)){
			header.setTitle(label);
			ballCount=7;
			changebg=6;
		}else if(Constant.license_fc3d.equals(license)){
			header.setTitle(label);
			ballCount=3;
			changebg=6;
		}else if(Constant.license_qlc.equals(license)){
			header.setTitle(label);
			ballCount=8;
			changebg=7;
		}else if(Constant.license_dlt.equals(license)){
			header.setTitle(label);
			ballCount=7;
			changebg=5;
		}else if(Constant.license_pls.equals(license)){
			header.setTitle(label);
			ballCount=3;
			changebg=6;
		}else if(Constant.license_plw.equals(license)){
			header.setTitle(label);
			ballCount=5;
			changebg=6;
		}else if(Constant.license_qxc.equals(license)){
			header.setTitle(label);
			ballCount=7;
			changebg=8;
		}else if(Constant.license_sfc.equals(license)){
			// These three licenses go through resultSetY; a changebgY of 15 exceeds the 14 cells,
			// so every cell takes the first background branch.
			header.setTitle(label);
			ballCountY=14;
			changebgY=15;
		}else if(Constant.license_jqc.equals(license)){
			header.setTitle(label);
			ballCountY=8;
			changebgY=15;
		}else if(Constant.license_bqc.equals(license)){
			header.setTitle(label);
			ballCountY=12;
			changebgY=15;
		}
	}
	private void getData(final int index, boolean isRefresh) {
        // Starts the refreshing indicator from code; each callback ends it with onRefreshComplete.
        if (isRefresh) {
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject = new JSONObject();
		try {
			// Only licenseId goes in the request body; index is used solely in onSuccess to choose
			// between replacing and appending rows.
			jsonObject.put("licenseId", license);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        HttpUtil.post(this, "/lottery/listDepartHistories", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // A null parsed map ends the refresh as unsuccessful without touching the list.
                if (response != null) {
                    mPullListView.onRefreshComplete(true);
                    // A "status" of "0" marks success; any other value shows the server's
                    // "message" as a toast and keeps the current rows.
                    if (response.get("status").toString().equals("0")) {
                        if (index == 0) {
                            mData.clear();
                        }
                        // The cast expects "data" to convert to a list of maps; getView later
                        // reads code, issue and openDate from each entry.
                        mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                } else {
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Turns the raw body into the Map handed to onSuccess and onFailure, using the
                // converter field.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }
	
	private class MyAdapter extends BaseAdapter {

		private ArrayList<Map<String, Object>> list;

		/**
		 * Keeps the list reference itself, so it sees every update to mData; the context argument
		 * is not stored.
		 */
		public MyAdapter(ArrayList<Map<String, Object>> list, Context context) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			private LinearLayout ll_different_item;
			private TextView tv_ball_date;
			private TextView tv_ball_result_1;
			private TextView tv_ball_result_2;
			private TextView tv_ball_result_3;
			private TextView tv_ball_result_4;
			private TextView tv_ball_result_5;
			private TextView tv_ball_result_6;
			private TextView tv_ball_result_7;
			private TextView tv_ball_result_8;
			private TextView tv_ball_result_01;
			private TextView tv_ball_result_02;
			private TextView tv_ball_result_03;
			private TextView tv_ball_result_04;
			private TextView tv_ball_result_05;
			private TextView tv_ball_result_06;
			private TextView tv_ball_result_07;
			private TextView tv_ball_result_08;
			private TextView tv_ball_result_09;
			private TextView tv_ball_result_10;
			private TextView tv_ball_result_11;
			private TextView tv_ball_result_12;
			private TextView tv_ball_result_13;
			private TextView tv_ball_result_14;
			private LinearLayout ll_round;
			private LinearLayout ll_round_y;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Holder pattern: the view lookups run only when a row is first inflated, and recycled
			// rows fetch them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(DifferentResultListActivity.this).inflate(R.layout.item_balls_list, null);
				holder = new ViewHolder();
				holder.ll_different_item = (LinearLayout) convertView.findViewById(R.id.ll_differnet_item);
				holder.ll_round = (LinearLayout) convertView.findViewById(R.id.ll_round);
				holder.ll_round_y = (LinearLayout) convertView.findViewById(R.id.ll_round_y);
				holder.tv_ball_date = (TextView) convertView.findViewById(R.id.tv_ball_date);
				holder.tv_ball_result_1 = (TextView) convertView.findViewById(R.id.tv_ball_result_1);
				holder.tv_ball_result_2 = (TextView) convertView.findViewById(R.id.tv_ball_result_2);
				holder.tv_ball_result_3 = (TextView) convertView.findViewById(R.id.tv_ball_result_3);
				holder.tv_ball_result_4 = (TextView) convertView.findViewById(R.id.tv_ball_result_4);
				holder.tv_ball_result_5 = (TextView) convertView.findViewById(R.id.tv_ball_result_5);
				holder.tv_ball_result_6 = (TextView) convertView.findViewById(R.id.tv_ball_result_6);
				holder.tv_ball_result_7 = (TextView) convertView.findViewById(R.id.tv_ball_result_7);
				holder.tv_ball_result_8 = (TextView) convertView.findViewById(R.id.tv_ball_result_8);
				holder.tv_ball_result_01 = (TextView) convertView.findViewById(R.id.tv_ball_result_01);
				holder.tv_ball_result_02 = (TextView) convertView.findViewById(R.id.tv_ball_result_02);
				holder.tv_ball_result_03 = (TextView) convertView.findViewById(R.id.tv_ball_result_03);
				holder.tv_ball_result_04 = (TextView) convertView.findViewById(R.id.tv_ball_result_04);
				holder.tv_ball_result_05 = (TextView) convertView.findViewById(R.id.tv_ball_result_05);
				holder.tv_ball_result_06 = (TextView) convertView.findViewById(R.id.tv_ball_result_06);
				holder.tv_ball_result_07 = (TextView) convertView.findViewById(R.id.tv_ball_result_07);
				holder.tv_ball_result_08 = (TextView) convertView.findViewById(R.id.tv_ball_result_08);
				holder.tv_ball_result_09 = (TextView) convertView.findViewById(R.id.tv_ball_result_09);
				holder.tv_ball_result_10 = (TextView) convertView.findViewById(R.id.tv_ball_result_10);
				holder.tv_ball_result_11 = (TextView) convertView.findViewById(R.id.tv_ball_result_11);
				holder.tv_ball_result_12 = (TextView) convertView.findViewById(R.id.tv_ball_result_12);
				holder.tv_ball_result_13 = (TextView) convertView.findViewById(R.id.tv_ball_result_13);
				holder.tv_ball_result_14 = (TextView) convertView.findViewById(R.id.tv_ball_result_14);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set again on every bind because a recycled row may have shown another position;
			// String.valueOf turns missing keys into the text "null".
			holder.ll_different_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, DetailResultActivity.class);
					Bundle bundle =new Bundle();
					bundle.putString("license", license);
					bundle.putString("code",String.valueOf(list.get(position).get("code")));
					bundle.putString("issue",String.valueOf(list.get(position).get("issue")));
					bundle.putString("openDate",String.valueOf(list.get(position).get("openDate")));
					bundle.putString("level",String.valueOf(list.get(position).get("level")));
					bundle.putString("money",String.valueOf(list.get(position).get("money")));
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
			
			// Row heading is openDate followed by 第<issue>期, e.g. issue 123 gives "…第123期".
			holder.tv_ball_date.setText(list.get(position).get("openDate") + "第" + list.get(position).get("issue") + "期");
			
//			普通彩票 TextView 集
			ArrayList<TextView> tvList = new ArrayList<TextView>();
//			胜负彩 TextView 集
			ArrayList<TextView> tvListY = new ArrayList<TextView>();
			
			tvList.add(holder.tv_ball_result_1);
			tvList.add(holder.tv_ball_result_2);
			tvList.add(holder.tv_ball_result_3);
			tvList.add(holder.tv_ball_result_4);
			tvList.add(holder.tv_ball_result_5);
			tvList.add(holder.tv_ball_result_6);
			tvList.add(holder.tv_ball_result_7);
			tvList.add(holder.tv_ball_result_8);
			
			tvListY.add(holder.tv_ball_result_01);
			tvListY.add(holder.tv_ball_result_02);
			tvListY.add(holder.tv_ball_result_03);
			tvListY.add(holder.tv_ball_result_04);
			tvListY.add(holder.tv_ball_result_05);
			tvListY.add(holder.tv_ball_result_06);
			tvListY.add(holder.tv_ball_result_07);
			tvListY.add(holder.tv_ball_result_08);
			tvListY.add(holder.tv_ball_result_09);
			tvListY.add(holder.tv_ball_result_10);
			tvListY.add(holder.tv_ball_result_11);
			tvListY.add(holder.tv_ball_result_12);
			tvListY.add(holder.tv_ball_result_13);
			tvListY.add(holder.tv_ball_result_14);
			
			
			// Format "a::b,c::d,…": split on commas and keep the part after "::" per entry, e.g.
			// "1::3,2::0" gives {"3","0"}; an entry without "::" becomes an empty string.
			if(Constant.license_sfc.equals(license) || Constant.license_jqc.equals(license) || Constant.license_bqc.equals(license)){
				String[] strcode = String.valueOf(list.get(position).get("code")).split(",");
				String[] code =  new String[strcode.length];
				String[] s ;
				for(int i=0;i<strcode.length;i++){
					s = strcode[i].split("::");
					if(s.length>=2){
						code[i]=s[1];
					}else{
						code[i]="";
					}
				}
//				截取剩余的胜负彩返回的结果得出正确的结果
				resultSetY(code,tvListY,ballCountY,changebgY,holder.ll_round_y,holder.ll_round);
			
			}else if(Constant.license_qlc.equals(license)){
				// Format "n1-…-nk,s": the last dash piece holds two numbers split on the comma,
				// e.g. "01-02-03-04-05-06-07,08" gives 7 pieces and the 8-slot array {01,…,07,08}.
				// If that last piece has no comma, the final two slots stay null.
				String[] strcode = String.valueOf(list.get(position).get("code")).split("-");
				String[] code =  new String[strcode.length+1];
				for(int i=0; i<strcode.length-1;i++){
					code[i]=strcode[i];
				}
				String[] s = strcode[strcode.length-1].split(",");
				if(s.length>=2){
					code[strcode.length-1] = s[0];
					code[strcode.length] = s[1];
				}
				resultSet(code,tvList,ballCount,changebg,holder.ll_round,holder.ll_round_y);
			}else{
				// Any other license is plain dash-separated numbers, one per cell in order.
				String[] str = String.valueOf(list.get(position).get("code")).split("-");
				resultSet(str,tvList,ballCount,changebg,holder.ll_round,holder.ll_round_y);
			}
			return convertView;
		}

		
//		普通彩票显示结果的方法
		private void resultSet(String[] str,List<TextView> tv, int shown, int cb, LinearLayout ll_round,LinearLayout ll_round_y){
			// Shows the round-ball row and hides the fourteen-cell one, so a recycled row switches
			// layout correctly.
			ll_round.setVisibility(View.VISIBLE);
			ll_round_y.setVisibility(View.GONE);
			// With more numbers than cells the whole update is skipped and the cells keep what the
			// recycled row had.
			if(tv.size()>=str.length){
				int i;
				for(i=0; i<tv.size(); i++){
					// Visibility and background are set for all eight cells, not only the filled
					// ones; e.g. dlt with shown 7 and cb 5 gives five red, two blue and one
					// hidden.
					if(i < shown){
						tv.get(i).setVisibility(View.VISIBLE);
					}else{
						tv.get(i).setVisibility(View.GONE);
					}
					if(i < cb){
						tv.get(i).setBackgroundResource(R.drawable.icon_ball_red);
					}else{
						tv.get(i).setBackgroundResource(R.drawable.icon_ball_blue);
					}
				}
				// Only the first str.length cells get new text.
				for(i=0;i<str.length;i++){
					tv.get(i).setText(str[i]);
				}
			}
		}
		
//		胜负彩显示结果的方法
		private void resultSetY(String[] str,List<TextView> tv, int shown, int cb, LinearLayout ll_round_y,LinearLayout ll_round){
			// Same steps as resultSet for the fourteen-cell row; both background branches apply
			// the same yellow, so cb does not change the result.
			ll_round_y.setVisibility(View.VISIBLE);
			ll_round.setVisibility(View.GONE);
			if(tv.size()>=str.length){
				int i;
				for(i=0; i<tv.size(); i++){
					if(i < shown){
						tv.get(i).setVisibility(View.VISIBLE);
					}else{
						tv.get(i).setVisibility(View.GONE);
					}
					if(i < cb){
						tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
					}else{
						tv.get(i).setBackgroundColor(getResources().getColor(R.color.textview_bg_yellow));
					}
				}
				for(i=0;i<str.length;i++){
					tv.get(i).setText(str[i]);
				}
			}
		}
	}

	@Override
	protected String getClassName() {
		// Returns the runtime class name, i.e. the fully qualified name of this activity.
		return this.getClass().getName();
	}
}
