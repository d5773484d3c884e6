/*
 * Shows a bottom-anchored dialog holding a single-choice list of shops. setChoiceShop installs the
 * inner adapter over the caller's list of maps and marks a row as checked when it is tapped. The
 * adapter draws every row with the same fixed name, code and icons, so only the checkmark differs
 * between rows. onClick dismisses the dialog and, for any view other than cancel, passes that
 * view's Integer tag to the ActionListener and the name field to the PriorityListener.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

import java.util.ArrayList;
import java.util.Map;

public class ChoiseShop implements View.OnClickListener {
	private Dialog mDialog;

	/**
	 * Action type codes intended for the Integer tag that onClick forwards to the ActionListener.
	 */
	public static final int ACTION_DONE = 1;
	public static final int ACTION_DISMISS = -1;

	
	private ActionListener mActionListener;


	public String name;

	/**
	 * Builds the dialog through the one-argument constructor and then stores the selection
	 * callback.
	 */
	public ChoiseShop(Context context, PriorityListener listener) {
		this(context);
		this.listeners = listener;
	}

	private PriorityListener listeners;

	public interface PriorityListener {
		void refreshPriorityUI(String s);
	}

	private ListView mLv;

	private LinearLayout mContent;
	private Button mCancel;
	private  MyListAdapter mAdapter;
	private Context mContext;
	private  ArrayList<Map<String, Object>> data;

	public ChoiseShop(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.choise_shop);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Full screen width, half the screen height (e.g. 1920 px gives 960 px), anchored to the
		// bottom edge.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels*1/2;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		mLv = (ListView) mDialog.findViewById(R.id.lv);
	}

	public ChoiseShop show() {
		mDialog.show();
		return this;
	}



	public ChoiseShop dismiss() {
		mDialog.dismiss();
		return this;
	}



	public ChoiseShop setActionListener(
			ActionListener actionListener) {
		mActionListener = actionListener;
		return this;
	}

	public ChoiseShop setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}



	/**
	 * The adapter keeps the caller's list reference, so changes to that list show up after the
	 * next notifyDataSetChanged.
	 */
	public ChoiseShop setChoiceShop(ArrayList<Map<String, Object>> data) {
		this.data = data;
		this.mAdapter = new MyListAdapter(this.data);
		this.mLv.setAdapter(this.mAdapter);
		this.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped position and redraws, which moves the single visible checkmark
				// to that row.
				mAdapter.setChecked(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		return this;
	}




	@Override
	public void onClick(View v) {
		if (v == mCancel) {
			mDialog.dismiss();
		} else {
			mDialog.dismiss();
			if (mActionListener != null) {
				// The view's tag must be an Integer; a missing tag would make this unboxing fail.
				mActionListener.onAction(this, (Integer) v.getTag());
			}
			if (listeners != null) {
				listeners.refreshPriorityUI(name);
			}
		}
	}

	public ChoiseShop setOnClickListener(PriorityListener listener) {
		this.listeners = listener;
		return this;
	}

	public class MyListAdapter extends BaseAdapter {

		/**
		 * Index of the checked row; it starts at 0, so the first row shows the checkmark until
		 * another row is tapped.
		 */
		private int check = 0;
		private final ArrayList<Map<String, Object>> dataShop;

		public MyListAdapter(ArrayList<Map<String, Object>> data) {
			this.dataShop = data;
		}

		public void setChecked(int position){
			check = position;
		}
				public int getCount() {
					// A null list is treated as empty.
					return (dataShop == null ? 0 : dataShop.size());
				}
				
				public Object getItem(int position) {
					return null;
				}
				
				public long getItemId(int position) {
					return position;
				}
				
				/**
				 * Reuses a recycled row and its cached ViewHolder when one is supplied, and
				 * inflates and caches a new one otherwise.
				 */
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					if (convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(
								R.layout.list_item_choise_shop_new,
								null);
						holder = new ViewHolder();
						holder.name = (TextView) convertView.findViewById(R.id.name);
						holder.number = (TextView) convertView.findViewById(R.id.number);
						holder.avatar = (ImageView) convertView.findViewById(R.id.icon_avatar);
						holder.choise = (ImageView) convertView.findViewById(R.id.id_true);
						convertView.setTag(holder);
					}else {
						holder = (ViewHolder) convertView.getTag();
					}
					holder.name.setText("示例彩店");
					holder.number.setText("邀请码:0000");
					holder.avatar.setImageResource(R.drawable.icon_group);
					holder.choise.setImageResource(R.drawable.icon_choise_shop);
					// INVISIBLE rather than GONE keeps the checkmark's space, so rows stay aligned
					// whether or not they are checked.
					holder.choise.setVisibility(position == check ? View.VISIBLE : View.INVISIBLE);
					return convertView;
				}
				
				
				class ViewHolder{
					TextView name;
					TextView number;
					ImageView avatar;
					ImageView choise;
				}
			}
}
