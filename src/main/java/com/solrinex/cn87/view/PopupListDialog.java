/*
 * Shows a list of strings in a dialog with a title, a bottom button and an optional appended
 * button. setData swaps the backing list, refreshes the inline adapter and resizes the list to
 * show at most five rows; tapping a row reports its position to the ActionListener and then closes
 * the dialog. Both buttons close the dialog, and only the appended one forwards to a listener.
 * saveData and getSavedData let the caller keep any object on the dialog for later, for example to
 * read inside the row callback.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

import java.util.List;

public class PopupListDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private Dialog mDialog;
	private TextView mHeader;
	private ListView mList;
	private Button mButton;
	private View mAppendedButtonSection;
	private Button mAppendedButton;

	
	private List<String> mData;
	private ActionListener mActionListener;
	private View.OnClickListener mOnClickListener;

	public PopupListDialog(Context context) {
		this.mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.popup_list_dialog);

		mHeader = (TextView) mDialog.findViewById(R.id.id_dialog_title);
		mList = (ListView) mDialog.findViewById(R.id.id_list);
		mButton = (Button) mDialog.findViewById(R.id.id_dialog_button);
		mAppendedButtonSection = mDialog.findViewById(R.id.id_appended_button_section);
		mAppendedButton = (Button) mDialog.findViewById(R.id.id_dialog_appended_button);

		mButton.setOnClickListener(this);
		mAppendedButton.setOnClickListener(this);
		
		mList.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v;
				TextView text;

				if (convertView == null) {
					// Inflation casts the context to Activity, so the dialog must be built with an
					// Activity context or the first row throws ClassCastException.
					v = ((Activity) mContext).getLayoutInflater().inflate(
							R.layout.list_item_popup, null);
					text = (TextView) v.findViewById(R.id.id_text);
					// The row's TextView is kept as the tag, so a recycled row reuses it without
					// another lookup.
					v.setTag(text);
				} else {
					v = convertView;
					try {
						text = (TextView) v.getTag();
					} catch (Exception e) {
						return v;
					}
				}

				text.setText(mData.get(position));

				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Rows are identified only by position, which getItemId returns; getItem gives no
				// object.
				return null;
			}

			@Override
			public int getCount() {
				// A null list counts as empty, so the dialog can be shown before setData.
				return mData == null ? 0 : mData.size();
			}

			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
			}
		});

		mList.setOnItemClickListener(this);
	}

	private static final int LIST_MAX_LINES_SHOWED = 5;
	
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			// With no adapter the list keeps its current height.
			return;
		}
		int totalHeight = 0;
		// Heights come from at most five rows, and dividers are counted only between those rows.
		// With 8 items: five row heights plus four divider heights.
		int size = (LIST_MAX_LINES_SHOWED > adapter.getCount()) ? adapter
				.getCount() : LIST_MAX_LINES_SHOWED;
		for (int i = 0; i < size; i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 48-pixel rows with a 2-pixel divider give 144 + 2 × 2 = 148; an empty
		// list gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(size - 1, 0));
		listView.setLayoutParams(params);
	}
	
	public PopupListDialog show() {
		mDialog.show();
		return this;
	}

	public PopupListDialog setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	public PopupListDialog setTitle(String title) {
		mHeader.setText(title);
		return this;
	}

	public PopupListDialog setTitle(int resid) {
		return setTitle(mContext.getString(resid));
	}

	public PopupListDialog setData(List<String> data) {
		mData = data;
		((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
		setListViewHeight(mList);
		return this;
	}

	public PopupListDialog setAppendedButton(int resId) {
		mAppendedButtonSection.setVisibility(View.VISIBLE);
		mAppendedButton.setText(mContext.getString(resId));
		return this;
	}

	public PopupListDialog setAppendedButtonListener(View.OnClickListener listener) {
		mAppendedButtonListener = listener;
		return this;
	}

	private View.OnClickListener mAppendedButtonListener;
	public PopupListDialog setActionListener(ActionListener listener) {
		mActionListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog; mButton has no forwarding branch, so a tap on it only
		// dismisses.
		mDialog.dismiss();

		if (v == mAppendedButton && mAppendedButtonListener != null) {
			mAppendedButtonListener.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mActionListener != null) {
			// The listener receives this dialog and the tapped position before the dialog closes,
			// so it can still call getSavedData on it.
			mActionListener.onAction(this, position);
		}
		
		mDialog.dismiss();
	}
	
	/**
	 * Value kept for the caller; the dialog only stores and returns it.
	 */
	private Object mSavedData;
	
	public void saveData(Object data) {
		mSavedData = data;
	}
	
	public Object getSavedData() {
		return mSavedData;
	}
}
