/*
 * Checks how the camera screen starts: the permission detour through SplashActivity, the first-run
 * guide, the controls on a normal launch, and the restart notice when the camera cannot start.
 * FailingCamera extends the shared camera shadow and reads a static failure string that a test
 * sets before starting. settle resets that string to empty because statics outlive a test in one
 * JVM.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.device;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launch;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launcherIntent;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.returningUser;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import com.welroro.zsilentCamera_plus.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityLaunchTest {

	@After
	public void settle() {
		FailingCamera.failure = "";
		CameraScreenTestSupport.settle();
	}

	/** The phone's camera is busy, it has no back camera, or the preview surface cannot be attached. */
	@Implements(Camera.class)
	public static class FailingCamera extends CameraScreenTestSupport.DeviceCamera {
		/**
		 * "busy", "front only" and "surface" each select one failure; any other value, empty
		 * included, makes nothing fail.
		 */
		static String failure = "";

		@Implementation
		protected static Camera open() {
			if (failure.equals("busy")) throw new RuntimeException("Fail to connect to camera service");
			return failure.equals("front only") ? null : ShadowCamera.open();
		}

		@Implementation
		@Override
		protected void setPreviewDisplay(SurfaceHolder holder) {
			// Because of the type argument, the compiler treats the throw as unchecked, so the
			// IOException itself leaves this method even though the method declares none.
			if (failure.equals("surface")) FailingCamera.<RuntimeException>sneaky(new IOException("setPreviewTexture failed"));
			super.setPreviewDisplay(holder);
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> void sneaky(Throwable t) throws T {
			throw (T) t;
		}
	}

	@Test
	public void launcherWithoutPermissionsAsksInSplashThenShowsPreview() {
		Application app = device();
		returningUser(app);
		MainActivity first = Robolectric.buildActivity(MainActivity.class, launcherIntent(app)).setup().get();
		// Without granted permissions, the launch only starts SplashActivity for a result.
		Intent toSplash = Shadows.shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
		// The splash must ask at least for the camera and both storage permissions.
		assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
		CameraScreenTestSupport.answerPermissions(splash, true);

		Intent toMain = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity a = start(toMain).get();
		assertTrue(Shadows.shadowOf(a.mpreview.camera).isPreviewing());
		assertTrue(a.mpreview.isShown());
		assertTrue(a.ui_setting.shutterButton.isShown());
	}

	@Test
	public void firstRunShowsTheGuideOnce() {
		// No returningUser call here, so the preferences are empty and this is a first run.
		Application app = device();
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		start(launcherIntent(app));
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.new_functions), Shadows.shadowOf(guide).getTitle().toString());
		String text = Shadows.shadowOf(guide).getMessage().toString();
		for (int line : new int[] { R.string.screen_drag_guide, R.string.side_btn_guide, R.string.shutter_guide }) {
			assertTrue(text.contains("- " + app.getString(line)));
		}

		// Clears the recorded dialogs. The second start in the same app, with the preferences the
		// first start wrote, must not show a dialog with the guide's title.
		ShadowDialog.reset();
		start(launcherIntent(app));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
				|| !app.getString(R.string.new_functions).equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void everyControlWithAListenerIsOnScreenAndClickable() {
		MainActivity a = launch();
		View[] controls = { a.ui_setting.shutterButton, a.ui_setting.timerButton, a.ui_setting.rotateButton,
				a.ui_setting.hdButton, a.ui_setting.flashButton, a.ui_setting.rotationLockIcon, a.ui_setting.menuButton,
				a.ui_setting.optionButton, a.ui_setting.sunButton };
		// Each control must have a click listener, be shown with a nonzero width, and be both
		// clickable and enabled.
		for (View v : controls) {
			assertTrue(v + " has a listener", v.hasOnClickListeners());
			assertTrue(v + " on screen", v.isShown() && v.getWidth() > 0);
			assertTrue(v + " clickable", v.isClickable() && v.isEnabled());
		}
		// The thumbnail shows only once a photo exists; the option strip's close button only when it is open.
		assertEquals(View.INVISIBLE, a.ui_setting.blackPreview.getVisibility());
		assertEquals(View.INVISIBLE, a.ui_setting.spareLayout.getVisibility());
	}

	@Test
	@Config(shadows = FailingCamera.class)
	public void aCameraThatCannotStartShowsTheRestartNotice() {
		// Each pass rebuilds the device, so the camera list and parameters from the previous pass
		// do not carry over.
		for (String failure : new String[] { "busy", "front only", "surface" }) {
			Application app = device();
			returningUser(app);
			Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
			// "surface" keeps device()'s two cameras, while "busy" gets a single back camera and
			// "front only" a single front one.
			if (!failure.equals("surface")) {
				// A phone with a single camera.
				Camera.CameraInfo only = new Camera.CameraInfo();
				only.facing = failure.equals("busy") ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
				ShadowCamera.clearCameraInfo();
				ShadowCamera.addCameraInfo(0, only);
			}
			FailingCamera.failure = failure;
			// Clears earlier passes' dialogs so that the latest one belongs to this start.
			ShadowDialog.reset();
			MainActivity a = start(launcherIntent(app)).get();
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			// The failure name is the assertion message, so a failing pass shows which case broke.
			assertEquals(failure, app.getString(R.string.reboot_plz), Shadows.shadowOf(notice).getMessage().toString());
			assertTrue(failure, a.mpreview.cameraFailed);
		}
	}
}
