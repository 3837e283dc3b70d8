/*
 * Starts the camera screen as another app's image capture request and checks what the caller
 * receives. Each test's stream is registered as the content resolver's output for OUTPUT, so
 * whatever the app writes to that Uri can be decoded afterwards. shootFor takes one photo and
 * waits for the activity to finish with RESULT_OK.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.await;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.device;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.returningUser;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.start;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.camera.CameraState;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityExternalCaptureTest {
	/** Where the calling app receives the photo (its FileProvider would hand out such a Uri). */
	static final Uri OUTPUT = Uri.parse("content://com.example.caller.files/photo.jpg");
	Application app;
	/**
	 * JUnit creates a new instance per test method, so bytes written in one test never reach
	 * another.
	 */
	ByteArrayOutputStream received = new ByteArrayOutputStream();

	@Before
	public void phone() {
		app = device();
		returningUser(app);
		// Permissions are granted inside each test, so the third test can start without them.
		Shadows.shadowOf(app.getContentResolver()).registerOutputStream(OUTPUT, received);
	}

	void assertCallerGotJpeg() {
		byte[] jpeg = received.toByteArray();
		// Decoding shows that the bytes form a complete image, not merely that something was
		// written.
		assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
	}

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	MainActivity shootFor(Intent capture) {
		MainActivity a = start(capture).get();
		tap(a.ui_setting.shutterButton);
		// The shadow camera posts the picture callback to the main looper later, so the looper is
		// run until the activity finishes, for up to 5 s.
		assertTrue(await(a::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		return a;
	}

	@Test
	public void captureIntentGetsTheJpegInExtraOutputAndResultOk() {
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		shootFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, OUTPUT));
		assertCallerGotJpeg();
	}

	@Test
	public void captureIntentWithoutOutputSavesInTheAppFolder() {
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		shootFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		// With no EXTRA_OUTPUT the photo goes to the app's own folder instead, and exactly one
		// JPEG is expected there.
		String[] saved = new File(CameraState.savePath, CameraState.appFolderName).list((d, n) -> n.endsWith(".jpg"));
		assertEquals(1, saved.length);
	}

	@Test
	public void captureIntentWithoutPermissionsKeepsItsOutputThroughTheSplash() {
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, OUTPUT);
		// Without permissions, the first activity hands the request to SplashActivity, and the
		// splash is built from that exact intent.
		MainActivity first = Robolectric.buildActivity(MainActivity.class, capture).setup().get();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				Shadows.shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
		CameraScreenTestSupport.answerPermissions(splash, true);

		Intent again = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		// The JPEG reaching OUTPUT shows that EXTRA_OUTPUT was carried from the first intent
		// through the splash into the new one.
		shootFor(again);
		assertCallerGotJpeg();
	}
}
