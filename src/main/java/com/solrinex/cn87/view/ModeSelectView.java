/*
 * Shows a full-width dialog at the top of the screen with a grid of text items and reports the
 * chosen item's index through an ActionListener. setItems builds the rows into the dialog's
 * content, tagging each item with its position. A tap restyles the selection, closes the dialog
 * and passes the tag as the action code. Every dismissal, including taps on the placeholder areas,
 * also reports ACTION_DISMISS.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModeSelectView implements View.OnClickListener, DialogInterface.OnDismissListener{

	public static final int ACTION_DISMISS = -1;
	
	private static final int LINE_MAX_ITEM = 4;
	private List<String> mItems;
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mContent;
	private ActionListener mActionListener;
	private View mPlaceholder, mPlaceholderBottom;

	public ModeSelectView(Context context) {
		mContext = context;
		
		mDialog = new Dialog(mContext, R.style.Theme_mode_select_dialog);
		mDialog.setContentView(R.layout.mode_select);

		Window window = mDialog.getWindow(); 
		WindowManager.LayoutParams lp = window.getAttributes();
		//获得手机的宽度  
      	DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		
		lp.width = dm.widthPixels;
		lp.gravity = Gravity.TOP;
		
		window.setAttributes(lp);
		
		mDialog.setOnDismissListener(this);
		
		mContent = (LinearLayout)mDialog.findViewById(R.id.id_content);
		
		mPlaceholder = mDialog.findViewById(R.id.id_placeholder);
		mPlaceholderBottom = mDialog.findViewById(R.id.id_placeholder_bottom);
		
		View.OnClickListener placeholderClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		};
		
		mPlaceholder.setOnClickListener(placeholderClickListener);
		mPlaceholderBottom.setOnClickListener(placeholderClickListener);
	}

	public ModeSelectView show() {

		mDialog.show();
		
		mDialog.setCanceledOnTouchOutside(true);
		
		return this;
	}

	public ModeSelectView dismiss() {

		mDialog.dismiss();

		return this;
	}

	public ModeSelectView setItems(String[] items, int position) {

		mItems = new ArrayList<String>();
		
		Collections.addAll(mItems, items);
		
		// 多行风格处理(加载copy行)
		
		int lineItem = LINE_MAX_ITEM;
		
		// Rows hold four items, except three per row for 5 or 6 items and for 9. For example, 7
		// items give 4 per row and two rows, with 3 in the second.
		if (items.length > LINE_MAX_ITEM && items.length <= 6) {
			lineItem = 3;
		} else if (items.length == 9) {
			lineItem = 3;
		}
		
		int lines = mItems.size() / lineItem + (mItems.size() % lineItem > 0 ? 1 : 0);
		
		for(int i = 0; i < lines; i++) {
			
			// Row i is looked up below as child i of mContent, so this assumes mContent held no
			// rows before this call.
			mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContent, true);
			
			for (int j = 0; j < lineItem; j ++) {
			
				if (lineItem * i + j < mItems.size()) {
				
					// Passing the row as root attaches the item and returns the row itself, so
					// getChildAt(j) reaches the item just added.
					LinearLayout l = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item,
							(ViewGroup)mContent.getChildAt(i));
				
					TextView v = (TextView)l.getChildAt(j);
					v.setText(mItems.get(lineItem * i + j));
					v.setOnClickListener(this);
					// The tag is the flat index in items and is later sent to the listener as the
					// action code. A position outside the list highlights nothing.
					v.setTag(lineItem * i + j);
					
					if (lineItem * i + j == position) {
						
						v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
						v.setTextColor(mContent.getResources().getColor(R.color.white));
					}
				}
			}
		}
		
		return this;
	}

	public void clearViewSelection() {

		// Every child of each row is cast to TextView, so rows must hold only item views.
		for(int i = 0; i < mContent.getChildCount(); i++) {

			for (int j = 0; j < ((LinearLayout)mContent.getChildAt(i)).getChildCount(); j++) {

				TextView v = (TextView)((LinearLayout)mContent.getChildAt(i)).getChildAt(j);

				v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_normal));
				v.setTextColor(mContent.getResources().getColor(R.color.black));
			}
		}
	}

	public ModeSelectView setActionListener(ActionListener actionListener) {

		mActionListener = actionListener;

		return this;
	}

	public ModeSelectView setCancelable(boolean cancelable) {

		mDialog.setCancelable(cancelable);

		return this;
	}

	@Override
	public void onClick(View v) {

		// set selection
		clearViewSelection();

		v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
		((TextView)v).setTextColor(mContent.getResources().getColor(R.color.white));

		// Closing the dialog also triggers onDismiss, so the listener receives ACTION_DISMISS
		// besides the chosen index.
		mDialog.dismiss();

		if (mActionListener != null) {

			mActionListener.onAction(this, (Integer)v.getTag());

		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mActionListener != null) {
			mActionListener.onAction(this, ACTION_DISMISS);
		}
	}
}
