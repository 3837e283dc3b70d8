/*
 * Forwards each touch on the flash button to CameraConfig.handleTouch, returning false so the
 * view's own touch handling still runs.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class FlashTouchListener implements View.OnTouchListener {

	FlashTouchListener(CameraConfig config){
		this.config = config;
	}
	
	CameraConfig config;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		config.handleTouch(v, event);
		return false;
	}
	
}
