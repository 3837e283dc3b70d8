/*
 * Feeds shutter button touches into CameraConfig.handleTouch, whose release path restores the
 * shutter after 1 ms; the event is left unconsumed.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class ShutterTouchListener implements View.OnTouchListener {

	ShutterTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
