/*
 * Recording stop conditions; CameraState.stopCondition defaults to MAX_VIDEO_SIZE.
 */
package app.camera;

public enum StopCondition {
	MAX_VIDEO_SIZE, SPACE_70PERCENT
}
