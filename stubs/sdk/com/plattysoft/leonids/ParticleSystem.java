// Stand-in for the leonids particle library: takes the settings of a particle effect and shows
// nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {

	public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
	}

	public ParticleSystem setScaleRange(float minScale, float maxScale) {
		return this;
	}

	public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
		return this;
	}

	public ParticleSystem setRotationSpeed(float rotationSpeed) {
		return this;
	}

	public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
		return this;
	}

	public ParticleSystem setAcceleration(float acceleration, int angle) {
		return this;
	}

	public ParticleSystem setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
		return this;
	}

	// 从 view 处发射
	public void emit(View emitter, int particlesPerSecond, int emittingTime) {
	}

	// 从坐标 (x, y) 处发射
	public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
	}
}
