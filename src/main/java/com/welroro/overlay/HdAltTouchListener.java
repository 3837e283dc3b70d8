/*
 * Forwards touches on hdIconAlt to CameraConfig.handleTouch; returning false lets the event
 * continue to the view's own handling.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class HdAltTouchListener implements View.OnTouchListener {

	HdAltTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
