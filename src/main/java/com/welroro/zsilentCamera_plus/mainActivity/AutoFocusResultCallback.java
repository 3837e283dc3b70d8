/*
 * Receives the result of a tap-to-focus request from CameraPreview.focusAtPoint. It clears the
 * exposure lock that focusAtPoint set, tints the focus ring green on success or white on failure,
 * and then posts to the owner's focus handler after 900 ms and to its continuous-focus handler
 * after 4000 ms.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;

import app.camera.CameraState;

class AutoFocusResultCallback implements Camera.AutoFocusCallback {
	final CameraPreview owner;

	AutoFocusResultCallback(CameraPreview cameraPreview) {
		this.owner = cameraPreview;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		CameraState.debugLog("dev", "it's in the autofocus callback");
		
		CameraState.lockedExposure = false;
		if (success) {
			CameraState.debugLog("dev", "dev focus success");
			this.owner.overlayUi.focusEffectView.setColorFilter(0xff00ff00);
		} else {
			CameraState.debugLog("dev", "dev focus failed");
			this.owner.overlayUi.focusEffectView.setColorFilter(0xffffffff);
		}
		
        this.owner.focusHandler.sendEmptyMessageDelayed(0, 900);
        this.owner.continuousFocusHandler.sendEmptyMessageDelayed(0, 4000);
	}
}
