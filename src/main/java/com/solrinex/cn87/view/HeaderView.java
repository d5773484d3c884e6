/*
 * Provides a title bar built from the header layout: a left back section, a centre title with an
 * optional icon or two lines, and a right section that shows either an icon or text. Most methods
 * just switch child views between visible and gone and return this so calls can be chained. The
 * centre title, the two-line title and the title icon overlap, so each setTitle variant hides the
 * views it does not use. The right section has a single click listener, which each show method
 * replaces. A football and basketball segment pair can be shown, and it keeps its own selected
 * styling.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;

public class HeaderView extends RelativeLayout {
	private ImageView mLeft;
	private TextView mMiddle;
	private ImageView mMiddleIcon;
	private ImageView mRightImage;
	private View mLeftSection;
	private View mRightSection;
	private TextView mRightText;
	private View mBfzb;
	private TextView mBfzbFootball;
	private TextView mBfzbBasketball;
    /**
     * Read at click time, so a null listener only restyles the segment.
     */
    private OnClickListener mBfzbFootballListener;
    private OnClickListener mBfzbBasketballListener;
    private TextView mTitleTop;
    private TextView mTitleBottom;
    private View mDuobao;
	private Context mContext;
	private View mDuobaoBack;
	private View mDuobaoClose;
	private RelativeLayout rl_bg;

	public HeaderView(Context context) {
		super(context);
		mContext = context;
		initView(context, null);
	}

	/**
	 * Only the attribute at index 0 of the HeaderView styleable is read, and it becomes the
	 * initial title.
	 */
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
	    String title = a.getString(0);
	    a.recycle();
	    initView(context, title);
	}

	/**
	 * Inflated with this view as the parent and attached, so every lookup below is a child of this
	 * header.
	 */
	public void initView(Context context, String title) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.header, this, true);

		mLeftSection = convertView.findViewById(R.id.id_left_section);
		mRightSection = convertView.findViewById(R.id.id_right_section);
		mLeft = (ImageView)convertView.findViewById(R.id.id_left);
		mMiddle = (TextView)convertView.findViewById(R.id.id_middle);
		mMiddleIcon = (ImageView)convertView.findViewById(R.id.id_middle_icon);
		mRightImage = (ImageView)convertView.findViewById(R.id.id_right_image);
		mRightText = (TextView)convertView.findViewById(R.id.id_right_text);
		mDuobao = convertView.findViewById(R.id.id_left_duobao);
		mDuobaoBack = convertView.findViewById(R.id.id_back);
		mDuobaoClose = convertView.findViewById(R.id.id_close);

        mTitleTop = (TextView)convertView.findViewById(R.id.id_middle_top);
        mTitleBottom = (TextView)convertView.findViewById(R.id.id_middle_bottom);

		// By default the left section finishes the host, which needs the context to be an
		// Activity; setOnBackClickListener and setLeftClickListener replace this.
		mLeftSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)mContext).finish();
			}
		});
		
		if (title != null && title.length() > 0) {
			mMiddle.setText(title);
		}

		mBfzb = convertView.findViewById(R.id.id_bfzb);
		mBfzbFootball = (TextView)convertView.findViewById(R.id.id_bfzb_football);
		mBfzbBasketball = (TextView)convertView.findViewById(R.id.id_bfzb_basketball);
		rl_bg=(RelativeLayout)convertView.findViewById(R.id.rl_bg);
	}

	/**
	 * Alpha runs from 0 (clear) to 255 over a fixed grey of 100,100,100; for example, 128 gives a
	 * grey that is about half see-through.
	 */
	public void setTitleColor(int alpha) {
		rl_bg.setBackgroundColor(Color.argb(alpha, 100, 100, 100));
	}

	/**
	 * Each tap selects its own side, sets the other side to normal, and then calls the stored
	 * listener for that side.
	 */
	public HeaderView setBFZB(OnClickListener footballListener, OnClickListener basketballListener) {
		mBfzb.setVisibility(View.VISIBLE);
		mBfzbFootballListener = footballListener;
		mBfzbBasketballListener = basketballListener;
		mBfzbFootball.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		return this;
	}

	public HeaderView showBFZB() {
		mBfzb.setVisibility(View.VISIBLE);
		return this;
	}

	public HeaderView hideBFZB() {
		mBfzb.setVisibility(View.GONE);
		return this;
	}
    
	public HeaderView showLeft() {
		mLeftSection.setVisibility(View.VISIBLE);
		return this;
	}

	public void setOnBackClickListener(OnClickListener l) {
		mLeftSection.setOnClickListener(l);
	}

	public HeaderView hideLeft() {
		mLeftSection.setVisibility(View.GONE);
		return this;
	}

	/**
	 * The String overload already hides these views, so the extra hides have no further effect.
	 */
	public HeaderView setTitle(int resId) {
		setTitle(mContext.getString(resId));
		mMiddleIcon.setVisibility(View.GONE);
	    mTitleTop.setVisibility(View.GONE);
	    mTitleBottom.setVisibility(View.GONE);
		return this;
	}

	/**
	 * The icon is shown after setTitle(String) runs, because that overload hides it.
	 */
	public HeaderView setTitle(int strId, int imgId) {
		setTitle(mContext.getString(strId));
		mMiddleIcon.setImageResource(imgId);
		mMiddleIcon.setVisibility(View.VISIBLE);
        mTitleTop.setVisibility(View.GONE);
        mTitleBottom.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Unlike the SpannableString and (String, int) variants, this one also makes mMiddle visible
	 * again after hideTitle or setTitleDouble.
	 */
	public HeaderView setTitle(String title) {
		mMiddle.setText(title);
		mMiddle.setVisibility(View.VISIBLE);
		mMiddleIcon.setVisibility(View.GONE);
        mTitleTop.setVisibility(View.GONE);
        mTitleBottom.setVisibility(View.GONE);
		return this;
	}	
	
	/**
	 * mMiddle's visibility is left as it is, so after setTitleDouble this text stays hidden until
	 * showTitle is called.
	 */
	public HeaderView setTitle(SpannableString title) {
		mMiddle.setText(title);
		mMiddleIcon.setVisibility(View.GONE);
        mTitleTop.setVisibility(View.GONE);
        mTitleBottom.setVisibility(View.GONE);
		return this;
	}	
    
	public HeaderView setTitle(String title, int resId) {
		mMiddle.setText(title);
		mMiddleIcon.setImageResource(resId);
		mMiddleIcon.setVisibility(View.VISIBLE);
        mTitleTop.setVisibility(View.GONE);
        mTitleBottom.setVisibility(View.GONE);
		return this;
	}

	public HeaderView showTitle() {
		mMiddle.setVisibility(View.VISIBLE);
		return this;
	}

	public HeaderView hideTitle() {
		mMiddle.setVisibility(View.GONE);
		return this;
	}

    public HeaderView setTitleDouble(String top, String bottom) {
        mTitleTop.setVisibility(View.VISIBLE);
        mTitleBottom.setVisibility(View.VISIBLE);
        mMiddle.setVisibility(View.GONE);
        mMiddleIcon.setVisibility(View.GONE);
        mTitleTop.setText(top);
        mTitleBottom.setText(bottom);
        return this;
    }

	/**
	 * Returns mMiddle's text even while the two-line title is showing or the title is hidden.
	 */
	public String getTitle() {
		return mMiddle.getText().toString();
	}

	public HeaderView setTitleAlignParentLeft() {
		mMiddle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return this;
	}

	public HeaderView setLeftClickListener(OnClickListener l) {
		mLeftSection.setOnClickListener(l);
		return this;
	}

	public void showClose() {
		mLeft.setImageResource(R.drawable.icon_close);
	}

	/**
	 * The back button in the alternate left group gets the listener, and the close button is
	 * hidden; the left section's own listener is not changed.
	 */
	public void showReturnClose(OnClickListener backListener) {
		mLeft.setVisibility(View.GONE);
		mDuobao.setVisibility(View.VISIBLE);
		mDuobaoBack.setOnClickListener(backListener);
		mDuobaoClose.setVisibility(View.GONE);
	}

	/**
	 * Each show method that uses an icon sets the image and puts the click listener on the whole
	 * right section, replacing any earlier one.
	 */
	public void showYouhua(OnClickListener l) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_info);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(l);
	}	
	
    
	public void showMagic(OnClickListener l) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_magic);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(l);
	}


	public void showRefresh(OnClickListener l) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_refresh);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(l);
	}

	public void showAccount(OnClickListener l){
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_account);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(l);
	}

    public void showRightIcon(int icon, OnClickListener l) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(icon);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(l);
    }

    /**
     * Hides the children as well as the section, so a later showHome shows the image left over
     * from before.
     */
    public void hideRightIcon() {
    	mRightSection.setVisibility(View.GONE);
    	mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.GONE);
    }

	/**
	 * No image is set here, so the icon is whatever the layout or the last right-section call set.
	 */
	public void showHome() {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.GONE);
		mRightSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
               MainActivity.action_main(mContext);
			}
		});
	}

	/**
	 * Only the section is hidden; its children keep their visibility.
	 */
	public void hideHome() {
		mRightSection.setVisibility(View.GONE);
	}

	public void showRightText(int id, OnClickListener l) {
		showRightText(mContext.getString(id), l);
	}

	public void setRightLongClickListener(OnLongClickListener l) {
	}

	public void setRightText(String text) {
		mRightText.setText(text);
	}

	public void showRightText(String text, OnClickListener l) {
		mRightSection.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.GONE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(text);
		mRightSection.setOnClickListener(l);
	}

	public void hideRightText() {
		// As with hideHome, the child views and the listener stay as they were and come back with
		// the next show call.
		mRightSection.setVisibility(View.GONE);
	}
}
