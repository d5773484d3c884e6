/*
 * Runs a non-cancelable gesture-lock dialog as a small step machine. mStep picks what updateView
 * shows, and the pattern callback and button clicks move mStep forward. Login and check modes
 * start at STEP_0, where a drawn pattern is compared with the stored one and, on a match, a login
 * request is sent with the saved credentials; complete() then closes the dialog. Setup mode starts
 * at STEP_1: draw a pattern, continue, draw it again, then done saves it through Config.
 * mChoosePattern keeps the first drawing between steps, and updateView clears it whenever it
 * returns to STEP_0 or STEP_1.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.gusturelock.LockPatternView;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bo.Login;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GestureDialog implements LockPatternView.OnPatternListener, View.OnClickListener, Pipe{
    private static final String TAG = "GestureActivity";
    private static final int STEP_0 = 0; // 请输入密码   -> 初始化
    private static final int STEP_1 = 1; // 请设置手势密码 -> 初始化
    private static final int STEP_2 = 2; // 原视图，继续按钮
    private static final int STEP_3 = 3; // 请重复刚刚的手势密码   -> 初始化
    private static final int STEP_4 = 4; // 确认原视图-- done button
    /**
     * Static, so it holds the mode of the last constructed dialog, and every instance's updateView
     * reads that value.
     */
    private static int mMode = 0;
    public static final int MODE_LOGIN = 0;
    public static final int MODE_SETUP = 1;
    public static final int MODE_CHECK = 2;
    /**
     * Set in onPatternDetected once the repeat drawing is compared; STEP_4 reads it to choose
     * between the done view and the retry view.
     */
    private boolean mConfirm = false;
    private Context mContext;
    private Dialog mDialog;
    private LockPatternView mLockpattern;
    /**
     * Holds the first drawing in setup, or the attempt in login; null means the next setup drawing
     * is the first, not the confirmation.
     */
    private List<LockPatternView.Cell> mChoosePattern;
    private TextView mTips;
    private Button mButtonLeft;
    private Button mButtonRight;
    private TextView mBottomTips;
    private ProgressDialogNew mProgressDialog;

    private int mStep;
    private ActionListener mActionListener;
    /**
     * Any mode value other than the three constants leaves mStep at its default of 0, so the
     * dialog opens in the login view.
     */
    public GestureDialog(Context context, int mode, ActionListener l) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.dialog_gesture);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Stretches the dialog window to the full screen width in pixels, centred.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // With cancel off, the back key cannot close the dialog; only the buttons, the bottom link
        // or a finished login or setup close it.
        mDialog.setCancelable(false);

        initViews();

        if (mode == MODE_LOGIN || mode == MODE_CHECK) {
            mStep = STEP_0;
        } else if (mode == MODE_SETUP) {
            mStep = STEP_1;
        }
        mMode = mode;
        mActionListener = l;
        updateView();
		
        // Created up front so onPatternDetected can show it as soon as a login request is sent.
        mProgressDialog = new ProgressDialogNew(context);
		mProgressDialog.setMessage("登录中，请稍候。。。");
	
    }

    public GestureDialog show() {
        mDialog.show();
        return this;
    }

    public GestureDialog dismiss() {
        mDialog.dismiss();
        return this;
    }

    private void initViews() {
        mTips = (TextView)mDialog.findViewById(R.id.id_tips);
        mButtonLeft = (Button)mDialog.findViewById(R.id.id_button_left);
        mButtonRight = (Button)mDialog.findViewById(R.id.id_button_right);
        mLockpattern = (LockPatternView)mDialog.findViewById(R.id.id_lock_pattern);
        mBottomTips = (TextView)mDialog.findViewById(R.id.id_bottom_tips);

        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);
        mLockpattern.setOnPatternListener(this);
    }

    /**
     * Applies the view for mStep and resets per-step state; STEP_0 and STEP_1 clear mChoosePattern
     * and mConfirm so a fresh drawing starts over.
     */
    private void updateView() {
        // Hidden first so only STEP_0 brings the account-login link back.
        mBottomTips.setVisibility(View.GONE);
        switch (mStep) {
            case STEP_0:
                if (mMode == MODE_LOGIN) {
                mTips.setText("登录");
                }else if(mMode == MODE_CHECK){
                mTips.setText("验证手势密码");
                }
                mButtonLeft.setText(R.string.cancel);
                mButtonRight.setText("忘记手势密码？");
                mButtonRight.setEnabled(true);
                mButtonRight.setVisibility(View.VISIBLE);
                mChoosePattern = null;
                mConfirm = false;
                mLockpattern.clearPattern();
                mLockpattern.enableInput();
                mBottomTips.setText("使用帐号密码登录");
                mBottomTips.setVisibility(View.VISIBLE);
                mBottomTips.setOnClickListener(this);
                break;
            case STEP_1:
                mTips.setText("请设置手势密码");
                mButtonLeft.setText(R.string.cancel);
                mButtonRight.setText("");
                mButtonRight.setEnabled(false);
                mButtonRight.setVisibility(View.GONE);
                mChoosePattern = null;
                mConfirm = false;
                mLockpattern.clearPattern();
                mLockpattern.enableInput();
                break;
            // After the first drawing, input is locked until the user picks try again, which goes
            // back to STEP_1, or continue, which goes to STEP_3.
            case STEP_2:
                mTips.setText(StringUtil.makeString(mContext, "请点击 继续 ", "继续", R.color.block_blue, R.color.red));
                mButtonLeft.setText(R.string.try_again);
                mButtonRight.setText(R.string.goon);
                mButtonRight.setEnabled(true);
                mButtonRight.setVisibility(View.VISIBLE);
                mLockpattern.disableInput();
                break;
            case STEP_3:
                mTips.setText("请重复刚刚的手势密码");
                mButtonLeft.setText(R.string.cancel);
                mButtonRight.setText("");
                mButtonRight.setEnabled(false);
                mButtonRight.setVisibility(View.GONE);
                mLockpattern.clearPattern();
                mLockpattern.enableInput();
                break;
            // A mismatch keeps input open in STEP_4 with the wrong display, so another drawing is
            // compared again with mChoosePattern.
            case STEP_4:
                if (mConfirm) {
                    mTips.setText(StringUtil.makeString(mContext, "请点击 完成 结束手势密码的设置", "完成", R.color.block_blue, R.color.red));
                    mButtonLeft.setText(R.string.cancel);
                    mButtonRight.setText(R.string.done);
                    mButtonRight.setEnabled(true);
                    mButtonRight.setVisibility(View.VISIBLE);
                    mLockpattern.disableInput();
                } else {
                    mButtonRight.setText("");
                    mLockpattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockpattern.enableInput();
                    mButtonRight.setEnabled(false);
                    mButtonRight.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.id_button_left:{
                // Every step except STEP_2 closes the dialog; STEP_2's try again restarts setup at
                // STEP_1.
                if (mStep == STEP_0 || mStep == STEP_1 || mStep == STEP_3 || mStep == STEP_4) {
                    dismiss();
                }else if (mStep == STEP_2) {
                    mStep = STEP_1;
                    updateView();
                }
                break;
            }
            case R.id.id_button_right:{
                if (mStep == STEP_0) {
					Notice.show("请先登录您的帐号以验证身份");
                    // Turns the gesture lock off before the account login; the callback then moves
                    // this dialog to setup so a new pattern can be set.
                    Config.setGestureOn(false);
            		LoginNewActivity.action_main(mContext,new ActionListener() {

                        @Override
                        public void onAction(Object owner, int action) {
                            mStep = STEP_1;
                            updateView();

                        }
                                      
                                  });
                }else if (mStep == STEP_2) {
                    mStep = STEP_3;
                    updateView();
                }else if (mStep == STEP_4) {
                    // Only reached when mConfirm is true, because STEP_4 shows the right button
                    // only after a match.
                    String pattern = LockPatternView.patternToString(mChoosePattern);
                    Config.setGesture(pattern);
                    Config.setGestureOn(true);
                    Notice.show("手势密码已开启");
                    dismiss();
                    if (mActionListener != null) {
                        mActionListener.onAction(null,0);
                    }
                }
                break;
            }
            case R.id.id_bottom_tips:{
               LoginNewActivity.action_original(mContext);
               dismiss();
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
        // In STEP_0 no minimum length is applied; the drawing is only compared with the stored
        // pattern.
        Log.d(TAG, "onPatternDetected");
        //check for login 
        if (mStep == STEP_0) {
            mChoosePattern = new ArrayList<LockPatternView.Cell>(pattern);
            // The stored string is turned back into cells so list equality compares cell by cell,
            // in order.
            List<LockPatternView.Cell> lockPattern=LockPatternView.stringToPattern(Config.getGesture());
            if(mChoosePattern.equals(lockPattern)){
    			// This dialog becomes the Pipe listener, so complete() receives the login result.
    			Login.getInstance().setListener(this);
				Login.getInstance().setParams(
						"1",Config.readUserName(),
						Config.getPwdEncoded()).request();
				mProgressDialog.show();
            }else {
            	mLockpattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            	Notice.show("密码输入错误");
            }
        }else{
            // For example, a three-cell drawing shows the wrong display and leaves mStep
            // unchanged, so the user just draws again.
            if (pattern.size() < 4) {
                Notice.show("密码最少为4位");
                mLockpattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                return;
            }
            if (mChoosePattern == null) {
                mChoosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                Log.d(TAG, "mChoosePattern size = " + mChoosePattern.size());
                mStep = STEP_2;
                updateView();
            } else {
                Log.d(TAG, "mChoosePattern size = " + mChoosePattern.size());
                Log.d(TAG, "pattern size = " + pattern.size());
                // Equality needs the same cells in the same order; the same cells drawn in reverse
                // order count as a mismatch.
                if (mChoosePattern.equals(pattern)) {
                    Log.d(TAG, "pattern size = " + pattern.size());
                    mConfirm = true;
                } else {
                    mConfirm = false;
                }
                mStep = STEP_4;
                updateView();
            }
        }
    }



    /**
     * On any code other than NET_SUCCESS, only the progress dialog closes, and the dialog stays in
     * STEP_0 for another try.
     */
    @Override
    public void complete(Object owner, Object data, int code) {
        mProgressDialog.dismiss();
        if(code == NET_SUCCESS){
             // The listener is notified and the user data is requested before the dialog is
             // dismissed.
             if(owner == Login.getInstance()){
                 if (mActionListener != null) {
                    mActionListener.onAction(null,0);
                 }
                 User.getInstance().request();
                 dismiss();
             }
        }
    }

}
