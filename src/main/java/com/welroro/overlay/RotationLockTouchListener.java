/*
 * Routes touches on the top-row rotation lock icon into CameraConfig.handleTouch and returns
 * false, leaving the event unconsumed.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class RotationLockTouchListener implements View.OnTouchListener {

	RotationLockTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
