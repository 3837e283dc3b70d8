/*
 * Exercises the camera screen's touch and button controls on the shadow camera that launch() sets
 * up. touch builds a raw MotionEvent from x, y pairs and dispatches it to a view, by default the
 * window's decor view, so the event takes the same route a finger would. drag turns a fraction
 * into a tap on a seek bar's track. Each test then reads the camera parameters, the shared
 * preferences or CameraState to see what the control changed.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.launch;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.camera.CameraState;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityControlsTest {
	MainActivity a;

	@Before
	public void launchCamera() {
		a = launch();
	}

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	/**
	 * Each x, y pair becomes one pointer whose id equals its index, so touch(ACTION_MOVE, 10, 20,
	 * 30, 40) gives pointers at (10, 20) and (30, 40). An odd trailing value is ignored, and the
	 * down time equals the event time.
	 */
	void touch(View target, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void touch(int action, float... xy) {
		touch(a.getWindow().getDecorView(), action, xy);
	}

	void drag(SeekBar bar, float fraction) {
		assertTrue(bar.isShown());
		// Maps the fraction onto the track between the paddings, at the vertical middle. For
		// example, with width 200 and paddings of 10, fraction 1 gives x = 190.
		float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x, y);
		touch(bar, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapFocusesThereAndTheSquareHidesAfterFocusButNotOnTheBars() {
		Camera camera = a.mpreview.camera;
		// A tap 5% in from the top left corner lands on the top bar and must not start autofocus.
		touch(MotionEvent.ACTION_DOWN, a.screenW * 0.05f, a.screenH * 0.05f);
		touch(MotionEvent.ACTION_UP, a.screenW * 0.05f, a.screenH * 0.05f);
		assertFalse("a tap on the top bar", Shadows.shadowOf(camera).hasRequestedAutoFocus());

		touch(MotionEvent.ACTION_DOWN, a.screenW / 2f, a.screenH / 2f);
		touch(MotionEvent.ACTION_UP, a.screenW / 2f, a.screenH / 2f);
		// A tap in the middle focuses there: the camera is in auto mode with one focus area, and
		// the focus square is shown.
		assertTrue(Shadows.shadowOf(camera).hasRequestedAutoFocus());
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
		assertEquals(1, camera.getParameters().getFocusAreas().size());
		assertTrue(a.ui_setting.focusEffectView.isShown());

		// Reports focus success, then 1 s of looper time lets the square hide; exposure must not
		// end up locked.
		Shadows.shadowOf(camera).invokeAutoFocusCallback(true, camera);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(a.ui_setting.focusEffectView.isShown());
		assertFalse(CameraState.lockedExposure);
	}

	@Test
	public void pinchOutZoomsInAndTheZoomIsKeptForTheCamera() {
		float y = a.screenH / 2f;
		touch(MotionEvent.ACTION_DOWN, a.screenW * 0.4f, y);
		// The second finger goes down at pointer index 1. Both fingers then move outward, from 0.2
		// to 0.6 of the screen width apart, before lifting.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a.screenW * 0.4f, y, a.screenW * 0.6f, y);
		touch(MotionEvent.ACTION_MOVE, a.screenW * 0.2f, y, a.screenW * 0.8f, y);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a.screenW * 0.2f, y, a.screenW * 0.8f, y);
		touch(MotionEvent.ACTION_UP, a.screenW * 0.2f, y);

		int zoom = a.mpreview.camera.getParameters().getZoom();
		assertTrue("zoom " + zoom, zoom > 0);
		assertEquals(zoom, a.mpreview.zoomSeekBar.getProgress());
		// The back camera's zoom is saved under BACK_zoom; the default of -1 makes a missing key
		// fail.
		assertEquals(zoom, a.getSharedPreferences(a.getPackageName(), 0).getInt("BACK_zoom", -1));
	}

	@Test
	public void optionStripOpensWithZoomAndLightBarsAndCloses() {
		tap(a.ui_setting.optionButton);
		assertTrue(a.ui_setting.spareLayout.isShown());
		assertFalse(a.ui_setting.topRowLayout.isShown());

		// Dragging to the end must give the maximum, which is 30 for zoom on this device.
		drag(a.mpreview.zoomSeekBar, 1f);
		assertEquals(a.mpreview.camera.getParameters().getMaxZoom(), a.mpreview.camera.getParameters().getZoom());
		drag(a.mpreview.exposureSeekBar, 1f);
		assertEquals(a.mpreview.camera.getParameters().getMaxExposureCompensation(), a.mpreview.camera.getParameters().getExposureCompensation());

		tap(a.ui_setting.spareImage);
		assertFalse(a.ui_setting.spareLayout.isShown());
		assertTrue(a.ui_setting.optionButton.isShown());
	}

	@Test
	public void switchButtonsChangeCameraAndTheFrontOneHasNoHdOrTorch() {
		Camera back = a.mpreview.camera;
		tap(a.ui_setting.rotateButton);
		assertEquals(CameraFacing.FRONT, a.mpreview.facing);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(Shadows.shadowOf(back).isReleased());
		assertTrue(Shadows.shadowOf(a.mpreview.camera).isPreviewing());
		assertFalse(CameraState.hdMode);
		// The front camera lists no flash modes, so the flash button leaves it off.
		tap(a.ui_setting.flashButton);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.mpreview.camera.getParameters().getFlashMode());

		// Tapping this icon switches back to camera id 0 and turns HD on again.
		tap(a.ui_setting.rotationLockIcon);
		assertEquals(CameraFacing.BACK, a.mpreview.facing);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(CameraState.hdMode);
	}

	@Test
	public void flashButtonTurnsTheTorchOnAndOff() {
		tap(a.ui_setting.flashButton);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.mpreview.camera.getParameters().getFlashMode());
		tap(a.ui_setting.flashButton);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.mpreview.camera.getParameters().getFlashMode());
	}
}
