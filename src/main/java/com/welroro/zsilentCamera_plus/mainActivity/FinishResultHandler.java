/*
 * Closes the activity with RESULT_OK: it cancels the progress dialog if it is showing, sets
 * CameraState.videoStarted, records the result and finishes.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class FinishResultHandler extends Handler {
	final MainActivity mainActivity;
    
    FinishResultHandler(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }    
    
    @Override
    public void handleMessage(Message msg) {		
		// mainActivity.pd must already be assigned; a null dialog makes isShowing throw
		// NullPointerException.
		if (mainActivity.pd.isShowing()){
			mainActivity.pd.cancel();
		}
		CameraState.videoStarted=true;		
		mainActivity.setResult(Activity.RESULT_OK);
					
		mainActivity.finish();
    } 	
}
