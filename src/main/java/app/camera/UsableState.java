/*
 * Usability states; CameraState.usability starts at CANT_USE.
 */
package app.camera;

public enum UsableState {
	CANT_USE, CAN_USE
}
