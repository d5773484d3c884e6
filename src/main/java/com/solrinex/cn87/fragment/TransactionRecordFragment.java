/*
 * Shows the signed-in user's transaction history as a paged pull-to-refresh list, with four
 * balance figures above it. onCreate sets the layout and calls initAdapter, which binds the
 * adapter and requests page one from /user/details. initViews finds the views and requests the
 * balances from /user/information. pagNo and pagSize are shared by the refresh listeners and the
 * list request. mData is the one list that both the adapter and the request handler work on. A
 * successful HideOrder result reaching complete removes its item from that list.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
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
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bo.HideOrder;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecordFragment extends BaseFragment {
	private PullToRefreshListView mPullListView;
	private ListView listView;
	private MyAdapter mAdapter;
	/**
	 * Backing list for the adapter. MyAdapter keeps this same reference, so rows added here or
	 * removed through removeItem are seen by both. Its size also drives the page number for
	 * pull-up.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private LinearLayout llTransrecord;
	private TextView tvTransrecord01, tvTransrecord02, tvTransrecord03, tvTransrecord04;
	/**
	 * Written by getView for each row it binds, so it holds only the balance text of the last row
	 * bound.
	 */
	private String balance;

	@Override
	public void onCreate( Bundle saveInstanceState )
	{
		super.onCreate( saveInstanceState );
		setContentView( R.layout.fragment_recordlist );
		// initAdapter reads listView and mPullListView, so initViews must already have found the
		// views when this runs.
		initAdapter();
	}

	@Override
	public void initViews()
	{
		llTransrecord = (LinearLayout) findViewById( R.id.ll_transrecord );
		tvTransrecord01 = (TextView) findViewById( R.id.tv_transrecord_01 );
		tvTransrecord02 = (TextView) findViewById( R.id.tv_transrecord_02 );
		tvTransrecord03 = (TextView) findViewById( R.id.tv_transrecord_03 );
		tvTransrecord04 = (TextView) findViewById( R.id.tv_transrecord_04 );
		// The balance header is made visible here; its four text views are filled later by the
		// balance request.
		llTransrecord.setVisibility( View.VISIBLE );
		mPullListView = (PullToRefreshListView) findViewById( R.id.listview_lottery );
		// BOTH enables pull-down (reload from page one) and pull-up (next page); the two callbacks
		// are set in addListener.
		mPullListView.setMode( PullToRefreshBase.Mode.BOTH );
		View emptyView = LayoutInflater.from( getActivityContext() ).inflate( R.layout.empty_view, null );
		mPullListView.setEmptyView( emptyView );
		listView = mPullListView.getRefreshableView();

		getData();// 获取当前用户账户资金
	}

	@Override
	public void complete( Object owner, Object data, int flag )
	{
		super.complete( owner, data, flag );
		hideProgressDialog();
		if ( flag == NET_SUCCESS ) {
			// Only a successful result from the HideOrder singleton is handled. Its item is
			// removed by equality from the adapter's list, which is mData itself.
			if ( owner == HideOrder.getInstance() ) {
				Map<String, Object> item = HideOrder.getInstance().getItem();
				if ( item != null ) {
					mAdapter.removeItem( item );
					mAdapter.notifyDataSetChanged();
					Notice.show( "记录删除成功" );
				}
			}
		}
	}

	@Override
	public void addListener()
	{
		mPullListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
			{
				// Resetting to page one makes onSuccess clear mData before adding, so the list is
				// replaced rather than appended.
				pagNo = 1;
				getData( true );
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
			{
				// Next page from the rows already loaded. With 20 rows, 20 % 10 is 0, so pagNo is
				// 20 / 10 + 1 = 3. With 25 rows the remainder is 5, so pagNo is 25 / 10 + 2 = 4.
				pagNo = mData.size() % pagSize == 0 ? mData.size() / pagSize + 1 : mData.size() / pagSize + 2;
				getData( true );
			}
		} );
	}

	/**
	 * Page number sent as pageNo; initAdapter and both refresh callbacks set it before each
	 * getData(true).
	 */
	private int pagNo = 1;
	/**
	 * Rows per page, sent as pageSize and used by pull-up to derive the next page.
	 */
	private int pagSize = 10;

	/**
	 * Creates the adapter only once, then loads page one.
	 */
	private void initAdapter()
	{
		if ( mAdapter == null ) {
			mAdapter = new MyAdapter( mData, getActivityContext() );
			listView.setAdapter( mAdapter );
		}
		pagNo = 1;
		getData( true );
	}

	private void getData( boolean clear )
	{
		// clear only controls the refreshing indicator; whether mData is emptied depends on pagNo
		// in onSuccess.
		if ( clear ) mPullListView.setRefreshing();
		JSONObject jsonObject = new JSONObject();
		try {
			// Request body: type 0 with empty date bounds, plus the current page and page size.
			jsonObject.put( "type", 0 );
			jsonObject.put( "beginDate", "" );
			jsonObject.put( "endDate", "" );
			jsonObject.put( "pageNo", pagNo );
			jsonObject.put( "pageSize", pagSize );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		HttpUtil.post( getActivityContext(), "/user/details", jsonObject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					public void onFailure( int statusCode, Header[] headers, Throwable throwable,
										   String rawJsonData, Map<String, Object> errorResponse )
					{
						myToast( R.string.connect_failure );
						// Passing false ends the refresh indicator as failed; mData is left as it
						// was.
						mPullListView.onRefreshComplete( false );
					}

					@Override
					public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse,
										   Map<String, Object> response )
					{
						if ( response != null ) {
							mPullListView.onRefreshComplete( true );
							// A status of "0" is success: page one replaces the rows, and later
							// pages are appended in the order the server sends them.
							if ( response.get( "status" ).toString().equals( "0" ) ) {
								if ( pagNo == 1 ) mData.clear();
								mData.addAll( (ArrayList<Map<String, Object>>) response.get( "data" ) );
								if ( mAdapter != null ) mAdapter.notifyDataSetChanged();
							} else if (response.get("status").toString().equals("200")){
								myToast(response.get("message").toString());
								Config.delToken();
								LoginNewActivity.action_main(getActivityContext());
							} else {
								myToast( String.valueOf( response.get( "message" ) ) );
							}
						} else {
							// A null parsed response also ends the refresh as failed, without a
							// message.
							mPullListView.onRefreshComplete( false );
						}
					}

					@Override
					protected Map<String, Object> parseResponse( String rawJsonData, boolean isOnFailure )
							throws Throwable
					{
						// A "data" array sent as an escaped string is decoded in place, so it is a list
						// for the cast above.
						return converter.convertReply( rawJsonData );
					}

				} );
	}

	@Override
	protected String getClassName()
	{
		return TransactionRecordFragment.this.getClass().getName();
	}

	/**
	 * Loads the account figures shown in the header. Type "1" is posted to /user/information, and
	 * the reply's data field is turned to a string and parsed again into a map.
	 */
	public void getData()
	{
		JSONObject js = new JSONObject();
		try {
			js.put( "type", "1" );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		HttpUtil.post( getActivityContext(), "/user/information", js,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {
					@Override
					public void onFailure( int statusCode, Header[] headers, Throwable throwable,
										   String rawJsonData, Map<String, Object> errorResponse )
					{
						myToast( R.string.connect_failure );
					}

					@Override
					public void onSuccess( int statusCode, Header[] headers, String rawJsonResponse,
										   Map<String, Object> response )
					{
						// The else pairs with the inner if. A null response therefore does
						// nothing, and any status other than "0" shows the server message.
						if ( response != null ) if ( response.get( "status" ).toString().equals( "0" ) ) {
							String data = response.get( "data" ).toString();
							Map<String, Object> parseObject = converter.convertStringToMap( data );
							tvTransrecord01.setText( "店内余额:" + parseObject.get( "reserved2" ) );
							tvTransrecord02.setText( "可用余额:" + parseObject.get( "reserved1" ) );
							tvTransrecord03.setText( "冻结资金:" + parseObject.get( "reserved3" ) );
							tvTransrecord04.setText( "红包余额:" + parseObject.get( "reserved4" ) );
						} else {
							myToast( response.get( "message" ).toString() );
						}
					}

					@Override
					protected Map<String, Object> parseResponse( String rawJsonData, boolean isOnFailure )
							throws Throwable
					{
						// The whole reply is parsed as one map; its data value is parsed a second
						// time in onSuccess.
						return converter.convertStringToMap( rawJsonData );
					}
				} );
	}

	/**
	 * Lists the rows of the list it is given, which here is mData itself rather than a copy.
	 */
	private class MyAdapter extends BaseAdapter {

		private ArrayList<Map<String, Object>> list;

		public MyAdapter(ArrayList<Map<String, Object>> list, Context context)
		{
			this.list = list;
		}

		public int getCount()
		{
			return list.size();
		}

		public Object getItem( int position )
		{
			return list.get( position );
		}

		public long getItemId( int position )
		{
			// The row position doubles as the id, so ids shift when a row is removed.
			return position;
		}

		public void removeItem( Map<String, Object> item )
		{
			// Removes the first entry equal to item. The caller must call notifyDataSetChanged
			// afterwards.
			list.remove( item );
		}

		public View getView( final int position, View convertView, ViewGroup parent )
		{
			ViewHolder holder;
			// Only new rows are inflated and get their text views cached in a ViewHolder tag;
			// recycled rows reuse the holder.
			if ( convertView == null ) {
				convertView = LayoutInflater.from( getActivityContext() ).inflate(
						R.layout.item_transaction_record_list, null );
				holder = new ViewHolder();
				holder.tvTradingtime = (TextView) convertView.findViewById( R.id.tv_tradingtime );
				holder.tvTradingtype = (TextView) convertView.findViewById( R.id.tv_tradingtype );
				holder.tvMoney = (TextView) convertView.findViewById( R.id.tv_money );
				holder.tvAccountbalance = (TextView) convertView.findViewById( R.id.tv_accountbalance );
				holder.tvNote = (TextView) convertView.findViewById( R.id.tv_note );
				convertView.setTag( holder );
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			balance = String.valueOf( list.get( position ).get( "balance" ) );// 交易余额
			holder.tvTradingtime.setText( String.valueOf( list.get( position ).get( "tradeDate" ) ) );// 交易时间
			holder.tvTradingtype.setText( String.valueOf( list.get( position ).get( "tradeType" ) ) );// 交易类型
			// Rows whose billType is "收入" get a red amount; any other value, including a missing
			// one, gets black.
			if ( String.valueOf( list.get( position ).get( "billType" ) ).equals( "收入" ) ) {// 加减款
				holder.tvMoney.setTextColor( getResources().getColor( R.color.red ) );
			} else {
				holder.tvMoney.setTextColor( getResources().getColor( R.color.text_black ) );
			}
			// The amount text is billType followed by money and the 元 unit. The leading "" makes
			// the whole expression string concatenation, so a missing value prints as the text
			// null.
			holder.tvMoney.setText( "" + list.get( position ).get( "billType" ) + list.get( position ).get( "money" )
					+ "元" );// 加减款
			holder.tvAccountbalance.setText( String.valueOf( balance + "元" ) );// 账户余额
			Object comments = list.get( position ).get( "comments" );
			// A missing comments value shows an empty note instead of the text null.
			holder.tvNote.setText( comments == null ? "" : String.valueOf( comments ) );// 备注
			return convertView;
		}

		private class ViewHolder {
			private TextView tvTradingtime, tvTradingtype, tvMoney, tvAccountbalance, tvNote;
		}
	}

}
