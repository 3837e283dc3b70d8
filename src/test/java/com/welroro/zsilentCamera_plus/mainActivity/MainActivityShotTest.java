/*
 * Robolectric tests cover still capture on MainActivity: HD-off preview-frame shots, HD picture
 * shots, key-triggered focus then shot, long-press bursts, the self-timer and a save that cannot
 * be written. Each test launches the screen through the support class, taps a control or sends a
 * key, then uses await with deliverFrame to feed preview frames and poll the static
 * CameraState.shotState until it is READY again. Results are read from savePath/appFolderName and
 * its thumbnail folder, the package-named preferences, and the scan_file calls caught by
 * MediaStoreStandIn, which launchCamera registers under the media store authority.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.await;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.deliverFrame;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.key;
import static com.welroro.zsilentCamera_plus.mainActivity.CameraScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import app.camera.CameraState;
import app.camera.ShotState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class MainActivityShotTest {
	/** The system's media store, as far as a scan of one file goes. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static so the registered provider and the test read the same list; both sides lock the
		 * list itself, and launchCamera clears it before each test.
		 */
		static final List<String> scanned = new ArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Only scan_file calls are recorded, keeping the path passed as arg; every call
			// returns an empty Bundle.
			if ("scan_file".equals(method)) {
				synchronized (scanned) {
					scanned.add(arg);
				}
			}
			return new Bundle();
		}

		/**
		 * The other operations are inert: creation succeeds, queries and types are null, and
		 * changes touch 0 rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	ActivityController<MainActivity> screen;
	MainActivity a;
	File sscam;

	@Before
	public void launchCamera() {
		MediaStoreStandIn.scanned.clear();
		ShadowMediaScannerConnection.reset();
		// Registering for MediaStore.AUTHORITY makes the app's scan requests reach scanned.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		screen = CameraScreenTestSupport.launchController();
		a = screen.get();
		// Folder where saved pictures are expected, built from the static CameraState paths.
		sscam = new File(CameraState.savePath, CameraState.appFolderName);
	}

	List<String> photos(String suffix) {
		List<String> names = new ArrayList<>();
		String[] all = sscam.list();
		// File.list returns null when the folder is missing or is not a directory, which counts as
		// no photos.
		if (all != null) for (String n : all) if (n.endsWith(suffix)) names.add(n);
		return names;
	}

	boolean scanned(File f) {
		synchronized (MediaStoreStandIn.scanned) {
			try {
				// The recorded arg must equal the canonical path of f as an exact string.
				return MediaStoreStandIn.scanned.contains(f.getCanonicalPath());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	void shootFromPreview() {
		// deliverFrame stays false until the camera asks for a frame, so await retries it for up
		// to 3000 ms; the save then has 5000 ms to return shotState to READY.
		assertTrue("a preview frame is asked for", await(() -> deliverFrame(a), 3000));
		assertTrue(await(() -> CameraState.shotState == ShotState.READY, 5000));
	}

	void assertThumbnailShown() {
		// Waits for the thumbnail view to become visible, then checks that it is really on screen
		// and holds a bitmap.
		assertTrue(await(() -> a.ui_setting.blackPreview.getVisibility() == View.VISIBLE, 5000));
		assertTrue(a.ui_setting.blackPreview.isShown());
		assertTrue(a.ui_setting.blackPreview.getDrawable() instanceof BitmapDrawable);
	}

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	@Test
	public void shutterWithHdOffSavesPreviewFrameAsJpegWithThumbnailAndScan() {
		// HD starts on, as the HD test asserts, so one tap turns it off.
		tap(a.ui_setting.hdButton);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HD Camera off"));
		tap(a.ui_setting.shutterButton);
		shootFromPreview();

		List<String> jpegs = photos(".jpg");
		assertEquals(1, jpegs.size());
		File jpeg = new File(sscam, jpegs.get(0));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpeg.getPath(), size);
		// Only the pixel count is compared, so 640x480 and 480x640 both pass.
		assertEquals(640 * 480, size.outWidth * size.outHeight);
		// Thumbnail path: thumbFolderName under the app folder, same base name with .jpg swapped
		// for thumbExtension.
		File thumb = new File(sscam, CameraState.thumbFolderName + "/" + jpegs.get(0).replace(".jpg", CameraState.thumbExtension));
		assertTrue(await(thumb::exists, 3000));
		assertTrue(await(() -> scanned(jpeg), 3000));
		assertThumbnailShown();
	}

	@Test
	public void cameraAndVolumeKeysFocusAtTheCentreThenShoot() {
		tap(a.ui_setting.hdButton);
		// Each key runs the same cycle: autofocus is requested, the test reports focus success, a
		// frame is saved, and 600 ms of looper time pass before the next key.
		for (int code : new int[] { KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP }) {
			key(a, code);
			assertTrue(Shadows.shadowOf(a.mpreview.camera).hasRequestedAutoFocus());
			Shadows.shadowOf(a.mpreview.camera).invokeAutoFocusCallback(true, a.mpreview.camera);
			shootFromPreview();
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		}
		assertFalse(photos(".jpg").isEmpty());
	}

	@Test
	public void keyShotStillPendingWhenTheAppPausesIsDropped() {
		tap(a.ui_setting.hdButton);
		key(a, KeyEvent.KEYCODE_CAMERA);
		// Focus succeeds, but the pause comes only 10 ms later, before any frame is taken; a
		// second later the state is READY and no frame is wanted.
		Shadows.shadowOf(a.mpreview.camera).invokeAutoFocusCallback(true, a.mpreview.camera);
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		screen.pause();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(ShotState.READY, CameraState.shotState);
		assertFalse(deliverFrame(a));
	}

	@Test
	public void hdShotSavesPictureWithDisplayCopyAndThumbnail() {
		assertTrue(CameraState.hdMode);
		tap(a.ui_setting.shutterButton);
		// HD pictures end in HD.jpg, which lets the wait ignore other jpegs.
		assertTrue(await(() -> photos("HD.jpg").size() == 1, 3000));
		String name = photos("HD.jpg").get(0);
		File thumbs = new File(sscam, CameraState.thumbFolderName);
		File display = new File(thumbs, name.replace(".jpg", CameraState.photoExtension));
		File thumb = new File(thumbs, name.replace(".jpg", CameraState.thumbExtension));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// The save thread creates the display copy before it writes it, so the wait is for what is read.
		assertTrue(await(() -> thumb.exists() && BitmapFactory.decodeFile(display.getPath()) != null
				&& BitmapFactory.decodeFile(new File(sscam, name).getPath(), size) == null && size.outWidth > 0, 5000));
		// More pixels than a 640x480 preview frame shows the file came from the picture path.
		assertTrue("picture, not a preview frame", size.outWidth * size.outHeight > 640 * 480);
		assertTrue(await(() -> scanned(new File(sscam, name)), 3000));
		assertThumbnailShown();
		// The first shot on a fresh install counts as one shutter time, two with the shutter callback.
		CameraScreenTestSupport.DeviceCamera camera = Shadow.extract(a.mpreview.camera);
		assertEquals(camera.shutterCallbackGiven ? 2 : 1, prefs().getInt("shutterTime_count", 0));
	}

	SharedPreferences prefs() {
		// Same preferences file as in the mute test: the package name with mode 0.
		return a.getSharedPreferences(a.getPackageName(), 0);
	}

	@Test
	public void hdShotThatCannotBeWrittenIsNeitherRecordedNorScanned() throws IOException {
		// The app folder's name is taken by a file, so the picture cannot be created.
		assertTrue(sscam.createNewFile());
		// Read before the shot so the check below can show the failed save left it untouched.
		String lastSaved = prefs().getString("last_saved_file", null);
		tap(a.ui_setting.shutterButton);
		// A raised shutterTime_count together with READY means the shot finished even though
		// nothing was written.
		assertTrue(await(() -> prefs().getInt("shutterTime_count", 0) > 0 && CameraState.shotState == ShotState.READY, 5000));
		assertEquals(lastSaved, prefs().getString("last_saved_file", null));
		// The await is expected to time out: no scan may be recorded within a whole second.
		assertFalse(await(() -> !MediaStoreStandIn.scanned.isEmpty(), 1000));
	}

	@Test
	public void longPressShootsBurstUntilTapThenSavesBehindProgressDialog() {
		assertTrue(a.ui_setting.shutterButton.isShown() && a.ui_setting.shutterButton.isLongClickable());
		a.ui_setting.shutterButton.performLongClick();
		assertTrue(await(() -> CameraState.shotState == ShotState.DO_CONTINUOS_SHOT, 3000));
		// Three frames are fed one at a time, after which shotCount must read 3.
		for (int i = 0; i < 3; i++) assertTrue(await(() -> deliverFrame(a), 3000));
		assertTrue(await(() -> CameraState.shotCount == 3, 1000));

		// A tap ends the burst; the progress dialog shows while the frames are saved and is gone
		// once the state is READY.
		tap(a.ui_setting.shutterButton);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(await(() -> CameraState.shotState == ShotState.READY, 5000));
		assertFalse(progress.isShowing());

		List<String> jpegs = photos(".jpg");
		assertEquals(jpegs.toString(), 3, jpegs.size());
		// Burst files are looked up in ShadowMediaScannerConnection's saved paths, not in the
		// provider's scanned list.
		for (String n : jpegs) assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(sscam, n).getPath()));
		assertThumbnailShown();
	}

	@Test
	public void burstStopsAtItsLimitAndSavesEveryFrame() {
		a.ui_setting.shutterButton.performLongClick();
		assertTrue(await(() -> CameraState.shotState == ShotState.DO_CONTINUOS_SHOT, 3000));
		int frames = 0;
		// Counts the frames the burst takes; the loop ends when the state leaves DO_CONTINUOS_SHOT
		// or when no frame is asked for within 3000 ms, so frames equals slotCount only if the
		// burst stops itself at the limit.
		while (await(() -> deliverFrame(a) || CameraState.shotState != ShotState.DO_CONTINUOS_SHOT, 3000)
				&& CameraState.shotState == ShotState.DO_CONTINUOS_SHOT) frames++;
		assertEquals(CameraState.slotCount, frames);
		// The progress dialog is already up because the limit ended the burst without a tap.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(await(() -> CameraState.shotState == ShotState.READY, 10000));
		assertEquals(CameraState.slotCount, photos(".jpg").size());
	}

	@Test
	public void timerButtonCyclesAndShutterCountsDownBeforeTheShot() {
		tap(a.ui_setting.hdButton);
		int[] shown = new int[4];
		// Four taps leave the side layout visible, visible, visible, then invisible, so the fourth
		// setting is the one without a visible side layout.
		for (int i = 0; i < 4; i++) {
			tap(a.ui_setting.timerButton);
			shown[i] = a.ui_setting.sideLayout.getVisibility();
		}
		assertEquals(Arrays.toString(new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE }), Arrays.toString(shown));

		// A fifth tap returns to the first setting, whose countdown starts at 3.
		tap(a.ui_setting.timerButton);
		long pressed = System.currentTimeMillis();
		tap(a.ui_setting.shutterButton);
		// After 100 ms the label reads 3, the shutter is disabled and no frame has been asked for
		// yet.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("3", a.ui_setting.countdownText.getText().toString());
		assertFalse(a.ui_setting.shutterButton.isEnabled());
		assertFalse(deliverFrame(a));

		assertTrue(await(() -> deliverFrame(a), 5000));
		// Wall-clock check that the frame was asked for at least 3000 ms after the tap.
		assertTrue(System.currentTimeMillis() - pressed >= 3000);
		assertTrue(await(() -> CameraState.shotState == ShotState.READY && a.ui_setting.shutterButton.isEnabled(), 5000));
		// When the shot is done, the label is emptied and the shutter enabled again; exactly one
		// jpeg is saved.
		assertEquals("", a.ui_setting.countdownText.getText().toString());
		assertEquals(1, photos(".jpg").size());
	}
}
