/*
 * Restores the master audio that takePhoto muted, when CameraPreview posts to it after a capture.
 * The choice depends on shared CameraState. In camera mode with state READY, it waits until a
 * second has passed since the last capture. In camera mode during a burst, it unmutes. Otherwise,
 * HD mode keeps the audio muted and any other case unmutes.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.audio.AudioMuter;
import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.ShotState;

class MuteHandler extends Handler {
	final CameraPreview owner;
    
	MuteHandler(CameraPreview cameraPreview) {
	    this.owner = cameraPreview;
	}
	
    public void handleMessage(Message msg) {
       if (
    		   CameraState.captureMode == CaptureMode.CAMERA && 
    		   CameraState.shotState == ShotState.READY
	 ) {
    	   
    	   // A capture less than 1000 ms ago keeps the audio muted. Example: with lastCaptureTime
    	   // 400 ms ago it returns here, and the message posted by that newer capture handles the
    	   // unmute.
    	   if (System.currentTimeMillis() - CameraState.lastCaptureTime < 1000) {
    		   CameraState.debugLog("dev canel 1: end mute", ".");
    		   return;
    	   }
    	   
    	   CameraState.debugLog("dev do it: end mute", ".");
    	   new AudioMuter().setMasterMute(false, owner.context);
       }else if (
       			CameraState.captureMode == CaptureMode.CAMERA &&
    				( 
    			   		CameraState.shotState == ShotState.DO_CONTINUOS_SHOT ||
    			   		CameraState.shotState == ShotState.DO_SAVING_CONT_SHOTS
    			   	)
    	) {
    	   CameraState.debugLog("dev do it: end mute", ".");
           new AudioMuter().setMasterMute(false, owner.context);
       } else if (CameraState.hdMode == true){
    	   CameraState.debugLog("dev canel 2: end mute", ".");
    	   return;
       } else {
    	   CameraState.debugLog("dev do it: end mute", ".");
    	   new AudioMuter().setMasterMute(false, owner.context);
       }
    }
}
