/*
 * The two capture modes; CameraState.captureMode starts at CAMERA.
 */
package app.camera;

public enum CaptureMode {
	CAMERA, VIDEO_RECORD
}
