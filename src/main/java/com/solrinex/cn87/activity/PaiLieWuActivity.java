package com.solrinex.cn87.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.fragment.NumLotteryFragment;

/**
 * 类说明   排列五投注界面: one NumLotteryFragment with the title "排列五", which shows its own header.
 */
public class PaiLieWuActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment fills the content view; a recreated activity gets its fragment back.
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "排列五");
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, Fragment.instantiate(this, NumLotteryFragment.class.getName(), bundle))
					.commit();
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
