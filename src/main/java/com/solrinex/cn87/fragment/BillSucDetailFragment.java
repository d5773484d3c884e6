/*
 * Fetches and lists the rows that the "/recommended/launchOrderPeople" endpoint returns for the
 * betId passed in the fragment arguments. Each row shows a nickname, a bet price, a pay amount,
 * reserved2 and a status label. onCreate reads betId, initViews wires a list adapter to the shared
 * mData list, and getCode posts the request. parseResponse turns the reply into a map, and
 * onSuccess refills mData from it and tells the adapter to redraw. onResume and onPause report
 * page visits to Umeng analytics.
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
public class BillSucDetailFragment extends BaseRecordListFragment implements View.OnClickListener{

	private MyListAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so it must be changed in place with clear and
	 * addAll. Assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
	
	private ListView mListView;
	private TextView mNames,mMoney,mBonus,mCommission,mStatus;
	private String betId;
	
	/**
	 * Neither paging field is changed here, so every request asks for page 1 with 10 rows.
	 */
	private int pagNo=1;
	private int pagSize=10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bill_detail);
		Bundle mBundle=getArguments();
		if(mBundle!=null){
			// If no arguments were supplied, betId stays null.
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
		
		// Both initViews and addListener call getCode. If both run, two requests go out, and since
		// onSuccess clears mData first, the rows from whichever reply arrives last remain.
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
					// A status of "0" means success. The data value is turned back into text and
					// parsed again to reach its "list" entry.
					if(response.get("status").toString().equals("0")){	
						String data=response.get("data").toString();
						Map<String,Object> mapOrder = converter.convertStringToMap(data);
						// mData is cleared first, so the rows replace any earlier ones.
						mData.clear();
						mData.addAll((ArrayList<Map<String, Object>>) mapOrder.get("list"));
						mAdapter.notifyDataSetChanged();
					}else{
				
						// Any other status shows the server's message as a toast.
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
			// A recycled row view already carries its ViewHolder in its tag, so the five
			// findViewById lookups run only when a new row is inflated.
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
			
			// String.valueOf turns a missing field into the text "null"; for example, a row
			// without usernick shows "null" as its name.
			holder.name.setText(String.valueOf(data.get(position).get("usernick")));
			holder.money.setText(String.valueOf(data.get(position).get("betPrice")));
			holder.bonus.setText(String.valueOf(data.get(position).get("payAmount")));
			holder.comm.setText(String.valueOf(data.get(position).get("reserved2")));
			
			// A missing reserved1 becomes "null", which matches no case below and so clears the
			// status.
			String str=String.valueOf(data.get(position).get("reserved1"));
			// Only 0, 1 and 3 have labels. Other values clear the status text.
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
		// This page name must match the one passed to onPageEnd so Umeng can pair the start with
		// the end.
		MobclickAgent.onPageStart("发单跟单人数");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发单跟单人数");
	}
	
}
