/*
 * Turns a strong accelerometer reading into a call to the subclass's shaken(), then ignores
 * readings for 2000 ms. onCreate obtains the services and a Timer. onResume registers the listener
 * and shows the shake guide, onPause and onStop unregister it, and onDestroy cancels the timer.
 * The flag mIsSensorValid is shared between the sensor callback, which clears it, and the timer
 * thread, which sets it back.
 */
package com.solrinex.cn87.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.widget.GuideView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ShakeBaseActivity extends BaseActivity implements SensorEventListener {
	private SensorManager mSensorManager;
	private boolean mIsSensorValid = false;
	/**
	 * Obtained in onCreate for subclasses; not used in this class.
	 */
	protected Vibrator vibrator;

	private String TAG = "ShakeBaseActivity";

	/***************************************** variables for shake validator *****************************************/

	private Timer mTimer;
	private TimerTask mTimerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

		mTimer = new Timer();
		mIsSensorValid = true;
	}

	private void startTimer() {

		// A new TimerTask is made each time because a TimerTask cannot be scheduled twice.
		mTimerTask = new TimerTask() {
			public void run() {
				mIsSensorValid = true;
			}
		};

		// accept shakes again after 2000ms
		mTimer.schedule(mTimerTask, 2000);
	}

	@Override
	protected void onResume() {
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
	protected void onStop() {
		// Unregister since the activity is about to be closed.
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * Called when the application pauses
	 */
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		// Cancelling the Timer ends its background thread and drops any pending re-enable.
		mTimer.cancel();
	}

	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER && mIsSensorValid) {

			// Fires when any axis exceeds 16 in magnitude; accelerometer values are in m/s² and
			// include gravity.
			if ((Math.abs(values[0]) > 16) || (Math.abs(values[1]) > 16) || (Math.abs(values[2]) > 16)) {

				MyLog.debug("value0:" + values[0] + " value1:" + values[1] + " value2:" + values[2]);

				shaken();

				// Clearing the flag after shaken() and restoring it from the timer limits shaken()
				// to one call per 2000 ms window.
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
		// Only layouts with an id_shake view get the guide, and it is built and shown once per
		// instance.
		View shakeButton = findViewById(R.id.id_shake);
		if (shakeButton != null && guideShakeView == null) {
			int offset = Utility.dpToPx(12, getResources());
			ImageView customGuideView = new ImageView(this);
			customGuideView.setImageResource(R.drawable.guide_shake);
			customGuideView.setAdjustViewBounds(true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			customGuideView.setLayoutParams(layoutParams);
			guideShakeView = GuideView.Builder.newInstance(this).setTargetView(shakeButton).setGuideId("shake")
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
