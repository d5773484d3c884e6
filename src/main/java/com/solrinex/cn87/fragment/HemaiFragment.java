/*
 * Shows a pull-to-refresh list of group-buy plans for one game and one status. It fetches them
 * through HemaiDating, which reports back into complete(). TYPE and GAME come from the fragment
 * arguments, and each resume, pull gesture or setGame call sends the request again with the
 * current values. A successful response replaces mData, which the adapter renders and the row
 * click handler reads. For status 1 with rows present, two chained guide overlays are built and
 * the first one is shown.
 */
package com.solrinex.cn87.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataHemaiItem;
import com.solrinex.cn87.business.bo.HemaiDating;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.RoundProgressBar;
import com.solrinex.cn87.widget.GuideView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @描述: 合买
 */
public class HemaiFragment extends BaseFragment {

    /**
     * Request object for the list; complete() compares its owner argument against this instance to
     * recognise the response.
     */
    private HemaiDating mHemaiDating;
    private SwipeRefreshLayout mPullRefresh;
    private ListView mList;
    private MyAdapter mAdapter;
    /**
     * Latest list from a successful response; the adapter holds the same reference, so click
     * positions match the rows drawn.
     */
    private List<DataHemaiItem> mData;

    //引导
    private GuideView guideHMListScroll,guideHMList;

