/*
 * Shows a red-packet result overlay: setData stores the packet id, name and amount, and show()
 * fills the view from them and makes it visible. A non-empty amount gives the win layout, and a
 * null or empty amount gives the sold-out layout. Both layouts underline a bottom link that opens
 * the packet detail screen for the stored id, and the close view hides the overlay.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.HongbaoDetailActivity;
import com.solrinex.cn87.utils.StringUtil;

public class HongbaoView extends FrameLayout implements
		View.OnClickListener {
	private View mClose;
	private ImageView mBackground;
	private TextView mTextTop;
	private TextView mTextBottom;
	private Context mContext;
	private String mName;
	private String mMoney;
	private long mId;

	public HongbaoView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public HongbaoView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext = context;
		initViews();
	}

	private void initViews(){
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hongbao, this,
				true);
		// An empty handler makes the root take taps, so touches on the overlay do not reach views
		// beneath it.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mClose = convertView.findViewById(R.id.id_close);
		mClose.setOnClickListener(this);
		mTextTop = (TextView)convertView.findViewById(R.id.id_text_top);
		mTextBottom = (TextView)convertView.findViewById(R.id.id_text_bottom);
		mBackground = (ImageView)convertView.findViewById(R.id.id_background);
	}

	/**
	 * Must be called before show(), because show() reads these fields to choose the layout and the
	 * link reads mId.
	 */
	public void setData(long id,String name, String money){
		mId = id;
		mName = name;
		mMoney = money;
	}
	
	public void show(){
		// A non-empty amount string counts as a win; no numeric check is made.
		if (mMoney != null && mMoney.length() > 0) {
			mBackground.setImageResource(R.drawable.icon_hongbao_win);
			mTextTop.setTextColor(getResources().getColor(R.color.white));
			// The amount appears inside the message and again as the part passed for emphasis,
			// with 20 and 36 given as the sizes.
			mTextTop.setText(StringUtil.makeStringOfSize(mContext,
					"恭喜您抢到 " + mMoney + "元红包！", mMoney, 20, 36));
			mTextBottom.setTextSize(20); // sp		
			mTextBottom.setTextColor(getResources().getColor(R.color.orange));
			mTextBottom.setText("查看小伙伴们的手气");
			// Adds the underline flag and keeps the existing paint flags.
			mTextBottom.setPaintFlags(mTextBottom.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			mTextBottom.setOnClickListener(this);
		}else{
			mBackground.setImageResource(R.drawable.icon_hongbao_lose);
			mTextTop.setTextColor(getResources().getColor(R.color.orange));
			mTextTop.setTextSize(20); // sp					
			mTextTop.setText("亲，红包已经抢光光了\n下次加油哦~");
			mTextBottom.setTextSize(20);					
			mTextBottom.setTextColor(getResources().getColor(R.color.text_title));
			mTextBottom.setText("查看小伙伴们的手气");
			// OR-ing the flag is idempotent, so calling show() again does not change the
			// underline.
			mTextBottom.setPaintFlags(mTextBottom.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			mTextBottom.setOnClickListener(this);
		}
		setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		// Views are matched by identity, so only the close view and the bottom link react.
		if (v == mClose) {
			setVisibility(View.GONE);
		}else if(v == mTextBottom){
			HongbaoDetailActivity.action_main(mContext,mId);
		}
	}
}
