/*
 * Robolectric tests of MainActivity's white-balance dialog. Each test opens the dialog by tapping
 * the sun button, picks a row and reads the mode back from the preview camera's parameters. The
 * second test also pauses, destroys the preview surface and resumes before it checks that the pick
 * is applied again and shown as checked.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static org.junit.Assert.*;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.welroro.zsilentCamera_plus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** The white-balance button: its dialog lists the camera's modes and a choice goes into Camera.Parameters. */
@RunWith(RobolectricTestRunner.class)
public class WhiteBalanceTest {

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	/**
	 * Tapping must show the dialog at once, because getLatestAlertDialog returns whichever alert
	 * dialog was shown most recently.
	 */
	static ShadowAlertDialog openDialog(MainActivity a) {
		CameraScreenTestSupport.tap(a.ui_setting.sunButton);
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void choosingCloudySetsTheCameraWhiteBalance() {
		MainActivity a = CameraScreenTestSupport.launch();

		ShadowAlertDialog dialog = openDialog(a);
		assertEquals(a.getString(R.string.white_balance), dialog.getTitle().toString().trim());
		assertArrayEquals(new CharSequence[] { "▪   Auto", "▪   Incandescent", "▪   Daylight", "▪   Cloudy" },
				dialog.getItems());
		// Row 3 is Cloudy, which maps to the cloudy-daylight constant, and picking it must also
		// close the dialog.
		dialog.clickOnItem(3);

		assertEquals(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT, a.mpreview.camera.getParameters().getWhiteBalance());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theChoiceOutlivesLeavingAndReturningToTheApp() {
		Application app = CameraScreenTestSupport.device();
		CameraScreenTestSupport.returningUser(app);
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		ActivityController<MainActivity> controller = CameraScreenTestSupport.start(CameraScreenTestSupport.launcherIntent(app));
		MainActivity a = controller.get();
		// Row 2 is Daylight, the value expected back after resume.
		openDialog(a).clickOnItem(2);

		controller.pause();
		ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(a.mpreview).getFakeSurfaceHolder();
		// Each callback on the preview's fake holder is told that the surface is destroyed, as
		// happens to a real surface while the app is in the background.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceDestroyed(holder);
		}
		// The camera opens again with its default white balance.
		Camera camera = Camera.open(0);
		camera.getParameters().setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		camera.release();
		controller.resume();
		CameraScreenTestSupport.surfaceUp(a);

		// Passes only if the activity applies the saved choice again once the surface is back up.
		assertEquals(Camera.Parameters.WHITE_BALANCE_DAYLIGHT, a.mpreview.camera.getParameters().getWhiteBalance());
		openDialog(a);
		// The reopened dialog must mark the saved row, index 2, as checked.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}
}
