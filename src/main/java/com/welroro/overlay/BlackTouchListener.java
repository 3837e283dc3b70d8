/*
 * Sends touches on the black preview image to CameraConfig.handleTouch and returns false, leaving
 * the event unconsumed.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class BlackTouchListener implements View.OnTouchListener {

	BlackTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
