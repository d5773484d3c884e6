/*
 * Shows one order in two swipeable tabs: scheme details and order status. Both tabs are built from
 * the intent extras, and a row of header buttons is kept in step with the pager. onCreate reads
 * the order id and start index, builds the tabs and wires the pager listener. It then queues a
 * full-screen guide image and posts the order id to the server. The reply decides whether a share
 * icon appears in the header. Tapping the icon asks the detail fragment whether sharing is
 * allowed, then opens the share panel, whose chosen action is handed to a lazily created
 * ShareUtil.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.fragment.OrderDetailFragment;
import com.solrinex.cn87.fragment.OrderStatusFragment;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.solrinex.cn87.widget.GuideView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderJingcaiActivity extends BaseFragmentActivity implements BtnListView.OnButtonActed, ActionListener, Pipe {
    /**
     * Stays 0, the scheme-detail button, when the activity is launched without extras.
     */
    private int mInitialIndex = 0;// 默认选中的View
    private ViewPager mViewPager;// 显示内容的ViewPager
    private PagerAdapter mPagerAdapter;// 内容Tab的FragmentPagerAdapter
    private BtnListView btnView;// 顶端的按钮标签
    private HeaderView header;
    /**
     * The launch extras, handed unchanged as arguments to both tab fragments; when null, no tabs
     * are added at all.
     */
    private Bundle bundle;
    private String mOrderId;
    private ShareView mShareView;
    private int mLicenseId;
    private ShareUtil mShareUtil;
    private GuideView guideView;
    View rootView;


    // 页面跳转
    public static void action_main(Context context, String orderId) {
        // Opens the first tab, the scheme details.
        action_main(context, orderId, 0);
    }

    /**
     * Both extras are read back in onCreate under the same keys; an index of 1 highlights the
     * order-status button.
     */
    public static void action_main(Context context, String orderId, int index) {
        Intent intent = new Intent(context, OrderJingcaiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myslidingtab);

        // 获取跳转携带的数据
        bundle = getIntent().getExtras();
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mInitialIndex = bundle.getInt("index");
        }
        initViews();
        addListener();

        // 初始化各种View
        mShareView = new ShareView(this);
        mShareView.setActionListener(this);

        startGuideView();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 初始化顶部HeadView以及内容显示ViewPager
     *
     */
    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
        header = (HeaderView) findViewById(R.id.id_header);
        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);

        // The adapter is built once per pager; without extras the pager gets an empty adapter and
        // the header keeps its default title.
        if (mViewPager.getAdapter() == null) {
            mPagerAdapter = new PagerAdapter(this,getSupportFragmentManager());
            if (bundle != null) {
                header.setTitle("订单详情");
                String[] ss = {"方案详情", "订单状态"};
                btnView.setBtnString(ss);
                mPagerAdapter.addTab(OrderDetailFragment.class, bundle);
                mPagerAdapter.addTab(OrderStatusFragment.class, bundle);
            }

            mViewPager.setAdapter(mPagerAdapter);
        }
        // Syncs the button row with the requested start index.
        btnView.setPosition(mInitialIndex);
    }

    /**
     * 为ViewPager添加监听器
     *
     */
    public void addListener() {
        // Swiping keeps the header buttons in step with the page; the opposite direction, button
        // to page, is handled by onClickItemBtn.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                btnView.setPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 点击顶部按钮的操作
    @Override
    public void onClickItemBtn(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after a share action has created mShareUtil; before that they
        // are dropped.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAction(Object owner, int action) {
        // Only actions from the share panel are handled; the util is created on first use, reused
        // afterwards, and gets the order id with the chosen action code.
        if (owner == mShareView) {
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(context);
            }
            mShareUtil.request(mOrderId, null, action);
        }
    }

    @Override
    public void complete(Object owner, Object data, int state) {
    }

    /**
     * 引导页
     */
    public void startGuideView() {
        rootView = findViewById(R.id.id_root_view);
        // Posting to the root view defers building the guide until the view is attached, after
        // onCreate has returned.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The null check keeps the guide from being built twice in one activity instance.
                if (guideView == null) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.guide_jingcai);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    guideView = GuideView.Builder
                            .newInstance(context)
                            .setTargetView(rootView)//设置目标
                            .setGuideId("jingcai")
                            .setCustomGuideView(imageView)
                            .setDirection(GuideView.Direction.BOTTOM)
                            .setOnclickListener(new GuideView.OnClickCallback() {
                                @Override
                                public void onClickedGuideView() {
                                    // Tapping anywhere on the guide only hides it.
                                    guideView.hide();
                                }
                            })
                            .build();
                    guideView.show();
                }
            }
        });

    }

    /**
     * 获取界面接口
     */
    private void getData() {

        // The request body is a single field, e.g. {"orderId":"123"}; a null order id leaves the
        // key out of the object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", mOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Failures are ignored, so on any error the share icon simply never appears.
        HttpUtil.post(context,"/user/jc_order_title",
                jsonObject , new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                          Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> result) {
                        // The icon needs status "0" in the reply and orderShareSwitch "0" inside
                        // data; a missing switch turns into the text "null" through
                        // String.valueOf, which hides the icon.
                        if (result != null && result.get("status").toString().equals("0")) {
                            String dataTemp = result.get("data").toString();
                            Map<String,Object> resultSonJson = converter.convertStringToMap(dataTemp);
                            if (String.valueOf(resultSonJson.get("orderShareSwitch")).equals("0")){
                                header.showRightIcon(R.drawable.icon_share, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Page 0 is the detail tab added first in initViews, so
                                        // this cast holds only while that tab order is kept.
                                        OrderDetailFragment detailFragment = (OrderDetailFragment) mPagerAdapter.getItem(0);
                                        // The fragment decides; when it refuses, a notice says
                                        // copied follow orders can be shared only after the match
                                        // ends, and when it allows, an analytics event is logged
                                        // before the panel opens.
                                        if (detailFragment.canShare()){
                                            MobclickAgent.onEvent(context,"lottery_detail_share_click");
                                            mShareView.show();
                                        } else {
                                            Notice.show("复制跟单订单，比赛结束后方可分享！");
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Nested JSON sent as a string is decoded in place, so
                        // "data":"{\"orderShareSwitch\":\"0\"}" gives a map.
                        return converter.convertReply(rawJsonData);
                    }
                });
    }
    @Override
    protected String getClassName() {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
}
