/*
 * Runs the camera screen with the location tag turned on and feeds it simulated location updates.
 * launchWithLocationTag stores the shadow location manager in the location field, so each test can
 * later call fix or switch the providers off. The GPS icon is checked pixel by pixel against
 * drawable resources, and its dialog by the message text. takePhoto returns the one saved JPEG so
 * its EXIF can be read.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.view.View;

import app.camera.CameraState;

import com.welroro.zsilentCamera_plus.R;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Location tag: location updates drive the GPS icon and its info dialog, and saved photos get GPS EXIF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class LocationTagTest {

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	/**
	 * Set by launchWithLocationTag and null until it runs.
	 */
	ShadowLocationManager location;

	/** A returning user who turned the location tag on, on a phone with GPS and network location on. */
	MainActivity launchWithLocationTag() throws IOException {
		Application app = CameraScreenTestSupport.device();
		CameraScreenTestSupport.returningUser(app);
		// Written before the activity starts, so the tag is on from the activity's first moment.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("is_using_gpsTag", true).commit();
		Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
		location = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return CameraScreenTestSupport.start(CameraScreenTestSupport.launcherIntent(app)).get();
	}

	/**
	 * Delivers one GPS fix at latitude 37.5665 and longitude 126.978 with 5 m accuracy, stamped
	 * with the current time. It then runs the main looper so the fix has been handled before the
	 * caller checks anything.
	 */
	static void fix(ShadowLocationManager location) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(37.5665);
		l.setLongitude(126.978);
		l.setAccuracy(5f);
		l.setTime(System.currentTimeMillis());
		location.simulateLocation(l);
		ShadowLooper.idleMainLooper();
	}

	static String infoDialogText(MainActivity a) {
		CameraScreenTestSupport.tap(a.ui_setting.gpsIcon);
		// Reads the dialog the tap opened and then closes it, so each call returns the text for
		// the state at that moment.
		String text = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return text;
	}

	static boolean iconIs(MainActivity a, int drawable) {
		Bitmap shown = ((BitmapDrawable) a.ui_setting.gpsIcon.getDrawable()).getBitmap();
		Bitmap icon = BitmapFactory.decodeResource(a.getResources(), drawable);
		// The shown bitmap can differ in size from the resource, so the resource is scaled to the
		// shown width and height before the pixel comparison.
		return shown.sameAs(Bitmap.createScaledBitmap(icon, shown.getWidth(), shown.getHeight(), true));
	}

	static File takePhoto(MainActivity a) {
		File dir = new File(CameraState.savePath, CameraState.appFolderName);
		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		// The photo is written at once, its thumbnail by a save thread that must end within the test.
		assertTrue(CameraScreenTestSupport.await(() -> {
			// Polls for up to 10 s until exactly one thumbnail exists and focus is no longer
			// locked.
			File[] thumbs = new File(dir, CameraState.thumbFolderName).listFiles((d, n) -> n.endsWith(CameraState.photoExtension));
			return thumbs != null && thumbs.length == 1 && !CameraState.focusLocked;
		}, 10000));
		// Lists only the folder itself, so thumbnails in its subfolder are not counted here.
		File[] saved = dir.listFiles((d, n) -> n.endsWith(".jpg"));
		assertEquals(1, saved.length);
		return saved[0];
	}

	@Test
	public void locationUpdateLightsTheGpsIconAndTagsThePhoto() throws IOException {
		MainActivity a = launchWithLocationTag();
		assertEquals(View.VISIBLE, a.ui_setting.gpsIcon.getVisibility());
		// Before any fix arrives, the icon shows the off image and the dialog says it is waiting.
		assertTrue(iconIs(a, R.drawable.gps_off2));
		assertEquals(a.getString(R.string.using_location_tag_now_but_waiting), infoDialogText(a));

		fix(location);
		assertTrue(iconIs(a, R.drawable.gps_on));
		assertEquals(a.getString(R.string.using_location_tag_now), infoDialogText(a));

		float[] latLong = new float[2];
		// getLatLong returns false when the file has no GPS tags, and each value must match the
		// fix to within 1e-4 degrees.
		assertTrue(new ExifInterface(takePhoto(a).getPath()).getLatLong(latLong));
		assertEquals(37.5665, latLong[0], 1e-4);
		assertEquals(126.978, latLong[1], 1e-4);
	}

	@Test
	public void withLocationTurnedOffTheIconSaysSoAndPhotosGetNoGps() throws IOException {
		MainActivity a = launchWithLocationTag();
		fix(location);
		// A fix has already arrived, so this checks that turning both providers off overrides a
		// location already received.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ShadowLooper.idleMainLooper();

		assertTrue(iconIs(a, R.drawable.gps_off2));
		assertEquals(a.getString(R.string.using_location_tag_now_but_turn_gps_off), infoDialogText(a));
		assertFalse(new ExifInterface(takePhoto(a).getPath()).getLatLong(new float[2]));
	}
}
