/*
 * Shows the ways to top up an account and decides which ones to offer from the current user's
 * record. Each time the screen resumes, it registers itself as the listener on the shared User and
 * requests it. complete then reads the response and sends the user to bind a phone or certify the
 * account when either is missing; it closes this screen instead if that was already tried once. It
 * also shows the balance, a promotion text for the card entry and a blocking overlay when top-up
 * is not allowed, and it shows or hides each payment entry by its flag.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.AccountBindPhoneActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class TopupRootActivity extends BaseActivity implements View.OnClickListener, Pipe {
	
	private HeaderView mHeader;
	private TextView mRemain;
	private View mWeixinPay;
	private View mCardYibao;
	private TextView mEbaoDesc;
	private View mEbaoHuodongIcon;
	private View mAlipay;
	private View mChargeClose;
	
	/**
	 * Set the first time a response shows no bound phone. If the next response still shows none,
	 * the screen closes instead of opening the binding page again.
	 */
	private boolean mCheckPhoneState = false;
	/**
	 * Same rule as mCheckPhoneState, for the certification check.
	 */
	private boolean mCheckAuthState = false;
	
	public static void action_main(Context context) {
		Intent intent = new Intent(context, TopupRootActivity.class);
		context.startActivity(intent);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_root);
		mHeader = (HeaderView)findViewById(R.id.id_header);
		mHeader.setTitle("充值方式");
		mHeader.showRightIcon(R.drawable.icon_connect, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// If the contact from DBUtils.getDianzhu or its user id is missing or empty, a
				// notice asks the user to retry later instead of opening a RongIM private chat.
				DataContact dz = DBUtils.getDianzhu();
				if ( dz == null || dz.getUserId() == null || dz.getUserId().length() <= 0 ) {
					Notice.show("店主信息获取中，请稍候再试");
				} else {
					RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, dz.getUserId(), dz.getName());
				}
			}});
		
		mRemain = (TextView)findViewById(R.id.id_remain);
		mWeixinPay = findViewById(R.id.id_charge_weixin);
		mCardYibao = findViewById(R.id.id_charge_yibao);
		mEbaoDesc = (TextView)findViewById(R.id.id_ebao_desc);
		mEbaoHuodongIcon = findViewById(R.id.id_ebao_huodong_icon);
		mAlipay = findViewById(R.id.id_charge_by_alipay);
		mChargeClose = findViewById(R.id.id_charge_close);
		
		mWeixinPay.setOnClickListener(this);
		mCardYibao.setOnClickListener(this);
		mAlipay.setOnClickListener(this);
		// The Alipay and WeChat entries start hidden when Config says Alipay is not supported;
		// complete can show them again from the server flags.
		if ( Config.getIsAlipaySupported() == false ) {
			mAlipay.setVisibility(View.GONE);
			mWeixinPay.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Requesting on every resume makes the checks run again after the user comes back from the
		// binding or certification page.
		showProgressDialog();
		User.getInstance().setListener(this);
		User.getInstance().request();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if ( v == mAlipay ) {
			
		} else if ( v == mWeixinPay ) {
			
		} else if ( v == mCardYibao ) {
			
		}
	}
	
	@Override
	public void complete(Object owner, Object data, int status) {
		// The progress dialog is hidden whatever the status.
		hideProgressDialog();
		
		super.complete(owner, data, status);
		if ( status != NET_SUCCESS ) {
		
		} else {
			if ( owner == User.getInstance() ) {
				String remain = ((com.solrinex.cn87.business.response.User)data).getRemain();
				String reserved5 = ((com.solrinex.cn87.business.response.User)data).getReserved5();
				String reserved6 = ((com.solrinex.cn87.business.response.User)data).getReserved6();
				boolean isAuth = ((com.solrinex.cn87.business.response.User)data).isAuthState();
				boolean isPhoneBind = ((com.solrinex.cn87.business.response.User)data).isPhoneState();
				// Top-up counts as allowed unless the server sends exactly "0", so a missing value
				// counts as allowed. Each of the three channel flags counts as on only when it is
				// exactly "1".
				boolean isAllow = !"0".equals(((com.solrinex.cn87.business.response.User)data).getAllowRecharge());
				boolean isChargeAlipay = "1".equals(((com.solrinex.cn87.business.response.User)data).getChargeAlipay());
				boolean isChargeWeixin = "1".equals(((com.solrinex.cn87.business.response.User)data).getChargeWeixin());
				boolean isChargeEbao = "1".equals(((com.solrinex.cn87.business.response.User)data).getChargeEbao());
				
				// The phone check comes before the certification check, so each response triggers
				// at most one redirect. The code does not return after a redirect, so the rest of
				// the screen still updates.
				if ( isPhoneBind == false ) {
					//必须先绑定手机号
					if ( mCheckPhoneState == true ) {
						finish();
						return;
						
					} else {
						mCheckPhoneState = true;
					}
					myToast(R.string.bind_phone_first);
					Intent intent = new Intent(context, AccountBindPhoneActivity.class);
					startActivity(intent);
					
				} else if ( isAuth == false ) {
					//必须先认证
					if ( mCheckAuthState == true ) {
						finish();
						return;
						
					} else {
						mCheckAuthState = true;
					}
					myToast(R.string.auth_first);
					AccountCertificationActivity.action_main(context);
				} 
				
				// When reserved5 is "1", the promotion text from reserved6 (empty when it is null)
				// and its icon are shown; nothing here hides them again.
				if (reserved5 != null && reserved5.equals("1")) {
					//易宝支持充值活动
					mEbaoDesc.setVisibility(View.VISIBLE);
					mEbaoDesc.setText(reserved6 == null ? "" : reserved6);
					mEbaoHuodongIcon.setVisibility(View.VISIBLE);
				}
				
				// The balance is replaced only when the value is non-empty, so an empty value
				// keeps the old text.
				if ( remain != null && remain.length() > 0 ) {
					mRemain.setText(remain);
				}
				
				// When top-up is not allowed, the overlay is shown, and tapping it closes the
				// screen.
				if ( isAllow == false ) {
					mChargeClose.setVisibility(View.VISIBLE);
					mChargeClose.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							finish();
						}});
					
				} else {
					mChargeClose.setVisibility(View.GONE);
				}
				
				// These server flags decide the final visibility and override the hiding done in
				// onCreate.
				if ( isChargeAlipay == false ) {
					mAlipay.setVisibility(View.GONE);
				} else {
					mAlipay.setVisibility(View.VISIBLE);
				}
				
				if ( isChargeWeixin == false ) {
					mWeixinPay.setVisibility(View.GONE);
				} else {
					mWeixinPay.setVisibility(View.VISIBLE);
				}
				
				if ( isChargeEbao == false ) {
					mCardYibao.setVisibility(View.GONE);
				} else {
					mCardYibao.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
}
