/*
 * Provides a clickable row with a check icon that toggles between checked and blank on each click
 * and then notifies an ActionListener. setSelection changes the state and icon without notifying
 * anyone.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

public class ShowAllView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private ImageView mCheck;
	private ActionListener mListener;
	private boolean mIsChecked = false;
	
	public ShowAllView(Context context) {
		super(context);
		initView(context);
		
	}
	
	public ShowAllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	
	
	public void initView(Context context) {
		// With attachToRoot set to true, inflate returns this view, so the click listener covers
		// the whole row.
		View convertView = LayoutInflater.from(context).inflate(R.layout.show_all, this, true);
		mIsChecked = false;
		mCheck = (ImageView)convertView.findViewById(R.id.id_check_icon);
		convertView.setOnClickListener(this);
	}

	public void setActionListener(ActionListener listener) {
		mListener = listener;
	}
	
	/**
	 * Unlike a click, this updates the state and icon silently, without calling the listener.
	 */
	public void setSelection(boolean selection) {
		mIsChecked = selection;
		if(mIsChecked) {
			mCheck.setImageResource(R.drawable.icon_checked);
		} else {
			mCheck.setImageDrawable(null);
		}
	}
	
	public boolean getSelection() {
		return mIsChecked;
	}

	@Override
	public void onClick(View v) {
		// Before the listener is called, the state and icon are already toggled, so getSelection
		// in the callback returns the new value.
		mIsChecked = !mIsChecked;
		if(mIsChecked) {
			mCheck.setImageResource(R.drawable.icon_checked);
		} else {
			mCheck.setImageDrawable(null);
		}
		
		if(mListener != null) {
			// The action code is always 0; listeners read the state through getSelection.
			mListener.onAction(this, 0);
		}
	}

}
