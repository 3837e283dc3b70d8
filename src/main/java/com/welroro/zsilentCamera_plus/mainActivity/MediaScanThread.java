/*
 * Scans one file's path on its own thread by constructing a MediaScanner with the context and
 * file, then logs the path.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;

import app.camera.CameraState;
import app.camera2.MediaScanner;

import java.io.File;

class MediaScanThread extends Thread{
	
	final VideoRecordController ui;
	Context context;
	String filePath;
	
    public MediaScanThread(VideoRecordController ui, Context context, String filePath) {
    	this.ui = ui;
    	this.context = context;
		this.filePath = filePath;
	}
    
    @Override
    public void run()
    {
	   	// Prepare file to pass into MediaScanner for scanning
    	File dataTagFile = new File(filePath);
	   	// The scanner is built only for what its constructor does, so the local is never read.
	   	@SuppressWarnings("unused")
		MediaScanner mediaScanner = new MediaScanner(context, dataTagFile);
        CameraState.debugLog("juje","juje media scan, filepath: " + filePath);
    }

}
