/*
 * Each message builds a RequestAdThread and calls its run method directly, so
 * MainActivity.request_ad executes inside handleMessage on this handler's thread.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

class RequestAdHandler extends Handler {
	final MainActivity mainActivity;
	
	RequestAdHandler(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;		        
    }
		
    @Override
    public void handleMessage(Message msg_obj) {
		RequestAdThread request_ad_idea = new RequestAdThread(mainActivity);
        request_ad_idea.run();      
    }
}
