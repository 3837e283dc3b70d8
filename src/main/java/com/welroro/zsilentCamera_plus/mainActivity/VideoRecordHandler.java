/*
 * Unlike VideoRecordCheckHandler, it ignores the recording flag. StartRecordingTask queues it 2000
 * ms after a start attempt, so audio is unmuted then whether or not the start succeeded.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.audio.AudioMuter;
import app.camera.CameraState;
import app.camera.CaptureMode;

// Restores the master mute while in video mode
class VideoRecordHandler extends Handler
{
	VideoRecordHandler(VideoRecordController ui)
    {
		this.parent = ui;
    }
	public void handleMessage(Message msg)
	{

		if(CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
			AudioMuter muter = new AudioMuter();
			muter.setMasterMute(false, parent.context);
		}	
	}
	final VideoRecordController parent;
}
