/*
 * Grades the device by total RAM to size burst-shot work. pickSlotCount and pickShotDelay each
 * choose the large or small CameraState value by whether total memory exceeds 1300 MB, and
 * hasMemoryAbove applies a threshold given by the caller. Devices below Jelly Bean never reach
 * getTotalMemoryMb, because MemoryInfo.totalMem exists only from that API level.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.camera.CameraState;

public class DeviceMemory {
	/**
	 * Total memory can only be read from Jelly Bean on, so older devices always get the small
	 * count.
	 */
	public int pickSlotCount(Context context) {
		int devMem;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			devMem = CameraState.slotCountSmall;
		} else if (getTotalMemoryMb(context) > 1300) {
			devMem = CameraState.slotCountLarge;
		} else {
			devMem = CameraState.slotCountSmall;
		}
		return devMem;
	}
	
	public boolean hasMemoryAbove(Context context, int thresholdMb) {
		// The version check comes first, so && short-circuits before totalMem is read. A total
		// equal to the threshold counts as not above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getTotalMemoryMb(context) > thresholdMb;
	}
	
	/**
	 * Uses the same 1300 MB split as pickSlotCount. 2048 MB gives memoryGoodDelay, 150 ms by
	 * default; 1024 MB or a pre-Jelly Bean device gives memoryBadDelay, 50 ms.
	 */
	public long pickShotDelay(Context context) {
		long shotInterval = 0;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			CameraState.debugLog("camdev cshot: ", "bad1");
			shotInterval = CameraState.memoryBadDelay;
		} else {
			long totalMemory = getTotalMemoryMb(context);
			if (totalMemory > 1300) {
				CameraState.debugLog("camdev cshot: ", "good");
				shotInterval = CameraState.memoryGoodDelay;
			} else {
				CameraState.debugLog("camdev cshot: ", "bad2");
				CameraState.debugLog("camdev cshot:", Long.toString(totalMemory));
				shotInterval = CameraState.memoryBadDelay;
			}
		}
		return shotInterval;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	long getTotalMemoryMb(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		// 0x100000 is 1,048,576 bytes, so this truncates to whole mebibytes; for example
		// 3,000,000,000 bytes gives 2861.
		long totalMemory = memoryInfo.totalMem / 0x100000L;
		CameraState.debugLog("camdev, totalMeomory: ", Long.toString(totalMemory));
		return totalMemory;
	}
}
