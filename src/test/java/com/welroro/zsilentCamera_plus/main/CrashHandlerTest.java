/*
 * Checks the crash handling that the application installs. An exception thrown on a fresh thread
 * must turn off the device's master mute and then reach the handler stored in app.defaultHandler.
 * Robolectric's AudioManager shadow is extended to record setMasterMute, so the test can read the
 * mute state.
 */
package com.welroro.zsilentCamera_plus.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import app.camera.CameraState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashHandlerTest.MasterMute.class)
public class CrashHandlerTest {

	/** The device's master mute, which the app sets through AudioManager's hidden setMasterMute. */
	@Implements(AudioManager.class)
	public static class MasterMute extends ShadowAudioManager {
		/**
		 * Static so the test can set and read it without a reference to the shadow instance
		 * Robolectric creates.
		 */
		static boolean muted;

		@Implementation
		protected void setMasterMute(boolean mute, int flags) {
			muted = mute;
		}
	}

	@Test
	public void aCrashOnAnyThreadUnmutesAndReachesThePlatformHandler() throws Exception {
		CameraApp app = (CameraApp) RuntimeEnvironment.getApplication();
		final Throwable[] reached = new Throwable[1];
		// Replaced so that the crash ends in this recorder rather than in the handler that was
		// there before.
		app.defaultHandler = new Thread.UncaughtExceptionHandler() { // what the platform installed before the app
			public void uncaughtException(Thread thread, Throwable ex) {
				reached[0] = ex;
			}
		};
		// CameraState.audioManager is static; it is cleared here and again after the crash, so no
		// manager carries between tests.
		CameraState.audioManager = null;
		// Set first, so the assertFalse below shows that the crash path unmuted.
		MasterMute.muted = true;
		final RuntimeException crash = new RuntimeException("crash");

		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw crash;
			}
		});
		thread.start();
		// join waits at most 5 s; the assertions then fail if the handler did not run.
		thread.join(5000);
		CameraState.audioManager = null;

		assertFalse(MasterMute.muted);
		assertSame(crash, reached[0]);
	}
}
