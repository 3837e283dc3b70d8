package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// Code to change timer label
class TimerHandler extends Handler
{
	TimerHandler(VideoRecordController ui)
    {
		this.ui = ui;
    }
	
	public void handleMessage(Message msg)
	{
		ui.stopTime = System.currentTimeMillis();
		// Elapsed milliseconds since thumbRequestTime, e.g. 61500 for 1 min 1.5 s.
		long runningTime = ui.stopTime - ui.thumbRequestTime;
		ui.config.timeText.setText( ui.formatElapsed(runningTime) );
		// Ticks every 50 ms while recording. The first tick after recording ends stops the timer.
		if(ui.recording)
			ui.timerHandler.sendEmptyMessageDelayed( 0, 50 );
		else
			ui.resetTimerLabel();
	}
	final VideoRecordController ui;
}
