/*
 * Builds the whole view in code: one RecyclerView with a vertical linear layout and an inline
 * adapter that makes a padded TextView per row and labels it by position.
 */
package com.solrinex.cn87.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Demo page of CoordinateActivity: a scrolling list of numbered rows, so the collapsing toolbar
 * above it has something to react to.
 */
public class DemoFragment extends Fragment {

	private static final int ITEM_COUNT = 30;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No layout file is inflated; the view is returned unattached and the fragment manager
		// places it.
		RecyclerView recyclerView = new RecyclerView(inflater.getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView textView = new TextView(parent.getContext());
				// 16dp in pixels: at density 2.0 that is 32 px, truncated by the int cast.
				int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.DKGRAY);
				// RecyclerView.LayoutParams so each row fills the list's width and is only as tall
				// as its text.
				textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.WRAP_CONTENT));
				// ViewHolder is abstract, hence the empty anonymous subclass.
				return new RecyclerView.ViewHolder(textView) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText("Item " + (position + 1));
			}

			@Override
			public int getItemCount() {
				// Fixed count: positions 0 to 29 show Item 1 to Item 30.
				return ITEM_COUNT;
			}
		});
		return recyclerView;
	}
}
