/*
 * Four states for the GPS indicator held in CameraState.gpsIndicator.
 */
package app.camera;

public enum GpsIndicator {	
	NO_SHOW, SHOW_ON, SHOW_OFF, SHOW_ON_BUT_NOT_ACCURATE
}
