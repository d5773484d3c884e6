/*
 * Shows one page of follow items in a RecyclerView. Position 0 is the header, positions 1 to n are
 * the items, and position n+1 is the footer, so the count is always the list size plus 2. With no
 * list the count is 2, showing just a header and footer. The footer text depends on mCanFetchMore,
 * the list and mPageIndex. Each item row binds its data and sends taps on the copy button, the row
 * and the avatar to screens that require login.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.holder.FooterHolder;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.holder.GendanItemHolder;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.holder.HeaderHolder;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.holder.ItemHolder;
import com.solrinex.cn87.usercenter.lookrececord.LookRecordActivity;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.GendanDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GenDanRenQiAdpater extends RecyclerView.Adapter<ItemHolder> implements View.OnClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Null until setDataSource is called; isFooter, getItemCount and the footer text each handle
     * the null case.
     */
    private List<DataGendanItem> dataSource = null;

    private boolean mCanFetchMore = false;
    private int mPageIndex = 1;

    private View mHeader;
    private View mFooter;
    Context   context;
    private int tabPosition;

    public GenDanRenQiAdpater(Context context) {
        this.context = context;
        MyLog.d("GenDanRenQiAdpater","GenDanRenQiAdpater:"+tabPosition);
    }

    /**
     * The list is stored by reference, so appendDataSource adds into the caller's own list.
     * Neither method tells the RecyclerView about the change, so the caller must do that.
     */
    public void setDataSource(List<DataGendanItem> dataSource,int tabPosition) {
        this.dataSource = dataSource;
        this.tabPosition = tabPosition;
    }

    /**
     * setDataSource must have been called with a non-null list first; otherwise addAll fails on
     * the null field.
     */
    public void appendDataSource(List<DataGendanItem> dataSource) {
        this.dataSource.addAll(dataSource);
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is one place after the last item. With 3 items it is at position 4 and
        // getItemCount returns 5; with no list it is at position 1.
        return position == (dataSource == null ? 1 : dataSource.size() + 1);
    }

    public void setHeader(View v) {
        mHeader = v;
    }

    public View getHeader() {
        return mHeader;
    }

    public void setFooter(View v) {
        mFooter = v;
    }

    public View getFooter() {
        return mFooter;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;

        Log.d("RCVListAdapter", "onCreateViewHolder");
        // Header and footer holders wrap the views given to setHeader and setFooter, so those must
        // be set before the list is first laid out.
        if (viewType == TYPE_HEADER) {
            holder = new HeaderHolder(mHeader);
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterHolder(mFooter);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_gendan_renqi, parent, false);
            holder = new GendanItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        if (isFooter(position)) {
            FooterHolder footHolder = (FooterHolder) holder;
            // While more pages can be fetched, the footer says data is loading. Otherwise it is
            // blank with no list, shows a no-data message for an empty list, stays blank on the
            // first page, and shows an end-of-list message on later pages.
            if (mCanFetchMore) {
                footHolder.footer.setText("数据加载中");
            } else {
                if (dataSource == null) {
                    footHolder.footer.setText("");
                } else if (dataSource.size() == 0) {
                    footHolder.footer.setText("暂无数据");
                } else if (mPageIndex == 1) {
                    footHolder.footer.setText("");
                } else {
                    footHolder.footer.setText("已到底部啦");
                }
            }
            return;
        }

        final GendanItemHolder myHolder = (GendanItemHolder) holder;
        // The minus one skips the header. For example, position 1 binds dataSource.get(0).
        final DataGendanItem item = dataSource.get(position - 1);
        if (item == null) {
            return;
        }

        Glide.with(context).load(item.getReserved1()).placeholder(R.drawable.icon_avatar_default)
                .transform(new GlideCircleTransform(context)).into(myHolder.avatar);
        myHolder.name.setText(item.getRecommendeduser());
        myHolder.desc.setText(item.getDeclaration().replace(" ",""));
        myHolder.end.setText("截止 :" + item.getStopFollowDate());
        myHolder.mode.setText(item.getBetMode());
        myHolder.total.setText(item.getFollowPrice() + "元");
        myHolder.follow.setText(item.getFollowNumber() + "人");
        // The tag carries the item to the shared onClick below, which casts it back for the
        // dialog.
        myHolder.copy.setTag(item);
        myHolder.copy.setOnClickListener(this);

        // New listeners are set on every bind, each holding the final item of this position, so a
        // recycled holder always acts on the item it currently shows.
        myHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getIsLogin()) {
                    LookRecordActivity.action_main(context, item.getBetId(), item.getRecommendedUserId());
                } else {
                    LoginNewActivity.action_main(context);
                }
            }
        });
        myHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getIsLogin()) {
                    UserCenterActivity.action_main(context, item.getRecommendedUserId());
                } else {
                    LoginNewActivity.action_main(context);
                }
            }
        });
        if (item.getOrderType() != null && item.getOrderType().equals("1")) {
            myHolder.youhua.setVisibility(View.VISIBLE);
        } else {
            myHolder.youhua.setVisibility(View.GONE);
        }
        //滚球显示
        if (item.getSpValueStr() != null && item.getSpValueStr().length() > 0) {
            myHolder.sp.setVisibility(View.VISIBLE);
            myHolder.sp.setText(item.getSpValueStr());
        } else {
            myHolder.sp.setVisibility(View.GONE);
        }
        //连红标签显示
        if (item.getReserved5() != null && item.getReserved5().length() > 0) {
            myHolder.lianhong.setVisibility(View.VISIBLE);
            myHolder.lianhong.setText(item.getReserved5());
        } else {
            myHolder.lianhong.setVisibility(View.GONE);
        }

        // Tab 1 shows 7-day total profit, and every other tab shows 7-day hit rate. Both values
        // lose any decimal part before the percent sign is added, so "85.6" becomes "85%" and "40"
        // becomes "40%".
        if(tabPosition!=1){
            myHolder.tv_mingzhong.setText("7日命中");
            if(TextUtils.isEmpty(item.getHitRate())){
                myHolder.mingzhong.setText("");
            }else{
                String hitRate = item.getHitRate();
                if(hitRate.contains(".")){
                    myHolder.mingzhong.setText(hitRate.substring(0,hitRate.indexOf("."))+"%");
                }else{
                    myHolder.mingzhong.setText(hitRate+"%");
                }

            }

        }else{
            myHolder.tv_mingzhong.setText("7日总盈利");
            if(TextUtils.isEmpty(item.getShortProfit())){
                myHolder.mingzhong.setText("");
            }else{
                String shortProfit = item.getShortProfit();
                if(shortProfit.contains(".")){
                    myHolder.mingzhong.setText(shortProfit.substring(0,shortProfit.indexOf("."))+"%");
                }else{
                    myHolder.mingzhong.setText(shortProfit+"%");
                }

            }

        }
        //licenseId（227是足彩，228是篮彩）
        myHolder.iv_icon.setImageResource(item.getLicenseId()==227?R.drawable.football_small:R.drawable.baskatabll_small);

        myHolder.tv_qgje.setText("起跟金额"+item.getSingleAmount()+"元");


    }

    @Override
    public int getItemViewType(int position) {
        // This uses the same header and footer tests as onBindViewHolder, so the holder created
        // for each type matches the cast done there.
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 2 : dataSource.size() + 2;
    }

    @Override
    public void onClick(View view) {
        // For id_copy, a logged-in user gets a dialog built from the item stored in the tag;
        // anyone else is sent to login.
        if (view.getId() == R.id.id_copy) {
            MobclickAgent.onEvent(context,"followCenter_click");
            if (Config.getIsLogin()) {
                new GendanDialog(context).setData((DataGendanItem) view.getTag()).show();
            } else {
                LoginNewActivity.action_main(context);
            }
        } else if (view.getId() == R.id.id_avatar_section) {
            if (Config.getIsLogin()) {
                // This branch expects the tag to be a Long expert id; any other tag makes the cast
                // throw.
                long expertId = (Long) view.getTag();
                UserCenterActivity.action_main(context, expertId);
            } else {
                LoginNewActivity.action_main(context);
            }
        }
    }



}
