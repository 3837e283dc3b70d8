/*
 * Three checkFlag overloads, taking nothing, an action string or a Context, each read
 * CameraState.premiumUnlocked into a local inside a try block and return nothing.
 */
package app.camera2;

import android.content.Context;

import app.camera.CameraState;

public class FlagChecker {
	
	public void checkFlag() {
		try {
			boolean unlocked = CameraState.premiumUnlocked;
		} catch (Exception e) {
			
		}
	}
	
	public void checkFlag(String action) {
		try {
			boolean unlocked = CameraState.premiumUnlocked;
		} catch (Exception e) {
			
		}
	}
	
	
	public void checkFlag(Context con) {
		try {
			boolean unlocked = CameraState.premiumUnlocked;
		} catch (Exception e) {
			
		}
	}
}
