/*
 * Any message triggers the check; unmuting happens only when the controller is not recording and
 * the mode is VIDEO_RECORD, so it has no effect during a recording.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.audio.AudioMuter;
import app.camera.CameraState;
import app.camera.CaptureMode;

// Restores the master mute when not recording while in video mode
class VideoRecordCheckHandler extends Handler
{
	VideoRecordCheckHandler(VideoRecordController ui)
    {
		this.parent = ui;
    }
	public void handleMessage(Message msg)
	{
		
		if(!parent.recording && CameraState.captureMode == CaptureMode.VIDEO_RECORD) 
		{
			AudioMuter muter = new AudioMuter();
			muter.setMasterMute(false, parent.context);
		}

	}
	final VideoRecordController parent;
}
