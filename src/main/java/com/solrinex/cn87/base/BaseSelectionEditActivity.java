/*
 * Estimates the lowest payout of a multi-match bet from option values stored as strings in each
 * DataPlay's getSpTypeGg list, and sets up first-run guide overlays. Each getMinimumBonus variant
 * reduces every match to its smallest selected value and moves the matches listed in drr to the
 * front of a second array. It fills the rest from the MathUtils.paixu result and multiplies 2 by
 * the first mode values. It then scales by MathUtils.combination(count - mode, m - mode) when m
 * and that result are positive, and rounds to two decimals.
 */
package com.solrinex.cn87.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.math.MathUtils;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.widget.GuideView;

import java.util.Comparator;
import java.util.List;

public abstract class BaseSelectionEditActivity extends BaseActivity {

	/**
	 * Returns the smallest parsed value among selected options, or 0 when none is selected; 0 also
	 * means nothing seen yet, so the first selected value seeds the minimum. Example: selected 3.2
	 * and 1.8 give 1.8.
	 */
	public double getMinSpSingle(SelectionItem item, DataPlay data) {

		double bonus = 0;
		for (int i = 0; i < item.getSize(); i++) {
			if (item.getSelection(i)) {
				double tmp = Float.parseFloat(data.getSpTypeGg().get(i));
				if (bonus == 0) {
					bonus = tmp;
				}
				bonus = Math.min(tmp, bonus);
			}
		}

		return bonus;
	}

	/**
	 * Returns the largest parsed value among selected options, or 0 with no selection; values are
	 * parsed as float and then widened to double.
	 */
	public double getMaxSpSingle(SelectionItem item, DataPlay data) {
		double bonus = 0;
		for (int i = 0; i < item.getSize(); i++) {
			if (item.getSelection(i)) {
				double bonusTmp = Float.parseFloat(data.getSpTypeGg().get(i));
				bonus = Math.max(bonusTmp, bonus);
			}
		}
		return bonus;
	}

	/**
	 * Orders items by the natural ordering of getmNo(); SortByNoHHGG does the same for
	 * SelectionItemHHGG.
	 */
	public class SortByNoMatch implements Comparator<SelectionItem> {

		@Override
		public int compare(SelectionItem object1, SelectionItem object2) {
			return object1.getmNo().compareTo(object2.getmNo());
		}
	}

	public class SortByNoHHGG implements Comparator<SelectionItemHHGG> {

		@Override
		public int compare(SelectionItemHHGG object1, SelectionItemHHGG object2) {
			return object1.getmNo().compareTo(object2.getmNo());
		}
	}

	public double getMinimumBonus(List<SelectionItem> items, List<DataPlay> datas, int[] drr, int m, int mode) {

		double bonus = 2;
		float[] tempArr = new float[items.size()];
		float[] tempArr2 = new float[items.size()];

		// 每场比赛的最小奖金
		for (int i = 0; i < items.size(); i++) {
			float play = 0;
			// Every item is scanned up to the first item's getSize(), so all items are expected to
			// report the same size.
			for (int j = 0; j < items.get(0).getSize(); j++) {
				if (items.get(i).getSelection(j)) {
					float tmp = Float.parseFloat(datas.get(i).getSpTypeGg().get(j));
					if (play == 0) {
						play = tmp;
					}
					play = Math.min(tmp, play);
				}
			}
			tempArr[i] = play;
		}

		// The match at drr[i1] goes to tempArr2[i1], its old slot takes tempArr[i1], and
		// tempArr[i1] becomes 0. Example: tempArr {1.5, 2.0, 3.0} with drr {2} gives tempArr2[0] =
		// 3.0 and tempArr {0, 2.0, 1.5}.
		for (int i1 = 0; i1 < drr.length; i1++) {
			float temp = tempArr[drr[i1]];

			tempArr[drr[i1]] = tempArr[i1];
			tempArr[i1] = 0;

			tempArr2[i1] = temp;
		}

		tempArr = MathUtils.paixu(tempArr);

		// Only slots from drr.length onward come from the paixu result, so the drr matches keep
		// the leading slots.
		for (int i2 = 0; i2 < tempArr.length - drr.length; i2++) {
			tempArr2[drr.length + i2] = tempArr[drr.length + i2];
		}

		// Only the first mode entries enter the product. Example: tempArr2 starting 3.0, 1.5 with
		// mode 2 gives 2 × 3.0 × 1.5 = 9.0.
		for (int i3 = 0; i3 < mode; i3++) {
			bonus = bonus * tempArr2[i3];
		}

		// A zero or negative combination result leaves the product unscaled.
		if (m > 0) {
			int q = items.size() - mode;
			int p = m - mode;
			int cc = MathUtils.combination(q, p);
			if (cc > 0) {
				bonus *= cc;
			}
		}

		// Rounds half up to two decimals, e.g. 9.456 becomes 9.46.
		bonus = Math.round(bonus * 100) / 100.0;

		return bonus;
	}

