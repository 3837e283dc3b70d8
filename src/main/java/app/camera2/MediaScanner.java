/*
 * Makes newly saved files visible to the media store. When CameraState.savingToRemovable is set,
 * the constructors insert MediaStore rows at once and open no scanner connection. Otherwise they
 * connect a MediaScannerConnection, and onMediaScannerConnected starts the scan. A single file is
 * scanned through this connection, and its completion comes back to onScanCompleted. Multiple
 * paths go through the static scanFile, and their completion goes to a ScanCompletedListener. The
 * constructor that ran fixes the mode.
 */
package app.camera2;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.camera.CameraState;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private File file;
    ScanMode mode;
    String[] paths;
    String[] mimeTypes;
    Context context;
    Stopwatch timer = new Stopwatch();
    
    public MediaScanner(Context context, File file) {
    	this.context = context;
    	mode = ScanMode.SINGLE_MODE;
    	if (CameraState.savingToRemovable) {
    		ContentValues values = new ContentValues();
    		// Only a .mp4 suffix counts as video; every other file is inserted as an image/jpeg
    		// row in the image table.
    		boolean isVideo = file.getAbsolutePath().endsWith(".mp4");
    		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    		values.put(MediaStore.Images.Media.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
    		this.context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    	} else {
    		timer.start();
    		// file and scanner must be assigned before connect(), because the connected callback
    		// reads both.
    		this.file = file;
    		scanner = new MediaScannerConnection(context, this);
    		scanner.connect();
    	}
    }

    public MediaScanner(Context context, String[] paths) {
    	this.context = context;
    	mode = ScanMode.MULTI_MODE;
    	if (CameraState.savingToRemovable) {
    		for (int i = 0; i < paths.length; i++) {
    			ContentValues values = new ContentValues();
        		values.put(MediaStore.Images.Media.DATA, paths[i]);
        		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        		this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    		}
    	} else {
    		this.paths = paths;	 
    		mimeTypes = new String[this.paths.length];
    		for (int i = 0; i < mimeTypes.length; i++) {
    			mimeTypes[i] = "jpg";
    		}
    		scanner = new MediaScannerConnection(context, this);
    		scanner.connect();
    	}    	
    }

    @Override
    public void onMediaScannerConnected() {
    	if (mode == ScanMode.SINGLE_MODE) {
    		// A null MIME type lets the scanner infer the type from the file extension.
    		scanner.scanFile(file.getAbsolutePath(), null);
    	} else if (mode == ScanMode.MULTI_MODE) {
    		MediaScannerConnection.scanFile(context, this.paths, null, new ScanCompletedListener(this));
    	}
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Reached in single mode. It disconnects this connection and logs the time elapsed since
        // the constructor started the timer.
        this.scanner.disconnect();
        timer.logElapsed("camdev, time for gallery scan: ");
    } 
}
