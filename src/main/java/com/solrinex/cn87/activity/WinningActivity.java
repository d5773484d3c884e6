/*
 * Shows a win screen: onCreate inflates the layout and fills the bonus and description with fixed
 * text. It makes the share row visible and, one second later, starts a particle burst anchored on
 * the top view. initViews must run before setBonus, setDesc or showShare, because those write
 * straight into the view fields it caches. The detail view and the close view both just finish the
 * activity.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.plattysoft.leonids.ParticleSystem;

public class WinningActivity extends BaseActivity implements View.OnClickListener
{
    public static final int ACTION_DETAIL  = 5;
    public static final int ACTION_SHOW  = 6;

    private Context         mContext;
    private TextView mBonus;
    private TextView mDescription;
    private View mDetail;
    private View mClose;

    private LinearLayout mShareSection;
    private View mSharePYQ;
    private View mShareWX;
    private View mShareQQ;
    private View mShareQZONE;

    private View mTop;

    /**
     * Starts the screen with a bare intent and no extras, so nothing from the caller reaches
     * onCreate.
     */
    public static void action_main(Context context)
    {
        Intent intent = new Intent(context, WinningActivity.class);
        context.startActivity(intent);

    }

    /**
     * Caches the views and wires clicks for close and detail. The share row's first four children
     * are tagged 0 to 3 in order. The layout must hold at least four children, or getChildAt
     * returns null and setTag throws.
     */
    private void initViews(){
        mTop =  findViewById(R.id.id_top);
        mClose = findViewById(R.id.id_close);
        mClose.setOnClickListener(this);
        mBonus =(TextView) findViewById(R.id.id_bonus);
        mDescription =(TextView) findViewById(R.id.id_description);
        mDetail =  findViewById(R.id.id_detail);
        mDetail.setOnClickListener(this);
        mShareSection = (LinearLayout) findViewById(R.id.id_share);
        mSharePYQ = mShareSection.getChildAt(0);
        mSharePYQ.setTag(0);
        mShareWX = mShareSection.getChildAt(1);
        mShareWX.setTag(1);
        mShareQQ = mShareSection.getChildAt(2);
        mShareQQ.setTag(2);
        mShareQZONE = mShareSection.getChildAt(3);
        mShareQZONE.setTag(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winning_view);

        initViews();

        setBonus("1000000元");
        setDesc("窝草 恭喜恭喜！");

        showShare();

        // Start the particle effect one second after the view is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created in onCreate on the main thread, so run already executes
                // there, and runOnUiThread then runs its body immediately.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // At most 100 particles are alive at once, each lasting 1000 ms.
                        ParticleSystem ps = new ParticleSystem(WinningActivity.this, 100, R.drawable.indicator_code_lock_drag_direction_red_up, 1000);
                        ps.setScaleRange(0.7f, 1.3f);
                        // Speeds 0.07 to 0.16 with angles 0 to 180 degrees spread particles over
                        // the lower half-circle in screen coordinates. The acceleration at 90
                        // degrees then pulls them further down.
                        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 180);
                        ps.setRotationSpeedRange(90, 180);
                        ps.setAcceleration(0.00013f, 90);
                        ps.setFadeOut(200, new AccelerateInterpolator());

                        // Emits 100 particles per second from mTop for 3000 ms, about 300 in
                        // total, but never more than 100 alive at once.
                        ps.emit(mTop, 100, 3000);
                    }
                });
            }
        }, 1000);

    }
    public void setBonus(String bonus) {
        mBonus.setText(bonus);
    }

    public void setDesc(String desc) {
        mDescription.setText(desc);
    }

    public void showShare(){
        mShareSection.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Detail and close both just close the screen, and clicks from any other view are ignored.
        if(v == mDetail) {

            finish();
        } else if(v == mClose) {
            finish();
        }
    }

    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }
}
