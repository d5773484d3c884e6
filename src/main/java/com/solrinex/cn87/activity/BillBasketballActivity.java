/*
 * Shows a basketball bill-settings screen built only from local values and makes no network
 * request. onCreate binds the views, sets the title, a fixed balance text and a three-row list,
 * and routes the header, rename, declaration and confirm taps through onClick. The confirm tap
 * opens BillDetailActivity without a bet id, and the declaration dialog's button only dismisses
 * the dialog. The list adapter inflates and caches each row's views but fills none of them, so
 * every row shows the layout's own content.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.ApplyBillAccountActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillBasketballActivity extends BaseActivity implements View.OnClickListener {
    private List<List<DataMatch>> mData;
    private List<SelectionItemHHGG> mSelection;
    private PopupDialog mPopupDialog;

    private HeaderView header;
    private Button reviceName;
    private ListView mListView;
    private PlusMinusView mPlus;
    private MyListAdapter mAdapter;
    private TextView mType, mTimeStop, mBill, mSure, mName, mTvYouhua;
    private TextView mYue, mSpend;
    private Dan dan;
    private ArrayList<Map<String, Object>> mDatas = new ArrayList<>();

    public BillBasketballActivity(){
    }

    /**
     * Starts FootballSelectionEditHHGGActivity and hands data and selection over through the
     * app-wide match parameter cache rather than Intent extras.
     */
    public static void action_main(Context context, List<List<DataMatch>> data, List<SelectionItemHHGG> selection) {
        Intent intent = new Intent(context, FootballSelectionEditHHGGActivity.class);
        cn87App.instance().getMatchParamCache().setParamHHGG(data, selection);
        context.startActivity(intent);
    }

    public static void action_main(Context context) {
        Intent intent = new Intent(context, BillBasketballActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_bill_basketball);
        //HeaderView
        header = (HeaderView) findViewById(R.id.id_header);
        mName = (TextView) findViewById(R.id.tv_name);
        mTvYouhua = (TextView) findViewById(R.id.tv_youhua);
        mTimeStop = (TextView) findViewById(R.id.tv_timestop);
        reviceName = (Button)findViewById(R.id.btn_revice_name);
        mListView = (ListView) findViewById(R.id.id_list);
        mPlus = (PlusMinusView)findViewById(R.id.id_plus_minus);
        mType = (TextView) findViewById(R.id.tv_type);
        mYue = (TextView) findViewById(R.id.tv_yue);
        mSpend = (TextView) findViewById(R.id.tv_spend);
        mBill = (TextView) findViewById(R.id.tv_bill);
        mSure = (TextView) findViewById(R.id.tv_sure);

        //赋值
        header.setTitle("发单设定");

        // A new adapter is made on each onCreate; its row count is fixed and does not depend on
        // any data field.
        mAdapter = new MyListAdapter();
        mListView.setAdapter(mAdapter);

        // The balance text is fixed here rather than loaded; makeString styles it using the given
        // prefix and the two colour resources.
        String temp = "87币：100个";
        mYue.setText(StringUtil.makeString(context, temp, "87币：", R.color.text_red, R.color.text_title));

        header.setOnClickListener(this);
        reviceName.setOnClickListener(this);
        mBill.setOnClickListener(this);
        mSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == header) {
            finish();
        }
        // The rename button opens ApplyBillAccountActivity through an explicit Intent.
        if (v == reviceName){
            Intent intent = new Intent(BillBasketballActivity.this, ApplyBillAccountActivity.class);
            startActivity(intent);
        }
        // The dialog's click listener only dismisses the dialog; no declaration text is read back
        // or stored.
        if (v == mBill) {
            //发单宣言弹窗
            mPopupDialog = new PopupDialog(context).setTitle("发单宣言")
                    .setBillXuanyan()
                    .setCancelButtonEnabled()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupDialog.isDismiss();
                        }
                    })
                    .setButtonText("取消", "确定")
                    .show();
        }
        if (v == mSure){
            // Uses the no-argument overload, so the detail screen gets no bet id.
            BillDetailActivity.action_main(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyListAdapter extends BaseAdapter {
        private boolean isChecked = false;
        private int check = 0;

        public void setChecked(int checked) {
            check = checked;
        }

        @Override
        public int getCount() {
            // Always three rows, whatever the activity's data fields hold.
            return 3;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            // Views are looked up and cached only on first inflation; recycled rows reuse the tag,
            // and no text is bound afterwards.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_account_bill_basketball, null);
                holder = new ViewHolder();
                holder.mTime = (TextView) view.findViewById(R.id.tv_time);
                holder.mZhu = (TextView) view.findViewById(R.id.tv_zhu);
                holder.mKe = (TextView) view.findViewById(R.id.tv_ke);

                holder.mTv1 = (TextView) view.findViewById(R.id.id_0);
                holder.mTv2 = (TextView) view.findViewById(R.id.id_1);
                holder.mTvRangfen = (TextView) view.findViewById(R.id.tv_rangfen);
                holder.mTv4 = (TextView) view.findViewById(R.id.id_00);
                holder.mTv5 = (TextView) view.findViewById(R.id.id_01);
                holder.mDan = (TextView) view.findViewById(R.id.id_dan);
                holder.mLl1 = (LinearLayout) view.findViewById(R.id.ll_1);
                holder.mLl2 = (LinearLayout) view.findViewById(R.id.ll_2);
                holder.mLl3 = (LinearLayout) view.findViewById(R.id.ll_3);
                holder.expand = (LinearLayout) view.findViewById(R.id.id_expands);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            return view;
        }
        /**
         * Cache for one row's child views, kept as the row view's tag.
         */
        class ViewHolder {
            TextView mTime;
            TextView mZhu;
            TextView mKe;
            TextView mTv1, mTv2, mTv4, mTv5, mTvRangfen;
            TextView mDan;
            LinearLayout mLl1, mLl2, mLl3, expand;
            List<TextView> tvs;
            TextView mTv6;
        }
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
