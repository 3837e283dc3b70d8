/*
 * Completes a single shot once its save has finished. Messages are ignored during a burst. While
 * shotState is not yet READY, it re-posts the same what value to checkEnd_of_oneshot_handler every
 * 3 ms. Once READY it may show the removable-storage notice, queues continuous focus, refreshes
 * the thumbnail unless what is 8, sends statistics and re-enables controls if a countdown is set.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;
import app.camera.CountdownMode;
import app.camera.ShotState;

class ShotEndHandler extends Handler {

    final MainActivity activity;
    ShotEndHandler(MainActivity ma) {
        activity = ma;
    }

    // 連写中は何もしない
    @Override
	public void handleMessage(Message msg) {
        if (CameraState.shotState != ShotState.DO_CONTINUOS_SHOT) {

    		if(CameraState.shotState == ShotState.READY){
    			if ((CameraState.savingToRemovable)&&(activity.mpreview.facing == CameraFacing.BACK)) {
    	            activity.detailFuncs.showGalleryErrorOnce(activity, activity.sharePreference);
    			} 
    			
	    		CameraState.debugLog("juje", "end one shot here1");
    			
    			// Continuous focus is queued 10 ms later; ContinuousShotHandler clears this queue
    			// when a burst starts.
    			activity.mpreview.continuousFocusHandler.sendEmptyMessageDelayed(0, 10);

	    		CameraState.debugLog("juje", "end one shot here2");

                // 連写の時の最後は呼ばない
                if(msg.what != 8){
                    activity.detailFuncs.updateThumb(activity, true);
                }

                activity.detailFuncs.sendStatistics();

				// カウントダウンタイマーのフラグを戻す
				if(CameraState.countdownMode != CountdownMode.NOTHING)
					activity.ui_setting.setControlsEnabled(true);
                
			} else {
				// 保存中なので再チェックする
                activity.checkEnd_of_oneshot_handler.sendEmptyMessageDelayed(msg.what, 3);
			}
		}
	}
}
