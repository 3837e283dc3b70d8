/*
 * Turns the device's master audio mute on or off. It calls AudioManager's setMasterMute through
 * reflection and stores the AudioManager in CameraState the first time it is needed. Reflection
 * failures are only printed, and the mute state is left unchanged.
 */
package app.audio;

import app.camera.CameraState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioMuter {

	@SuppressLint("UseValueOf")
	public void setMasterMute(boolean value, Context context) {
		Method mMasterMute;
		// This is the (boolean, int) signature looked up below; the int receives 0 as its flags.
		Class<?> argClasses[] = { boolean.class, int.class };

		CameraState.debugLog("juje set master mute: ",  Boolean.toString(value));

		// The manager is cached in shared state, so later calls reuse it.
		if(CameraState.audioManager == null) {
			CameraState.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);			
		}

		//  setMasterMute is a hidden AudioManager method, so it is called via reflection
		Class c = CameraState.audioManager.getClass();
		try {
			mMasterMute = c.getMethod("setMasterMute", argClasses);

			mMasterMute.invoke(CameraState.audioManager, new Boolean(value), new Integer(0));

		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}

}
