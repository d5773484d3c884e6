/*
 * Builds the home-screen title bar from an inflated layout and offers setters that change what its
 * left, middle and right areas show and do. By default the left section finishes the host
 * Activity, until a caller installs another listener. The right section is reused by several show
 * methods. Each one sets its icon or text and replaces its single click listener, so the last call
 * wins. A football/basketball toggle restyles both buttons and then forwards the click to stored
 * listeners. setBackGround fades the bar and its two-line title in as the page scrolls, and
 * setMessageNumber drives a count badge.
 */
package com.solrinex.cn87.mainFragment.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;

/**
 * 首页标题栏，左右两侧以Section形式处理点击
 */

public class MainFragmentHeadView extends RelativeLayout {
	private View mLeftSection, mRightSection, mDuobao, mDuobaoBack, mDuobaoClose;
	/**
	 * mMiddleIcon and id_middle_icon are bound to the same layout id; the image/text title
	 * switches work through id_middle_icon.
	 */
	private ImageView mLeft, mMiddleIcon, mRightImage, id_middle_icon;
	private TextView mMiddle, mRightText, mTitleTop, mTitleBottom;
	private Context mContext;
	//足球篮球切换模块
	private View mBfzb;
	private TextView mBfzbFootball, mBfzbBasketball;
	/**
	 * These are kept in fields so the toggle's own click handlers forward to whatever setBFZB last
	 * supplied; a null listener leaves only the restyling.
	 */
	private View.OnClickListener mBfzbFootballListener,
			mBfzbBasketballListener;
	private RelativeLayout rl_bg;
	private View view_shadow;
	private TextView tv_message_number;
	private LinearLayout ll_title;

	public MainFragmentHeadView(Context context) {
		super(context);
		this.mContext = context;
		// With no attribute set there is no title, so the middle text keeps the layout's default.
		this.initView(context, null);
	}

