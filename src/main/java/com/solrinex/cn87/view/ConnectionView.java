/*
 * Compound view with two entries for contacting the shop owner: an in-app private RongIM chat and
 * the phone dialer. Every tap first checks login; without it the login screen opens and nothing
 * else happens.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConnectionView extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private View mConnectOnLine;
	private View mConnectByPhone;
	
	public ConnectionView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public ConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	/**
	 * Inflates connect_view directly into this LinearLayout and gives both entries the theme's
	 * selectable background for touch feedback.
	 */
	public void initView(Context context){
		TypedValue mTypedValue = new TypedValue();
        LayoutInflater.from(context).inflate(R.layout.connect_view,this,true);
        // Resolving with resolveRefs true gives a drawable resource id that setBackgroundResource
        // can use.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        int mBackground = mTypedValue.resourceId;
        
        mConnectOnLine = findViewById(R.id.id_online);
        mConnectByPhone = findViewById(R.id.id_phone);
        mConnectOnLine.setBackgroundResource(mBackground);
        mConnectByPhone.setBackgroundResource(mBackground);
         
        mConnectOnLine.setOnClickListener(this);
        mConnectByPhone.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Not logged in: opens the login screen, shows a notice and returns before either contact
		// path runs.
		if (!Config.getIsLogin()) {
			LoginNewActivity.action_main(mContext);
			Notice.show("请先登录");
			return;
		}
		
		if (v==mConnectOnLine) {
			DataContact dz = DBUtils.getDianzhu();
			// Chat starts only with a non-empty owner user id; a missing record or id shows a wait
			// notice instead.
			if (dz!=null && dz.getUserId()!=null && dz.getUserId().length()>0) {
				RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE
                        , dz.getUserId(), dz.getName());
			}else {
				Notice.show("店主信息获取中，请稍候再试");
			}
		}else if (v == mConnectByPhone) {
			String phone = Config.getDianzhuPhone();
			if(phone.length()>0)
            {
            	Intent intent = new Intent();
		        // ACTION_DIAL only opens the dialer with the number filled in; the user still has
		        // to place the call.
		        intent.setAction("android.intent.action.DIAL");
					//设置拨打电话的号码
		        intent.setData(Uri.parse("tel:"+phone));
		        mContext.startActivity(intent);
	        }else {
	        	// With no phone number stored, shows a notice pointing to online contact and calls
	        	// User.getInstance().request().
	        	Notice.show("暂未获取到店主电话，请在线联系");
	        	User.getInstance().request();
			}
		}
	}
}
