/*
 * Handler that, on any message, marks recording stopped, releases the recorder and resets the
 * shutter icon, in that order. It runs on the looper of the thread that created it.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// Undoes a failed recording start
class RecordingStartFailHandler extends Handler
{
	RecordingStartFailHandler(VideoRecordController ui)
    {
		this.ui = ui;
    }
    
	public void handleMessage(Message msg)
	{
		// Message content is ignored.
		ui.recording = false;
		ui.releaseRecorder();
		ui.overlayUi.setShutterIcon(ui.appContext, false, true, false);
	}
	final VideoRecordController ui;
}
