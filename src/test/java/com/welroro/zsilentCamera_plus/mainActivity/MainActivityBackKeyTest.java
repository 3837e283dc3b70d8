/*
 * Checks the Back key's two-press exit and the screen-off shutdown on a launched camera screen.
 * The app ends through System.exit, so catchExit installs a security manager that turns the exit
 * into an ExitCalled that carries the status. settle removes that manager again.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.key;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.welroro.zsilentCamera_plus.R;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityBackKeyTest {
	/**
	 * Thrown from checkExit, so System.exit stops there and this exception unwinds out of the key
	 * dispatch to the test, carrying the exit status.
	 */
	static class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	MainActivity a;

	@Before
	public void launchCamera() {
		a = launch();
	}

	@After
	public void settle() {
		System.setSecurityManager(null);
		CameraScreenTestSupport.settle();
	}

	@SuppressWarnings("removal")
	void catchExit() {
		System.setSecurityManager(new SecurityManager() {
			// Allows every other check, including the setSecurityManager(null) call in settle.
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
	}

	@Test
	public void firstBackWarnsAndSecondWithinTwoSecondsExits() {
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(a.getString(R.string.ready_terminate), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// 500 ms of looper time keeps the second press inside the two-second window.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		catchExit();
		try {
			key(a, KeyEvent.KEYCODE_BACK);
			fail("second Back did not exit");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
		}
	}

	@Test
	public void backAfterTwoSecondsOnlyWarnsAgain() {
		key(a, KeyEvent.KEYCODE_BACK);
		// 2.5 s of looper time passes the window. The toasts are cleared so the assertion sees
		// only the second press's toast, and an exit now would throw ExitCalled and fail the test.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		ShadowToast.reset();
		catchExit();
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(a.getString(R.string.ready_terminate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenOffEndsTheApp() {
		a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		// Screen off must both finish the activity and kill this process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
