/*
 * Shows the rows returned for one code id. onCreate builds a header row, registers this activity
 * as the listener of the shared HemaiJoinedMember request object, sends the request and shows a
 * progress dialog. complete hides the dialog whatever the outcome. On success from that object it
 * appends one row per returned entry, showing reserved1, the join number, the money with a unit
 * suffix and the join date.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataHemaiMember;
import com.solrinex.cn87.business.bo.HemaiJoinedMember;

import java.util.List;

public class HemaiRengouListActivity extends BaseActivity {
    
    private String mCodeId;
    private LinearLayout mContainer;

    /**
     * The id goes through an intent extra, which onCreate of the started activity reads, so a
     * restored screen keeps its id.
     */
    public static void action_main(Context context, String codeid) {
        Intent intent = new Intent(context, HemaiRengouListActivity.class);
        intent.putExtra("codeid", codeid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemai_rengou_list);
        mCodeId = getIntent().getStringExtra("codeid");
        initView();
        // The listener is set before request so that the reply reaches this activity's complete.
        HemaiJoinedMember.getInstance().setListener(this);
        HemaiJoinedMember.getInstance().setParams(mCodeId).request();
        showProgressDialog();
    }
    
    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.id_container);
        // The header is the item layout inflated but not filled; only its id_2 column is recolored
        // to the muted text color.
        View v = getLayoutInflater().inflate(R.layout.hemai_rengou_item, null);
        ((TextView)v.findViewById(R.id.id_2)).setTextColor(getResources().getColor(R.color.text_sub_title));
        mContainer.addView(v);
    }
    
    private void updateView(List<DataHemaiMember> data) {
        if (data != null) {
            // Rows are appended below the header; a null list adds nothing.
            for (int i = 0; i < data.size(); i ++) {
                View temp = getLayoutInflater().inflate(R.layout.hemai_rengou_item, null);
                ((TextView)temp.findViewById(R.id.id_0)).setText(data.get(i).getReserved1());
                ((TextView)temp.findViewById(R.id.id_1)).setText(""+data.get(i).getJoinnumber());
                ((TextView)temp.findViewById(R.id.id_2)).setText(data.get(i).getJoinmoney()+"元");
                ((TextView)temp.findViewById(R.id.id_3)).setText(data.get(i).getJoinHemaiDate());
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
    protected String getClassName() {
        return this.getClass().getName();
    }
    
    @Override
    public void complete(Object owner, Object data, int error) {
        super.complete(owner, data, error);
        // Hidden before the error check, so a failed request also clears the dialog.
        hideProgressDialog();
        if(error == NET_SUCCESS){
            // The identity check against the singleton skips callbacks from other requests; the
            // payload is cast to the response class with the same simple name.
            if(owner == HemaiJoinedMember.getInstance()){
                List<DataHemaiMember> dataList = ((com.solrinex.cn87.business.response.HemaiJoinedMember)data).getData();
                updateView(dataList);
            }
        }
    }
}
