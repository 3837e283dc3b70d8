package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// Triggers a capture on the camera preview
class ShutterDelayHandler extends Handler
{
	ShutterDelayHandler(VideoRecordController ui)
    {
		this.ui = ui;
    }
    
	public void handleMessage(Message msg)
	{
		// Every message triggers one capture. Message content is ignored.
		ui.cameraPreview.capture(ui.context, false, true, false);
	}
	final VideoRecordController ui;
}