	public MainFragmentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The first attribute of the HeaderView styleable is read as the title; the array is
		// recycled before initView because only the string is kept.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
		String title = ta.getString(0);
		ta.recycle();
		this.initView(context, title);
	}

	public void initView(Context context, String title) {
		// With attachToRoot true the layout's children are added to this view and the returned
		// view is this bar itself, so every lookup below searches this bar.
		View v = LayoutInflater.from(context).inflate(R.layout.fragment_main_head_view, this, true);
		mLeftSection = v.findViewById(R.id.id_left_section);
		mRightSection = v.findViewById(R.id.id_right_section);
		mLeft = (ImageView) v.findViewById(R.id.id_left);
		mMiddle = (TextView) v.findViewById(R.id.id_middle);
		mMiddleIcon = (ImageView) v.findViewById(R.id.id_middle_icon);
		mRightImage = (ImageView) v.findViewById(R.id.id_right_image);
		mRightText = (TextView) v.findViewById(R.id.id_right_text);
		mDuobao = v.findViewById(R.id.id_left_duobao);
		mDuobaoBack = v.findViewById(R.id.id_back);
		mDuobaoClose = v.findViewById(R.id.id_close);
		mTitleTop = (TextView) v.findViewById(R.id.id_middle_top);
		mTitleBottom = (TextView) v.findViewById(R.id.id_middle_bottom);
		// The default back action finishes the host, so the view must be created with an Activity
		// context or the cast throws on click; setOnBackClickListener and setLeftClickListener
		// replace this listener.
		mLeftSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		// A null or empty title leaves the layout text untouched.
		if (title != null && title.length() > 0) {
			mMiddle.setText(title);
		}

		mBfzb = v.findViewById(R.id.id_bfzb);
		mBfzbFootball = (TextView) v.findViewById(R.id.id_bfzb_football);
		mBfzbBasketball = (TextView) v.findViewById(R.id.id_bfzb_basketball);
		rl_bg = (RelativeLayout) v.findViewById(R.id.rl_bg);
		//设置蒙层
		view_shadow = v.findViewById(R.id.view_shadow);
		//消息条数
		tv_message_number = (TextView) v.findViewById(R.id.tv_message_number);
		ll_title = (LinearLayout) v.findViewById(R.id.ll_title);
		id_middle_icon = (ImageView) v.findViewById(R.id.id_middle_icon);


	}

	public void  setBFZB(View.OnClickListener footballListener,
			View.OnClickListener basketballListener) {

		// This call makes the toggle visible; hideBFZB and showBFZB later only flip visibility and
		// keep these listeners.
		mBfzb.setVisibility(VISIBLE);

		mBfzbFootballListener = footballListener;
		mBfzbBasketballListener = basketballListener;
		mBfzbFootball.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The styling is applied unconditionally, so tapping the side that is already
				// selected reapplies the same look and still calls the listener.
				mBfzbFootball.setBackgroundResource(R.drawable.btn_left_selected);
				mBfzbFootball.setTextColor(getResources().getColor(R.color.text_red));
				mBfzbBasketball.setBackgroundResource(R.drawable.btn_right_normal);
				mBfzbBasketball.setTextColor(getResources().getColor(R.color.white));
				if (mBfzbFootballListener != null) {
					mBfzbFootballListener.onClick(v);
				}
			}
		});
		mBfzbBasketball.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBfzbFootball.setBackgroundResource(R.drawable.btn_left_normal);
				mBfzbFootball.setTextColor(getResources().getColor(R.color.white));
				mBfzbBasketball.setBackgroundResource(R.drawable.btn_right_selected);
				mBfzbBasketball.setTextColor(getResources().getColor(R.color.text_red));
				if (mBfzbBasketballListener != null) {
					mBfzbBasketballListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 标题图片UI切换
	 * @param resource
	 */
	public void setTitleImage(int resource){
		// Image and text titles are exclusive: this hides the two-line text block, and
		// setTitleText does the reverse.
		ll_title.setVisibility(GONE);
		id_middle_icon.setVisibility(VISIBLE);
		id_middle_icon.setImageResource(resource);
	}

	/**
	 * 标题文字UI切换
	 * @param topText
	 * @param bottomText
	 */
	public void setTitleText(String topText,String bottomText){
		id_middle_icon.setVisibility(GONE);
		ll_title.setVisibility(VISIBLE);
		mTitleTop.setText(topText);
		mTitleBottom.setText(bottomText);
	}

	public void showBFZB() {
		mBfzb.setVisibility(VISIBLE);
	}

	public void hideBFZB() {
		mBfzb.setVisibility(GONE);
	}

	public void showLeft() {
		mLeftSection.setVisibility(View.VISIBLE);
	}

	public void setOnBackClickListener(OnClickListener onBackClick){
		mLeftSection.setOnClickListener(onBackClick);
	}

	public void hideLeft() {
		mLeftSection.setVisibility(View.GONE);
	}

	public void showTitle() {
		mMiddle.setVisibility(View.VISIBLE);
	}

	public void hideTitle() {
		mMiddle.setVisibility(View.GONE);
	}

	public String getTitle(){
		// Returns the single-line middle title, not the two lines set by setTitleText.
		return mMiddle.getText().toString();
	}

	public void setTitleAlignParentLeft(){
		mMiddle.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
	}

	public void setLeftClickListener(View.OnClickListener leftListener) {
		this.mLeftSection.setOnClickListener(leftListener);
	}

	public void showClose() {
		// Only the icon changes; a left tap still runs whichever listener is currently installed.
		mLeft.setImageResource(R.drawable.icon_close);
	}

	public void showReturnClose(View.OnClickListener returnClick) {
		// Replaces the single left icon with the back/close group, wires only the back button and
		// hides close.
		mLeft.setVisibility(View.GONE);
		mDuobao.setVisibility(View.VISIBLE);
		mDuobaoBack.setOnClickListener(returnClick);
		mDuobaoClose.setVisibility(View.GONE);
	}

	public void showYouhua(View.OnClickListener magicListener) {
		// Each right-icon method follows one pattern: show the section, show the image with its
		// drawable, hide the text and replace the section's listener.
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_info);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(magicListener);
	}

	public void showMagic(View.OnClickListener magicListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_magic);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(magicListener);
	}

	public void showRefresh(View.OnClickListener refreshListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_refresh);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(refreshListener);
	}

	public void showAccount(View.OnClickListener accountListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_account);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(accountListener);
	}

	public void showRightIcon(int iconResId, View.OnClickListener refreshListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(iconResId);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(refreshListener);
	}

	public void showHome() {
		mRightSection.setVisibility(View.VISIBLE);
		// Unlike the other right-side methods this sets no drawable, so the image shown last
		// stays.
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.action_main(mContext);
			}
		});
	}

	public void hideHome() {

		// Hides the whole right section, icon and text alike, exactly as hideRightText does.
		mRightSection.setVisibility(View.GONE);
	}

	public void showRightText(int resId, final View.OnClickListener rightListener) {
		showRightText(mContext.getString(resId), rightListener);
	}

	public void setRightText(String text){

		// Only the text changes; visibility and listener stay as they are, so showRightText must
		// already have made the text visible for it to appear.
		mRightText.setText(text);
	}

	public void showRightText(String text, final View.OnClickListener rightListener) {

		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(text);
		mRightSection.setOnClickListener(rightListener);
	}

	public void hideRightText(){
		mRightSection.setVisibility(View.GONE);
	}

	public void setRightLongClickListener(OnLongClickListener rightLongListener) {

	}

	/**
	 * 设置背景颜色
	 *
	 * @param y     滚动距离
	 * @param halfHeight 隐藏headerView高度
	 */
	public void setBackGround(int y, int halfHeight) {

		/*
		 * 通过Argb的方式设置标题栏背景（rl_bg）和标题文字的透明度。
		 * 1、未滚动时，背景和文字全透明
		 * 2、滚动距离在高度范围内时，按滚动比例逐渐加深，比例超过0.96后固定为244
		 * 3、滚动距离超过高度时，透明度固定为244
		 */
		if (y <= 0) {
			// The RGB values have no effect here because alpha 0 makes the bar fully transparent.
			rl_bg.setBackgroundColor(Color.argb(0, 144, 151, 166));
			mTitleTop.setTextColor(Color.argb(0, 255, 255, 255));
			mTitleBottom.setTextColor(Color.argb(0, 255, 255, 255));
		} else if (y > 0 && y <= halfHeight) {
			// A halfHeight of 0 never reaches this division, because any positive y is then larger
			// and takes the last branch. For example, with halfHeight 200, y=100 gives scale 0.5
			// and alpha (int)127.5 = 127.
			float scale = (float) y / halfHeight;

			float alpha = 255 * scale;
			// 255 * 0.96 = 244.8, which casts to 244, so the fixed value matches the point where
			// the linear ramp stops and nothing jumps; for example, y=195 of 200 gives scale 0.975
			// and uses 244.
			if (scale <= 0.96) {
				rl_bg.setBackgroundColor(Color.argb((int) alpha, 231, 55, 54));
				mTitleTop.setTextColor(Color.argb((int) alpha, 255, 255, 255));
				mTitleBottom.setTextColor(Color.argb((int) alpha, 255, 255, 255));
			} else {
				rl_bg.setBackgroundColor(Color.argb(244, 231, 55, 54));
				mTitleTop.setTextColor(Color.argb(244, 255, 255, 255));
				mTitleBottom.setTextColor(Color.argb(244, 255, 255, 255));
			}
		} else {
			rl_bg.setBackgroundColor(Color.argb(244, 231, 55, 54));
			mTitleTop.setTextColor(Color.argb(244, 255, 255, 255));
			mTitleBottom.setTextColor(Color.argb(244, 255, 255, 255));

		}

		/**
		 * 当顶部图片导航栏变更为透明时，设置标题为暂时性隐藏，蒙层为暂时性显示
		 */
		if (y <= 0) {
			// At the top the titles become INVISIBLE rather than GONE, so the layout keeps their
			// space while the shadow is shown.
			view_shadow.setVisibility(VISIBLE);
			mTitleTop.setVisibility(INVISIBLE);
			mTitleBottom.setVisibility(INVISIBLE);
		} else {
			view_shadow.setVisibility(GONE);
			mTitleTop.setVisibility(VISIBLE);
			mTitleBottom.setVisibility(VISIBLE);
		}
	}

	/**
	 * 显示标题文字和蒙层
	 */
	public void setTextColor() {
		// Only visibility changes here, not colour; the text keeps whatever alpha setBackGround
		// last applied.
		mTitleTop.setVisibility(VISIBLE);
		mTitleBottom.setVisibility(VISIBLE);
		view_shadow.setVisibility(VISIBLE);
	}

	public void setMessageNumber(int number) {
		// Zero makes the badge INVISIBLE, which keeps its space. Any other value is shown: for
		// example, 42 as "42" and 150 as "99+".
		if (number != 0) {
			tv_message_number.setVisibility(VISIBLE);
			if (number >= 100) {
				tv_message_number.setText("99+");
			} else {
				tv_message_number.setText(number + "");
			}
		} else {
			tv_message_number.setVisibility(INVISIBLE);
		}

	}



}
