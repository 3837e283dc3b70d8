/*
 * Power values for CameraState.powerState, which resetState sets to TURN_OFF.
 */
package app.camera;

public enum PowerState {
	TURN_OFF, TURN_ON
}
