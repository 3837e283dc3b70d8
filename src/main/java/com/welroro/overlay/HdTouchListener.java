/*
 * Passes every touch on hdButton, in whichever row initViews placed it, to
 * CameraConfig.handleTouch without consuming the event.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class HdTouchListener implements View.OnTouchListener {

	HdTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
