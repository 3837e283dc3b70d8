/*
 * Touch states; CameraState.touchMode starts at MULTI_TOUCHING.
 */
package app.camera;

public enum TouchMode {
	NOTHING, MULTI_TOUCHING
}
