/*
 * Runs a four-step flow for recording an unlock pattern: draw a pattern, press Continue, draw it
 * again, and press Done on a match to save it. onPatternDetected and onClick move mStep between
 * the STEP constants, and each change is followed by updateView, which sets the tips, the buttons
 * and the pattern view for the new step. The first accepted pattern is kept in mChoosePattern
 * until STEP_1 clears it, and the second drawing only sets mConfirm. On Done the pattern is turned
 * into a string and stored through Config, and the gesture setting is switched on.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.gusturelock.LockPatternView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;

import java.util.ArrayList;
import java.util.List;

public class GestureActivity extends BaseActivity implements LockPatternView.OnPatternListener,
	View.OnClickListener{
    private static final String TAG = "GestureActivity";
    public static final int MODE_LOGIN = 0;
    public static final int MODE_SETUP = 1;
    /**
     * Static, so action_setup and action_login can set the mode before the activity exists; the
     * value is shared by every instance.
     */
    private static int mMode = MODE_LOGIN;
    
    /**
     * Steps of the flow: 1 is the first drawing, 2 holds the recorded choice until Continue, 3 is
     * the confirming drawing, and 4 shows the result of the comparison.
     */
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;
    private TextView mTips;
    private Button mButtonLeft;
    private Button mButtonRight;
    private LockPatternView mLockpattern;
    private int mStep;
    /**
     * True only when the confirming drawing equals mChoosePattern; STEP_4 reads it to choose
     * between offering Done and showing the wrong-pattern display.
     */
    private boolean mConfirm = false;
    /**
     * A null value makes onPatternDetected treat the next valid drawing as the first choice rather
     * than as the confirmation.
     */
    private List<LockPatternView.Cell> mChoosePattern;
    public static void action_setup(Context context){
    	Intent intent = new Intent(context, GestureActivity.class);
    	mMode =  MODE_SETUP;
        context.startActivity(intent);
    }
    public static void action_login(Context context){
    	Intent intent = new Intent(context, GestureActivity.class);
    	mMode =  MODE_LOGIN;
        context.startActivity(intent);
    }
 
    /**
     * Must run after setContentView, because it looks up the views in the layout. It also routes
     * button clicks to onClick and finished drawings to onPatternDetected.
     */
    private void initViews(){
        mTips = (TextView)findViewById(R.id.id_tips);
        mButtonLeft = (Button)findViewById(R.id.id_button_left);
        mButtonRight = (Button)findViewById(R.id.id_button_right);
        mLockpattern = (LockPatternView)findViewById(R.id.id_lock_pattern);
        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);
        mLockpattern.setOnPatternListener(this);
    }
    private void updateView(){
        switch(mStep){
            case STEP_1:
                mTips.setText("请设置手势密码");
                mButtonLeft.setText(R.string.cancel);
                mButtonRight.setText("");
                mButtonRight.setEnabled(false);
                // Clearing the stored pattern here lets Try again restart from a fresh first
                // drawing.
                mChoosePattern = null;
                mConfirm = false;
                mLockpattern.clearPattern();
                mLockpattern.enableInput();
                break;
            case STEP_2:
                mTips.setText("请点击 继续");
                mButtonLeft.setText(R.string.try_again);
                mButtonRight.setText(R.string.goon);
                mButtonRight.setEnabled(true);
                // Input is turned off so the recorded pattern stays on screen until Continue or
                // Try again is pressed.
                mLockpattern.disableInput();
                break;
            case STEP_3:
                mTips.setText("请重复刚刚的手势密码");
                mButtonLeft.setText(R.string.cancel);
                mButtonRight.setText("");
                mButtonRight.setEnabled(false);
                mLockpattern.clearPattern();
                mLockpattern.enableInput();
                break;
            case STEP_4:
                if(mConfirm){
                	 mTips.setText("请点击完成 结束手势密码的设置");
                     mButtonLeft.setText(R.string.cancel);
                     mButtonRight.setText(R.string.done);
                     mButtonRight.setEnabled(true);
                     mLockpattern.disableInput();
                }else{
                    // On a mismatch the step stays at STEP_4, but input is turned back on with the
                    // wrong display. The next drawing is then compared with mChoosePattern again
                    // and can still lead to Done.
                    mButtonRight.setText("");
                    mLockpattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockpattern.enableInput();
                    mButtonRight.setEnabled(false);
                }
                break;
        }
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);
        initViews();
        // Entering STEP_1 through updateView also resets mChoosePattern and mConfirm.
        mStep = STEP_1;
        updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.id_button_left:{
	            // The left button reads Cancel in steps 1, 3 and 4 and closes without saving. In
	            // step 2 it reads Try again and returns to STEP_1.
	            if(mStep == STEP_1 || mStep == STEP_3 || mStep == STEP_4){
	            	finish();
	            }else if(mStep == STEP_2){
	                mStep = STEP_1;
	                updateView();
	            }
	            break;
	        }
	        case R.id.id_button_right:{
	            // The right button is enabled only in STEP_2 (Continue) and in STEP_4 after a
	            // match (Done). In every other state it is blank and disabled.
	            if(mStep == STEP_2){
	                mStep = STEP_3;
	                updateView();
	            }else if(mStep == STEP_4){
	                // mChoosePattern is non-null here, because STEP_4 is reached only after a
	                // first pattern was stored.
	                String s= LockPatternView.patternToString(mChoosePattern);
	                Config.setGesture(s);
	                Config.setGestureOn(true);
	                finish();
	            }
	            break;
	        }
	}
		
	}

	@Override
	public void onPatternStart() {
		
	}

	@Override
	public void onPatternCleared() {
		
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
        // A drawing under four cells is rejected in any step and mStep stays the same. For
        // example, a three-cell drawing shows a toast and the wrong display, and the user draws
        // again.
        if(pattern.size() < 4){
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            mLockpattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }else if(mChoosePattern == null){
            // A new list holds the first choice, so later comparisons use this copy rather than
            // the list that was passed in.
            mChoosePattern = new ArrayList<LockPatternView.Cell>(pattern);
            mStep = STEP_2;
            updateView();
        }else{
            // List.equals compares the elements one by one in order, so the same cells drawn in a
            // different order do not match.
            if(mChoosePattern.equals(pattern)){
                mConfirm = true;
            }else{
                mConfirm = false;
            }
            mStep = STEP_4;
            updateView();
        }
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

}
