/*
 * Hosts the account ledger screen: a header with a chat shortcut, and a TransactionRecordFragment
 * placed in the container. The fragment is added only when the container is empty, so after the
 * activity is recreated the restored fragment is reused instead of a second one being stacked on
 * it.
 */
package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.fragment.TransactionRecordFragment;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class TransactionListActivity extends BaseFragmentActivity {
	
	private void initViews() {
		HeaderView header = (HeaderView)findViewById(R.id.id_header);
		header.setTitle("我的账本");
		header.showRightIcon(R.drawable.icon_connect, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens a RongIM private chat with the contact from DBUtils.getDianzhu, or shows a
				// retry notice when that contact has no user id yet.
				DataContact dz = DBUtils.getDianzhu();
				if ( dz == null || dz.getUserId() == null || dz.getUserId().length() <= 0 ) {
					Notice.show("店主信息获取中，请稍候再试");
				} else {
					RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, dz.getUserId(), dz.getName());
				}
			}});
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.id_container) == null) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        TransactionRecordFragment fragment = new TransactionRecordFragment();
        fragmentTransaction.add(R.id.id_container, fragment);
        fragmentTransaction.commit();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must come after setContentView, because it looks up the header and the
		// container in this layout.
		setContentView(R.layout.activity_order_list);
		
		initViews();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
