/*
 * Shows a full-screen winning notice. setData stores a DataWinningReminder, and show fills in the
 * amount and tip, decides whether to offer sharing, sends coin particles across the screen and
 * plays a coin sound. When the detail view is tapped, the same hemai and licence checks choose
 * which order screen opens, and the four share buttons pass their tagged target to ShareUtil.
 * dismiss only hides the view; the SoundPool that show creates is released on the next show or
 * when the view is detached.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.business.bean.DataWinningReminder;
import com.solrinex.cn87.utils.ShareUtil;
import com.plattysoft.leonids.ParticleSystem;

public class WinningView extends FrameLayout implements View.OnClickListener {

    private View mTop, mClose, mDetail, mShareWX, mShareQQ, mShareQZONE, mSharePYQ;
    private LinearLayout mShareSection;
    private TextView mBonus, mDescription;
    private Context mContext;
    private DataWinningReminder mWinningData;
    private ActionListener mActionListener;
    private SoundPool mSoundPool;

    public final static int ACTION_DETAIL = 5;
    public final static int ACTION_SHOW = 6;

    public WinningView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    public WinningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    public WinningView setData(DataWinningReminder data) {
        mWinningData = data;
        return this;
    }
    /**
     * Nothing but returning this happens until setData has supplied non-null data. The context
     * must be an Activity, because both particle systems cast it.
     */
    public WinningView show() {
        if (mWinningData != null) {
            setVisibility(VISIBLE);
            setBonus(mWinningData.getPayAmount() + "元");
            setDesc(mWinningData.getBonustip());
            // Sharing is offered for hemai orders and for non-hemai orders with licence ID 227 or
            // 228; onClick uses the same split to choose the order screen.
            if (mWinningData.getIsHemai() == 1 || (mWinningData.getIsHemai() == 0 && (mWinningData.getLicenseId() == 227L || mWinningData.getLicenseId() == 228L)))
                showShare();
            else
                mShareSection.setVisibility(GONE);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Two emitters start at the top corners. This one, at the right edge, fires leftward
            // (angle 180), and the next, at the left edge, fires rightward (angle 0). Both
            // accelerate towards angle 90, which is downward on screen. Each emits 35 coins a
            // second for 7000 ms, keeps at most 80 alive and lets each coin live up to 10000 ms.
            new ParticleSystem((Activity)mContext, 80, R.drawable.icon_coin, 10000L)
                    .setSpeedModuleAndAngleRange(0f, 0.3f, 180, 180)
                    .setRotationSpeed(144f)
                    .setAcceleration(0.0005f, 90)
                    .emit(dm.widthPixels, 0, 35, 7000);
            new ParticleSystem((Activity)mContext, 80, R.drawable.icon_coin, 10000L)
                    .setSpeedModuleAndAngleRange(0f, 0.3f, 0, 0)
                    .setRotationSpeed(144f)
                    .setAcceleration(0.0005f, 90)
                    .emit(0, 0, 35, 7000);
            // A new pool is built on every show, so the coin sound is its only sample. The previous
            // pool is released first.
            if (mSoundPool != null)
                mSoundPool.release();
            // One stream at a time on the music stream. The listener plays the sample as soon as
            // loading completes, at full volume on both channels, with no loop and at normal rate.
            SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            mSoundPool = soundPool;
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });
            soundPool.load(mContext, R.raw.coin, 1);
        }
        return this;
    }
    public WinningView dismiss() {
        setVisibility(GONE);
        return this;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach frees the pool's audio resources, and nulling the field keeps show
        // from releasing the same pool a second time.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
    public WinningView setBonus(String bonus) {
        mBonus.setText(bonus);
        return this;
    }
    public WinningView setDesc(String desc) {
        mDescription.setText(desc);
        return this;
    }
    public WinningView showShare () {
        mShareSection.setVisibility(VISIBLE);
        return this;
    }
    public WinningView setActionListener(ActionListener listener) {
        mActionListener = listener;
        return this;
    }
    @Override
    public void onClick(View v) {
        // Detail hides the notice and opens HemaiDetailActivity for hemai orders,
        // OrderJingcaiActivity for licence 227 or 228, and OrderShuzicaiActivity otherwise, each
        // given the bet ID as a string.
        if (v == mDetail) {
            dismiss();
            if (mWinningData.getIsHemai() == 1)
                HemaiDetailActivity.action_main(mContext, mWinningData.getBetId() + "");
            else {
                if (mWinningData.getLicenseId() == 227L || mWinningData.getLicenseId() == 228L)
                    OrderJingcaiActivity.action_main(mContext, mWinningData.getBetId() + "");
                else
                    OrderShuzicaiActivity.action_main(mContext, mWinningData.getBetId() + "");
            }
        } else if (v == mClose) {
            dismiss();
        } else {
            // Only the share buttons reach this branch, each tagged with its ShareUtil target in
            // initView; the order kind is sent as "2" for hemai and "1" otherwise.
            new ShareUtil(mContext).request(mWinningData.getBetId() + "", mWinningData.getIsHemai() == 1? "2" : "1", ((Integer)v.getTag()));
        }
    }
    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.winning_view, this, true);
        // swallow clicks so they don't reach views underneath
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTop = layout.findViewById(R.id.id_top);
        mClose = layout.findViewById(R.id.id_close);
        mClose.setOnClickListener(this);
        mBonus = (TextView) layout.findViewById(R.id.id_bonus);
        mDescription = (TextView) layout.findViewById(R.id.id_description);
        mDetail = layout.findViewById(R.id.id_detail);
        mDetail.setOnClickListener(this);
        // The share buttons are taken by child position, so children 0 to 3 of the layout's share
        // section must stay in the order SHARE_WEIXIN, SHARE_PYQ, SHARE_QQ, SHARE_QZONE.
        mShareSection = (LinearLayout) layout.findViewById(R.id.id_share);
        mShareWX = mShareSection.getChildAt(0);
        mShareWX.setTag(Integer.valueOf(ShareUtil.SHARE_WEIXIN));
        mShareWX.setOnClickListener(this);
        mSharePYQ = mShareSection.getChildAt(1);
        mSharePYQ.setTag(Integer.valueOf(ShareUtil.SHARE_PYQ));
        mSharePYQ.setOnClickListener(this);
        mShareQQ = mShareSection.getChildAt(2);
        mShareQQ.setTag(Integer.valueOf(ShareUtil.SHARE_QQ));
        mShareQQ.setOnClickListener(this);
        mShareQZONE = mShareSection.getChildAt(3);
        mShareQZONE.setTag(Integer.valueOf(ShareUtil.SHARE_QZONE));
        mShareQZONE.setOnClickListener(this);
    }
}
