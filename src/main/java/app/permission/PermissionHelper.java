package app.permission;

import app.camera.CameraState;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Utility class for requesting permissions.
 */

public class PermissionHelper {

 	/**
 	 * Requests the fine location permission.
 	 *
 	 * @param activity        The target activity.
 	 */
 	public void requestLocationPermission(Activity activity) {
 		// Its own request code keeps location-only results apart from capture and audio results in
 		// the result callback.
 		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
 				CameraState.requestCodeLocation);
 	}

 	@SuppressLint("InlinedApi")
 	public void requestCapturePermissions(Activity activity, boolean isGPSOn, boolean isAudioOn) {
        // Storage and camera are always requested. Location and audio are added per flag, giving
        // four possible arrays.
        String[] requestedPermission = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

        // With both flags false, none of these branches match and the three-permission default is
        // kept.
        if(isGPSOn && !isAudioOn) {
         	requestedPermission = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION };
        }
        else if(isGPSOn && isAudioOn){
        	requestedPermission = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO };        	
        }
        else if(!isGPSOn && isAudioOn) {
        	requestedPermission = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };        	        	
        }
        	
         // Results arrive under requestCodeCapture, with grantResults in the same order as this array.
         ActivityCompat.requestPermissions(activity, requestedPermission,
                CameraState.requestCodeCapture);
     }
     
     /**
 	 * Checks if a single grant result is {@link PackageManager#PERMISSION_GRANTED}.
	 * @param grantResult The grant result to check.
 	 * @return true if granted, false else.
 	 */
 	public boolean isPermissionResultGranted(int grantResult) {
          return grantResult == PackageManager.PERMISSION_GRANTED;
 	}

 	/**
 	 * Returns true if the permission was denied and no rationale should be shown for it, which is the case
 	 * when the user has selected the option to "Never ask again".
 	 *
 	 * @param activity   The target activity.
 	 * @param permission The permission that should be checked.
 	 * @param grantResponseCode The result that was given when the permission was requested.
 	 * @return true if the permission was denied without a rationale to show, false otherwise.
 	 */
 	public boolean shouldShowRationale(Activity activity, String permission, int grantResponseCode) {
 		boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
 		// Any code other than 0 (PERMISSION_GRANTED) counts as denied. The method therefore
 		// returns true only for a denial where the system would no longer show a rationale.
 		return grantResponseCode != 0 && !shouldShow;
 	}
 
 	// Check storage and camera permissions, and location if required
	public boolean checkAllPermissions(Context context) {
 		// Checks storage, then camera, then location, stopping at the first missing grant.
 		// Location is checked only when gpsTagEnabled is set, so without it a missing location
 		// grant still returns true.
 		boolean result = hasStoragePermission(context);
 		if(result == true) {
  			result = hasCameraPermission(context);
 		}
 		if(result == true && CameraState.gpsTagEnabled == true) {
  			result = hasLocationPermission(context);
 		}
 		
 		return result;
 	}
     
     /**
 	 * Requests the Audio permission.
 	 *
 	 * @param activity        The target activity.
	 */
 	@SuppressLint("InlinedApi")
 	public void requestAudioPermission(Activity activity) {
 		// Uses its own request code so audio-only results are not mistaken for capture results.
 		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
 				CameraState.requestCodeAudio);
 	}

 	
 	/**
 	 * Checks if location permission is given.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise.
 	 */
 	public boolean isLocationGranted(Context context) {
          // Public wrapper, because hasLocationPermission is package-private.
          return hasLocationPermission(context);
 	}
 	
 	/**
  	 * Checks if audio permission is given.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise.
 	 */
 	public boolean isAudioGranted(Context context) {
         // Public wrapper, because hasAudioPermission is package-private.
         return hasAudioPermission(context);
 	}

 	/**
 	 * Checks if the Storage permission has been granted.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise.
 	 */
 	boolean hasStoragePermission(Context context) {
 		// Storage counts as granted only when both read and write are granted.
 		int permRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
 		int permWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
 		return permRead == PackageManager.PERMISSION_GRANTED  && permWrite == PackageManager.PERMISSION_GRANTED;
 	}

 	/**
 	 * Checks if the Camera permission has been granted.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise
 	 */
 	boolean hasCameraPermission(Context context) {
 		int permState = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
 		return permState == PackageManager.PERMISSION_GRANTED;
 	}

 	/**
 	 * Checks if the Location permission has been granted.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise
 	 */
 	boolean hasLocationPermission(Context context) {
 		int permState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		return permState == PackageManager.PERMISSION_GRANTED;
 	}
 	
 	/**
 	 * Checks if the Audio permission has been granted.
 	 *
 	 * @param context The application context.
 	 * @return {@code true} if the permission has been granted, {@code false} otherwise.
 	 */
 	boolean hasAudioPermission(Context context) {
 	    int permState = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		return permState == PackageManager.PERMISSION_GRANTED;
 	}

}
