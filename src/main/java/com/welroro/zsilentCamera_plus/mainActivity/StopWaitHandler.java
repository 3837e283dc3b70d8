package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// Polls until waiting ends or times out, then dismisses the wait dialog
class StopWaitHandler extends Handler
{
	StopWaitHandler(VideoRecordController ui){this.ui = ui;}
	
	public void handleMessage(Message msg)
	{
		try
		{
			long currentTime = System.currentTimeMillis();
			// Waiting ends after 5500 ms without an initStartTime update, even if initRunning is still
			// true.
			if( (currentTime - ui.initStartTime) > 5500 )
			{
				ui.initRunning = false;
			}
			
			if(ui.initRunning)
			{
				// Re-checks every 50 ms.
				ui.stopWaitHandler.sendEmptyMessageDelayed(0,50L);
			}
			else
			{
				if(ui.progressDialog.isShowing())
				{
					ui.progressDialog.dismiss();
					ui.toggleVideoOpen(ui.context);
					
				}
				
			}
		}
		catch (Exception ex) 
		{
			// On any error, the same dismissal and video-open update happen.
			if(ui.progressDialog.isShowing())
			{
				
				ui.progressDialog.dismiss();
				ui.toggleVideoOpen(ui.context);
			}
		}
	}
	final VideoRecordController ui;
}
