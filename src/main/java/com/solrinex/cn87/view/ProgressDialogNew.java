/*
 * Wraps a modal loading dialog that plays an animated drawable loaded with Glide and shows an
 * optional message. show hides the message line when no text is set, and dismiss hides the
 * animation before closing.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;

public class ProgressDialogNew {
	private Dialog mDialog;
	private Context mContext;
	private TextView mMessageText;
	private Animation mAnimation;
	private ImageView ImageAnimation;

	public ProgressDialogNew(Context context) {
		super();
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_progress_dialog);
		//设置dialog后退键不消失
		mDialog.setCancelable(false);
		//后退键监听
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The dialog is not cancelable, but this handler still dismisses it when the back
				// key is released. Returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismiss();
				}
				return false;
			}
		});
		mDialog.setContentView(R.layout.progress_dialog_new);
		mMessageText = (TextView) mDialog.findViewById(R.id.id_message);
		ImageAnimation = (ImageView) mDialog.findViewById(R.id.id_animate);
		//加载gif动画
		Glide.with(context)
				.load(R.drawable.gif_loading)
				.into(ImageAnimation);
	}

	public void setMessage(int idResString) {
		mMessageText.setText(idResString);
	}
	
	public void setMessage(String message) {
		mMessageText.setText(message);
	}

	public void show() {
		//没有提示文字时隐藏文字
		if (TextUtils.isEmpty(mMessageText.getText()))
			mMessageText.setVisibility(View.GONE);
		else
			mMessageText.setVisibility(View.VISIBLE);
		//显示gif动画
		ImageAnimation.setVisibility(View.VISIBLE);

		mDialog.show();
	}

	public void dismiss() {
		// Hiding the image here is undone by show, which makes it visible again for the next use.
		ImageAnimation.setVisibility(View.INVISIBLE);
		mDialog.dismiss();
	}

	public boolean isShow() {
		return mDialog.isShowing();
	}

}
