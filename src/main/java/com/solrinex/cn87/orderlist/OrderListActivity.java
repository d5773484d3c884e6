/*
 * Builds the order record screen: a header whose back button closes the activity, a button list
 * that reports clicks back here, and a pager. It then issues one request through
 * RecordFadanControlModel. The model's callback does not touch views directly; it wraps the
 * resulting string in a Message and posts it to MyHandler. MyHandler checks that the activity is
 * still reachable and passes the string to initData.
 */
package com.solrinex.cn87.orderlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.minefragment.model.RecordFadanControlModel;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;

import java.lang.ref.WeakReference;

public class OrderListActivity extends BaseActivity implements BtnListView.OnButtonActed {
    private HeaderView header;
    private BtnListView btnView;
    private int index = 0;
    private ViewPager mViewPager;
    /**
     * Created in initView before the request starts, so it already exists when either callback
     * posts to it.
     */
    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_new);
        initView();
    }

    private void initData(String str) {
    }

    private void initView() {
        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread during onCreate, so handleMessage runs on the UI thread whichever thread the
        // model calls back on.
        handler = new MyHandler(this);
        mViewPager= (ViewPager) findViewById(R.id.pager_myslidingtab);
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("订单记录");
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);

        RecordFadanControlModel recordFadanControlModel = new RecordFadanControlModel();
        // Both outcomes are posted with what 0, so the handler cannot tell them apart: initData
        // gets the success string in one case and the failure message in the other.
        recordFadanControlModel.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String bean) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = bean;
                handler.sendMessage(msg);
            }

            @Override
            public void failed(String message) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });
        // The request is only issued once the callback and handler are in place, so no reply can
        // arrive before there is somewhere to deliver it.
        recordFadanControlModel.requestFaDanControl(this);
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onClickItemBtn(int position) {

    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep the
     * activity reachable by itself.
     */
    private class MyHandler extends Handler {
        private WeakReference<OrderListActivity> activityRef;

        private MyHandler(OrderListActivity activity) {
            activityRef = new WeakReference<OrderListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped without any work
            // being done.
            if (activityRef.get() != null) {

                // Only what 0 is handled; any other code falls through silently.
                switch (msg.what) {
                    case 0:
                        String bean = (String) msg.obj;
                        initData(bean);
                        break;
                }
            }
        }
    }
}
