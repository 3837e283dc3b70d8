package app.camera;

/**
 * CameraState.focusMode starts at MODE1 before any user change.
 */
public enum FocusMode {
	MODE1, MODE2, MODE3
}
