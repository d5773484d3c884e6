/*
 * Shows a static help page explaining how to obtain the order number, with a header title and a
 * done button that closes it; action_main starts it from any Context.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.view.HeaderView;

public class AlipayCheckHelp extends BaseActivity {
    public static void action_main(Context context) {
        Intent intent = new Intent(context, AlipayCheckHelp.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        this.setContentView(R.layout.activity_alipay_check_help);
        HeaderView header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("如何获取订单号");

        Button btn = (Button) findViewById(R.id.id_done);
        // Done only finishes this activity, returning to whichever screen started it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
