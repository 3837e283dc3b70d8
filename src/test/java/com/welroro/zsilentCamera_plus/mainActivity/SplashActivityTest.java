/*
 * Robolectric tests cover how SplashActivity handles a refused permission request. The setup
 * launches MainActivity without permissions, takes the intent it started for a result, and builds
 * SplashActivity from it. Each test refuses the request through the support class, then taps OK on
 * the popup that names the camera item. When the package manager says a rationale should be shown,
 * OK leads to a second request. Otherwise OK opens the app's details screen, and once permissions
 * are granted and Splash comes back to the foreground, it starts MainActivity.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.device;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launcherIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	Application app;
	ActivityController<SplashActivity> splash;

	@Before
	public void launchWithoutPermissions() {
		app = device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent(app)).setup().get();
		// Splash is built from the exact intent MainActivity requested, so it starts as a real
		// launch would.
		splash = Robolectric.buildActivity(SplashActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup();
	}

	ShadowActivity.PermissionsRequest refuse() {
		// Read before answering, so the caller receives the request that was refused.
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash.get()).getLastRequestedPermission();
		CameraScreenTestSupport.answerPermissions(splash.get(), false);
		return asked;
	}

	void tapOk() {
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		assertTrue(Shadows.shadowOf(popup).getMessage().toString().contains(app.getString(com.welroro.zsilentCamera_plus.R.string.item_camera)));
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	@Test
	public void refusedOnceOkAsksAgain() {
		// Rationale flags for camera and storage tell Splash that the refusal can still be asked
		// about again.
		Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
		ShadowActivity.PermissionsRequest first = refuse();
		tapOk();
		ShadowActivity.PermissionsRequest again = Shadows.shadowOf(splash.get()).getLastRequestedPermission();
		// A new request object shows a second request was made; Robolectric also records it as a
		// started REQUEST_PERMISSIONS activity.
		assertNotSame(first, again);
		assertTrue(Arrays.asList(again.requestedPermissions).contains(Manifest.permission.CAMERA));
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(splash.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void refusedForGoodOkOpensAppSettingsAndReturnGoesOnToCamera() {
		// With no rationale flags set, OK must lead to the app's details settings instead of a new
		// request.
		refuse();
		tapOk();
		Intent settings = Shadows.shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());

		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		// Walks the lifecycle of a return from settings; after that, Splash starts MainActivity
		// with ACTION_MAIN.
		splash.pause().stop().restart().start().resume();
		Intent toMain = Shadows.shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, toMain.getAction());
	}
}