	/**
	 * Same steps with caller-supplied values; the swaps write into the caller's array, and q uses
	 * the length of the array paixu returns.
	 */
	public double getMinimumBonusHT2X1(float[] tempArr, int[] drr, int m, int mode) {

		double bonus = 2;
		float[] tempArr2 = new float[tempArr.length];

		for (int i1 = 0; i1 < drr.length; i1++) {
			float temp = tempArr[drr[i1]];
			tempArr[drr[i1]] = tempArr[i1];
			tempArr[i1] = 0;
			tempArr2[i1] = temp;
		}

		tempArr = MathUtils.paixu(tempArr);
		for (int i2 = 0; i2 < tempArr.length - drr.length; i2++) {
			tempArr2[drr.length + i2] = tempArr[drr.length + i2];
		}

		for (int i3 = 0; i3 < mode; i3++) {
			bonus = bonus * tempArr2[i3];
		}

		if (m > 0) {
			int q = tempArr.length - mode;
			int p = m - mode;
			int cc = MathUtils.combination(q, p);
			if (cc > 0) {
				bonus *= cc;
			}
		}

		bonus = Math.round(bonus * 100) / 100.0;

		return bonus;
	}

	public double getMinimumBonusHHGG(List<SelectionItemHHGG> items, List<List<DataMatch>> datas, boolean isFootball,
			int[] drr, int m, int mode) {

		double bonus = 2;
		// Empty item or data lists give 0.
		if ((items.size() == 0) || (datas.size() == 0)) {
			bonus = 0;
		} else {
			float[] tempArr = new float[items.size()];
			float[] tempArr2 = new float[items.size()];
			int[] count;
			if (isFootball) {
				count = MatchConstant.F_COUNT_ALL;
			} else {
				count = MatchConstant.B_COUNT_ALL;
			}

			// 每场比赛的最小奖金
			for (int i = 0; i < items.size(); i++) {
				float play = 0;
				int negative = 0;
				for (int j = 0; j < count.length; j++) {
					for (int k = 0; k < count[j]; k++) {
						// realValue maps group j to an index in this match's data list, which may
						// hold fewer groups. negative accumulates over the whole item, so a shift
						// found for one group carries to later groups.
						int realValue = j - negative;
						if (items.get(i).getSelection(j, k)) {

							while (realValue >= datas.get(i).size()) {
								negative += 1;
								realValue = j - negative;
							}

							// For football, this steps back until the entry's parsed type equals
							// j, which needs such an entry at or below j - negative. Example:
							// types 0, 2, 3 and a selection in group 2 try index 2 (type 3), then
							// 1 (type 2), so negative becomes 1 and group 3 maps to index 2.
							while (isFootball && (j != Integer.parseInt(datas.get(i).get(realValue).getType()))) {
								negative += 1;
								realValue = j - negative;
							}
							float tmp = Float.parseFloat(datas.get(i).get(realValue).getPlay().getSpTypeGg()
									.get(k));
							if (play == 0) {
								play = tmp;
							}
							play = Math.min(tmp, play);
						}
					}
				}
				tempArr[i] = play;
			}
			for (int i1 = 0; i1 < drr.length; i1++) {
				float temp = tempArr[drr[i1]];
				tempArr[drr[i1]] = tempArr[i1];
				tempArr[i1] = 0;
				tempArr2[i1] = temp;
			}
			tempArr = MathUtils.paixu(tempArr);

			for (int i2 = 0; i2 < tempArr.length - drr.length; i2++) {
				tempArr2[drr.length + i2] = tempArr[drr.length + i2];
			}

			for (int i3 = 0; i3 < mode; i3++) {
				bonus = bonus * tempArr2[i3];
			}

			if (m > 0) {
				int q = items.size() - mode;
				int p = m - mode;
				int cc = MathUtils.combination(q, p);
				if (cc > 0) {
					bonus *= cc;
				}
			}
			bonus = Math.round(bonus * 100) / 100.0;
		}
		return bonus;
	}

	protected abstract boolean isYouhuaAvailable();

	private GuideView guideYHView, guideHMView;

	@Override
	protected void onResume() {
		super.onResume();
		startGuideView();
	}

	public void startGuideView() {
		if (guideYHView != null && guideHMView != null) {
			return;
		}
		View rightSectionButton = findViewById(R.id.id_right_section);
		View hemaiButton = findViewById(R.id.id_hemai);

		// The hemai guide is built but not shown here; it appears only after the youhua guide is
		// tapped.
		if (guideHMView == null) {
			int offset = Utility.dpToPx(130, getResources());
			ImageView customGuideView = new ImageView(this);
			customGuideView.setImageResource(R.drawable.guide_hemai);
			customGuideView.setAdjustViewBounds(true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			customGuideView.setLayoutParams(layoutParams);

			guideHMView = GuideView.Builder.newInstance(this).setTargetView(hemaiButton).setGuideId("hemai")
					.setOffset(offset, 0).setCustomGuideView(customGuideView).setDirection(GuideView.Direction.LEFT)
					.setOnclickListener(new GuideView.OnClickCallback() {
						@Override
						public void onClickedGuideView() {
							guideHMView.hide();
						}
					}).build();
		}
		if (guideYHView == null) {
			int offset = Utility.dpToPx(20, getResources());
			ImageView customGuideView = new ImageView(this);
			customGuideView.setImageResource(R.drawable.guide_youhua);
			customGuideView.setAdjustViewBounds(true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			customGuideView.setLayoutParams(layoutParams);

			guideYHView = GuideView.Builder.newInstance(this).setTargetView(rightSectionButton)
					.setCustomGuideView(customGuideView).setGuideId("youhua").setOffset(offset, 0)
					.setDirection(GuideView.Direction.RIGHT_BOTTOM).setOnclickListener(new GuideView.OnClickCallback() {

						@Override
						public void onClickedGuideView() {
							// Hiding the youhua guide before showing hemai makes the two guides
							// appear in sequence.
							guideYHView.hide();
							guideHMView.show();
						}
					}).build();
			guideYHView.show();
		}
	}

}
