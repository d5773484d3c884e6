/*
 * Shows one tab's paged list of follow items in a RecyclerView, loading 30 per page through
 * GenDanModel. requestData starts a load, or keeps the rows already shown when a refresh comes
 * within 30 seconds of the same position's last request. The model callback merges the page into
 * the shared list, and setData hands it to the adapter. Scrolling until the footer is the last
 * visible item loads the next page, gated by mCanFetchMore and mIsFetching. Completed, failed and
 * skipped loads each call genDanView.refreshDone.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.pager;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanView;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.adapter.GenDanRenQiAdpater;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.beans.GenDanBeans;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.model.GenDanModel;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.NewWorkUtils;
import com.solrinex.cn87.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 跟单主页指定玩法的跟单人气列表
 */
public class GenDanHemaiGendanRenqiView extends GendanHemaiGendanTabBaseView {

    /**
     * Page size sent to the model and compared with each returned page: exactly 30 items means
     * another page may exist.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * 1-based page to request next; a stale refresh or a failure resets it to 1, and scroll
     * loading raises it.
     */
    private int mPageIndex = 1;

    private GenDanRenQiAdpater adapter;

    //上啦加载相关的变量,标明是否可以再获取更多
    private boolean mCanFetchMore = false;

    //上啦加载相关的变量,如果正在加载,就不再加载
    private boolean mIsFetching = false;

    private RecyclerView id_list;
    private LinearLayout id_empty;
    ArrayList<DataGendanItem> list = new ArrayList<>();

    //是不是显示榜单
    private boolean mIsShowBangdan = false;
    private LinearLayoutManager mLayoutManager;
    private String licenseId;
    private int desc;

    /**
     * Tab position from the latest requestData call, passed to the adapter and used as the
     * cacheTimeMap key.
     */
    private int position;
    // 每个位置上次请求的时间,30秒内刷新时使用已有数据
    private HashMap<Integer, Long> cacheTimeMap = new HashMap<>();

    /**
     * super runs initView, and so initData, before this class's field initializers run. list,
     * cacheTimeMap, mPageIndex and the flags get their values afterwards, while adapter, id_list,
     * id_empty and mLayoutManager have no initializers and keep what initData assigned. genDanView
     * is set only after super returns, so initData cannot use it.
     */
    public GenDanHemaiGendanRenqiView(Activity activity, GenDanView genDanView) {
        super(activity);
        MyLog.d("GenDanHemaiGendanRenqiView", "-===" + position);
        this.genDanView = genDanView;
    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.fragment_gendan_hemai_renqi_view, null);


