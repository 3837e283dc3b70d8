/*
 * Restores a pressed control's look after handleTouch posts it on release. The view goes back to
 * 0.78 alpha, or to 0.99 for the shutter, and a shutter release during continuous shooting sets
 * CameraState.resumePending.
 */
package com.welroro.overlay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.camera.CameraState;
import app.camera.ShotState;

class ShutterReleaseHandler extends Handler{
	
	ShutterReleaseHandler(CameraConfig config) {
		this.config = config;
	}

	CameraConfig config;
	
	@Override
	public void handleMessage(Message msg) {
		((View)(msg.obj)).setAlpha(0.78f);
		if(msg.obj.equals(config.shutterButton)){
			((View)(msg.obj)).setAlpha(0.99f); 
			if(CameraState.shotState == ShotState.DO_CONTINUOS_SHOT){
				CameraState.resumePending = true;
			}
		}
	}
	
}
