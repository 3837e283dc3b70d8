/*
 * Runs at the shutter moment in the capture path that is not forcibly muted. It stores the full
 * elapsed time since takePhoto as the shutter time, which takePhoto later uses as its forced-mute
 * delay, and then starts a 90 ms shutter animation.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
	final CameraPreview owner;

	ShutterListener(CameraPreview cameraPreview) {
		this.owner = cameraPreview;
	}

	public void onShutter() {
		int mSecond = this.owner.timer.logElapsed("dev get img now in shutter callback");
		this.owner.cameraSettings.recordShutterTime(this.owner.context, mSecond);
		this.owner.displayController.startShutter(90);
		this.owner.timer.logElapsed("dev photo time in shutter callback2");
	}
}
