/*
 * Header bar for the score page, with a back control on the left, a title in the middle and a
 * two-button sport switch. The constructor inflates the layout into the view itself. The owning
 * fragment then shows or hides each part and supplies callbacks through setBFZB and
 * setBackListener. The sport buttons restyle themselves before they forward a click, so the
 * highlighted button always matches the last one tapped.
 */
package com.solrinex.cn87.bifenfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.umeng.analytics.MobclickAgent;

public class BiFenFragmentHeadView extends RelativeLayout implements View.OnClickListener {

    private ImageView id_left;
    private FrameLayout id_left_section;
    private TextView tv_title;
    private View mBfzb;
    private TextView mBfzbFootball;
    private TextView mBfzbBasketball;
    private View.OnClickListener mBfzbFootballListener;
    private View.OnClickListener mBfzbBasketballListener;


    public BiFenFragmentHeadView(Context context) {
        this(context, null);
    }

    public BiFenFragmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so findViewById on this finds them. Only the left section gets this
        // class as its click listener.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_bifen_head_view, this, true);
        View convertView = this;

        id_left = (ImageView) convertView.findViewById(R.id.id_left);

        id_left_section = (FrameLayout) convertView.findViewById(R.id.id_left_section);
        id_left_section.setOnClickListener(this);

        tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        mBfzb = convertView.findViewById(R.id.id_bfzb);
        mBfzbFootball = (TextView) convertView.findViewById(R.id.id_bfzb_football);
        mBfzbBasketball = (TextView)convertView.findViewById(R.id.id_bfzb_basketball);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Makes the switch visible and stores the two callbacks. Each button first logs an analytics
     * event and swaps the selected and normal backgrounds and text colours, then calls its
     * callback if one is set. It returns this so calls can be chained.
     */
    public BiFenFragmentHeadView setBFZB(OnClickListener left,
                                           OnClickListener right) {
        mBfzb.setVisibility(VISIBLE);
        mBfzbFootballListener = left;
        mBfzbBasketballListener = right;

        mBfzbFootball.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                MobclickAgent.onEvent(getContext(),"liveScores_type_click","足球");
                mBfzbFootball.setBackgroundResource(R.drawable.btn_left_selected);
                mBfzbFootball.setTextColor(getResources().getColor(R.color.text_red));
                mBfzbBasketball.setBackgroundResource(R.drawable.btn_right_normal);
                mBfzbBasketball.setTextColor(getResources().getColor(R.color.white));
                if(mBfzbFootballListener != null)
                    mBfzbFootballListener.onClick(v);
            }
        });
        mBfzbBasketball.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                MobclickAgent.onEvent(getContext(),"liveScores_type_click","篮球");
                mBfzbFootball.setBackgroundResource(R.drawable.btn_left_normal);
                mBfzbFootball.setTextColor(getResources().getColor(R.color.white));
                mBfzbBasketball.setBackgroundResource(R.drawable.btn_right_selected);
                mBfzbBasketball.setTextColor(getResources().getColor(R.color.text_red));
                if(mBfzbBasketballListener != null)
                    mBfzbBasketballListener.onClick(v);
            }
        });

        return this;
    }

    public void showBack() {
        id_left.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the arrow's space in the layout, unlike hideTitle and hideBFZB, which use
     * GONE.
     */
    public void hideBack() {
        id_left.setVisibility(INVISIBLE);
    }

    public void showTitle() {
        tv_title.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        tv_title.setVisibility(GONE);
    }

    public void showBFZB() {
        mBfzb.setVisibility(VISIBLE);
    }

    public void hideBFZB() {
        mBfzb.setVisibility(GONE);
    }

    /**
     * Handles clicks on the left section. The section stays clickable while the arrow is hidden,
     * so back still fires if a listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_section:
                if (backListener != null)
                    backListener.back();
                break;

        }

    }
    private BackListener backListener;

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Callback for the left section. BiFenFragment uses it to step back in the WebView history.
     */
    public interface BackListener {
        public void back();
    }

}
