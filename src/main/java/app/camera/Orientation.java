/*
 * Orientation values; CameraState.orientation starts at PORTRAIT.
 */
package app.camera;

public enum Orientation {
	PORTRAIT, ROTATE_TO_LEFT, ROTATE_TO_RIGHT
}
