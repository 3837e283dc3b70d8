/*
 * Reports free space in whole megabytes from StatFs: available blocks times block size, divided by
 * 1,048,576 and truncated.
 */
package app.camera2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.camera.CameraState;

public class StorageInfo {
	
	public long getFreeSpaceMb() {
		StatFs statFs= new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// For example, 1000 available blocks of 4096 bytes is 4,096,000 bytes, or 3.9 MB, returned
		// as 3.
		long megAvailable = (long) (statFs.getAvailableBlocks() * blockSize / (1024f * 1024f));
		CameraState.debugLog("camdev, mea megAvailable 1", Long.toString(megAvailable));
		return megAvailable;
	}
	
	public long getSdCardFreeMb(Context context) {
		long megAvailable = 0;
		SdCardLocator loc = new SdCardLocator();
		if (loc.hasExternalDirs(context)) {
			// Measures CameraState.savePath, so the result describes the card only after
			// SdCardLocator has pointed savePath there; without a card the result stays 0.
			StatFs statFs = new StatFs(CameraState.savePath);
			long blockSize = statFs.getBlockSize();
			megAvailable = (long) (statFs.getAvailableBlocks() * blockSize / (1024f * 1024f));
			CameraState.debugLog("camdev, mea megAvailable 2", Long.toString(megAvailable));
		} else {
			CameraState.debugLog("camdev, we don't have sd card", "...");
		}
		return megAvailable;
	}
}
