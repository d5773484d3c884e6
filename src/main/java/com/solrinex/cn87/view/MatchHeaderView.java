/*
 * Draws the title bar of the match screens and turns taps on its sections into action codes for
 * one ActionListener. The left section also finishes the hosting Activity, and the middle section
 * toggles an expanded flag and swaps its arrow image. The right section reports a refresh, and the
 * filter section, hidden until showFilter, reports ACTION_FILTER. showRightIcon and showRightText
 * replace the right section's click listener, so after either call its taps go to the given
 * listener instead of onClick. startGuideView builds a chain of overlay guides anchored to these
 * sections and shows them one after another.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.widget.GuideView;

public class MatchHeaderView extends RelativeLayout implements View.OnClickListener{

	public static final int ACTION_BACK = 0;
	public static final int ACTION_REFRESH = 1;
	public static final int ACTION_EXPAND = 2;
	public static final int ACTION_RETRACT = 3;
	public static final int ACTION_FILTER = 4;

	private Context mContext;
	
	private View mLeftSection;
	private View mRightSection;
	private View mRightLeftSection;
	private View mMiddleSection;

	private ImageView mLeft;
	private ImageView mRightLeftImage;
	private TextView mMiddle;
	private ImageView mMiddleImage;
	private ImageView mRightImage;
	private TextView mRightText;
	
	private GuideView guideFilterView;
	private GuideView guideAnalyseView;
	private GuideView guideSelView;
	
	private ImageView mImageSearch;
	
	private ActionListener mActionListener;

	/**
	 * Tracks which arrow the middle section shows; it is toggled both by taps and by
	 * expandOrRetract.
	 */
	private boolean mIsExpanded = false;

	public MatchHeaderView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	
	public MatchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(mContext);
	}
	
	public void initView (Context context) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.header_match, this, true);
		mLeftSection = convertView.findViewById(R.id.id_left_section);
		mRightSection = convertView.findViewById(R.id.id_right_section);
		mMiddleSection = convertView.findViewById(R.id.id_middle_section);
		mRightLeftSection = convertView.findViewById(R.id.id_right_left_section);

		mLeft = (ImageView) convertView.findViewById(R.id.id_left);
		mMiddle = (TextView) convertView.findViewById(R.id.id_middle);
		mMiddleImage = (ImageView) convertView.findViewById(R.id.id_middle_image);
		mRightImage = (ImageView) convertView.findViewById(R.id.id_right_image);
		mRightText = (TextView) convertView.findViewById(R.id.id_right_text);
		mRightLeftImage = (ImageView) convertView.findViewById(R.id.id_right_left_image);
		mImageSearch = (ImageView) convertView.findViewById(R.id.id_image_search);

		mLeftSection.setOnClickListener(this);
		mMiddleSection.setOnClickListener(this);
		mRightSection.setOnClickListener(this);
		mRightLeftSection.setVisibility(View.GONE);
		mRightLeftSection.setOnClickListener(this);
	}

	public void setTitle(int resourceId) {
		setTitle(mContext.getString(resourceId));
	}

	public void setTitle(String title) {
		mMiddle.setText(title);
	}

	public void hideRight() {
		mRightSection.setVisibility(View.GONE);
	}

	public void showRight() {
		mRightSection.setVisibility(View.VISIBLE);
	}

	public void hideLeft() {
		mLeftSection.setVisibility(View.GONE);
	}

	public void hideHeaderView() {
		mMiddleImage.setVisibility(View.GONE);
	}

	public void showFilter(boolean isFilter) {
		mRightLeftSection.setVisibility(View.VISIBLE);
		mRightLeftImage.setImageResource(isFilter ? R.drawable.icon_filter_on : R.drawable.icon_filter_off);
	}

	/**
	 * Shows the icon and hides the text in the same slot, and swaps the section's listener, so
	 * onClick no longer receives taps here.
	 */
	public void showRightIcon(int resourceId, OnClickListener onClickListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);

		mRightImage.setImageResource(resourceId);

		mRightSection.setOnClickListener(onClickListener);
	}

	/**
	 * Uses the separate search image rather than the filter section, so the icon gets its own
	 * listener and onClick is not involved.
	 */
	public void showRightLeftIcon(int resourceId, OnClickListener onClickListener){
		mImageSearch.setVisibility(View.VISIBLE);
		mImageSearch.setImageResource(resourceId);
		mImageSearch.setOnClickListener(onClickListener);
	}

	public void showRightText(String text, OnClickListener onClickListener) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.VISIBLE);

		mRightText.setText(text);

		mRightSection.setOnClickListener(onClickListener);
	}

	public void setRightLongClick(OnLongClickListener onLongClickListener) {
	}


	public void hideFilter(){
		mRightLeftSection.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Starts as ACTION_BACK, so a tap from any view not matched below is reported as a back
		// action.
		int action = ACTION_BACK;

		if (v == mLeftSection) {
			// 返回
			action = ACTION_BACK;
			((Activity)mContext).finish();
		} else if (v == mMiddleSection) {

			// The code sent is the action about to happen: when collapsed it sends ACTION_EXPAND,
			// then the flag flips and the arrow shows the retract icon.
			if (mIsExpanded) {
				action = ACTION_RETRACT;
			} else {
				action = ACTION_EXPAND;
			}

			mIsExpanded = !mIsExpanded;

			mMiddleImage.setImageDrawable(getResources().getDrawable(
					mIsExpanded ? R.drawable.icon_retract_header
					: R.drawable.icon_expand_header));
		} else if (v == mRightSection) {
			// 刷新
			action = ACTION_REFRESH;

		} else if (v == mRightLeftSection){
			action = ACTION_FILTER;
		}

		if (mActionListener != null) {
			mActionListener.onAction(this, action);
		}
	}

	/**
	 * Flips the same flag and icon as a middle-section tap but reports nothing to the listener.
	 */
	public void expandOrRetract() {

		mIsExpanded = !mIsExpanded;

		mMiddleImage.setImageDrawable(getResources().getDrawable(
				mIsExpanded ? R.drawable.icon_retract_header
				: R.drawable.icon_expand_header));
	}

	public void setActionListener(ActionListener actionListener) {

		mActionListener = actionListener;
	}

	/**
	 * The body runs later through post, so the window position and measured sizes it reads come
	 * from the laid-out views. Each guide is built only while its field is null, so repeated calls
	 * reuse existing guides. The analyse guide is skipped when isEmpty is true.
	 */
	public void startGuideView(final boolean isEmpty, final int listY) {
		post(new Runnable() {
			@Override
			public void run() {
				int location[] = new int[2];
				mRightLeftSection.getLocationInWindow(location);
				// offset is the gap between the filter section's right edge in window coordinates
				// and the header's width. For example, a header width of 1080 with the section at
				// x 900 and width 100 gives 80.
				int width = location[0] + mRightLeftSection.getMeasuredWidth();
				int offset = getMeasuredWidth() - width;
				
				if (guideAnalyseView == null && !isEmpty) {
					ImageView analyse = new ImageView(getContext());
					analyse.setImageResource(R.drawable.guide_analyse);
					analyse.setAdjustViewBounds(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					analyse.setLayoutParams(params);
					// Anchored to the whole header and shifted down by listY minus the filter
					// section's window y, so it sits at the list's position.
					guideAnalyseView = GuideView.Builder.newInstance(getContext())
							.setGuideId("analyse")
							.setTargetView(MatchHeaderView.this)
							.setOffset(0, listY - location[1])
							.setCustomGuideView(analyse)
							.setDirection(GuideView.Direction.BOTTOM)
							.setOnclickListener(new GuideView.OnClickCallback() {
								@Override
								public void onClickedGuideView() {
									guideAnalyseView.hide();
								}
							})
							.build();
				}
								
				if (guideFilterView == null) {
					ImageView filter = new ImageView(getContext());
					filter.setImageResource(R.drawable.guide_filter);
					filter.setAdjustViewBounds(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					filter.setLayoutParams(params);
					guideFilterView = GuideView.Builder.newInstance(getContext())
							.setTargetView(mRightLeftSection)
							.setGuideId("filter")
							.setOffset(offset, 0)
							.setCustomGuideView(filter)
							.setDirection(GuideView.Direction.BOTTOM)
							.setOnclickListener(new GuideView.OnClickCallback() {
								@Override
								public void onClickedGuideView() {
									// Tapping the filter guide hides it and moves on to the
									// analyse guide when that one was built.
									guideFilterView.hide();
									if (guideAnalyseView != null) {
										guideAnalyseView.show();
									}
								}
							}).build();
					
				}
				if (guideSelView == null) {
					ImageView img_sel = new ImageView(getContext());
					img_sel.setImageResource(R.drawable.guide_guoguan);
					img_sel.setAdjustViewBounds(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					img_sel.setLayoutParams(params);
					guideSelView = GuideView.Builder.newInstance(getContext())
							.setTargetView(mMiddleSection)
							.setGuideId("guoguan")
							.setOffset(offset, 0)
							.setCustomGuideView(img_sel)
							.setDirection(GuideView.Direction.BOTTOM)
							.setOnclickListener(new GuideView.OnClickCallback() {
								@Override
								public void onClickedGuideView() {
									// The chain begins here: the guoguan guide is shown first,
									// tapping it brings up the filter guide, and that one in turn
									// leads to the analyse guide.
									guideSelView.hide();
									guideFilterView.show();
								}
							}).build();
					// Shown only when built in this call, so a later call whose guides already
					// exist shows nothing.
					guideSelView.show();
				}
				
			}
		});
	}
}