        initData(view);
        return view;
    }


    private GenDanView genDanView;


    /**
     * Builds the list once: a zero-height header, a footer that setData later sizes to 30 dp, the
     * layout manager, and the load-more scroll listener.
     */
    private void initData(View view) {
        id_list = ((RecyclerView) view.findViewById(R.id.id_list));
        adapter = new GenDanRenQiAdpater(activity);

        View headers = new View(activity);
        headers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headers.getLayoutParams().height = 0;
        adapter.setHeader(headers);

        TextView footer = (TextView) activity.getLayoutInflater().inflate(R.layout.recycle_footer, null);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footer.setText("数据加载中");
        adapter.setFooter(footer);


        id_empty = (LinearLayout) view.findViewById(R.id.id_empty);
        mLayoutManager = new LinearLayoutManager(activity);
        id_list.setLayoutManager(mLayoutManager);
        id_list.setItemAnimator(new DefaultItemAnimator());
        id_list.setAdapter(adapter);

        id_list.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more only when the last page was full and no request is in flight;
                // mIsFetching, set below, is cleared again when a load finishes, fails or is
                // skipped.
                if (!mCanFetchMore) {
                    return;
                }

                if (mIsFetching) {
                    return;
                }

                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();


                //判断是不是 footer
                if (adapter.isFooter(lastVisibleItem)) {
                    // 加载下一页
                    mIsFetching = true;
                    // The page number must rise before requestData, because the request is built
                    // from mPageIndex; with page 2 shown, reaching the footer asks for page 3.
                    mPageIndex++;
                    requestData(licenseId, desc, false, GenDanHemaiGendanRenqiView.this.position);
                }

            }

        });
    }

    /**
     * Pushes the shared list to the adapter, gives the footer its 30 dp height and ends the
     * loading state.
     */
    public void setData() {

        adapter.setDataSource(list, position);
        //刷新footer的布局参数
        adapter.getFooter().getLayoutParams().height = Utility.dpToPx(30, activity.getResources());
        adapter.notifyDataSetChanged();

        mIsFetching = false;

        genDanView.refreshDone();
    }

    /**
     * Only stores the filter values for later scroll loads; it sends no request.
     */
    public void requestData(String licenseId, int desc) {
        this.licenseId = licenseId;
        this.desc = desc;
    }

    public void requestData(String licenseId, int desc, boolean isrefresh, int position) {
        // Only warns when offline; the request below is still sent.
        if (!NewWorkUtils.isConnected(activity)) {
            Toast.makeText(activity, "当前网络不好", Toast.LENGTH_SHORT).show();
        }
        this.position = position;
        this.licenseId = licenseId;
        this.desc = desc;

        // 刷新时,距上次请求超过30秒才重新加载
        if (isrefresh) {
            // 上次请求的时间
            long preTime = 0;
            // A missing entry counts as time 0, so the first refresh of a position always loads.
            // Example: last request at 10 000 ms and refresh at 25 000 ms gives a gap of 15 000,
            // so with rows present it returns early. At 45 000 ms the gap is 35 000, so the list
            // is cleared and page 1 is requested.
            if (cacheTimeMap.get(position) != null) {
                preTime = cacheTimeMap.get(position);
            }

            long currentTime = System.currentTimeMillis();

            if (currentTime - preTime > 30 * 1000) {
                cacheTimeMap.put(position, System.currentTimeMillis());
                list.clear();
                mPageIndex = 1;
                MyLog.d("GenDanHemaiGendanRenqiView", "==11111====");
            } else {
                if (list != null && list.size() > 0) {
                    mIsFetching = false;
                    genDanView.refreshDone();
                    MyLog.d("GenDanHemaiGendanRenqiView", "==22222====");
                    return;
                } else {
                    // 没有数据时要重新请求,记录请求时间
                    cacheTimeMap.put(position, System.currentTimeMillis());
                }
            }
        } else {
            // 加载更多时也记录请求时间
            cacheTimeMap.put(position, System.currentTimeMillis());
        }

        MyLog.d("GenDanHemaiGendanRenqiView", "成功======");
        GenDanModel model = new GenDanModel();
        model.setCallBackListener(new BaseModel.CallBackListener<GenDanBeans>() {

            @Override
            public void success(GenDanBeans genDanBeans) {
                MyLog.d("GenDanHemaiGendanRenqiView", "成功");
                //根据返回的数据的数量决定是否可以再获取更多
                if (genDanBeans.list.size() == PAGE_SIZE) {
                    mCanFetchMore = true;
                } else {
                    mCanFetchMore = false;
                }

                // Page 1 replaces the rows and later pages append; with 30 rows loaded, a 12-item
                // page 2 gives 42 rows and turns mCanFetchMore off.
                if (mPageIndex == 1) {
                    list.clear();
                    list.addAll(genDanBeans.list);
                } else {
                    list.addAll(genDanBeans.list);
                }

                // The empty view is only hidden here; an empty page 1 leaves it as it was.
                if (list.size() > 0) {
                    id_empty.setVisibility(View.GONE);
                }
                //刷新布局数据
                setData();


                mIsFetching = false;

                genDanView.refreshDone();

            }

            @Override
            public void failed(String message) {
                MyLog.d("GenDanHemaiGendanRenqiView", "failed" + message);

                mIsFetching = false;
                genDanView.refreshDone();

                // Any failure, including one while loading a later page, returns to page 1, clears
                // every row and shows the empty view.
                mPageIndex = 1;

                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    id_empty.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }

        });
        model.request(activity, (desc + ""), (mPageIndex + ""), PAGE_SIZE + "", licenseId);
    }
}
