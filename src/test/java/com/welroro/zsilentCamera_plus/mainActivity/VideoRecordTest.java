/*
 * Robolectric tests cover video capture on MainActivity. launchVideoReady starts a returning user
 * with is_open_video set, chosen permissions and camcorder profiles for camera 0, and
 * enterVideoMode taps the mode icon and confirms the dialog. recorderWrote plays the recorder's
 * part by putting bytes, metadata and a frame at the output path. The tests then tap the shutter
 * to start and stop the MediaRecorder kept in detailFuncs, and advance the looper clock to drive
 * the elapsed label, the size check and the tap guard.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import app.camera.CameraState;
import app.camera.CaptureMode;

import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.settings.ZoomController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Video mode: the mode button, the shutter starting and stopping MediaRecorder, and the size-limit stop. */
@RunWith(RobolectricTestRunner.class)
// The recording code reads System.currentTimeMillis (2.4 s tap guard, elapsed-time label); instrumenting
// its package puts it on the looper's clock.
@Config(instrumentedPackages = "com.welroro.zsilentCamera_plus.mainActivity")
public class VideoRecordTest {

	@After
	public void settle() {
		CameraScreenTestSupport.settle();
	}

	/** A returning user for whom video mode is open, on a device that records camcorder profiles. */
	static MainActivity launchVideoReady(String... permissions) {
		Application app = CameraScreenTestSupport.device();
		CameraScreenTestSupport.returningUser(app);
		// commit writes synchronously, so the flag is stored before the activity reads it.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("is_open_video", true).commit();
		Shadows.shadowOf(app).grantPermissions(permissions);
		// HIGH and LOW get the same 640x480, 30 fps profile, so either quality the app asks for
		// exists.
		for (int q : new int[] { CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_LOW }) {
			ShadowCamcorderProfile.addProfile(0, q,
					ShadowCamcorderProfile.createProfile(30, q, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
		}
		return CameraScreenTestSupport.start(CameraScreenTestSupport.launcherIntent(app)).get();
	}

	/** What the recorder leaves on disk: a 3 s clip of the given size whose frames the device can decode. */
	static void recorderWrote(String path, int bytes) throws IOException {
		// Overwrites the whole file, so a second call sets its size exactly instead of adding to
		// it.
		Files.write(new File(path).toPath(), new byte[bytes]);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		// One frame at 1,500,000 microseconds, the middle of the 3000 ms clip.
		ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
	}

	static MainActivity enterVideoMode(MainActivity a) {
		CameraScreenTestSupport.tap(a.ui_setting.videoToggleIcon);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Three seconds of looper time let the switch to video finish before the test goes on.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return a;
	}

	@Test
	public void shutterRecordsAnMp4AndStopsWithItsThumbnail() throws IOException {
		MainActivity a = enterVideoMode(launchVideoReady(CameraScreenTestSupport.PERMISSIONS));
		assertEquals(CaptureMode.VIDEO_RECORD, CameraState.captureMode);

		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		MediaRecorder recorder = a.detailFuncs.recorder;
		ShadowMediaRecorder shadow = Shadows.shadowOf(recorder);
		String out = shadow.getOutputPath();
		// Videos are expected in SSCam/SSCam_Video under savePath, and that folder must exist once
		// recording starts.
		File videoDir = new File(CameraState.savePath, "SSCam/SSCam_Video");
		assertEquals(videoDir.getPath(), new File(out).getParent());
		assertTrue(out, out.endsWith(".mp4"));
		assertTrue(videoDir.isDirectory());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadow.getAudioSource());
		assertSame(a.mpreview.camera, shadow.getCamera());
		recorderWrote(out, 1000);

		// Three seconds of looper time must make the elapsed label read 00:03.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("00:03", a.ui_setting.timeText.getText().toString());

		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		assertFalse(a.detailFuncs.recording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertEquals(a.getString(R.string.vdo_record_end), ShadowToast.getTextOfLatestToast());
		// The thumbnail takes the video's name with .mp4 swapped for .thb, under SSCam/Thumb.
		String name = new File(out).getName().replace(".mp4", ".thb");
		assertTrue(new File(CameraState.savePath, "SSCam/Thumb/" + name).length() > 0);
		assertEquals(View.VISIBLE, a.ui_setting.blackPreview.getVisibility());
		assertTrue(a.ui_setting.blackPreview.getDrawable() instanceof BitmapDrawable);
		assertFalse(CameraState.startedFromIntent);
	}

	@Test
	public void recordingStopsWhenTheFileReachesTheSpaceLimit() throws IOException {
		MainActivity a = enterVideoMode(launchVideoReady(CameraScreenTestSupport.PERMISSIONS));
		// 2 MB free: the limit is 70 % of it in whole MB, 1,000,000 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 512, 512, 512);

		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		String out = Shadows.shadowOf(a.detailFuncs.recorder).getOutputPath();
		// 999,999 bytes is one byte under the limit, so a second of checks keeps recording.
		recorderWrote(out, 999999);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(a.detailFuncs.recording);

		// At exactly 1,000,000 bytes, the next check within 100 ms must stop, drop the recorder
		// and show the max-space dialog.
		recorderWrote(out, 1000000);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(a.detailFuncs.recording);
		assertNull(a.detailFuncs.recorder);
		assertEquals(a.getString(R.string.vdo_record_end_reached_maxspace),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A recorder whose start fails, as when the microphone or camera is taken by another app. */
	@Implements(MediaRecorder.class)
	public static class StartFailingRecorder extends ShadowMediaRecorder {
		/**
		 * Counts start attempts; the test resets it after launch so that only shutter taps count.
		 */
		static int starts;

		@Implementation
		protected void start() {
			starts++;
			throw new IllegalStateException("start failed");
		}
	}

	@Test
	@Config(shadows = StartFailingRecorder.class)
	public void failedStartLeavesTheNextTapStartingAgain() {
		MainActivity a = enterVideoMode(launchVideoReady(CameraScreenTestSupport.PERMISSIONS));
		StartFailingRecorder.starts = 0;

		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		assertFalse(a.detailFuncs.recording);
		assertNull(a.detailFuncs.recorder);

		// Three seconds of looper time pass before the second tap, which must call start again;
		// neither failure may show a toast.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		assertEquals(2, StartFailingRecorder.starts);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clipWithoutADecodableFrameStillStopsRecording() throws IOException {
		MainActivity a = enterVideoMode(launchVideoReady(CameraScreenTestSupport.PERMISSIONS));
		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		String out = Shadows.shadowOf(a.detailFuncs.recorder).getOutputPath();
		// Bytes without metadata or a frame, so no thumbnail can be decoded, yet stopping must
		// still end recording with the usual toast.
		Files.write(new File(out).toPath(), new byte[1000]);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		CameraScreenTestSupport.tap(a.ui_setting.shutterButton);
		assertFalse(a.detailFuncs.recording);
		assertEquals(a.getString(R.string.vdo_record_end), ShadowToast.getTextOfLatestToast());
		assertFalse(CameraState.startedFromIntent);
	}

	@Test
	public void zoomPollingWithoutAPagerDoesNotCrash() {
		CameraState.galleryPaused = false;
		// A null pager with galleryPaused false; the test passes if 100 ms of polling throw
		// nothing.
		new ZoomController().startZoomCheck(null, new ImageView(RuntimeEnvironment.getApplication()));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void modeButtonAsksForTheMicrophoneThenOpensVideoMode() {
		// Every permission except RECORD_AUDIO is granted, so the mode icon must first ask for the
		// microphone.
		MainActivity a = launchVideoReady(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

		CameraScreenTestSupport.tap(a.ui_setting.videoToggleIcon);
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(a).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);
		// The mode stays CAMERA until the request is answered; a grant switches to video and shows
		// the time layout.
		assertEquals(CaptureMode.CAMERA, CameraState.captureMode);

		CameraScreenTestSupport.answerPermissions(a, true);
		assertEquals(CaptureMode.VIDEO_RECORD, CameraState.captureMode);
		assertEquals(View.VISIBLE, a.ui_setting.timeLayout.getVisibility());
	}
}
