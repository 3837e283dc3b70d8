/*
 * Countdown choices; CameraState.resetState sets countdownMode back to NOTHING.
 */
package app.camera;

public enum CountdownMode {
	NOTHING, THREE, FIVE, SEVEN
}
