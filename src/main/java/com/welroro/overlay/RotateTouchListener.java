/*
 * Routes touches on the bottom-row rotate icon to CameraConfig.handleTouch and returns false so
 * the event is not consumed.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class RotateTouchListener implements View.OnTouchListener {

	RotateTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
