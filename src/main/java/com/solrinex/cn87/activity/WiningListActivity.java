/*
 * Shows the winning records by hosting a BuyRecordFragment created with the WINNING argument set
 * to true. The header's right text toggles the fragment's selection mode and switches between 编辑
 * and 完成. If the container already holds a fragment, as after recreation, that one is reused.
 */
package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.fragment.BuyRecordFragment;
import com.solrinex.cn87.view.HeaderView;

public class WiningListActivity extends BaseFragmentActivity {
	/**
	 * Each tap flips the fragment's selection state and sets the header text to match, registering
	 * the same listener again.
	 */
	public class HeaderClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			BaseRecordListFragment rlf = mFragment;
			if ( rlf.getSelectionStatus() ) {
				rlf.clearSelection();
				mHeader.showRightText("编辑", mHeaderClickListener);
			} else {
				rlf.startSelection();
				mHeader.showRightText("完成", mHeaderClickListener);
			}
		}
		
	}

    private BuyRecordFragment mFragment;
    HeaderView                mHeader;
    private HeaderClickListener mHeaderClickListener;
	
	private void initViews() {
		mHeader = (HeaderView)findViewById(R.id.id_header);
		mHeader.setTitle("中奖记录");
		mHeaderClickListener = new HeaderClickListener();
		mHeader.showRightText("编辑", mHeaderClickListener);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // mFragment must be set in both branches, because HeaderClickListener reads it on every
        // tap.
        mFragment = (BuyRecordFragment) fragmentManager.findFragmentById(R.id.id_container);
        if (mFragment != null) {
            return;
        }
        mFragment = new BuyRecordFragment();
        Bundle temp = new Bundle();
        temp.putBoolean("WINNING", true);
        mFragment.setArguments(temp);
        
        fragmentTransaction.add(R.id.id_container, mFragment);
        fragmentTransaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_order_list);
		
		initViews();
	}
	
	/**
	 * Returns the header set up in initViews; it is null until onCreate has run.
	 */
	public HeaderView getHeader() {
	    return mHeader;
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
