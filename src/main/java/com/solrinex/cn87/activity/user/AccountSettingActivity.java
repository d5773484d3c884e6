/*
 * Hosts AccountSettingFragment in R.id.id_container under a header titled "设置". The fragment is
 * added only when the container is empty, because after the activity is recreated the
 * FragmentManager restores the fragment it had, and adding another would stack a second copy.
 */
package com.solrinex.cn87.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.fragment.AccountSettingFragment;
import com.solrinex.cn87.view.HeaderView;

public class AccountSettingActivity extends BaseFragmentActivity {


    private void initViews() {
        HeaderView header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("设置");

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.id_container) == null) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        AccountSettingFragment fragment = new AccountSettingFragment();
        fragmentTransaction.add(R.id.id_container, fragment);
        fragmentTransaction.commit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide id_header and id_container, because initViews looks up both.
        setContentView(R.layout.activity_order_list);
        initViews();
    }


    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
