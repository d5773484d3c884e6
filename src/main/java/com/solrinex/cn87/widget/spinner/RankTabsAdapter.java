/*
 * Supplies a fixed array of strings to a list or drop-down. With a nonzero resource, ArrayAdapter
 * builds the rows itself. With resource 0, getView builds a styled TextView and refills recycled
 * ones. Drop-down rows go through the same getView, so they match the closed row. Filtering never
 * removes anything: it returns the whole array and then only redraws.
 */
package com.solrinex.cn87.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Adapter for DropDownSpinner: its filter ignores the typed text and always offers every item, so
 * the drop-down works as a plain choice list. With resource 0 each row is a centred TextView.
 */
public class RankTabsAdapter extends ArrayAdapter<String> {

	/**
	 * Zero selects the hand-built TextView rows in getView.
	 */
	private final int mResource;
	private final String[] mItems;

	public RankTabsAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		mResource = resource;
		mItems = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mResource != 0) {
			return super.getView(position, convertView, parent);
		}
		// A recycled row is reused only when it is a TextView; anything else is replaced by a new
		// one.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : null;
		if (textView == null) {
			textView = new TextView(getContext());
			// 10 dp converted to pixels, with the fraction dropped by the cast. For example,
			// density 2.0 gives 20 px and density 1.5 gives 15 px.
			int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The row's parent is a list, so AbsListView.LayoutParams is used; the row fills the
			// width and wraps its height.
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		textView.setText(getItem(position));
		return textView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// 不过滤，始终返回全部
				FilterResults results = new FilterResults();
				// Arrays.asList is a fixed-size view backed by mItems, so every filter run yields
				// the full array in its own order.
				results.values = Arrays.asList(mItems);
				results.count = mItems.length;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Results are not copied anywhere; a redraw is enough because the filter never
				// changes the adapter's items.
				notifyDataSetChanged();
			}
		};
	}
}
