/*
 * Builds a confirm and cancel dialog pinned full-width to the bottom of the screen. The setters
 * store the caller's listeners and return this for chaining, and show displays the dialog. onClick
 * dismisses the dialog before forwarding the click to the listener that matches the pressed
 * button.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cn87.lottery.R;

public class PopupBottomDialog implements View.OnClickListener {

	private Context mContext;
	private Button mCancel;
	private Button mSure;
	private Dialog mDialog;

	private View.OnClickListener mOnClickListener;

	private View.OnClickListener mOnCancelClickListener;

	public PopupBottomDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.popup_bottom_dialog);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Full screen width combined with bottom gravity makes the dialog sit as a strip along the
		// bottom edge.
		lp.width = dm.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
		mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	public PopupBottomDialog show() {
		mDialog.show();
		return this;
	}

	public PopupBottomDialog setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
		return this;
	}

	public PopupBottomDialog setOnCancelClickListener(View.OnClickListener listener) {
		// Registering a cancel listener also makes the cancel button visible.
		mCancel.setVisibility(View.VISIBLE);
		mOnCancelClickListener = listener;
		return this;
	}

	public PopupBottomDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it closes on either button even when no listener is
		// set.
		mDialog.dismiss();
		if (v == mSure) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(v);
			}
		} else if (v == mCancel) {
			if (mOnCancelClickListener != null) {
				mOnCancelClickListener.onClick(v);
			}
		}
	}

}
