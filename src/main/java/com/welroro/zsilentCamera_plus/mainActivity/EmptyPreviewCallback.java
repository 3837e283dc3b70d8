/*
 * Clears CameraState.stopAfterShot whenever it receives a preview frame, and ignores the frame
 * data.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;

import app.camera.CameraState;

class EmptyPreviewCallback implements Camera.PreviewCallback {
	final CameraPreview owner;

	EmptyPreviewCallback(CameraPreview cameraPreview) {
	    this.owner = cameraPreview;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		CameraState.debugLog("dev", "dev request empty preivew3");
		CameraState.stopAfterShot = false;
	}


}
