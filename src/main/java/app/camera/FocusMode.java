package app.camera;

/**
 * CameraState.muteMode starts at MODE1 before any user change.
 */
public enum FocusMode {
	MODE1, MODE2, MODE3
}
