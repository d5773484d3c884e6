/*
 * Fragment counterpart of ShakeBaseActivity: accelerometer readings over 16 on any axis call
 * shaken(), after which readings are ignored for 2000 ms until a Timer task sets mIsSensorValid
 * again. Setup happens in onCreateView, so onResume depends on the fragment lifecycle running
 * onCreateView first to set mSensorManager. The listener is registered in onResume and removed in
 * onPause and onStop. The timer is cancelled in onDestroy.
 */
package com.solrinex.cn87.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.widget.GuideView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ShakeBaseFragment extends BaseFragment implements SensorEventListener {
	private SensorManager mSensorManager;
	private boolean mIsSensorValid = false;
	protected Vibrator vibrator;

	private String TAG = "ShakeBaseActivity";

	/***************************************** variables for shake validator *****************************************/

	private Timer mTimer;
	private TimerTask mTimerTask;

	private void startTimer() {

		// Each window needs a fresh TimerTask, since one cannot be scheduled twice.
		mTimerTask = new TimerTask() {
			public void run() {
				mIsSensorValid = true;
			}
		};

		// accept shakes again after 2000ms
		mTimer.schedule(mTimerTask, 2000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		// onCreateView can run again when the fragment's view is recreated. The previous Timer is
		// therefore cancelled before it is replaced, and the flag is reset so shakes are accepted
		// at once.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mIsSensorValid = true;
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, // Listener
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), // Sensor type
				SensorManager.SENSOR_DELAY_NORMAL); // Speed of update
		startGuideView();
	}

	/**
	 * Called when the application is stopped.
	 */
	@Override
	public void onStop() {
		// Unregister since the activity is about to be closed.
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * Called when the application pauses
	 */
	@Override
	public void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		// Stops the timer thread so no re-enable runs after destruction.
		mTimer.cancel();
	}

	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER && mIsSensorValid) {

			// Values are in m/s² and include gravity, so a device at rest stays below 16 on every
			// axis.
			if ((Math.abs(values[0]) > 16) || (Math.abs(values[1]) > 16) || (Math.abs(values[2]) > 16)) {

				MyLog.debug("value0:" + values[0] + " value1:" + values[1] + " value2:" + values[2]);

				shaken();

				// The flag is cleared after shaken() returns and restored by the timer, giving one
				// shaken() call per 2000 ms window.
				mIsSensorValid = false;
				startTimer();
			}

		}

	}

	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}

	public abstract void shaken();

	private GuideView guideShakeView;

	public void startGuideView() {
		if (guideShakeView != null) {
			return;
		}
		// The guide appears only when an id_shake view is found, and it is built and shown once
		// per fragment instance.
		View shakeButton = findViewById(R.id.id_shake);
		if (shakeButton != null && guideShakeView == null) {
			int offset = Utility.dpToPx(12, getResources());
			ImageView customGuideView = new ImageView(getActivityContext());
			customGuideView.setImageResource(R.drawable.guide_shake);
			customGuideView.setAdjustViewBounds(true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			customGuideView.setLayoutParams(layoutParams);
			guideShakeView = GuideView.Builder.newInstance(getActivityContext()).setTargetView(shakeButton).setGuideId("shake")
					.setCustomGuideView(customGuideView).setOffset(0, -offset).setDirection(GuideView.Direction.BOTTOM)
					.setOnclickListener(new GuideView.OnClickCallback() {
						@Override
						public void onClickedGuideView() {
							guideShakeView.hide();
						}
					}).build();
			guideShakeView.show();
		}
	}

}