    // 游戏属性
    private String mGame;
    //合买状态
    private int mType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hemai);
        initAdapter();
        Bundle b = getArguments();
        // Bundle.getInt returns 0 and getString returns null when a key is absent, so both
        // arguments are expected to be set.
        mType = b.getInt("TYPE");
        mGame = b.getString("GAME");

        mHemaiDating = new HemaiDating();

        //显示进度条
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("合买");
        // The listener is set again before every request made on resume.
        mHemaiDating.setListener(this);
        mHemaiDating.setParams(mGame, mType).request();
        // The spinner stays on until complete() clears it, whatever the result code.
        mPullRefresh.setRefreshing(true);
    }

    /*切换游戏*/
    public void setGame(String game, boolean isUpdate) {
        mGame = game;
        // Keeps mType and swaps only the game; the request is sent either way, and isUpdate only
        // decides whether the spinner is shown.
        mHemaiDating.setParams(mGame, mType).request();
        if (isUpdate) {
            mPullRefresh.setRefreshing(true);
        }
    }


    @Override
    public void initViews() {
        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same request as on resume, with the listener set again first.
                mPullRefresh.setRefreshing(true);
                mHemaiDating.setListener(HemaiFragment.this);
                mHemaiDating.setParams(mGame, mType).request();
            }
        });
        mList = (ListView) findViewById(R.id.id_list);
        mAdapter = new MyAdapter();
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads mData directly because the adapter's getItem returns null; the code id
                // becomes a string by concatenation with "".
                HemaiDetailActivity.action_main(getActivityContext(),mData.get(position).getCodeid()+"");
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void complete(Object owner, Object data, int code) {
        super.complete(owner, data, code);
        // Spinner and dialog are cleared for every code, so a failed request does not leave them
        // showing.
        mPullRefresh.setRefreshing(false);
        //关闭进度条
        hideProgressDialog();
        //set the emptyview when on complete about the data shows
        if (mList.getEmptyView() == null) {
            View emptyView = findViewById(R.id.id_empty);
            mList.setEmptyView(emptyView);
        }

        // A failure, or a response owned by another request, leaves the previous rows in place.
        if (code == NET_SUCCESS) {
            if (owner == mHemaiDating) {
                // The response class shares its simple name with the request class in business.bo,
                // hence the fully qualified cast.
                mData = ((com.solrinex.cn87.business.response.HemaiDating) data).getData();
                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();

                // Guides run only for status 1 and at least one row; posting to the list defers
                // them until the UI thread has handled the data change.
                if(mData != null && !mData.isEmpty() && (mType == 1)){
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            startGuideView();
                        }
                    });
                }

            }
        }
    }
    /**
     * Each guide is built at most once per fragment instance because of the null checks, and only
     * the list guide is shown here. Clicking it hides it and shows the scroll guide, so the scroll
     * guide never appears on its own. Later calls find both fields set and show nothing.
     */
    private void startGuideView() {
        if(guideHMListScroll == null){
            //引导提示语
            int offsetY = Utility.dpToPx(100, getResources());
            int offsetX = Utility.dpToPx(30,getResources());
            //引导列表滚动
            ImageView giHMListScroll = new ImageView(getActivityContext());
            giHMListScroll.setImageResource(R.drawable.guide_hemai_list_scroll);
            giHMListScroll.setAdjustViewBounds(true);
            // The scroll hint image fills its parent, while the list hint further down wraps its
            // content.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            giHMListScroll.setLayoutParams(layoutParams);
            guideHMListScroll = GuideView.Builder.newInstance(getActivityContext())
                    .setTargetView(mList)
                    .setCustomGuideView(giHMListScroll)
                    .setGuideId("hemai_list_scroll")
                    .setOffset(offsetX, offsetY)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideHMListScroll.hide();
                        }
                    })
                    .build();
        }

        if(guideHMList == null){
            //引导提示语
            int offset = Utility.dpToPx(18,getResources());
            //引导列表
            ImageView giHMList = new ImageView(getActivityContext());
            giHMList.setImageResource(R.drawable.guide_hemai_list);
            giHMList.setAdjustViewBounds(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            giHMList.setLayoutParams(layoutParams);
            guideHMList = GuideView.Builder.newInstance(getActivityContext())
                    .setTargetView(mList)
                    .setGuideId("hemai_list")
                    .setCustomGuideView(giHMList)
                    .setOffset(offset, offset)
                    .setDirection(GuideView.Direction.LEFT_BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideHMList.hide();
                            guideHMListScroll.show();
                        }
                    })
                    .build();
            // Shown only on the call that first builds it.
            guideHMList.show();
        }

    }

    private void initAdapter() {
    }

    /**
     * Holds the same list as mData; getItem and getItemId return placeholders, so callers go
     * through mData instead.
     */
    private class MyAdapter extends BaseAdapter {
        List<DataHemaiItem> data;

        public void setData(List<DataHemaiItem> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Before the first successful response data is null and the list has no rows.
            return data == null?0:data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are looked up once and cached in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.list_item_hemai, null);
                holder = new ViewHolder();
                holder.game = (TextView) convertView.findViewById(R.id.id_type);
                holder.name = (TextView) convertView.findViewById(R.id.id_name);
                holder.recent = (TextView) convertView.findViewById(R.id.id_recent);
                holder.total = (TextView) convertView.findViewById(R.id.id_total);
                holder.percent = (TextView) convertView.findViewById(R.id.id_percent);
                holder.remain = (TextView) convertView.findViewById(R.id.id_remain);
                holder.baodi = (TextView) convertView.findViewById(R.id.id_baodi);
                holder.progress = (RoundProgressBar) convertView.findViewById(R.id.id_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataHemaiItem item = data.get(position);

            holder.game.setText(item.getReserved5());
            holder.name.setText(item.getReserved3());

            // Reserved2 must be a decimal integer string, or parseInt throws
            // NumberFormatException. With Reserved1 "10" and Reserved2 "3" the row reads "近10单中3".
            // A zero or negative count clears the text, so a recycled row does not keep the old
            // label.
            int recNum = Integer.parseInt(item.getReserved2());
            if (recNum > 0) {
                holder.recent.setText("近" + item.getReserved1() + "单中" + item.getReserved2());
            } else {
                holder.recent.setText("");
            }

            holder.total.setText(item.getAllmoney() + "元");
            holder.percent.setText(item.getPerprice() + "元");
            holder.remain.setText(item.getReserved4() + "份");
            // The cast drops any fraction, so 45.8 becomes 45.
            holder.progress.setProgress((int) item.getSubscribedschedule());


            // The guarantee percentage is always drawn as secondary progress, but it is labelled
            // only from 1 to 99. For example, 20.6 truncates to 20 and shows "保底20%", while 0 or
            // 100 leaves the label blank.
            int baodi = (int) item.getBaodipercent();
            holder.progress.setProgressSub((int) item.getBaodipercent());
            if (baodi <= 0 || baodi >= 100) {
                holder.baodi.setText("");
            } else {
                holder.baodi.setText("保底" + (int) item.getBaodipercent() + "%");
            }


            return convertView;
        }


        /**
         * Child views of one row, cached so scrolling avoids repeated findViewById calls.
         */
        class ViewHolder {

            TextView game;
            TextView name;
            TextView recent;
            TextView total;
            TextView percent;
            TextView remain;
            TextView baodi;
            RoundProgressBar progress;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the analytics session
        // covers the visible period.
        MobclickAgent.onPageEnd("合买");
    }

    @Override
    protected String getClassName() {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

}
