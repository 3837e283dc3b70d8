/*
 * Handler that, on any message, starts the preview's shutter through its display controller with
 * the argument 150.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

class ShutterDelayHandler extends Handler{
	final CameraPreview owner;

	ShutterDelayHandler(CameraPreview cameraPreview) {
		this.owner = cameraPreview;
	}

	public void handleMessage(Message msg) {	
		this.owner.displayController.startShutter(150);
	}
 
}
