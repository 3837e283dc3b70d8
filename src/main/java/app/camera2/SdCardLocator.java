/*
 * Chooses where captures are saved and records the choice in CameraState.savePath,
 * CameraState.savingToRemovable and a stored preference. The removable card is taken as the second
 * directory from getExternalFilesDirs; when the card is not used, the primary external storage
 * directory is. decideSdCardPath makes the full choice and picks the card only when that directory
 * exists and a test write succeeds. applySdCardPath, resetStorage and canUseSdCard let callers
 * switch to the card, switch back, or test the card directly.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.camera.CameraState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdCardLocator {

	PreferenceHelper prefs = new PreferenceHelper();
	String logPrefix = "camdev, sdcard path, ";
	String prefKey = "Decide_sdCard_path";
	
	/**
	 * With auto-detect off, internal storage is used. Otherwise the card is used if it is
	 * preferred and found (case1). If the first-call flag is already stored and the device is on
	 * KitKat or later, the card is reused only when the stored removable flag is set and a fresh
	 * test write passes (case3); failing that, internal storage is used (case4). On the first
	 * call, or on any call below KitKat, internal storage is chosen and the first-call flag is
	 * stored (case2).
	 */
	public void decideSdCardPath(Context context) {
		if (!CameraState.sdCardAutoDetect) {
			useInternalStorage(context);
	   } else {
			String path = "";
			// Cleared first, so it ends true only if this pass's test write succeeds.
			CameraState.sdCardFound = false;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (hasExternalDirs(context)) {
					path = getSdCardPath(context);
					if (isWritableDir(path)) {
						CameraState.sdCardFound = true;
					}
				}
			}
			
			if ((CameraState.sdCardPreferred) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (CameraState.sdCardFound)) {
				CameraState.debugLog("camdev", logPrefix + " case1");
				setSavePath(path, context);
			} else if ((prefs.getBoolean2(context, "is_first_Called_" + prefKey)) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
				// Not the first call: reuse the removable card if it was chosen before and is still writable.
				if (prefs.getBoolean2(context, "is_saving_removable_sdcard") && hasExternalDirs(context)) {
					String sdPath = getSdCardPath(context);
					if (isWritableDir(sdPath)) {
						CameraState.debugLog("camdev", logPrefix + ",  case3");
						setSavePath(sdPath, context);		
						return;
					}
				}	
				CameraState.debugLog("camdev", logPrefix + ", case4");
				useInternalStorage(context);		
			} else {
				CameraState.debugLog("camdev sdcard", logPrefix + " case2");
				useInternalStorage(context);
				// Marks the first call as done, so later calls on KitKat or later can take the
				// reuse branch.
				prefs.putBoolean(context, "is_first_Called_" + prefKey, true);
			}
		}
	}
	
	/**
	 * Also stores the removable flag that the reuse branch of decideSdCardPath checks on later
	 * calls.
	 */
	void setSavePath(String path, Context context) {
		CameraState.savePath = path;
		CameraState.savingToRemovable = true;
		prefs.putBoolean(context, "is_saving_removable_sdcard", true);
	}
	
	/**
	 * Writes a 1000-byte file named test in the directory and then deletes it, overwriting any
	 * existing file of that name. Returns true only when opening, writing and closing all succeed,
	 * so a missing or read-only directory gives false.
	 */
	boolean isWritableDir(String path) {
		boolean writable = false;
		byte[] buffer = new byte[1000];
		FileOutputStream outputStream;
		
		try {
			String testPath = path + "/test";
			outputStream = new FileOutputStream(testPath);
			try {
				outputStream.write(buffer);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
			File file = new File(testPath);
			if (file.exists()) {
				file.delete();
			}
			writable = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writable;
	}
	
	public void resetStorage(Context context) {
		useInternalStorage(context);
	}
	
	public void applySdCardPath(Context context) {
		String newPath = "";
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (hasExternalDirs(context)) {
				newPath = getSdCardPath(context);
			}
		}		
		setSavePath(newPath, context);		
	}
	
	public boolean canUseSdCard(Context context) {
		boolean canUse = hasExternalDirs(context) && isWritableDir(getSdCardPath(context));
		return canUse;
	}
	
	/**
	 * Clears the stored removable flag, so a later decideSdCardPath will not reuse the card until
	 * setSavePath runs again.
	 */
	void useInternalStorage(Context context) {
		CameraState.savePath = Environment.getExternalStorageDirectory().toString();
		CameraState.savingToRemovable = false;
		prefs.putBoolean(context, "is_saving_removable_sdcard", false);
	}
	
	@SuppressLint("NewApi")
	public boolean hasExternalDirs(Context context) {
		boolean hasExternal = false;
		try {
			CameraState.debugLog("camdev ", "point 170506_1046_1");
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				CameraState.debugLog("camdev ", "point 170506_1046_2");
				File[] externals = context.getExternalFilesDirs(null);	
				CameraState.debugLog("camdev ", "point 170506_1046_3");
				// The second entry is the removable storage, when present.
				if (externals[1] != null) {
					hasExternal = true;
				}
			}
		} catch (Exception e) {
			hasExternal = false;
		}

		return hasExternal;
	}

	@SuppressLint("NewApi")
	String getSdCardPath(Context context) {
		File[] files = context.getExternalFilesDirs(null);
		CameraState.debugLog("sdcard path ", "camdev sdcard path: " + files[1]);
		return files[1].getAbsolutePath();
	}
}
