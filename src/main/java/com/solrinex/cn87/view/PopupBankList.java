/*
 * Shows a dialog listing banks with their icons, split into two sections by card type. The
 * constructor builds the dialog, sizes its window to three quarters of the screen, wires the close
 * button and prepares the ImageLoader. setData then fills the sections, and show displays the
 * dialog.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataSupportedBank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PopupBankList implements View.OnClickListener {

	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mXyk;
	private LinearLayout mCxk;
	private View mClose;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	public PopupBankList(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.popup_bank_list);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// The sizes use integer math on pixels: a 1080x1920 screen gives 810x1440.
		lp.width = dm.widthPixels * 3 / 4;
		lp.height = dm.heightPixels * 3 / 4;
		mClose = mDialog.findViewById(R.id.id_close);
		mClose.setOnClickListener(this);
		mXyk = (LinearLayout) mDialog.findViewById(R.id.id_xyk);
		mCxk = (LinearLayout) mDialog.findViewById(R.id.id_cxk);
		mImageLoader = ImageLoader.getInstance();
		// Initializes the ImageLoader singleton with the default configuration on every
		// construction.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The placeholder icon shows while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_place_holder).showImageForEmptyUri(R.drawable.icon_place_holder).showImageOnFail(R.drawable.icon_place_holder).cacheInMemory(true).cacheOnDisc(true).build();
	}

	public PopupBankList show() {
		mDialog.show();
		return this;
	}

	/**
	 * Rows with card type 1 go to mCxk and type 2 to mXyk; other types are skipped. Rows are
	 * appended, so calling this twice lists the banks twice. Null data adds nothing.
	 */
	public PopupBankList setData(List<DataSupportedBank> data) {
		if (data != null) {
			for (DataSupportedBank dd : data) {
				if (dd.getCardType() == 1) {
					View v = LayoutInflater.from(mContext).inflate(R.layout.popup_bank_item, null);
					((TextView) v.findViewById(R.id.id_text)).setText(dd.getBankName());
					mImageLoader.displayImage(dd.getImgUrl(), (ImageView) v.findViewById(R.id.id_icon), options);
					mCxk.addView(v);
				} else if (dd.getCardType() == 2) {
					View v = LayoutInflater.from(mContext).inflate(R.layout.popup_bank_item, null);
					((TextView) v.findViewById(R.id.id_text)).setText(dd.getBankName());
					mImageLoader.displayImage(dd.getImgUrl(), (ImageView) v.findViewById(R.id.id_icon), options);
					mXyk.addView(v);
				}
			}
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		mDialog.dismiss();
	}

}
