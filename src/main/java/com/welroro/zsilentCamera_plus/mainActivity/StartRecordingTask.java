package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;

import app.camera.CameraState;

import com.welroro.overlay.CameraConfig;

/**
 * Starts the recorder. Whether it succeeds or fails, a message to videoRecordHandler is queued
 * 2000 ms later.
 */
class StartRecordingTask implements Runnable
{
	StartRecordingTask(VideoRecordController ui, CameraConfig config, Context c)
    {
		this.ui = ui;
		this.config = config;
		this.c = c;
    }
    
	public void run()
	{
		try
		{
			// If start throws, none of the steps below run, and startFailHandler is notified instead.
			ui.recorder.start();
	        CameraState.startedFromIntent = true;
			CameraState.recordStartTime = System.currentTimeMillis();
		    ui.startTimerUi(config,c);
	        CameraState.debugLog("juje media_recorder"," start"); 
	        ui.videoRecordHandler.sendEmptyMessageDelayed( 0, 2000L );
		}
		catch(Exception ex)
		{
	        CameraState.debugLog("juje media_recorder"," start error"); 
	        ui.startFailHandler.sendEmptyMessage(0);	
	        ui.videoRecordHandler.sendEmptyMessageDelayed( 0, 2000L );
		}
		
    }
	
	final VideoRecordController ui;
	private final CameraConfig config;
	private final Context c;
}
