/*
 * Shot phases for CameraState.shotState, which starts at READY and resets to it.
 */
package app.camera;

public enum ShotState {
	READY, DO_ONESHOT, DO_CONTINUOS_SHOT, DO_SAVING_CONT_SHOTS
}
