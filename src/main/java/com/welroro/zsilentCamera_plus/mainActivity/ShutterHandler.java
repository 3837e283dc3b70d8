/*
 * A posted message runs onClick_shutter on the handler's thread, whatever the message holds.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// Fires the activity's shutter action
class ShutterHandler extends Handler
{
	ShutterHandler(MainActivity ui)
    {
		this.parent = ui;
    }
	
	public void handleMessage(Message msg)
	{
	
		parent.onClick_shutter();
	}
	final MainActivity parent;
}
