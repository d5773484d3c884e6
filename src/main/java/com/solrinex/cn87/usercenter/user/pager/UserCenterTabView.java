/*
 * Shows a paged RecyclerView list of DataGendanItem rows for one user and cycle, loading the next
 * page when the footer scrolls into view. A caller either hands in a first page through
 * initFirstData or calls requestData, which remembers userId and cycle for later pages. Each
 * result replaces the list on page 1 or is appended otherwise, and only a full page of PAGE_SIZE
 * items re-enables loading more. The scroll listener, requestData and its callbacks share
 * pageIndex, mIsFetching and mCanFetchMore.
 */
package com.solrinex.cn87.usercenter.user.pager;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.user.adapter.UserCenterAdapter;
import com.solrinex.cn87.usercenter.user.model.UserCenterListModel;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

/**
 * 个人中心详情列表
 */
public class UserCenterTabView extends UserCenterTabBaseView {
	private static final String TAG = "UserCenterTabView";

	private RecyclerView id_list;
	private UserCenterAdapter adapter;
	/**
	 * Set only when a page comes back with exactly PAGE_SIZE items; the scroll listener loads
	 * nothing while it is false.
	 */
	private boolean mCanFetchMore = false;
	/**
	 * True while a request is in flight, so further scroll events do not start duplicate page
	 * requests.
	 */
	private boolean mIsFetching = false;

	public UserCenterTabView(Activity activity) {
		super(activity);
	}



	@Override
	public View initView() {
		// This runs inside the superclass constructor, so fields set here or in initDataView must
		// keep no initializer, or Java would reset them after super() returns.
		View view = View.inflate(activity, R.layout.activity_user_center_tab_view, null);
		initDataView(view);
		return view;
	}

	private LinearLayoutManager mLayoutManager;

	private long userId;

	private int cycle;

	private void initDataView(View view) {
		id_list = (RecyclerView) view.findViewById(R.id.id_list);

		adapter = new UserCenterAdapter(activity);

		View headerView = new View(activity);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The header is kept at zero height, so it takes no visible space.
		headerView.getLayoutParams().height=0;
		adapter.setHeader(headerView);

        TextView footerView = (TextView) activity.getLayoutInflater().inflate(R.layout.recycle_footer,null);
		footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView.setText("数据加载中");
		adapter.setFooter(footerView);

		mLayoutManager = new LinearLayoutManager(activity);
		id_list.setLayoutManager(mLayoutManager);
		id_list.setItemAnimator(new DefaultItemAnimator());
		id_list.setAdapter(adapter);

		id_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if(mCanFetchMore) {
					if (!mIsFetching) {
						int lastPos = mLayoutManager.findLastVisibleItemPosition();
						// Only when the footer row is visible is the next page requested;
						// pageIndex is raised first and rolled back in failed.
						if (adapter.isFooter(lastPos)){
							pageIndex++;
							requestData(userId,cycle);
						}
					}
				}
			}
		});

	}



	public static final int PAGE_SIZE = 30;

	private int pageIndex = 1;

	/**
	 * 直接设置数据
	 * @param dataList
	 */
	public void initFirstData(ArrayList<DataGendanItem> dataList) {
		// pageIndex decides replace versus append, so a first page passed in here while pageIndex
		// is 1 replaces the adapter contents.
		if(pageIndex == 1){
			adapter.setDataSource(dataList);
		}else {
			adapter.appendDataSource(dataList);
		}
		// A full page suggests more rows exist: 30 items keeps paging on, while 12 items (or 0)
		// ends it.
		if(dataList.size() == PAGE_SIZE){
			mCanFetchMore = true;
		}else{
			mCanFetchMore = false;
		}
		adapter.notifyDataSetChanged();
	}


	public void requestData(long userId, int cycle) {
		MyLog.d(TAG,"userId:"+userId);
		// Kept so the scroll listener can request later pages with the same user and cycle.
		this.userId = userId;
		this.cycle = cycle;
		mIsFetching = true;

		UserCenterListModel model = new UserCenterListModel();
		model.setCallBackListener(new BaseModel.CallBackListener<ArrayList<DataGendanItem>>() {
			@Override
			public void success(ArrayList<DataGendanItem> dataList) {
				mIsFetching = false;
				if(pageIndex == 1){
					adapter.setDataSource(dataList);
				}else {
					adapter.appendDataSource(dataList);
				}
				if(dataList.size() == PAGE_SIZE){
					mCanFetchMore = true;
				}else{
					mCanFetchMore = false;
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failed(String msg) {
				mIsFetching = false;
				// Page 3 failing drops pageIndex back to 2, so the next footer scroll retries page
				// 3; page 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex--;
				}
				Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
			}
		});

		// The model takes all three arguments as strings, hence the concatenation with an empty
		// string.
		model.requestGuanzhu(activity,""+pageIndex,""+userId , ""+cycle);

	}

}
