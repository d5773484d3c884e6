/*
 * Shows a full-width dialog at the bottom of the screen with four share targets built from
 * parallel icon and name arrays. Clicking a target dismisses the dialog and reports its index to
 * the ActionListener; the cancel button only dismisses.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

public class ShareView implements View.OnClickListener {
    public static final int ACTION_DISMISS = -1;
    public static final int ACTION_DONE = 1;
	
	private Dialog mDialog;
	private Context mContext;
	private ActionListener mActionListener;
	private LinearLayout mContent;
	private Button mCancel;
	
	/**
	 * mIconId and mNames must have the same length and order; index i gives the icon, the label
	 * and the tag reported on click.
	 */
	private int[] mIconId = {R.drawable.icon_weixin, R.drawable.icon_pyq, R.drawable.icon_qq, R.drawable.icon_qzone};
	private String[] mNames = {"微信", "朋友圈", "QQ", "QQ空间"};
	
	public ShareView(Context context) {
		super();
		mContext = context;
		
		/** create dialog **/
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.share_view);
		
		/** set size **/
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		// Full screen width plus bottom gravity makes the dialog a bottom sheet.
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		
		/** find view **/
		mContent = (LinearLayout) mDialog.findViewById(R.id.id_content);
		mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
		mCancel.setOnClickListener(this);
		
		/** set items **/
		setItems();
	}
	
	public ShareView show() {
		mDialog.show();
		return this;
	}
	
	public ShareView dismiss() {
		mDialog.dismiss();
		return this;
	}
	
	/**
	 * Runs in the constructor. Child i of mContent is assumed to be item i, which holds only while
	 * mContent starts empty.
	 */
	public ShareView setItems() {
		View v;
		for(int i = 0; i < mIconId.length; i++) {
			LayoutInflater.from(mContext).inflate(R.layout.item_share, mContent);
			v = mContent.getChildAt(i);
			v.setTag(i);
			v.setOnClickListener(this);
			ImageView ivIcon = (ImageView) v.findViewById(R.id.id_image);
			ivIcon.setImageResource(mIconId[i]);
			TextView tvText = (TextView) v.findViewById(R.id.id_text);
			tvText.setText(mNames[i]);
		}
		return this;
	}
	
	public ShareView setActionListener(ActionListener listener) {
		mActionListener = listener;
		return this;
	}
	
	public ShareView setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Cancel never reaches the listener. Any other view is a share item whose tag is its array
		// index, for example 2 for the third entry.
		if(v == mCancel) {
			mDialog.dismiss();
		} else {
			mDialog.dismiss();
			if(mActionListener != null) {
				mActionListener.onAction(this, (int)v.getTag());
			}
		}
	}

}
