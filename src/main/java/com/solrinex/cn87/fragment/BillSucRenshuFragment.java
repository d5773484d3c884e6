/*
 * Requests the "/recommended/launchOrderPeople" rows for the betId given in the fragment arguments
 * and shows them in a list inflated from fragment_bill_gendan. onCreate stores betId, initViews
 * attaches an adapter that reads directly from mData, and getCode sends the paged JSON request.
 * The raw reply is converted to a map in parseResponse. On a "0" status, onSuccess swaps the new
 * rows into mData and calls notifyDataSetChanged. Page start and end are reported to Umeng in
 * onResume and onPause.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发单成功--跟单人数
 *
 */
public class BillSucRenshuFragment extends BaseRecordListFragment implements View.OnClickListener{

	private MyListAdapter mAdapter;
	/**
	 * Shared by reference with MyListAdapter. Only in-place changes to this list reach the screen
	 * after notifyDataSetChanged.
	 */
	private ArrayList<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
	
	private ListView mListView;
	private TextView mNames,mMoney,mBonus,mCommission,mStatus;
	private String betId;
	
	/**
	 * These are never updated, so each call requests the first page of 10 rows.
	 */
	private int pagNo=1;
	private int pagSize=10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bill_gendan);
		Bundle mBundle=getArguments();
		if(mBundle!=null){
			// betId is left null when the fragment was created without arguments.
			betId=mBundle.getString("betId");
		}
	}

	@Override
	public void initViews() {
		mNames=(TextView)findViewById(R.id.tv_name);
		mMoney=(TextView)findViewById(R.id.tv_money);
		mBonus=(TextView)findViewById(R.id.tv_bonus);
		mCommission=(TextView)findViewById(R.id.tv_commission);
		mStatus=(TextView)findViewById(R.id.tv_status);
		
		mListView=(ListView)findViewById(R.id.id_list);
		mAdapter=new MyListAdapter(mData);
		mListView.setAdapter(mAdapter);
		
		// addListener also calls getCode, so two requests may be sent. Each reply replaces mData
		// wholesale, so the last reply to arrive decides the rows shown.
		getCode();
	}

	@Override
	public void addListener() {
		
		getCode();
	}
	
	public void getCode(){
		
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("token","");
			jsonObject.put("recommended", betId);
			jsonObject.put("pageSize", pagSize);
			jsonObject.put("pageNo", pagNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpUtil.post(getActivityContext(), "/recommended/launchOrderPeople", jsonObject, new BaseJsonHttpResponseHandler<Map<String,Object>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,String errorString, Map<String, Object> response) {
				
				myToast(R.string.connect_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String resString,Map<String, Object> response) {
				
				if(response!=null){
					// Only the status "0" counts as success. The "data" value is stringified and
					// parsed a second time to get at its "list".
					if(response.get("status").toString().equals("0")){	
						String data=response.get("data").toString();
						Map<String,Object> mapOrder = converter.convertStringToMap(data);
						// The rows received replace any rows already held in mData.
						mData.clear();
						mData.addAll((ArrayList<Map<String, Object>>) mapOrder.get("list"));
						mAdapter.notifyDataSetChanged();
					}else{
				
						// Non-zero statuses display the server-supplied message instead of
						// changing the list.
						myToast(response.get("message").toString());
					}
				}
			}

			@Override
			protected Map<String, Object> parseResponse(String resString,boolean isFailure) throws Throwable {
				
				return converter.convertStringToMap(resString);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	class MyListAdapter extends BaseAdapter{

		private final ArrayList<Map<String, Object>> data;
		public  MyListAdapter(ArrayList<Map<String, Object>> data){
			 this.data=data;
		}
		@Override
		public int getCount() {
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder=null;
			// A new row view is inflated only when none is recycled. Its ViewHolder is stored in
			// the tag so later reuse skips the lookups.
			if(convertView==null){
				convertView=LayoutInflater.from(getActivityContext()).inflate(R.layout.list_item_gendan_shu, null);
				holder=new ViewHolder();
				
				holder.name=(TextView)convertView.findViewById(R.id.tv_name_gendan);
				holder.money=(TextView)convertView.findViewById(R.id.tv_money_gendan);
				holder.bonus=(TextView)convertView.findViewById(R.id.tv_bonus_gendan);
				holder.comm=(TextView)convertView.findViewById(R.id.tv_commison_gendan);
				holder.status=(TextView)convertView.findViewById(R.id.tv_status);
				
				convertView.setTag(holder);
			}else{
				
				holder=(ViewHolder) convertView.getTag();
			}
			
			// Absent keys print as "null", since String.valueOf(null) yields that text.
			holder.name.setText(String.valueOf(data.get(position).get("usernick")));
			holder.money.setText(String.valueOf(data.get(position).get("betPrice")));
			holder.bonus.setText(String.valueOf(data.get(position).get("payAmount")));
			holder.comm.setText(String.valueOf(data.get(position).get("reserved2")));
			
			// A missing reserved1 gives "null", which falls through to the empty status.
			String str=String.valueOf(data.get(position).get("reserved1"));
			// Only 0, 1 and 3 map to labels. Other values clear the status text.
			if(str.equals("0"))
				holder.status.setText("未结算");
			else if(str.equals("1"))
				holder.status.setText("已结算");
			else if(str.equals("3"))
				holder.status.setText("未兑奖");
			else
				holder.status.setText("");
				
			return convertView;
		}
		
		class ViewHolder{
			TextView name;
			TextView money;
			TextView bonus;
			TextView comm;
			TextView status;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name has to equal the one used in onPause for Umeng to time the visit.
		MobclickAgent.onPageStart("发单跟单人数");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发单跟单人数");
	}
	
}
