/*
 * Hands touches on the bottom-row timer icon to CameraConfig.handleTouch, then returns false so
 * the view still processes the event.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class TimerTouchListener implements View.OnTouchListener {
	
	TimerTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
