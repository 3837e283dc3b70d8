/*
 * Robolectric tests drive MainActivity's first-run mute test: the camera screen starts with
 * permissions granted, the shutter is tapped, and the prompt after each shot is answered yes or
 * no. After each answer the tests check which mute mode lands in the package-named shared
 * preferences, and what the screen shows. The activity, those preferences and the static
 * CameraState are shared within a test, so CameraState assertions read whatever the activity last
 * wrote. Every test ends by handing over to the support class's settle.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.await;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.device;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launcherIntent;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.start;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import app.camera.CameraState;
import app.camera.CountdownMode;

import com.welroro.zsilentCamera_plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The mute test of the first run: test shots, the prompt, and the mode kept for later runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityMuteTest {
	Application app;
	SharedPreferences prefs;
	/**
	 * Activity under test, launched afresh by firstRun before every test.
	 */
	MainActivity a;

	@Before
	public void firstRun() {
		app = device();
		// Preferences file named after the package, opened with mode 0; every mute key asserted
		// below is read from it.
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		// Permissions are granted before start so that the launch already sees them.
		a = start(launcherIntent(app)).get();
	}

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	/**
	 * Assumes an AlertDialog; any other dialog type fails the test with a ClassCastException.
	 */
	String message(Dialog d) {
		return Shadows.shadowOf((AlertDialog) d).getMessage().toString();
	}

	/** Takes a test shot and answers the prompt that follows it. */
	void testShot(int button) {
		tap(a.ui_setting.shutterButton);
		// Waits up to 3000 ms until the newest alert carries the ask_mute_well text, so the button
		// is pressed on that prompt and not on an earlier dialog.
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.ask_mute_well).equals(message(ShadowAlertDialog.getLatestAlertDialog())), 3000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper so the click's follow-up work, such as the next dialog and the
		// saved preferences, is done before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void firstRunAsksForATestShotAndYesSavesTheSilentMode() {
		boolean asked = false;
		// The instruction may not be the latest dialog, so every shown dialog is checked.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			asked |= d instanceof AlertDialog && message(d).equals(app.getString(R.string.need_touch_shutter));
		}
		assertTrue(asked);
		assertTrue(a.ui_setting.testLayout.isShown());
		assertEquals(app.getString(R.string.now_is_mute_test), a.ui_setting.testText.getText().toString());
		// While the test runs, the timer button only shows a toast and the countdown stays at
		// NOTHING; after the test ends, the same tap moves it to THREE.
		tap(a.ui_setting.timerButton);
		assertEquals(app.getString(R.string.toast_is_mute_test), ShadowToast.getTextOfLatestToast());
		assertEquals(CountdownMode.NOTHING, CameraState.countdownMode);

		testShot(DialogInterface.BUTTON_POSITIVE);
		// Yes on the first shot stores MODE1 and marks the mute test ended.
		assertEquals("MODE1", prefs.getString("mute_mode", null));
		assertTrue(prefs.getBoolean("is_end_muteTest", false));
		assertEquals(app.getString(R.string.end_mute_test), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(View.GONE, a.ui_setting.testLayout.getVisibility());
		tap(a.ui_setting.timerButton);
		assertEquals(CountdownMode.THREE, CameraState.countdownMode);
	}

	boolean shutterCallbackGiven() {
		// Reads the flag that the support class's camera shadow records for the preview's camera.
		return ((CameraScreenTestSupport.DeviceCamera) Shadow.extract(a.mpreview.camera)).shutterCallbackGiven;
	}

	@Test
	public void noThenYesTriesTheSecondModeAndSavesItForTheNextRun() {
		// No on the first shot leads to a second attempt; the first mode gave the camera a shutter
		// callback and the second does not.
		testShot(DialogInterface.BUTTON_NEGATIVE);
		assertTrue("first mode: system shutter callback", shutterCallbackGiven());
		assertEquals(app.getString(R.string.need_touch_shutter_onemore), message(ShadowAlertDialog.getLatestAlertDialog()));
		testShot(DialogInterface.BUTTON_POSITIVE);
		assertFalse("second mode: own shutter timing", shutterCallbackGiven());
		assertEquals("MODE2", prefs.getString("mute_mode", null));

		// Cleared by hand because CameraState is static, so only the stored MODE2 can set it again
		// on the next launch.
		CameraState.forceMute = false;
		MainActivity next = start(launcherIntent(app)).get();
		assertTrue(CameraState.forceMute);
		assertFalse(next.ui_setting.testLayout.isShown());
	}

	@Test
	public void noTwiceSettlesOnTheThirdModeWithoutHd() {
		testShot(DialogInterface.BUTTON_NEGATIVE);
		testShot(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("MODE3", prefs.getString("mute_mode", null));
		// The default of true makes a missing is_HD_mode key fail, so the third mode must actually
		// write HD off.
		assertFalse(prefs.getBoolean("is_HD_mode", true));
		assertEquals(app.getString(R.string.end_mute_test_and_use_mode3), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertFalse(a.ui_setting.testLayout.isShown());
	}
}
