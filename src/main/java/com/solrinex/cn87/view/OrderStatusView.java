/*
 * Shows an order's progress either as three steps with icons and labels or, for finished orders,
 * as a single done panel. statusToStatus maps a numeric status to a pattern string and paints the
 * three step views collected by initView. initView must therefore run first, which both
 * constructors ensure.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusView extends LinearLayout{

	private List<LinearLayout> mStatus;
	private LinearLayout mDone,mOnGoing;
	private int[] mIconIds = new int[]{ R.drawable.icon_yijiedan, R.drawable.icon_yijiedan_normal,
			R.drawable.icon_yichupiao, R.drawable.icon_yichupiao_normal,
			R.drawable.icon_yizhongjiang, R.drawable.icon_yizhongjiang_normal};
	private String[] mString = new String[]{"已接单", "已出票", "待兑奖", 
			"已兑奖", "未中奖","待接单","待出票","待开奖"};
	// 格式: 三个步骤在 mString 中的下标 + "_" + 已完成的步骤数
	private String 
	mYuyuechenggong = "012_0",//预约成功，待接单
	mJiedan = "012_1",//已接单，待出票
	mYichupiao = "012_2",//已出票，待开奖
	mWeizhongjiang = "014_3",//未中奖
	mDaiduijiang = "012_3",//已开奖，待兑奖
	mZhongjiang = "013_3";//已开奖，已兑奖
	private Context mContext;
	public OrderStatusView(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}
	
	public OrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(mContext);
	}
	
	public void statusToStatus(int status,double prize){
		String ret = "";
		boolean isEnd = false;
		// Statuses 4 and 5 hide the step row and put a text in the done panel, leaving ret empty
		// so the steps are not repainted. An unlisted status also leaves ret empty and shows the
		// ongoing panel with the steps unchanged.
		switch(status){
		case -1:
		case 1:
			ret = mYuyuechenggong;
			break;
		case 2:
			ret = mJiedan;
			break;
		case 6:
		case 9:
			ret = mYichupiao;
			break;
		case 7:
		case 10:
			ret = mDaiduijiang;
			break;
		case 4:
			isEnd = true;;
			((View)mStatus.get(0).getParent()).setVisibility(View.GONE);
			((TextView)(mDone.getChildAt(1))).setText("逾期撤消");
			break;
		case 5:
			isEnd = true;
			((View)mStatus.get(0).getParent()).setVisibility(View.GONE);
			((TextView)(mDone.getChildAt(1))).setText("店主已撤单");
			break;
		case 8:
			if(prize > 0){
				ret = mZhongjiang;
			}else{
				ret = mWeizhongjiang;
			}
			// Status 8 sets both a pattern and isEnd, so the steps are repainted even though the
			// done panel is the one shown.
			isEnd = true;
			break;
		}
		
		if(isEnd){
			mDone.setVisibility(View.VISIBLE);
			mOnGoing.setVisibility(View.GONE);
		}else{
			mDone.setVisibility(View.GONE);
			mOnGoing.setVisibility(View.VISIBLE);
		}
		
		if(ret != null && ret.length() > 0){
			String[] result = ret.split("_");
			int length = Integer.parseInt(result[1]);
			// Step i uses icon i*2 when done and i*2+1 otherwise. Its label is mString[digit] when
			// done and mString[5+digit] when pending. For "012_1", step 0 reads 已接单 in sky blue,
			// and steps 1 and 2 read 待出票 and 待开奖 in gray.
			for(int i = 0 ;i<3; i++){
				((ImageView)mStatus.get(i).getChildAt(0)).setImageResource(mIconIds[i*2 + (i < length ? 0 : 1)]);
				((TextView)mStatus.get(i).getChildAt(1)).setText(mString[(i < length ? 0 : 5) + (result[0].charAt(i)-'0')]);
				((TextView)mStatus.get(i).getChildAt(1)).setTextColor(getResources().getColor(i<length ? R.color.skyblue : R.color.text_sub_title));
			}
		}
	}
	
	public void initView(Context context){
		View convertView = LayoutInflater.from(context).inflate(R.layout.order_status_view, this, true);

		mDone = (LinearLayout)convertView.findViewById(R.id.id_done);
		mOnGoing = (LinearLayout)convertView.findViewById(R.id.id_ongoing);
		mStatus = new ArrayList<LinearLayout>();
		LinearLayout tmp ;
		tmp = (LinearLayout)convertView.findViewById(R.id.id_status_01);
		mStatus.add(tmp);
		tmp = (LinearLayout)convertView.findViewById(R.id.id_status_02);
		mStatus.add(tmp);
		tmp = (LinearLayout)convertView.findViewById(R.id.id_status_03);
		mStatus.add(tmp);
	}

}
