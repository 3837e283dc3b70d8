/*
 * The two launch kinds held in CameraState.launchMode, which is unset by default.
 */
package app.camera;

public enum LaunchMode {
	NATURAL_START, FROM_EXTERNAL_CALLING
}
