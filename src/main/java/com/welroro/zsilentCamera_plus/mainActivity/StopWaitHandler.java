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
			// Waiting ends after 5500 ms without a lastUpdateTime update, even if waiting is still
			// true.
			if( (currentTime - ui.lastUpdateTime) > 5500 )
			{
				ui.waiting = false;
			}
			
			if(ui.waiting)
			{
				// Re-checks every 50 ms.
				ui.stopWaitHandler.sendEmptyMessageDelayed(0,50L);
			}
			else
			{
				if(ui.waitDialog.isShowing())
				{
					ui.waitDialog.dismiss();
					ui.startRecording(ui.context);
					
				}
				
			}
		}
		catch (Exception ex) 
		{
			// On any error, the same dismissal and recording start happen.
			if(ui.waitDialog.isShowing())
			{
				
				ui.waitDialog.dismiss();
				ui.startRecording(ui.context);
			}
		}
	}
	final VideoRecordController ui;
}
