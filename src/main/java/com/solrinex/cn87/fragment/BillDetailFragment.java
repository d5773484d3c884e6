/*
 * Shows the detail of one bet order by sending a bet id from the fragment arguments to the
 * order-detail endpoint and filling a header and one of two match lists from the reply. onCreate
 * stores betId, initViews binds the views and attaches two adapters that hold the fragment's own
 * football and basketball lists, and addListener starts the request through getCode. The success
 * handler decodes the response, writes the stake, status and stop time, then uses the license code
 * to pick which list gets the matches before notifying that list's adapter. The football adapter
 * decodes each match's comma-separated voteItem string into six styled cells; the basketball
 * adapter shows the teams and a rang value coloured by its sign. onResume and onPause bracket the
 * page for analytics.
 */
package com.solrinex.cn87.fragment;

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
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCode needs the views and adapters from initViews and the betId from onCreate, because its
 * success handler writes straight into those fields.
 */
public class BillDetailFragment extends BaseFragment{

	private TextView mType;
	private ListView mListView;
	private TextView mMoney;
	private TextView mKaijiang;
	private MyListAdapter mAdapter;
	private MyListBasketBallAdapter mAdapterBasketBall;
	private ListView mListViewBasketBall;
	/**
	 * Request key taken from the fragment arguments and sent as the "recommended" field of the
	 * detail request.
	 */
	private String betId;
	/**
	 * license and type are set from the response and decide which list and which title label the
	 * order uses.
	 */
	private String license;
	private String type;
	private TextView mStopTime;
	/**
	 * These two lists are the same instances handed to the adapters, so adding to them and then
	 * calling notifyDataSetChanged is how new rows appear.
	 */
	private ArrayList<Map<String,Object>> mapMatchesFoot=new ArrayList<Map<String,Object>>();
	private ArrayList<Map<String,Object>> mapMatchesBasket=new ArrayList<Map<String,Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_bill_detail);
		// getArguments() must be non-null here or this throws; a missing "betId" key yields null,
		// which is then sent in the request unchanged.
		betId = getArguments().getString("betId");
	}

	@Override
	public void initViews() {
		mType = (TextView) findViewById(R.id.tv_type);
		mMoney = (TextView) findViewById(R.id.tv_money);
		mKaijiang = (TextView) findViewById(R.id.tv_kaijiang);
		mListView = (ListView) findViewById(R.id.id_list);
		mListViewBasketBall = (ListView) findViewById(R.id.id_list_basketball);
		mListView.setAdapter(mAdapter);
		// The adapter keeps a reference to mapMatchesFoot rather than a copy, so the response
		// handler can add rows later without building a new adapter.
		mAdapter = new MyListAdapter(mapMatchesFoot);
		mListView.setAdapter(mAdapter);
		
		
		//篮球的
		mAdapterBasketBall = new MyListBasketBallAdapter(mapMatchesBasket);
		mListViewBasketBall.setAdapter(mAdapterBasketBall);
		mStopTime = (TextView) findViewById(R.id.tv_stop_time);
	}

	@Override
	public void addListener() {
		// No listeners are attached; this hook only starts the detail request, so the data loads
		// once per view setup.
		getCode();
	}
	
	/**
	 * Builds the JSON body, posts it, and on success fills the header views and one match list;
	 * the response map comes from parseResponse below.
	 */
	public void getCode() {
		JSONObject jsonObject = new JSONObject();
		
		// A JSONException from put is only printed, and the request is still sent with whatever
		// fields were added.
		try {
			jsonObject.put("token", "");
			jsonObject.put("recommended", betId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The handler is an anonymous inner class, so it holds the fragment and touches its views
		// and lists directly when the reply arrives.
		HttpUtil.postNew(getActivityContext(), "/recommended/launchOrderDetail", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {
						// Any transport or HTTP failure shows only the generic connection toast;
						// the parsed error map is ignored.
						myToast(R.string.connect_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, Map<String, Object> response) {
						// Only status "0" fills the page; any other status shows the server's
						// message, and a response without "status" throws here.
						if (response != null
								&& !response.get("status").toString().equals("0")) {
							myToast(String.valueOf(response.get("message")));
						}
						if (response != null
								&& response.get("status").toString().equals("0")) {
							
							// The "data" field arrives as nested content and is turned back into
							// text and parsed again by converter to get a map of order fields.
							String data = response.get("data").toString();
							Map<String, Object> dataMap = converter.convertStringToMap(data);
							
							// String.valueOf turns a missing amount into the text "null" rather
							// than throwing, so the label still renders.
							String singleAmount = String.valueOf(dataMap.get("singleAmount"));
							
							// For singleAmount "2" the label is "起跟2元"; the amount is also passed
							// on its own with two colour resources so StringUtil.makeString can
							// style it apart from the rest.
							String label="起跟"+ singleAmount + "元";
							mMoney.setText(StringUtil.makeString(getActivityContext(),label,
									singleAmount,R.color.text_title,
									R.color.text_red));
							
							// orderStatus must be present or toString() throws; values 0 to 3 each
							// pick a status label, and any other value leaves the view's existing
							// text.
							if(dataMap.get("orderStatus").toString().equals("0")){
								mKaijiang.setText("待出票");
							}else if(dataMap.get("orderStatus").toString().equals("1")){
								mKaijiang.setText("待开奖");
							}else if(dataMap.get("orderStatus").toString().equals("2")){
								mKaijiang.setText("未中奖");
							}else if(dataMap.get("orderStatus").toString().equals("3")){
								mKaijiang.setText("已中奖");
							}
							mStopTime.setText(String.valueOf(dataMap.get("stopTime")));
							
							// license selects the sport: "227" fills the football list, "228" the
							// basketball list, anything else shows the server message.
							license = String.valueOf(dataMap.get("license"));
							type = String.valueOf(dataMap.get("betMode"));
							if(license.equals("227")){ //竞彩足球
								// betMode "1串1" gets the single-match label; any other mode is
								// appended as is, so "2串1" shows as "竞足2串1".
								if(type.equals("1串1")){
									mType.setText("竞足单关");
								}else{
									mType.setText("竞足"+type);
								}
								// The cast assumes converter produced an ArrayList of maps for
								// "matches"; addAll appends without clearing, so the list grows on
								// every successful reply.
								mapMatchesFoot.addAll((ArrayList<Map<String,Object>>) dataMap.get("matches"));
								
								// The adapter is created in initViews, so it is only null if a
								// reply arrives before views are set up.
								if(mAdapter!=null){
									mAdapter.notifyDataSetChanged();
								}
								
							}else if(license.equals("228")){  //竞彩篮球
								
								if(type.equals("1串1")){
									mType.setText("竞篮单关");
								}else{
									mType.setText("竞篮"+type);
								}
								mapMatchesBasket.addAll((ArrayList<Map<String,Object>>) dataMap.get("matches"));
								
								if(mAdapterBasketBall!=null){
									mAdapterBasketBall.notifyDataSetChanged();
								}
								
							}else{
								// Reached when status is "0" but the license is neither code, so
								// the server message is shown and no list is filled.
								myToast(response.get("message").toString());
							}
							

						}
					}

					@Override
					protected Map<String, Object> parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						// Both success and error bodies go through converter, so onSuccess and
						// onFailure receive the same map shape; isFailure is not used.
						return converter.convertStringToMap(rawJsonData);
					}

				});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause must stay paired with the same page name so
		// the analytics library can time each visit.
		MobclickAgent.onPageStart("发单方案详情"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发单方案详情");
	}
	
	@Override
	protected String getClassName() {
		// Returns the runtime class name, so a subclass reports its own name.
		return getClass().getName();
	}
	
	/*
	 * 竞彩足球适配器 
	 */
	private class MyListAdapter extends BaseAdapter{

		/**
		 * Same list instance as the fragment's mapMatchesFoot; it is never replaced, only appended
		 * to by the response handler.
		 */
		private final ArrayList<Map<String, Object>> mapMatchesFoots;

		public MyListAdapter(ArrayList<Map<String, Object>> mapMatchesFoot) {
			this.mapMatchesFoots = mapMatchesFoot;
		}
		
		@Override
		public int getCount() {
			// Row count follows the shared list, so rows appear only after the fragment calls
			// notifyDataSetChanged.
			return mapMatchesFoots==null? 0: mapMatchesFoots.size();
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
			// Reuses the holder stored in the recycled row's tag so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder=null;
			if (convertView == null) {
				// Inflating with a null parent drops the root's layout params from the row XML.
				convertView=LayoutInflater.from(getActivityContext()).inflate(R.layout.list_item_account_bill,null);
				holder=new ViewHolder();
				holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
				
				holder.mZhu = (TextView) convertView.findViewById(R.id.tv_zhu);
				holder.mKe = (TextView) convertView.findViewById(R.id.tv_ke);
				holder.mTv1 = (TextView) convertView.findViewById(R.id.id_0);
				holder.mTv2 = (TextView) convertView.findViewById(R.id.id_1);
				holder.mTv3 = (TextView) convertView.findViewById(R.id.id_2);
				holder.mTv4 = (TextView) convertView.findViewById(R.id.id_00);
				holder.mTv5 = (TextView) convertView.findViewById(R.id.id_01);
				holder.mTv6 = (TextView) convertView.findViewById(R.id.id_02);
				holder.mDan = (TextView) convertView.findViewById(R.id.id_dan);
				holder.mRang = (TextView)convertView.findViewById(R.id.tv_rang);
				holder.mTvTimeGame = (TextView)convertView.findViewById(R.id.tv_time_game);
				
				holder.mLl1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
				holder.mLl2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
				holder.mLl3 = (LinearLayout) convertView.findViewById(R.id.ll_3);
				holder.expand = (LinearLayout) convertView.findViewById(R.id.id_expands);
				
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			// String.valueOf shows a missing field as the text "null" instead of throwing.
			holder.mTime.setText(String.valueOf(mapMatchesFoots.get(position).get("issue")));
			holder.mKe.setText(String.valueOf(mapMatchesFoots.get(position).get("guestName")));
			holder.mZhu.setText(String.valueOf(mapMatchesFoots.get(position).get("hostName")));
			// Only the exact text "0" gets the plain style; any other value, including a missing
			// field shown as "null", gets the red style.
			if(String.valueOf(mapMatchesFoots.get(position).get("isDan")).equals("0")){
				holder.mDan.setBackgroundResource(R.drawable.block_list_baioge);
				holder.mDan.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.mDan.setBackgroundResource(R.drawable.block_list_tuidan_red);
				holder.mDan.setTextColor(getResources().getColor(R.color.block_normal));
			}
			holder.mRang.setText(String.valueOf(mapMatchesFoots.get(position).get("rang")));
			holder.mTvTimeGame.setText(String.valueOf(mapMatchesFoots.get(position).get("matchStopTime")));
			
			// voteItem needs at least six comma-separated entries, because indexes 0 to 5 are read
			// below; fewer throws ArrayIndexOutOfBoundsException.
			String[] result = String.valueOf(mapMatchesFoots.get(position).get("voteItem")).split(",");
			
			// The body reads fixed indexes 0 to 5, not i, so each pass writes the same six cells
			// with the same values.
			for(int i=0;i<result.length;i++){
				String[] c = result[i].split("|");
			
				// Entry 0 uses offsets one higher than entries 1 to 5; with a "-" it shows chars
				// 2, 4 and 5 and reads the style flag at char 7, e.g. "AB2C-1D1" shows "2-1" with
				// the red style.
				if(String.valueOf(result[0]).contains("-")){
					
					holder.mTv1.setText(String.valueOf(result[0].charAt(2))+String.valueOf(result[0].charAt(4))
							+String.valueOf(result[0].charAt(5)));
					// Flag "0" gives the plain style, "1" red background, "2" black background;
					// any other character changes nothing, so a recycled row keeps the previous
					// match's style.
					if(String.valueOf(result[0].charAt(7)).toString().equals("0")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv1.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[0].charAt(7)).toString().equals("1")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv1.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[0].charAt(7)).toString().equals("2")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv1.setTextColor(getResources().getColor(R.color.block_normal));
					}
					
				}else{
					
					// Without a "-" the shown text is five chars (2, 4, 5, 6, 7) and the flag
					// moves to char 9; an entry shorter than that throws
					// StringIndexOutOfBoundsException.
					holder.mTv1.setText(String.valueOf(result[0].charAt(2))+String.valueOf(result[0].charAt(4))
							+String.valueOf(result[0].charAt(5))+String.valueOf(result[0].charAt(6))
							+String.valueOf(result[0].charAt(7)));
					if(String.valueOf(result[0].charAt(9)).toString().equals("0")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv1.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[0].charAt(9)).toString().equals("1")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv1.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[0].charAt(9)).toString().equals("2")){
						holder.mTv1.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv1.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}
				
				// Entries 1 to 5 share one layout: with a "-" they show chars 1, 3 and 4 and read
				// the flag at char 6, e.g. "A2B-1C0" shows "2-1" with the plain style.
				if(String.valueOf(result[1]).contains("-")){
					holder.mTv2.setText(String.valueOf(result[1].charAt(1))+String.valueOf(result[1].charAt(3))
							+String.valueOf(result[1].charAt(4)));
					if(String.valueOf(result[1].charAt(6)).toString().equals("0")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv2.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[1].charAt(6)).toString().equals("1")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv2.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[1].charAt(6)).toString().equals("2")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv2.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}else{
					// Without a "-" entries 1 to 5 show chars 1, 3, 4, 5 and 6 and read the flag
					// at char 8.
					holder.mTv2.setText(String.valueOf(result[1].charAt(1))+String.valueOf(result[1].charAt(3))
							+String.valueOf(result[1].charAt(4))+String.valueOf(result[1].charAt(5))
							+String.valueOf(result[1].charAt(6)));
					if(String.valueOf(result[1].charAt(8)).toString().equals("0")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv2.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[1].charAt(8)).toString().equals("1")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv2.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[1].charAt(8)).toString().equals("2")){
						holder.mTv2.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv2.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}
				
				if(String.valueOf(result[2]).contains("-")){
					holder.mTv3.setText(String.valueOf(result[2].charAt(1))+String.valueOf(result[2].charAt(3))
							+String.valueOf(result[2].charAt(4)));
					if(String.valueOf(result[2].charAt(6)).toString().equals("0")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv3.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[2].charAt(6)).toString().equals("1")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv3.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[2].charAt(6)).toString().equals("2")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv3.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}else{
					holder.mTv3.setText(String.valueOf(result[2].charAt(1))+String.valueOf(result[2].charAt(3))
							+String.valueOf(result[2].charAt(4))+String.valueOf(result[2].charAt(5))
							+String.valueOf(result[2].charAt(6)));
					if(String.valueOf(result[2].charAt(8)).toString().equals("0")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv3.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[2].charAt(8)).toString().equals("1")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv3.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[2].charAt(8)).toString().equals("2")){
						holder.mTv3.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv3.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}
				
				if(String.valueOf(result[3]).contains("-")){
					holder.mTv4.setText(String.valueOf(result[3].charAt(1))+String.valueOf(result[3].charAt(3))
							+String.valueOf(result[3].charAt(4)));
					if(String.valueOf(result[3].charAt(6)).toString().equals("0")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv4.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[3].charAt(6)).toString().equals("1")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv4.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[3].charAt(6)).toString().equals("2")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv4.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}else{
					holder.mTv4.setText(String.valueOf(result[3].charAt(1))+String.valueOf(result[3].charAt(3))
							+String.valueOf(result[3].charAt(4))+String.valueOf(result[3].charAt(5))
							+String.valueOf(result[3].charAt(6)));
					if(String.valueOf(result[3].charAt(8)).toString().equals("0")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv4.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[3].charAt(8)).toString().equals("1")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv4.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[3].charAt(8)).toString().equals("2")){
						holder.mTv4.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv4.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}
				
				if(String.valueOf(result[4]).contains("-")){
					holder.mTv5.setText(String.valueOf(result[4].charAt(1))+String.valueOf(result[4].charAt(3))
							+String.valueOf(result[4].charAt(4)));
					if(String.valueOf(result[4].charAt(6)).toString().equals("0")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv5.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[4].charAt(6)).toString().equals("1")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv5.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[4].charAt(6)).toString().equals("2")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv5.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}else{
					holder.mTv5.setText(String.valueOf(result[4].charAt(1))+String.valueOf(result[4].charAt(3))
							+String.valueOf(result[4].charAt(4))+String.valueOf(result[4].charAt(5))
							+String.valueOf(result[4].charAt(6)));
					if(String.valueOf(result[4].charAt(8)).toString().equals("0")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv5.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[4].charAt(8)).toString().equals("1")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv5.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[4].charAt(8)).toString().equals("2")){
						holder.mTv5.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv5.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}
				
				if(String.valueOf(result[5]).contains("-")){
					holder.mTv6.setText(String.valueOf(result[5].charAt(1))+String.valueOf(result[5].charAt(3))
							+String.valueOf(result[5].charAt(4)));
					if(String.valueOf(result[5].charAt(6)).toString().equals("0")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv6.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[5].charAt(6)).toString().equals("1")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv6.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[5].charAt(6)).toString().equals("2")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv6.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}else{
					holder.mTv6.setText(String.valueOf(result[5].charAt(1))+String.valueOf(result[5].charAt(3))
							+String.valueOf(result[5].charAt(4))+String.valueOf(result[5].charAt(5))
							+String.valueOf(result[5].charAt(6)));
					if(String.valueOf(result[5].charAt(8)).toString().equals("0")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_baioge);
						holder.mTv6.setTextColor(getResources().getColor(R.color.black));
					}else if(String.valueOf(result[5].charAt(8)).toString().equals("1")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_tuidan_red);
						holder.mTv6.setTextColor(getResources().getColor(R.color.block_normal));
					}else if(String.valueOf(result[5].charAt(8)).toString().equals("2")){
						holder.mTv6.setBackgroundResource(R.drawable.block_list_tuidan_black);
						holder.mTv6.setTextColor(getResources().getColor(R.color.block_normal));
					}
				}	
				
			}
			
			// The same view is returned whether new or recycled, with every text field above
			// written again for this position.
			return convertView;
		}
		
		/**
		 * Caches the row's child views so getView does not search the hierarchy on each recycle.
		 */
		class ViewHolder{
			TextView mTime;
			TextView mZhu;
			TextView mKe;
			TextView mTv1;
			TextView mTv2;
			TextView mTv3;
			TextView mTv4;
			TextView mTv5;
			TextView mTv6;
			TextView mDan;
			TextView mRang,mTvTimeGame;
			LinearLayout mLl1,mLl2,mLl3;
			LinearLayout expand;
			
		}
	}

	
	/**
	 * 篮球适配器
	 */
	class MyListBasketBallAdapter extends BaseAdapter{
		
		/**
		 * Holds the fragment's mapMatchesBasket list itself, so rows added by the response handler
		 * show after notifyDataSetChanged.
		 */
		private ArrayList<Map<String, Object>> mapMatchesBaskets;
		
		public MyListBasketBallAdapter(ArrayList<Map<String, Object>> mapMatchesBasket) {
			this.mapMatchesBaskets=mapMatchesBasket;
		}

		@Override
		public int getCount() {
			// The null check only matters if a null list is passed in; the fragment always passes
			// its initialised field.
			return mapMatchesBaskets==null? 0: mapMatchesBaskets.size();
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
			ViewHolder holder =null;
			if (convertView==null) {
				// Uses the basketball row layout, whose ids overlap the football layout but
				// include tv_rangfen in place of the third cell.
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.list_item_account_bill_basketball,null);
				holder=new ViewHolder();
				
				holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.mZhu = (TextView)convertView.findViewById(R.id.tv_zhu);
				holder.mKe = (TextView)convertView.findViewById(R.id.tv_ke);
				holder.mTv1 = (TextView)convertView.findViewById(R.id.id_0);
				holder.mTv2 = (TextView)convertView.findViewById(R.id.id_1);
				holder.mTvRangfen = (TextView)convertView.findViewById(R.id.tv_rangfen);
				holder.mTv4 = (TextView)convertView.findViewById(R.id.id_00);
				holder.mTv5 = (TextView)convertView.findViewById(R.id.id_01);
				holder.mDan = (TextView)convertView.findViewById(R.id.id_dan);
				holder.mLl1 = (LinearLayout)convertView.findViewById(R.id.ll_1);
				holder.mLl2 = (LinearLayout)convertView.findViewById(R.id.ll_2);
				holder.mLl3 = (LinearLayout)convertView.findViewById(R.id.ll_3);
				holder.expand = (LinearLayout) convertView.findViewById(R.id.id_expands);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			
			holder.mTime.setText(String.valueOf(mapMatchesBaskets.get(position).get("issue")));
			// Concatenation shows a missing team name as "null" followed by the guest or host
			// marker.
			holder.mKe.setText(mapMatchesBaskets.get(position).get("guestName")+"(客)");
			holder.mZhu.setText(mapMatchesBaskets.get(position).get("hostName")+"(主)");
			// As in the football adapter, only the exact text "0" gets the plain style; anything
			// else gets the red one.
			if(String.valueOf(mapMatchesBaskets.get(position).get("isDan")).equals("0")){
				holder.mDan.setBackgroundResource(R.drawable.block_list_baioge);
				holder.mDan.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.mDan.setBackgroundResource(R.drawable.block_list_tuidan_red);
				holder.mDan.setTextColor(getResources().getColor(R.color.block_normal));
			}
			
			// A missing rang becomes the text "null", which has no "+" and so gets the green
			// colour.
			String rang = String.valueOf(mapMatchesBaskets.get(position).get("rang"));
			
			// Any value containing "+" is shown in red, everything else in green, e.g. "+3.5" red
			// and "-3.5" green; the text is set in both branches so a recycled row never keeps old
			// text.
			if(rang.contains("+")){
				holder.mTvRangfen.setText(rang);
				holder.mTvRangfen.setTextColor(getResources().getColor(R.color.text_red));
			}else{
				holder.mTvRangfen.setText(rang);
				holder.mTvRangfen.setTextColor(getResources().getColor(R.color.text_green));
			}
			
			
			
			return convertView;
		}
		
		
		/**
		 * Separate holder type from the football one because this layout exposes a rang-score view
		 * instead of the third and sixth cells.
		 */
		class ViewHolder{
			List<TextView> tvs;
			TextView mTime;
			TextView mZhu;
			TextView mKe;
			TextView mTv1;
			TextView mTv2;
			TextView mTvRangfen;
			TextView mTv4;
			TextView mTv5;
			TextView mDan;
			LinearLayout mLl1,mLl2,mLl3;
			LinearLayout expand;
			
		}
		
	}
	
	
}
