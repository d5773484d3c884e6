/*
 * Header bar for a three-tab screen. Tabs 0, 1 and 2 each have a text label and an underline; the
 * selected tab is shown at full alpha while the others are dimmed to 0.8. A tap on the tab already
 * selected is ignored. Otherwise the tap reports the index to the tab listener and then restyles
 * the header through changeTab. Tab 1 first needs a logged-in user and opens the login screen
 * instead. The notice and search buttons forward to their listeners only when these are set.
 * currentTab holds the selection and is written by both onClick and changeTab.
 */
package com.solrinex.cn87.gendanhemaifragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.utils.BaseLoginUtil;

public class GenDanHeMaiFragmentHeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_kaijiang;
    private TextView tv_gendan;
    private OnTabClickListener listener;
    private TextView tv_hemai;
    private FrameLayout fl_notice;
    private ImageView iv_notice;
    private OnNoticeClickListener onNoticeClickListener;
    private FrameLayout fl_search;
    private ImageView iv_search;
    private SearchListener searchListener;
    private final float GRADUAL_SHALLOW = 0.8f;//不操作状态透明值
    private final float GRADUAL_DEEP = 1.0f;// 当前选中状态透明值
    private View view_gendan;
    private View view_hemai;
    private View view_kaijiang;
    private int currentTab; // 当前选择页面


    public GenDanHeMaiFragmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GenDanHeMaiFragmentHeaderView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and are found through the returned view.
        View view = from.inflate(R.layout.fragment_gendan_hemai_header_view, this, true);
        tv_gendan = (TextView) view.findViewById(R.id.tv_gendan);
        tv_gendan.setOnClickListener(this);
        tv_hemai = (TextView) view.findViewById(R.id.tv_hemai);
        tv_hemai.setOnClickListener(this);
        tv_kaijiang = (TextView) view.findViewById(R.id.tv_kaijiang);
        tv_kaijiang.setOnClickListener(this);
        view_gendan = view.findViewById(R.id.view_gendan);
        view_hemai = view.findViewById(R.id.view_hemai);
        view_kaijiang = view.findViewById(R.id.view_kaijiang);

        fl_notice = (FrameLayout) view.findViewById(R.id.fl_notice);//关注
        iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
        fl_notice.setOnClickListener(this);


        fl_search = (FrameLayout) view.findViewById(R.id.fl_search);//搜索关键字
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        fl_search.setOnClickListener(this);

        // currentTab starts at 0, so the first tab keeps full alpha and the other two start dimmed
        // to match.
        tv_hemai.setAlpha(GRADUAL_SHALLOW);
        tv_kaijiang.setAlpha(GRADUAL_SHALLOW);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gendan:

                // Tapping the current tab does nothing. The tab listener is called without a null
                // check, so setTabClickListener must run before any tab is tapped.
                if (currentTab == 0) return;
                // In GendanHemaiFragment this listener moves the ViewPager, whose onPageSelected
                // calls changeTab again for the same index.
                listener.click(0);
                changeTab(0);
                currentTab = 0;
                tv_gendan.setAlpha(GRADUAL_DEEP);
                tv_hemai.setAlpha(GRADUAL_SHALLOW);
                tv_kaijiang.setAlpha(GRADUAL_SHALLOW);
                break;
            case R.id.tv_hemai:
                if (currentTab == 1){
                    return;
                }
                //判断是否登录过，登录直接进入，没有登录先进行登录
                if (!BaseLoginUtil.checkLogin(getContext())) {
                    LoginNewActivity.action_main(getContext());
                    // Returning here leaves currentTab and the alphas unchanged, and the tab
                    // listener is never called.
                    return;
                }


                listener.click(1);
                changeTab(1);
                currentTab = 1;
                tv_hemai.setAlpha(GRADUAL_DEEP);
                tv_gendan.setAlpha(GRADUAL_SHALLOW);
                tv_kaijiang.setAlpha(GRADUAL_SHALLOW);
                break;
            case R.id.tv_kaijiang:
                if (currentTab == 2) return;
                listener.click(2);
                changeTab(2);
                currentTab = 2;
                tv_hemai.setAlpha(GRADUAL_SHALLOW);
                tv_gendan.setAlpha(GRADUAL_SHALLOW);
                tv_kaijiang.setAlpha(GRADUAL_DEEP);
                break;
            case R.id.fl_notice:
                // The notice and search listeners are optional; a tap while none is set is
                // ignored.
                if (onNoticeClickListener != null) {
                    onNoticeClickListener.click();
                }
                break;
            case R.id.fl_search:
                if (searchListener != null) {
                    searchListener.search();
                }
                break;
        }
    }

    public TextView getTv_gendan() {
        return tv_gendan;
    }

    /**
     * Sets the selection and restyles all three tabs: only the chosen tab gets its underline and
     * full alpha, and the search button is visible only on tab 0. An index outside 0 to 2 hides
     * every underline and dims every label. GendanHemaiFragment calls this from onPageSelected, so
     * swipes update the header too.
     */
    public void changeTab(int i) { // 更换Tab状态
        currentTab = i;
        fl_search.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE); // 搜索按钮
        view_gendan.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);// 跟单划线
        tv_gendan.setAlpha(i == 0 ? GRADUAL_DEEP : GRADUAL_SHALLOW);

        view_hemai.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);// 合买划线
        tv_hemai.setAlpha(i == 1 ? GRADUAL_DEEP : GRADUAL_SHALLOW);

        view_kaijiang.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);// 开奖划线
        tv_kaijiang.setAlpha(i == 2 ? GRADUAL_DEEP : GRADUAL_SHALLOW);


    }


    public void setTabClickListener(OnTabClickListener listener) { // 设置状态改变监听器
        this.listener = listener;
    }

    /**
     * Receives the tapped tab index, 0 to 2, before the header restyles itself.
     */
    public interface OnTabClickListener {
        void click(int i);
    }


    public void setNoticeListener(OnNoticeClickListener onNoticeClickListener) {// 设置消息中心点击监听器
        this.onNoticeClickListener = onNoticeClickListener;
    }

    /**
     * Called when the notice button is tapped; GendanHemaiFragment answers with a popup menu.
     */
    public interface OnNoticeClickListener {
        void click();
    }

    public void setSearchListener(SearchListener searchListener) {

        this.searchListener = searchListener;
    }

    /**
     * Called when the search button, visible only on tab 0, is tapped.
     */
    public interface SearchListener {
        void search();
    }


}
