/*
 * Shows the bottom bar of a match selection screen: a clear button, a confirm button and a
 * two-line info text between them. Callers set the selection count with setInfo, which stores it
 * and renders colored, resized spans. Taps on clear and confirm read that stored count to decide
 * whether to reset the text or report an action, and a long press on the info text reports
 * ACTION_CENTER. Call setSFC before setInfo, since the flag decides which kind of text is built.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.umeng.analytics.MobclickAgent;

public class MatchFooterView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener{

	public static final int ACTION_CLEAR = 0;
	public static final int ACTION_SURE = 1;
	public static final int ACTION_CENTER = 2;
	
	private Context mContext;
	
	private TextView mClear;
	private TextView mInfo;
	private TextView mSure;
	
	private ActionListener mListener;
	
	/**
	 * Last counts passed to setInfo; onClick compares them, so they must be set before the buttons
	 * are tapped.
	 */
	private int mSelected, mNeeded;
	
	private boolean mIsSFC = false;
	
	public MatchFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(mContext);
	}
	
	public MatchFooterView(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}

	public void initView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.match_footer, this, true);
		
		mClear = (TextView)convertView.findViewById(R.id.id_clear);
		mInfo = (TextView)convertView.findViewById(R.id.id_info);
		mSure = (TextView)convertView.findViewById(R.id.id_sure);
		
		mInfo.setOnLongClickListener(this);
		mClear.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}
	
	public MatchFooterView setActionListener(ActionListener actionListener) {
		mListener = actionListener;
		return this;
	}
	
	public MatchFooterView setSFC() {
		// 标记胜负彩信息展示(样式)
		mIsSFC = true;
		return this;
	}
	
	public MatchFooterView setInfo(int selected, int needed) {
		return setInfo(selected, needed, "赔率仅供参考,请以出票为准");
	}
	
	/**
	 * In the SFC style the whole text is white, the first occurrence of the selected count is
	 * orange, and everything from the first line break onward is gray and small. The formatted
	 * resource string is expected to contain that line break.
	 */
	public MatchFooterView setInfo(int selected, int needed, String subLine) {
		
		mSelected = selected;
		mNeeded = needed;
		
		String temp = "";
		
		if (mIsSFC) {
			
			temp = String.format(mContext.getString(R.string.sfc_selected), selected, needed);
			
			int start = temp.indexOf("" + selected);
			int grayStart = temp.indexOf("\n");
			
			SpannableString info = new SpannableString(temp);
			
			info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 
					0, 
					info.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
					start,
					start + ("" + selected).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_sub_title)),
					grayStart,
					temp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			info.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_small)),
					grayStart, 
					temp.length(), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mInfo.setText(info);
			
			return this;
		}
		
		// 第一行: 已选场数; 第二行: 附加说明
		if (selected == 0) {
			
			temp = "至少选择" + needed + "场比赛";
			
		} else {
			
			// With selected 3 and needed 5 the first line reports 3 chosen and 2 still missing; at
			// 5 or more only the chosen count is shown.
			if (selected < needed) {
			
				temp = "已选择" + selected + "场" + ",还差" + (needed - selected) + "场";
				
			} else {
				
				temp = "已选择" + selected + "场";
			}
		}
		
		temp += "\n" + subLine;
		
		int grayStart = temp.indexOf("\n");
		
		SpannableString info = new SpannableString(temp);
		
		// Orange covers the whole text first, and the later white and size spans take over from
		// the line break to the end.
		info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 
				grayStart, 
				temp.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		info.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_small_ext)),
				grayStart, 
				temp.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mInfo.setText(info);
		
		return this;
	}

	@Override
	public void onClick(View v) {

		// Clear&Sure
		
		if (v == mClear) {
		
			if (mSelected > 0) {
				
				// Resets the shown count using the default second line, so a custom subLine given
				// earlier is replaced.
				setInfo(0, mNeeded);
				
				if (mListener != null) {
					mListener.onAction(this, ACTION_CLEAR);
				}
			}
			
		} else if (v == mSure) {
			
			// Confirm is refused with a toast while fewer than mNeeded are selected. With no
			// listener nothing happens, not even the analytics event.
			if (mSelected < mNeeded) {
				
				// 提示
				Notice.show("至少选择" + mNeeded + "场比赛");
				
			} else {
				
				if (mListener != null) {
					MobclickAgent.onEvent(getContext(), "lottery_bet_click");
					mListener.onAction(this, ACTION_SURE);
				}
				
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {

		// Returns true only when a listener took the long press, so without one the event is not
		// consumed.
		if (mListener != null) {
			mListener.onAction(this, ACTION_CENTER);
			return true;
		}
		
		return false;
	}

}
