/*
 * Shows a paged, pull-to-refresh list of order records fetched from
 * /recommended/launchOrderHistoryList, and lets the user open a record or hide finished ones.
 * onCreate reads the GENDAN flag and starts the first load. getData posts a page request, and its
 * onSuccess either replaces or extends mData, a list that MyAdapter shares. A tap on a row either
 * opens an order screen chosen by licenseId or, in selection mode, passes the row's orderId to the
 * base class selection. A long press hides one record through the HideOrder singleton, whose reply
 * reaches complete; the edit bar's select-all and delete buttons act on the whole selection.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.BillActivity;
import com.solrinex.cn87.activity.BillDetailActivity;
import com.solrinex.cn87.activity.OrderGendanActivity;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.business.bo.HideOrder;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BillRecordFragment extends  BaseRecordListFragment implements View.OnClickListener{

	/**
	 * The adapter keeps this same list object, so clearing or appending here changes what the
	 * adapter shows once notifyDataSetChanged is called.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private PullToRefreshListView mPullListView;
	private ListView listView;
	private MyAdapter mAdapter;
	/**
	 * A 1-based page number sent as pageNum; onSuccess clears mData only when it is 1, so
	 * resetting it to 1 turns the next load into a full replace.
	 */
	private int pagNo = 1;
	private int pagSize = 10;
	private View mEditBar;
	private View mEditSelectAll;
	private View mEditDelete;
	
	/**
	 * Set from the GENDAN argument; for license 227 or 228 it chooses OrderGendanActivity over
	 * OrderJingcaiActivity.
	 */
	private boolean mIsGendan = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recordlist);
		 // getArguments() returns null when the fragment was given no arguments bundle, so the
		 // fragment must be created with one.
		 mIsGendan = getArguments().getBoolean("GENDAN", false);
		initAdapter();
	}

	@Override
	public void initViews() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 添加空数据提示
		View emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.empty_view, null);
		mPullListView.setEmptyView(emptyView);
		listView = mPullListView.getRefreshableView();
		mEditBar = findViewById(R.id.id_edit_bar);
		mEditBar.setVisibility(View.GONE);
		mEditSelectAll = findViewById(R.id.id_select_all);
		mEditDelete = findViewById(R.id.id_select_delete);
		mEditSelectAll.setOnClickListener(this);
		mEditDelete.setOnClickListener(this);
		
	}

	@Override
	public void addListener() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes onSuccess clear the list before adding, so a pull-down
				// shows fresh data instead of duplicates.
				pagNo = 1;
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is worked out from the rows already loaded; with 20 rows and
				// pagSize 10, 20 % 10 is 0, so page 20 / 10 + 1 = 3 is requested.
				pagNo = mData.size() % pagSize == 0 ? mData.size() / pagSize
						+ 1 : (mData.size() / pagSize + 1) + 1;
				getData(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView listview = (ListView) parent;
				@SuppressWarnings("unchecked")
				final Map<String, Object> item = (Map<String, Object>)listview.getItemAtPosition(position);
				// In selection mode a tap only passes the row's orderId to setSelection and
				// returns without opening anything; rows that fail isItemDeleteable are ignored.
				if(getSelectionStatus()){
					if(isItemDeleteable(item)){
						setSelection(String.valueOf(item.get("orderId")));
						mAdapter.notifyDataSetChanged();
					}
					return ;
				}
				String licenseId = String.valueOf(item.get("licenseId"));
				// Licenses 227 and 228 open a competition order screen (GENDAN or JINGCAI by
				// mIsGendan); every other licenseId opens the digital lottery order screen.
				if (licenseId.equals("227") || licenseId.equals("228")) {
					if(mIsGendan){
						OrderGendanActivity.action_main(getActivityContext(),String.valueOf(item.get("orderId")));
					}else{
						OrderJingcaiActivity.action_main(getActivityContext(),String.valueOf(item.get("orderId")));
					}
				} else {
					// 跳转到数字彩
					OrderShuzicaiActivity.action_main(getActivityContext(),String.valueOf(item.get("orderId")));
				}
			}
		});
		
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				ListView listview = (ListView) parent;
				@SuppressWarnings("unchecked")
				final Map<String, Object>  item = (Map<String, Object>)listview.getItemAtPosition(position);

				if(isItemDeleteable(item)){
					PopupDialog dialog = new PopupDialog(getActivityContext());
					dialog.hideTitle().setMessage("是否删除该条记录？").setCancelButtonEnabled().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row and this fragment are stored on the shared HideOrder
							// instance so complete can tell the reply apart and remove the right
							// row.
							HideOrder.getInstance().setItem(item);
							HideOrder.getInstance().setListener(BillRecordFragment.this);
							HideOrder.getInstance().setParams(String.valueOf(item.get("orderId")),"", "1")
								.request();
							BillRecordFragment.this.showProgressDialog();
						}
					}).show();
				}else{
					Notice.show("订单未完成，无法删除");
				}
				// Returning true consumes the long click, so the ordinary item click listener does
				// not also open the order.
				return true;
			}
		});
	}
	
	@Override
	public void complete(Object owner, Object response, int statusCode) {
		super.complete(owner, response, statusCode);
		hideProgressDialog();
		// Only a successful (NET_SUCCESS) HideOrder reply removes a row. The row is the one the
		// long-press handler stored in HideOrder before sending the request.
		if(statusCode == NET_SUCCESS && owner == HideOrder.getInstance()){
			Map<String, Object> item = HideOrder.getInstance().getItem();
			if(null != item){
				mAdapter.removeItem(item);
				mAdapter.notifyDataSetChanged();
				Notice.show("记录删除成功");
			}
		}
	}
	
	/**
	 * 某条订单只有在完成这个状态下才能删除
	 */
	boolean isItemDeleteable(Map<String, Object> item){
		// Both fields must hold integer text; Integer.parseInt throws NumberFormatException for
		// anything else, including a missing value turned into "null".
		int orderStatus = Integer.parseInt(String.valueOf(item.get("status")));
		int ticketStatus = Integer.parseInt(String.valueOf(item.get("ticketStatus")));
		// Status 4 or 7 can always be deleted; status 6 only when ticketStatus is 3, so status 6
		// with ticketStatus 2 returns false.
		return orderStatus == 4
				|| orderStatus == 7
				|| (orderStatus == 6 && ticketStatus == 3);
	}
	
	private void initAdapter() {
		if (mAdapter == null) {
			// The adapter wraps mData itself rather than a copy.
			mAdapter = new MyAdapter(mData,getActivityContext());
			listView.setAdapter(mAdapter);
		}
		pagNo = 1;
		getData(true);

	}

	private void getData(final boolean isRefresh) {
		if (isRefresh) {
			mPullListView.setRefreshing();
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ctype", 0);
			jsonObject.put("token", "");
			jsonObject.put("pageSize", pagSize);
			jsonObject.put("pageNum", pagNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The raw body goes through parseResponse first; its result is then handed to onSuccess,
		// or to onFailure when the request fails.
		HttpUtil.postNew(getActivityContext(), "/recommended/launchOrderHistoryList",jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,Map<String, Object> errorResponse) {
				myToast(R.string.connect_failure);
				// Passing false ends the refresh indicator for a failed load.
				mPullListView.onRefreshComplete(false);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, Map<String, Object> response) {
				if (response != null) {
					MyLog.d("BillRecordFragment", "BillRecordFragment:1111");
					mPullListView.onRefreshComplete(true);
					// A status of "0" means the page was returned; any other value shows the
					// server's message and leaves mData unchanged.
					if (response.get("status").toString().equals("0")) {
						MyLog.d("BillRecordFragment", "BillRecordFragment:222");
						// Page 1 replaces the list; any later page is appended after the rows
						// already loaded.
						if (pagNo == 1) {
							mData.clear();
						}
						// The cast expects the converter to deliver the data field as an ArrayList
						// of maps.
						mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));
						MyLog.d("BillRecordFragment", "BillRecordFragment:22222");
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						MyLog.d("BillRecordFragment", "BillRecordFragment:33333");
					} else {
						myToast(String.valueOf(response.get("message"))); 
					}
				} else {
					mPullListView.onRefreshComplete(false);
				}
			}

			@SuppressWarnings({ "unchecked" })
			@Override
			protected Map<String, Object> parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				MyLog.d("BillRecordFragment", "BillRecordFragment:" + rawJsonData);
				// A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
				// place.
				return converter.convertReply(rawJsonData);

			}
		});
	}
	
	/**
	 * Binds each order map to the item_buy_record_list_tuidan row layout and also carries out the
	 * bulk select and delete steps.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> list;
		
		public MyAdapter(ArrayList<Map<String, Object>> data,Context context) {
			this.list = data;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return (null == list) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; ids are not stable across removals.
			return position;
		}
		
		public void removeItem(Map<String, Object> item){
			// List.remove(Object) drops the first entry equal to item, and map equality compares
			// contents.
			list.remove(item);
		}
		
		public void selectAll(){
			// Every deletable row is added to the selection; the contains check keeps an orderId
			// that is already selected from being passed to setSelection again.
			for(int i = 0; i < list.size(); i++){
				if(isItemDeleteable(list.get(i))){
					if(!getSelection().contains(String.valueOf(list.get(i).get("orderId")))){
						setSelection(String.valueOf(list.get(i).get("orderId")));
					}
				}
			}
			notifyDataSetChanged();
		}
		
		public void deleteSelection(){
			for(int i = 0; i < list.size(); i++){
				// After a removal the next row shifts down into index i, so i-- makes it be
				// checked too; with rows 2 and 3 both selected, removing 2 moves 3 to index 2,
				// which is then checked.
				if(getSelection().contains(String.valueOf(list.get(i).get("orderId")))){
					new HideOrder().setParams(String.valueOf(list.get(i).get("orderId")),"", "1").request();
					list.remove(i);
					i--;
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered; its views are
				// looked up once and kept in a ViewHolder stored in the tag.
				convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_buy_record_list_tuidan, null);
				viewHolder = new ViewHolder();
				viewHolder.mTime = (TextView) convertView.findViewById(R.id.id_tuidan_time);
				viewHolder.mDetail = (LinearLayout) convertView.findViewById(R.id.id_tuidan_deatil);
				viewHolder.mType = (TextView) convertView.findViewById(R.id.id_tuidan_type);
				viewHolder.mChupiao = (TextView) convertView.findViewById(R.id.id_tuidan_chupiao);
				viewHolder.mIconStatus = (ImageView) convertView.findViewById(R.id.id_tuidan_yizhongjiang);
				viewHolder.mIconType = (ImageView) convertView.findViewById(R.id.icon_tuidan_type);
				viewHolder.mMoney = (TextView) convertView.findViewById(R.id.id_tuidan_money);
				viewHolder.mYouhua = (TextView)convertView.findViewById(R.id.id_tuidan_youhua);
				viewHolder.mKetuidan = (Button) convertView.findViewById(R.id.id_tuidan_ketuidan);
				viewHolder.mLlyouhua = (LinearLayout)convertView.findViewById(R.id.ll_tuidan_youhua);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// followStopDate must be numeric text; Long.parseLong throws otherwise.
			long stopTime = Long.parseLong(String.valueOf(list.get(position).get("followStopDate")));
			viewHolder.mTime.setText(DateUtils.format(stopTime)+" 截止");
			String licenseId = String.valueOf(list.get(position).get("licenseId"));
			if (licenseId != null && !licenseId.equals("")) {
				// 227 gets the football icon and label; any other non-empty licenseId gets the
				// basketball ones.
				if (licenseId.equals("227")) {
					viewHolder.mIconType.setBackgroundResource(R.drawable.icon_tuidan_football);
					viewHolder.mType.setText("竞足" + String.valueOf(list.get(position).get("reserved1")));
				} else {
					viewHolder.mIconType.setBackgroundResource(R.drawable.icon_tuidan_basketball);
					viewHolder.mType.setText("竞篮" + String.valueOf(list.get(position).get("reserved1")));
				}
			}
			String betMult = String.valueOf(list.get(position).get("betMult"));//-1为优化过的订单
			// A betMult of "-1" shows the youhua row; the else branch hides it again because a
			// recycled view may still show it.
			if (betMult.equals("-1")) {
				viewHolder.mLlyouhua.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mLlyouhua.setVisibility(View.GONE);
			}
			String betStateStr = String.valueOf(list.get(position).get("betStateStr"));
			if (betStateStr != null && !betStateStr.equals("")) {
				viewHolder.mChupiao.setText(String.valueOf(list.get(position).get("betStateStr")));
				String orderStatus = String.valueOf(list.get(position).get("orderStatus"));
				// Only status values "0" to "3" set an icon; any other value leaves whatever icon
				// the recycled view already had.
				if (orderStatus.equals("0")) {
					viewHolder.mIconStatus.setBackgroundResource(R.drawable.icon_tuidan_daichupiao);
				} else if (orderStatus.equals("1")) {
					viewHolder.mIconStatus.setBackgroundResource(R.drawable.icon_tuidan_daikaijiang);
				} else if (orderStatus.equals("2")) {
					viewHolder.mIconStatus.setBackgroundResource(R.drawable.icon_tuidan_weizhongjiang);
				} else if (orderStatus.equals("3")) {
					viewHolder.mIconStatus.setBackgroundResource(R.drawable.icon_tuidanzhongjiang);
				}
			}
			String text = "金额" + String.valueOf(list.get(position).get("betPrice")) + "元";
			viewHolder.mMoney.setText(text);
			viewHolder.mMoney.setText(StringUtil.makeString(
					getContext(), text,
					"金额", R.color.text_red, R.color.text_title));
			final String betId = String.valueOf(list.get(position).get("betId"));
			// Marked 0 for awaiting tickets, 1 for can-push and 2 for already-pushed; only 2 shows
			// the detail link.
			String buttonStatus = String.valueOf(list.get(position).get("buttonStatus"));//0:待出票 1:可推单 2:已推单
			if (buttonStatus != null && !buttonStatus.equals("")) {
				if (buttonStatus.equals("0")) {
					viewHolder.mKetuidan.setBackgroundResource(R.drawable.block_list_gendan);
					viewHolder.mDetail.setVisibility(View.GONE);
					viewHolder.mKetuidan.setText("待出票");
					viewHolder.mKetuidan.setEnabled(false);
				} else if (buttonStatus.equals("1")) {
					viewHolder.mKetuidan.setBackgroundResource(R.drawable.block_btn_tuidan);
					viewHolder.mDetail.setVisibility(View.GONE);
					viewHolder.mKetuidan.setText("可推单");
				} else if (buttonStatus.equals("2")) {
					viewHolder.mKetuidan.setBackgroundResource(R.drawable.block_list_gendan);
					viewHolder.mDetail.setVisibility(View.VISIBLE);
					viewHolder.mKetuidan.setText("已推单");
					viewHolder.mKetuidan.setEnabled(false);
				}
			}
			// This final check sets the enabled state for every value: only "1" leaves the button
			// clickable, including values outside 0–2.
			if(buttonStatus.equals("1")){
				viewHolder.mKetuidan.setEnabled(true);
			}else{
				viewHolder.mKetuidan.setEnabled(false);
			}
			final String reSign = String.valueOf(list.get(position).get("re_sign"));
			final String msg = String.valueOf(list.get(position).get("errorMsg"));
			// A new listener is set on each bind so a recycled button uses the current row's
			// values; re_sign "0" finishes the host activity and opens BillActivity for betId, any
			// other value shows errorMsg.
			viewHolder.mKetuidan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(reSign.equals("0") ){
						getActivityContext().finish();
						BillActivity.action_main(getContext(), betId);
					}else{
						myToast(msg);
					}
				}
			});
			// Finishes the host activity and opens BillDetailActivity for the same betId.
			viewHolder.mDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivityContext().finish();
					BillDetailActivity.action_main(getContext(),betId);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so getView skips findViewById on recycled rows.
		 */
		private class ViewHolder {
			private TextView mTime;
			private LinearLayout mDetail;
			private TextView mType;
			private TextView mChupiao;
			private ImageView mIconStatus;
			public ImageView mIconType;
			private TextView mMoney;
			private Button mYituidan;
			private Button mKetuidan;
			public Button mDaichupiao;
			private TextView mYouhua;
			private LinearLayout mLlyouhua;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mEditSelectAll) {
			// The count shown is the size of the selection after selectAll has added every
			// deletable row.
			mAdapter.selectAll();
			Notice.show("已选中" + getSelection().size() + "项");
		} else if (v == mEditDelete) {
			// Deleting with nothing selected shows a notice and opens no dialog.
			if (getSelection().size() <= 0) {
				Notice.show("无已选中项");
				return;
			}
			PopupDialog dialog = new PopupDialog(getActivityContext());
			dialog.hideTitle().setMessage("删除选中的记录吗？").setCancelButtonEnabled().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each chosen record is hidden on the server and its row removed. This must run
					// before clearSelection, because deleteSelection reads the current selection.
					mAdapter.deleteSelection();
					clearSelection();
				}
			}).show();
		}
	}
	
	@Override
	public void startSelection() {
		super.startSelection();
		mEditBar.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void clearSelection() {
		super.clearSelection();
		mEditBar.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		
		if (getActivityContext() instanceof OrderListActivity) {
			((OrderListActivity) getActivityContext()).getHeader().setRightText("编辑");
		}else if(getActivityContext() instanceof WiningListActivity){
			((WiningListActivity) getActivityContext()).getHeader().setRightText("编辑");
		}
	}
	
	@Override
	public void onTabSelected(Context context) {
		super.onTabSelected(context);
		// Leaving the tab ends any selection still in progress, so it does not carry over when the
		// user returns.
		if (getSelectionStatus()) {
			clearSelection();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so MobclickAgent
		// counts this list as one page view.
		MobclickAgent.onPageStart("发单列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发单列表");
	}

}
