/*
 * Wraps MainActivity.request_ad as a Thread body; run forwards only that one call.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

class RequestAdThread extends Thread {
	final MainActivity mainActivity;
	
	RequestAdThread(final MainActivity	mainActivity) {
		this.mainActivity= mainActivity;        
    }

	public void run() {		
		mainActivity.request_ad();
	}
}
