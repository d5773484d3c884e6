/*
 * Renders bet options from two JSON string arrays as one list, with mVoteItems first and
 * mVoteItemOthers after it. Each entry is split at its first and last "|" into title, middle part
 * and state, and the state picks the text colour and background. mType 1 or 2 chooses how main
 * items are labelled, and mRang is appended to some type-1 labels.
 */
package com.solrinex.cn87.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn87.lottery.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class BillAdapter extends BaseAdapter {

	private JSONArray mVoteItems;
	private JSONArray mVoteItemOthers;
	private Context mContext;
	private String mRang;
	private int mType;

	public BillAdapter(Context context, String rang, int type, JSONArray voteItems, JSONArray voteItemOthers) {
		mContext = context;
		mVoteItems = voteItems;
		mRang = rang;
		mType = type;
		mVoteItemOthers = voteItemOthers;
	}

	@Override
	public int getCount() {
		// Positions below mVoteItems.length() map to mVoteItems; the rest map to mVoteItemOthers,
		// offset by that length.
		return mVoteItems.length() + mVoteItemOthers.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public boolean isNumeric(String value) {
        // The pattern uses "*", so an empty string also counts as numeric; e.g. "3" and "" match,
        // "3a" does not.
        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher isNum = pattern.matcher(value);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate( R.layout.bill_item , null );
			holder = new ViewHolder();
			holder.tv_bill_item = (TextView) convertView.findViewById(R.id.tv_bill_item);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < mVoteItems.length()) {
			try {
				String voteItem = mVoteItems.getString(position);
				// Entries need at least two "|" characters. With only one, first equals last, and
				// substring(first + 1, last) throws because the start would be past the end.
				int voteItemFirst = voteItem.indexOf("|");
				int voteItemLast = voteItem.lastIndexOf("|");
				String isCheckStr = voteItem.substring(voteItemLast + 1, voteItem.length());
				// Main items handle states "0", "1" and "2"; any other state keeps the colours a
				// recycled view already had.
				if (isCheckStr.equals("0")) {
					holder.tv_bill_item.setTextColor(Color.parseColor("#333333"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_baioge);
				} else if (isCheckStr.equals("1")) {
					holder.tv_bill_item.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_tuidan_red);
				} else if (isCheckStr.equals("2")) {
					holder.tv_bill_item.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_tuidan_gray);
				}
				if (mType == 1) {
					String section = voteItem.substring(voteItemFirst + 1, voteItemLast);
					// Only positions above 1 whose middle part is "--" get mRang appended in green
					// through Html.fromHtml; e.g. "A|--|0" at position 2 shows "A--(" + mRang +
					// ")".
					if (position > 1) {
						if (section.equals("--")) {
							holder.tv_bill_item.setText(Html.fromHtml(voteItem.substring(0, voteItemFirst) + voteItem.substring(voteItemFirst+1, voteItemLast) + "<font color=\"#67a374\">(" + mRang + ")</font>"));
						} else {
							holder.tv_bill_item.setText(voteItem.substring(0, voteItemFirst) + voteItem.substring(voteItemFirst+1, voteItemLast));
						}
					} else {
						holder.tv_bill_item.setText(voteItem.substring(0, voteItemFirst) + voteItem.substring(voteItemFirst+1, voteItemLast));
					}
					
				} else if (mType == 2) {
					// Type 2 joins title and middle part with no separator; any other mType leaves
					// a recycled cell's old text in place.
					holder.tv_bill_item.setText(voteItem.substring(0, voteItemFirst) + voteItem.substring(voteItemFirst+1, voteItemLast));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				String voteItemOther = mVoteItemOthers.getString(position - mVoteItems.length());
				int voteItemOtherFirst = voteItemOther.indexOf("|");
				int voteItemOtherLast = voteItemOther.lastIndexOf("|");
				// Extra items treat every state other than "0" and "2" as red, while main items
				// leave unknown states unstyled.
				String isCheckStr = voteItemOther.substring(voteItemOtherLast + 1, voteItemOther.length());
				if (isCheckStr.equals("0")) {
					holder.tv_bill_item.setTextColor(Color.parseColor("#333333"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_baioge);
				} else if (isCheckStr.equals("2")) {
					holder.tv_bill_item.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_tuidan_gray);
				} else {
					holder.tv_bill_item.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_bill_item.setBackgroundResource(R.drawable.block_list_tuidan_red);
				}
				String voteItemOtherTitle = voteItemOther.substring(0, voteItemOtherFirst);
				String voteItemOtherDesc = voteItemOther.substring(voteItemOtherFirst+1, voteItemOtherLast);
				// A numeric title gets "球" appended, e.g. "3" becomes "3球", and the middle part
				// goes on a second line.
				if (isNumeric(voteItemOtherTitle)) {
					voteItemOtherTitle = voteItemOtherTitle + "球";
				}
				holder.tv_bill_item.setText(voteItemOtherTitle + "\n" + voteItemOtherDesc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	class ViewHolder {
        public TextView tv_bill_item;
    }

}
