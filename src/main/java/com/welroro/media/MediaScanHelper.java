package com.welroro.media;

import app.camera.CameraState;
import app.camera2.MediaScanner;

import android.content.Context;

public class MediaScanHelper {

	/**
	 * Copies the first shotCount slot names, so slotNames must hold at least that many.
	 */
	public void scanSavedFiles(Context context) {
		// hand the paths of all saved shots to the media scanner
		int count = CameraState.shotCount;
		String[] slots = new String[count];
		for( int i = 0; i < count; i++ )
			slots[i] = CameraState.slotNames[i];

		MediaScanner scanner = new MediaScanner( context, slots );
	}

}
