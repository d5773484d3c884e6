/*
 * Shows a bottom-anchored dialog where the user picks bet modes from two grids: plain modes from
 * MatchConstant.BET_MODES and combination modes from the rows of MatchConstant.BET_MODES_COMB.
 * setItems rebuilds both grids for a range and then calls setItemsComb. Each cell's frame tag
 * holds its position, and its inner TextView's tag holds its selected state. onClick reads these
 * tags back to update mSelection or mSelectionComb: several plain modes may be on together, but
 * picking a combination clears everything else. After the confirm button reports ACTION_DONE,
 * callers read the result through getSelections or getSelectionNames.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BetModeSelectView implements View.OnClickListener {
	public static final int ACTION_DISMISS = -1;
	public static final int ACTION_DONE = 1;
	private Context mContext;
	private LinearLayout mContent;
	private LinearLayout mContentComb;
	/**
	 * Combination choices addressed by row and column of MatchConstant.BET_MODES_COMB; onClick
	 * leaves at most one entry set.
	 */
	private SelectionItemHHGG mSelectionComb;
	private View mCombBar;

	private Dialog mDialog;
	private List<Boolean> mSelection;
	private ActionListener mActionListener;
	private Button mSure;
	private static final int LINE_MAX_ITEM = 4;
	/**
	 * Counts of real cells per grid, so the clear methods skip the blank padding cells on the last
	 * line.
	 */
	private int mItemSize = 0;
	private int mCombSize = 0;
	/**
	 * True until the first setItems call, which uses it to preselect the last mode of the range
	 * once.
	 */
	private boolean mIsInitialSet = false;

	public BetModeSelectView(Context context) {
		super();

		mContext = context;
		mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
		mDialog.setContentView(R.layout.bet_mode_select);

		// 显示在屏幕下部；宽度等于屏幕宽
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		lp.y = mContext.getResources().getDimensionPixelSize(R.dimen.footer_height) * 2;
		window.setAttributes(lp);

		// Only the confirm button or dismiss() closes the dialog unless setCancelable(true) is
		// called.
		mDialog.setCancelable(false);

		mContent = (LinearLayout) mDialog.findViewById(R.id.id_content);
		mContentComb = (LinearLayout) mDialog.findViewById(R.id.id_content_comb);
		mCombBar = mDialog.findViewById(R.id.id_comb_bar);
		mSure = (Button) mDialog.findViewById(R.id.id_button_sure);
		mSure.setOnClickListener(this);

		mSelection = new ArrayList<Boolean>(MatchConstant.BET_MODES.length);
		for (int i = 0; i < MatchConstant.BET_MODES.length; i++) {
			mSelection.add(false);
		}

		mSelectionComb = new SelectionItemHHGG(MatchConstant.BET_MODES_COMB_COUNT);

		mIsInitialSet = true;
	}

	public BetModeSelectView show() {
		mDialog.show();
		return this;
	}

	public BetModeSelectView dismiss() {
		mDialog.dismiss();
		return this;
	}

	private void setItemsComb(int start, int end, boolean keepSelection, boolean isDanSelected) {

		mContentComb.removeAllViews();

		// Both bounds move down by one: start=1, end=3 lists rows 0 to 2, and end=0 hides the bar.
		end--;
		start--;
		if (end < 0 || isDanSelected) {
			mCombBar.setVisibility(View.GONE);
		} else {
			if (start < 0) {
				start = 0;
			}

			mCombBar.setVisibility(View.VISIBLE);
			List<String> chuan = new ArrayList<String>();
			for (int i = start; i <= end; i++) {
				for (int j = 0; j < MatchConstant.BET_MODES_COMB[i].length; j++) {
					// A "row:column" key; its two numbers tell onClick this is a combination cell.
					chuan.add(i + ":" + j);
				}
			}

			final int total = chuan.size();
			// Rounds up to whole lines of four: 6 cells give 1 + 1 = 2 lines, the second with two
			// real and two blank cells.
			int lines = chuan.size() / LINE_MAX_ITEM + (chuan.size() % LINE_MAX_ITEM > 0 ? 1 : 0);
			mCombSize = total;
			for (int i = 0; i < lines; i++) {
				mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContentComb);
				for (int j = 0; j < LINE_MAX_ITEM; j++) {
					if (i * LINE_MAX_ITEM + j >= total) {
						LinearLayout v = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.bet_mode_item, (ViewGroup) mContentComb.getChildAt(i));
					} else {
						int[] dataSource = StringUtil.parseDataByColon(chuan.get(i * LINE_MAX_ITEM + j));
						// Inflating with a non-null root attaches the item to the current line and
						// returns that line, so getChildAt(j) is the item just added; blank slots
						// get no tag or listener.
						LinearLayout v = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.bet_mode_item, (ViewGroup) mContentComb.getChildAt(i));
						FrameLayout frame = (FrameLayout) v.getChildAt(j);
						frame.setTag(chuan.get(i * LINE_MAX_ITEM + j));
						boolean isSelected = false;
						if (keepSelection) {
							isSelected = mSelectionComb.getSelection(dataSource[0], dataSource[1]);
						}
						((TextView) frame.getChildAt(0)).setText(MatchConstant.BET_MODES_COMB[dataSource[0]][dataSource[1]]);
						((TextView) frame.getChildAt(0)).setOnClickListener(this);
						((TextView) frame.getChildAt(0)).setTag(isSelected);

						if (isSelected) {
							frame.getChildAt(0).setBackgroundResource(R.drawable.block_selected);
							((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
						} else {
							frame.getChildAt(0).setBackgroundResource(R.drawable.block_normal);
							((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
						}
						frame.getChildAt(1).setVisibility(isSelected ? View.VISIBLE : View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the plain grid for modes start to end inclusive, trims mSelection to that range,
	 * then rebuilds the combination grid. It returns true only on the call that applied the
	 * initial default.
	 */
	public boolean setItems(int start, int end, boolean keepSelection, boolean isDanSelected) {
		boolean ret = false;
		final int total = end - start + 1;
		int lines = total / LINE_MAX_ITEM + (total % LINE_MAX_ITEM > 0 ? 1 : 0);

		mContent.removeAllViews();
		// An empty range returns without touching mSelection or the combination grid.
		if (total <= 0) {
			return ret;
		}
		mItemSize = total;
		for (int i = 0; i < lines; i++) {
			mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContent);
			for (int j = 0; j < LINE_MAX_ITEM; j++) {
				if (i * LINE_MAX_ITEM + j >= total) {
					LinearLayout v = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.bet_mode_item, (ViewGroup) mContent.getChildAt(i));
				} else {
					LinearLayout v = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.bet_mode_item, (ViewGroup) mContent.getChildAt(i));
					FrameLayout frame = (FrameLayout) v.getChildAt(j);
					// The plain mode index as a single number, unlike the two-number combination
					// keys.
					frame.setTag(i * LINE_MAX_ITEM + start + j + "");
					boolean isSelected = false;
					if (keepSelection) {
						isSelected = mSelection.get(i * LINE_MAX_ITEM + start + j);
					}

					// Runs once, on the first cell of the first call. It marks mode end as
					// selected and forces keepSelection on so that later cells and the trimming
					// loop honour that mark. With start=2 and end=4, mode 4 is drawn selected at
					// slot 2.
					if (mIsInitialSet && i == 0 && j == 0) {
						mIsInitialSet = false;
						isSelected = false;
						mSelection.set(end, !isSelected);
						isSelected = mSelection.get(start);
						keepSelection = true;
						ret = true;
					}

					((TextView) frame.getChildAt(0)).setText(MatchConstant.BET_MODES[i * LINE_MAX_ITEM + start + j]);
					((TextView) frame.getChildAt(0)).setOnClickListener(this);
					((TextView) frame.getChildAt(0)).setTag(isSelected);

					if (isSelected) {
						frame.getChildAt(0).setBackgroundResource(R.drawable.block_selected);
						((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
					} else {
						frame.getChildAt(0).setBackgroundResource(R.drawable.block_normal);
						((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
					}
					frame.getChildAt(1).setVisibility(isSelected ? View.VISIBLE : View.GONE);
				}
			}

			// Clears every flag when keepSelection is off, otherwise only flags outside
			// start..end, so a choice survives only if it lies in the new range.
			for (int k = 0; k < mSelection.size(); k++) {
				if (!keepSelection || k < start || k > end) {// 只保留
																// start-end间的选择标识，-1到start,end到原size标识清除
					mSelection.set(k, false);
				}
			}
		}
		setItemsComb(start, end, keepSelection, isDanSelected);
		return ret;
	}

	public BetModeSelectView setActionListener(ActionListener listener) {
		mActionListener = listener;
		return this;
	}

	public BetModeSelectView setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * Resets the look and tag of real combination cells only; onClick pairs it with
	 * mSelectionComb.clear().
	 */
	private void clearCombView() {
		for (int i = 0; i < mContentComb.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) mContentComb.getChildAt(i);
			for (int j = 0; j < LINE_MAX_ITEM; j++) {
				if (i * LINE_MAX_ITEM + j >= mCombSize) {
					continue;
				}

				FrameLayout frame = (FrameLayout) v.getChildAt(j);
				frame.getChildAt(0).setBackgroundResource(R.drawable.block_normal);
				((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
				frame.getChildAt(1).setVisibility(View.GONE);
				((TextView) frame.getChildAt(0)).setTag(false);
			}
		}
	}

	private void clearCommonView() {
		for (int i = 0; i < mContent.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) mContent.getChildAt(i);
			for (int j = 0; j < LINE_MAX_ITEM; j++) {
				if (i * LINE_MAX_ITEM + j >= mItemSize) {
					continue;
				}

				FrameLayout frame = (FrameLayout) v.getChildAt(j);
				frame.getChildAt(0).setBackgroundResource(R.drawable.block_normal);
				((TextView) frame.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
				frame.getChildAt(1).setVisibility(View.GONE);
				((TextView) frame.getChildAt(0)).setTag(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		boolean isSelected = false;
		if (v == mSure) {
			mDialog.dismiss();
			if (mActionListener != null) {
				mActionListener.onAction(BetModeSelectView.this, ACTION_DONE);
			}
		} else {
			// The clicked view is a cell's TextView: its parent frame carries the position tag,
			// and its own tag carries the Boolean state.
			FrameLayout parent = (FrameLayout) v.getParent();
			String tag = (String) parent.getTag();
			int[] mark = StringUtil.parseDataByColon(tag);
			isSelected = !(boolean) v.getTag();

			if (isSelected) {
				// A plain pick drops any combination but keeps other plain modes.
				if (mark.length == 1) {
					clearCombView();
					mSelectionComb.clear();
					mSelection.set(mark[0], isSelected);
				} else if (mark.length == 2) {
					clearCommonView();
					clearCommonSelection();
					clearCombView();
					mSelectionComb.clear();
					mSelectionComb.setSelection(mark[0], mark[1], isSelected);
				}
				parent.getChildAt(0).setBackgroundResource(R.drawable.block_selected);
				((TextView) parent.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.white));
				parent.getChildAt(1).setVisibility(View.VISIBLE);
			} else {
				if (mark.length == 1) {
					mSelection.set(mark[0], isSelected);
				} else if (mark.length == 2) {
					mSelectionComb.clear();
					mSelectionComb.setSelection(mark[0], mark[1], isSelected);
				}

				parent.getChildAt(0).setBackgroundResource(R.drawable.block_normal);
				((TextView) parent.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black));
				parent.getChildAt(1).setVisibility(View.GONE);
			}

			v.setTag(isSelected);
		}
	}

	private void clearCommonSelection() {
		for (int i = 0; i < MatchConstant.BET_MODES.length; i++) {
			mSelection.set(i, false);
		}
	}

	/**
	 * Resets stored flags only; cells keep their look until setItems redraws them.
	 */
	public void clearSelection() {
		for (int i = 0; i < MatchConstant.BET_MODES.length; i++) {
			mSelection.set(i, false);
		}

		mSelectionComb.clear();
	}

	/**
	 * Returns selected plain indices in ascending order. If there are none, it returns -1 followed
	 * by row and column pairs of the chosen combinations, or null when nothing is chosen.
	 */
	public List<Integer> getSelections() {
		List<Integer> selection = new ArrayList<Integer>();
		for (int i = 0; i < MatchConstant.BET_MODES.length; i++) {
			if (mSelection.get(i)) {
				selection.add(i);
			}
		}

		if (selection.size() <= 0) {
			if (mSelectionComb.getCount() > 0) {// 没选则清空selection
				// The leading -1 marks the list as pairs: combination (1,2) yields [-1, 1, 2].
				selection.add(-1);
				for (int i = 0; i < MatchConstant.BET_MODES_COMB.length; i++) {
					for (int j = 0; j < MatchConstant.BET_MODES_COMB[i].length; j++) {
						if (mSelectionComb.getSelection(i, j)) {
							selection.add(i);
							selection.add(j);
						}
					}
				}
			} else {
				selection = null;
			}
		}
		return selection;
	}

	/**
	 * Joins plain mode names with spaces. With no plain mode, it runs the chosen combination names
	 * together with no separator, or returns an empty string if nothing is chosen.
	 */
	public String getSelectionNames() {
		String name = "";
		List<Integer> selection = new ArrayList<Integer>();
		for (int i = 0; i < MatchConstant.BET_MODES.length; i++) {
			if (mSelection.get(i)) {
				name += MatchConstant.BET_MODES[i] + " ";
			}
		}
		if (name.length() > 0) {
			name = name.substring(0, name.length() - 1);
		} else if (mSelectionComb.getCount() > 0) {
			selection.add(-1);
			for (int i = 0; i < MatchConstant.BET_MODES_COMB.length; i++) {
				for (int j = 0; j < MatchConstant.BET_MODES_COMB[i].length; j++) {
					if (mSelectionComb.getSelection(i, j)) {
						name += MatchConstant.BET_MODES_COMB[i][j] + "";
					}
				}
			}
		}
		return name;
	}

}
