package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

import java.io.File;

//Stop recording when max size reached
class MaxSizeHandler extends Handler
{
	MaxSizeHandler(VideoRecordController ui)
    {
		this.ui = ui;
    }
	public void handleMessage(Message msg)
	{
		File file = new File(CameraState.videoPath);
		CameraState.debugLog("juje check stop recording by maxSize, file leng: ", Long.toString(file.length()) );
		CameraState.debugLog("juje check stop recording by maxSize, selected_maxVideo_Size: ", Long.toString(ui.maxFileSize ));
		// Stops at about 77% of maxFileSize. With 100 MB set, stopping starts near 76.9 MB.
		if(file.length() >= ui.maxFileSize / 1.3)
		{	
			// justStopped keeps stopRecording from being called twice.
			if(ui.justStopped ==false)
			{
				ui.stopRecording(true);
	
			}
		}

		// Polls every 50 ms while recording.
		if(ui.recording)
			ui.maxSizeHandler.sendEmptyMessageDelayed( 0, 50L );
    	
	}
	
	final VideoRecordController ui;
}
