/*
 * Loads the member rows for one code id and shows them as a table below a block of header fields.
 * onCreate reads the id, builds the views, then registers this activity with the HemaiJoinedMember
 * singleton and starts its request behind a progress dialog. When the request succeeds, complete
 * hands the returned list to updateView, which appends one row per member under a grey header row.
 * The unfollow button only opens a confirmation dialog.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataHemaiMember;
import com.solrinex.cn87.business.bo.HemaiJoinedMember;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

import java.util.List;

/**
 * Shows one followed entry and its member rows. The code id comes from the intent extra written
 * by action_main.
 */
public class GendanFollowDetailActivity extends BaseActivity {
    private String mCodeId;

    private LinearLayout mContainer;

    private TextView mName, mSingle, mTimes, mProgress, mRemain, mLowest, mDuration, mTime;
    private Button mUnFollow;

    public static void action_main(Context context, String codeid) {
        Intent intent = new Intent(context, GendanFollowDetailActivity.class);
        // The id goes through an intent extra, which onCreate reads, so a restored screen keeps
        // its id.
        intent.putExtra("codeid", codeid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gendan_follow_detail);
        // Null when the activity starts without the extra; the value goes to setParams as it is.
        mCodeId = getIntent().getStringExtra("codeid");

        initView();

        // The listener must be set before request() so the response comes back to complete.
        HemaiJoinedMember.getInstance().setListener(this);
        HemaiJoinedMember.getInstance().setParams(mCodeId).request();
        showProgressDialog();
    }

    private void initView() {
        mName = (TextView) findViewById(R.id.id_name);
        mSingle = (TextView) findViewById(R.id.id_single);
        mTimes = (TextView) findViewById(R.id.id_times);
        mProgress = (TextView) findViewById(R.id.id_progress);
        mRemain = (TextView) findViewById(R.id.id_remain);
        mLowest = (TextView) findViewById(R.id.id_lowest);
        mDuration = (TextView) findViewById(R.id.id_duration);
        mTime = (TextView) findViewById(R.id.id_time);

        mUnFollow = (Button) findViewById(R.id.id_unfollow);
        mUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PopupDialog(context).setMessage("取消后 大神所发的单子将不能及时复制\n确认取消吗？").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Notice.show("done");
                    }
                }).setButtonText("暂不取消", "确定").show();
            }
        });

        mContainer = (LinearLayout) findViewById(R.id.id_container);
        // The first row in mContainer is the column header: a gendan_follow_item inflated without
        // a parent, with all four cells painted light grey. Member rows from updateView are added
        // after it.
        View v = getLayoutInflater().inflate(R.layout.gendan_follow_item, null);
        ((TextView) v.findViewById(R.id.id_0)).setBackgroundColor(getResources().getColor(R.color.light_grey));
        ((TextView) v.findViewById(R.id.id_1)).setBackgroundColor(getResources().getColor(R.color.light_grey));
        ((TextView) v.findViewById(R.id.id_2)).setBackgroundColor(getResources().getColor(R.color.light_grey));
        ((TextView) v.findViewById(R.id.id_3)).setBackgroundColor(getResources().getColor(R.color.light_grey));
        mContainer.addView(v);
    }

    private void updateView(List<DataHemaiMember> data) {
        mName.setText("张小明");
        mSingle.setText("2元");
        mTimes.setText("5次");
        mProgress.setText("3/5");
        mRemain.setText("12小时13分");
        mLowest.setText("5000元");
        mDuration.setText("48小时");
        mTime.setText("2016-12-18 9:50");

        // A null list leaves only the header row. Each call appends rows and removes none that
        // were added before.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each row is inflated from hemai_rengou_item without a parent, and cells id_0 to
                // id_3 get reserved1 with 元, the join count, the join money with 元 and the join
                // date, lining up with the header row's cells.
                View temp = getLayoutInflater().inflate(R.layout.hemai_rengou_item, null);
                ((TextView) temp.findViewById(R.id.id_0)).setText(data.get(i).getReserved1() + "元");
                ((TextView) temp.findViewById(R.id.id_1)).setText("" + data.get(i).getJoinnumber());
                ((TextView) temp.findViewById(R.id.id_2)).setText(data.get(i).getJoinmoney() + "元");
                ((TextView) temp.findViewById(R.id.id_3)).setText(data.get(i).getJoinHemaiDate());
                mContainer.addView(temp);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        // The base class sees the result first, and the dialog is then hidden for every outcome.
        // Only a successful HemaiJoinedMember response fills the table; any failure shows nothing
        // here.
        super.complete(owner, data, success);
        hideProgressDialog();
        if (success == NET_SUCCESS) {
            if (owner == HemaiJoinedMember.getInstance()) {
                List<DataHemaiMember> dataList = ((com.solrinex.cn87.business.response.HemaiJoinedMember) data).getData();
                updateView(dataList);
            }
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
