package com.welroro.zsilentCamera_plus.mainActivity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.FocusMode;
import app.camera.MeteringMode;
import app.camera.ShotState;
import app.camera.TouchMode;
import app.camera.UsableState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts the camera screen the way Android does, on a device with a back and a front camera. */
public final class CameraScreenTestSupport {
	public static final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION };

	private CameraScreenTestSupport() {}

	/**
	 * A new process on a phone with two cameras and 1 GB free storage. CameraState's statics outlive a
	 * test in one JVM, so the flags the camera screen reads go back to their declared values.
	 */
	public static Application device() {
		before = Thread.getAllStackTraces().keySet();
		CameraState.captureMode = CaptureMode.CAMERA;
		CameraState.shotState = ShotState.READY;
		CameraState.recordStartTime = 0;
		CameraState.hdMode = true;
		CameraState.forceMute = true;
		CameraState.touchDown = false;
		CameraState.muteMode = FocusMode.MODE1;
		CameraState.muteTestStage = MeteringMode.MODE1;
		CameraState.touchMode = TouchMode.MULTI_TOUCHING;
		CameraState.usability = UsableState.CANT_USE;
		CameraState.startedFromIntent = false;
		CameraState.stopAfterShot = false;
		CameraState.lockedExposure = false;
		CameraState.saving = false;
		CameraState.adPending = false;
		CameraState.gpsTagEnabled = true;
		CameraState.videoEnabled = false;
		CameraState.frameBuffer = null;
		CameraState.saveInProgress = false;
		CameraState.audioManager = null;

		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// ShadowCamera keeps one Parameters object per id for the whole JVM: set what this phone has.
		for (int id = 0; id < 2; id++) {
			Camera c = Camera.open(id);
			Camera.Parameters p = c.getParameters();
			p.set("zoom-supported", "true");
			p.set("max-zoom", "30");
			p.set("zoom", "0");
			p.set("exposure-compensation", "0");
			p.set("flash-mode", "off");
			if (id == 0) {
				p.set("focus-mode-values", "auto,continuous-picture");
				p.set("flash-mode-values", "off,on,torch");
				p.set("whitebalance-values", "auto,incandescent,daylight,cloudy-daylight");
				p.set("whitebalance", "auto");
			} else {
				p.set("focus-mode-values", "fixed");
				p.set("focus-mode", "fixed");
				p.remove("flash-mode-values");
			}
			c.release();
		}
		// The JVM aborts (JniConstants: java/nio/FloatBuffer) if its first native bitmap decode runs
		// off the main thread, as the app's save threads would: decode a file once here first.
		File warm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "warm.jpg");
		try (FileOutputStream jpeg = new FileOutputStream(warm)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		BitmapFactory.decodeFile(warm.getPath());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		return RuntimeEnvironment.getApplication();
	}

	/** The state after one earlier run whose mute test ended with "silent" (MODE1). */
	public static void returningUser(Context c) {
		c.getSharedPreferences(c.getPackageName(), 0).edit()
				.putInt("visit_count", 1)
				.putBoolean("is_end_muteTest", true)
				.putBoolean("mute_converted", true)
				.putString("mute_mode", "MODE1")
				.putBoolean("initial_msg", true)
				.putBoolean("initial_msg_1.02.05", true)
				.commit();
	}

	public static Intent launcherIntent(Context c) {
		return c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
	}

	/** Starts MainActivity with the intent and brings its preview surface up. */
	public static ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		surfaceUp(controller.get());
		return controller;
	}

	/** A returning user with every permission opens the app from the launcher. */
	public static MainActivity launch() {
		return launchController().get();
	}

	/** {@link #launch()}, keeping the controller for pause/resume. */
	public static ActivityController<MainActivity> launchController() {
		Application app = device();
		returningUser(app);
		Shadows.shadowOf(app).grantPermissions(PERMISSIONS);
		return start(launcherIntent(app));
	}

	/** What the window does once the preview's surface exists. */
	public static void surfaceUp(MainActivity a) {
		ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(a.mpreview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(android.graphics.PixelFormat.OPAQUE, a.win_width, a.win_height);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The camera's next preview frame (NV21, current preview size), if the app asked for one.
	 * Needs {@code @Config(shadows = DeviceCamera.class)}.
	 */
	public static boolean deliverFrame(MainActivity a) {
		Camera.Size s = a.mpreview.camera.getParameters().getPreviewSize();
		byte[] nv21 = new byte[s.width * s.height * 3 / 2];
		for (int i = 0; i < s.width * s.height; i++) nv21[i] = (byte) (i % s.width);
		Arrays.fill(nv21, s.width * s.height, nv21.length, (byte) 128);
		return ((DeviceCamera) Shadow.extract(a.mpreview.camera)).frame(nv21);
	}

	/**
	 * The user answers the activity's last permission request: the result arrives the way the
	 * system delivers it, and a granted permission is granted.
	 */
	public static void answerPermissions(Activity a, boolean grant) {
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(a).getLastRequestedPermission();
		int[] results = new int[asked.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant) Shadows.shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
		Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		Shadows.shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
		ShadowLooper.idleMainLooper();
	}

	/** A user's tap: the view must be on screen and clickable. */
	public static void tap(View v) {
		assertTrue(v + " on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		assertTrue(v + " clickable", v.isClickable() && v.isEnabled());
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A key pressed and released. */
	public static void key(MainActivity a, int keyCode) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper, in 10 ms steps, until the condition holds or the bound passes. */
	public static boolean await(BooleanSupplier condition, long boundMs) {
		long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(boundMs);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) return false;
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return true;
	}

	static Set<Thread> before = new HashSet<>();

	/**
	 * Waits (bounded) for the threads the app started (saving, thumbnails, scans, requests) to end,
	 * so none of them still draws bitmaps when the next test's sandbox starts. Call it in @After.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (before.contains(t) || t instanceof HandlerThread || t.isDaemon() || idlePoolWorker(t)) continue;
			try {
				t.join(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean idlePoolWorker(Thread t) {
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getMethodName().equals("getTask") && e.getClassName().endsWith("ThreadPoolExecutor")) return true;
		}
		return false;
	}

	/**
	 * The phone's camera: a one-shot preview callback gets one frame only when the app asked for
	 * it, and takePicture delivers a real JPEG of the picture size later on the main thread
	 * (ShadowCamera delivers an empty one at once).
	 */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@RealObject Camera real;
		Camera.PreviewCallback oneShot;
		/** Whether the last takePicture asked for a shutter callback. */
		boolean shutterCallbackGiven;

		@Implementation
		@Override
		protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
			oneShot = cb;
		}

		boolean frame(byte[] data) {
			Camera.PreviewCallback cb = oneShot;
			oneShot = null;
			if (cb != null) cb.onPreviewFrame(data, real);
			return cb != null;
		}

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			shutterCallbackGiven = shutter != null;
			Camera.Size s = real.getParameters().getPictureSize();
			Bitmap b = Bitmap.createBitmap(s.width, s.height, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff336699);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (shutter != null) shutter.onShutter();
				if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), real);
			});
		}
	}
}
