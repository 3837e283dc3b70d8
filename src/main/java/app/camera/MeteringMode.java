package app.camera;

/**
 * CameraState.muteTestStage starts at MODE1 before any user change.
 */
public enum MeteringMode {
	MODE1, MODE2
}
