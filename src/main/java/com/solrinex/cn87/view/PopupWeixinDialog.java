/*
 * Shows a full-width payment dialog with an order number, an amount, a QR code image and a time
 * stamp taken at construction. On confirm, it dismisses, saves a snapshot of the id_canvas view as
 * a PNG under the public Pictures folder, asks the media scanner to index it, and then starts an
 * external app through an explicit intent. The caller's listener runs after that. Cancel only
 * dismisses and calls the cancel listener. A separate tutorial link opens an in-app web page once
 * setData has supplied a non-empty URL.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.StringUtil;

import java.io.File;
import java.util.Date;

public class PopupWeixinDialog implements
		View.OnClickListener {

	private Dialog mDialog;
	private Context mContext;
	private View.OnClickListener mOnClickListener;
	private View.OnClickListener mOnCancelClickListener;
	private View mCanvas;
	private TextView mOrderId;
	private TextView mMoney;
	private View mJiaoxue;
	private TextView mTime;
	private ImageView mQRCode;
	private Button mCancel;
	private Button mSure;
	private TextView mDesc;
	/**
	 * Stays null until setData passes a non-null URL; the tutorial click handler checks for null
	 * or empty before using it.
	 */
	private String mJiaoxueUrl;

	public PopupWeixinDialog(Context context) {
		super();
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.popup_weixin_pay);

		/** set size **/
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		
		/** find view **/
		mCanvas = mDialog.findViewById(R.id.id_canvas);
		mOrderId = (TextView) mDialog.findViewById(R.id.id_order);
		mMoney = (TextView) mDialog.findViewById(R.id.id_money);
		mJiaoxue = mDialog.findViewById(R.id.id_jiaocheng);
		mJiaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty URL shows a notice instead of opening the web page.
				if(mJiaoxueUrl!=null&&mJiaoxueUrl.length()>0){
				
					MyWebView.action_main(mContext, mJiaoxueUrl,true,"微信扫码充值教程",true);
				}else{
					Notice.show("暂未获取到教程，请稍候再试");
				}
			}
		});
		mTime = (TextView) mDialog.findViewById(R.id.id_time);
		mQRCode = (ImageView) mDialog.findViewById(R.id.id_qrcode);
		mCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
		mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
		mDesc = (TextView) mDialog.findViewById(R.id.id_desc);

		// The fixed instructions go through StringUtil.changeNumColor with red, and the result is
		// parsed as HTML, so the <br> becomes a line break.
		Spanned str = Html.fromHtml(StringUtil.changeNumColor("1.点击确定保存二维码到相册并打开微信扫一扫页面<br>2.在扫一扫界面点击右上角选择从相册选取二维码",
				"#ff0000"));
		mDesc.setText(str);

		/** set onclick **/
		mSure.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		// The stamp records construction time, not show time. Any formatting exception is
		// swallowed, which leaves the label as the layout defines it.
		try {
			mTime.setText("二维码生成时间:"
					+ DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm"));
		} catch (Exception e) {

		}
	}

	public PopupWeixinDialog show() {
		mDialog.show();
		return this;
	}
	
	/**
	 * Same as setData, but the tutorial URL is left alone. A null or empty orderId, a null price
	 * or a null bitmap leaves the earlier content in place.
	 */
	public PopupWeixinDialog setDataNew(String orderId,String price, Bitmap bitmap){
		if(orderId!=null&&orderId.length()>0)
		mOrderId.setText("订单号:" + orderId);
	if (price != null){
		Spanned priceMoney = Html.fromHtml(StringUtil.keywordMadeRed(
				"需支付:" + price
						+ "元", price));
		mMoney.setText(priceMoney);
	}

	if (bitmap != null){
		mQRCode.setImageBitmap(bitmap);
	}
	return this;
}

	public PopupWeixinDialog setData(String orderId, String price,
			Bitmap bitmap, String jiaoxueUrl) {
		if(orderId!=null&&orderId.length()>0)
			mOrderId.setText("订单号:" + orderId);
		// The price text goes through StringUtil.keywordMadeRed with the price as keyword and is
		// then parsed as HTML.
		if (price != null){
			Spanned priceMoney = Html.fromHtml(StringUtil.keywordMadeRed(
					"需支付:" + price
							+ "元", price));
			mMoney.setText(priceMoney);
		}
		
		if (bitmap != null){
   			mQRCode.setImageBitmap(bitmap);
		}
		// Only null is ignored, so an empty string replaces an earlier URL and turns the tutorial
		// link back to the notice.
		if(jiaoxueUrl!=null){
			this.mJiaoxueUrl = jiaoxueUrl;
		}
		return this;
	}
	
	/**
	 * Applies full screen width to the window attributes and left-aligns the time text.
	 */
	public PopupWeixinDialog setStyleYouhua(){
		/** set size **/
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		mTime.setGravity(Gravity.LEFT);
		window.setAttributes(lp);
		
		return this;
	}

	public PopupWeixinDialog setOnClickListener(
			View.OnClickListener listener) {
		mOnClickListener = listener;
		return this;
	}

	public PopupWeixinDialog setOnCancelClickListener(
			View.OnClickListener listener) {
		// Registering a cancel listener also makes the cancel button visible.
		mCancel.setVisibility(View.VISIBLE);
		mOnCancelClickListener = listener;
		return this;
	}

	public PopupWeixinDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any button closes the dialog; only the confirm button saves and launches, and each
		// button notifies its own listener.
		mDialog.dismiss();
		// The snapshot is saved before the external app is started, and the caller's listener runs
		// last.
		if (v == mSure) {
			saveQRCode();
			startWXQR();
			
			 if (mOnClickListener != null) mOnClickListener.onClick(v);
				
		} else if (v == mCancel) {
			if (mOnCancelClickListener != null) mOnCancelClickListener.onClick(v);
		}
	}

	/** 保存二维码，截屏 **/
	public void saveQRCode() {
		// Captures the current drawing of id_canvas, which holds the QR code and the order
		// details.
		Bitmap bitmap = loadBitmapFromView(mCanvas);
		String dir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();
		// Files go to a fixed subfolder of the public Pictures directory. The millisecond
		// timestamp in the name gives each save a distinct file.
		String imageDir = dir + File.separator + "87caidian";
		FileUtil.createNewDir(imageDir);
		String path = imageDir + File.separator + "87weixin"
				+ System.currentTimeMillis() + ".png";
		FileUtil.saveBitmap(path, bitmap);

		// The scan request lets the new PNG appear in gallery apps without waiting for a full
		// media rescan.
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path)));
	}

	/** 启动微信二维码界面 **/
	public void startWXQR() {
		try {
			// The explicit package restricts the intent to one app. FLAG_ACTIVITY_NEW_TASK is
			// needed when mContext is not an Activity. Any failure, such as the app being absent,
			// shows the exception message as a notice.
			Intent it = new Intent("com.tencent.mm.action.BIZSHORTCUT");
			it.setPackage("com.tencent.mm");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("LauncherUI.From.Scaner.Shortcut", true);
			mContext.startActivity(it);
		} catch (Exception e) {
			Notice.show(e.getMessage());
		}
	}

	/** View转换为Bitmap **/
	private Bitmap loadBitmapFromView(View v) {
		// The view must already be laid out, because a width or height of 0 makes
		// Bitmap.createBitmap throw IllegalArgumentException.
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bmp);
		// Filling with white keeps transparent parts of the view from becoming transparent pixels
		// in the PNG.
		c.drawColor(Color.WHITE);
		// Re-laying out at the origin makes draw paint into the bitmap from (0,0) rather than from
		// the view's position in its parent.
		v.layout(0, 0, w, h);
		v.draw(c);

		return bmp;
	}
}
