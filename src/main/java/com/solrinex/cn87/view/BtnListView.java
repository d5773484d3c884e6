/*
 * A tab strip of up to five radio buttons with a sliding indicator underneath. setBtnString labels
 * the first buttons and sizes the indicator to one tab's width. Each check change in the radio
 * group calls the OnButtonActed listener with the tab index, then tabChange slides the indicator
 * and recolours the labels. setBtnString must run before any tab change or setLogin, since it sets
 * pageCount, width and the views those methods use.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn87.lottery.R;

import java.util.ArrayList;

/*
 * 比赛btnlist
 */
public class BtnListView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
	private ImageView mImageView, mImageView2, mImageView3;
	private RadioGroup rg_Layout;
	private LinearLayout mLl;
	private RadioButton btn_one, btn_two, btn_three, btn_four, btn_five;
	/**
	 * Buttons in order, so a list position equals the tab index given to the listener.
	 */
	private ArrayList<View> viewGroup = new ArrayList<View>();
	private OnButtonActed onbtnacted;

	/**
	 * 滑动动画开始位置
	 */
	private float mCurrentCheckedRadioLeft;

	public BtnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_four_btn_color, null);
		addView(view);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		InitView(view);
	}

	private int pageCount = 0;

	private void InitView(View v) {
		btn_one = (RadioButton) v.findViewById(R.id.btn_one);
		btn_two = (RadioButton) v.findViewById(R.id.btn_two);
		btn_three = (RadioButton) v.findViewById(R.id.btn_three);
		btn_four = (RadioButton) v.findViewById(R.id.btn_four);
		btn_five = (RadioButton) v.findViewById(R.id.btn_five);

		viewGroup.add(btn_one);
		viewGroup.add(btn_two);
		viewGroup.add(btn_three);
		viewGroup.add(btn_four);
		viewGroup.add(btn_five);

		rg_Layout = (RadioGroup) v.findViewById(R.id.btn_rg);
		rg_Layout.setOnCheckedChangeListener(this);

	}

	/**
	 * Takes at most five labels; buttons past the array length keep their layout visibility.
	 */
	public void setBtnString(String[] str) {
		pageCount = str.length;
		for (int i = 0; i < str.length; i++) {
			((RadioButton) viewGroup.get(i)).setText(str[i]);
			viewGroup.get(i).setVisibility(View.VISIBLE);
		}

		DisplayMetrics display = getResources().getDisplayMetrics();
		width = display.widthPixels;

		mImageView = (ImageView) findViewById(R.id.img1);
		mImageView2 = (ImageView) findViewById(R.id.img2);
		mImageView3 = (ImageView) findViewById(R.id.img3);
		mLl = (LinearLayout) findViewById(R.id.id_ll);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLl.getLayoutParams();
		// One tab's width less 10 px on each side: on a 1080 px screen with 3 tabs, the indicator
		// is 340 px wide.
		layoutParams.width = width / pageCount - 20;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		mLl.setLayoutParams(layoutParams);

	}

	public void setLogin() {
		mImageView.setImageResource(R.color.loginbg);
	}

	/**
	 * 预设位置
	 * 
	 * @param pos
	 */
	public void setPosition(int pos) {
		((RadioButton) viewGroup.get(pos)).setChecked(true);
	}

	public void setOnBtnActed(OnButtonActed onbtnActed) {
		this.onbtnacted = onbtnActed;
	}

	/**
	 * Slides the indicator from the recorded left edge to width*index/pageCount, so tab 2 of 3 on
	 * 1080 px ends at 720. The start point is then refreshed from the checked button for the next
	 * move.
	 */
	public void tabChange(int index) {
		Animation animation = new TranslateAnimation(mCurrentCheckedRadioLeft, width * index / pageCount, 0, 0);
		animation.setFillAfter(true);
		/* 动画时间 */
		animation.setDuration(150);
		mLl.startAnimation(animation);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		for (int i = 0; i < viewGroup.size(); i++) {
			if (i == index) {
				((RadioButton) viewGroup.get(i)).setTextColor(getResources().getColor(R.color.title_bar_bg));
			} else {
				((RadioButton) viewGroup.get(i)).setTextColor(getResources().getColor(R.color.text_darkgray));
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// onbtnacted is called without a null check, so setOnBtnActed must come before any button
		// is checked, including through setPosition.
		if (checkedId == R.id.btn_one) {
			onbtnacted.onClickItemBtn(0);
			tabChange(0);
		} else if (checkedId == R.id.btn_two) {
			onbtnacted.onClickItemBtn(1);
			tabChange(1);
		} else if (checkedId == R.id.btn_three) {
			onbtnacted.onClickItemBtn(2);
			tabChange(2);
		} else if (checkedId == R.id.btn_four) {
			onbtnacted.onClickItemBtn(3);
			tabChange(3);
		} else if (checkedId == R.id.btn_five) {
			onbtnacted.onClickItemBtn(4);
			tabChange(4);
		}
	}

	private int width;

	/**
	 * Left edge of the checked tab, matching tabChange's target; 0 when none is checked.
	 */
	private float getCurrentCheckedRadioLeft() {
		if (btn_one.isChecked()) {
			return 0;
		} else if (btn_two.isChecked()) {
			return width / pageCount;
		} else if (btn_three.isChecked()) {
			return width * 2 / pageCount;
		} else if (btn_four.isChecked()) {
			return width * 3 / pageCount;
		} else if (btn_five.isChecked()) {
			return width * 4 / pageCount;
		}
		return 0;
	}

	public interface OnButtonActed {
		void onClickItemBtn(int p);

	}

}
