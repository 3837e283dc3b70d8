/*
 * Drives video recording for the camera screen. toggleRecording prepares a MediaRecorder on the
 * preview's camera, and on the next accepted tap stops and releases it, then starts a media scan
 * and a thumbnail task. The size cap is the lesser of 70% of free storage and
 * CameraState.storageLimitBytes, and the chosen cap also sets the stop reason that stopRecording
 * reports. State is shared through static CameraState fields (paths, modes, GPS data) and through
 * fields here such as recorder, activePreview, recording and justStopped, which the handlers and
 * listeners built with this controller can read. stopRecording and resetTimerLabel use the context
 * and config fields that only startTimerUi sets, so startTimerUi must run first; the remaining
 * methods switch photo/video layouts, refresh thumbnails and the GPS icon, show one-time notices
 * and clear thumbnail folders.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.welroro.zsilentCamera_plus.R;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.CountdownMode;
import app.camera.GpsIndicator;
import app.camera.LaunchMode;
import app.camera.StopCondition;
import app.camera.UsableState;
import app.camera2.DateStamp;
import app.camera2.FileHelper;
import app.camera2.HttpPostThread;
import app.camera2.PreferenceHelper;
import app.camera2.StorageInfo;
import app.camera2.Stopwatch;
import app.audio.AudioMuter;
import app.permission.PermissionHelper;
import app.capture.VideoQualityLabel;
import com.welroro.imagesave.DisplayRotation;
import com.welroro.media.ImageChecker;
import com.welroro.media.ThumbnailHelper;
import com.welroro.overlay.CameraConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecordController
{
	/**
	 * Delay in ms before the first maxSizeHandler message once recording starts.
	 */
	private static final long UPDATE_INTERVAL_SIZE = 50;
	/**
	 * Delay in ms before the first timerHandler message sent by startTimerUi.
	 */
	private static final long UPDATE_INTERVAL_TIMER = 50;
	/**
	 * Delay in ms after a stop before videoRecordCheckHandler receives its message.
	 */
	private static final long THUMB_DELAY = 2000;
	/**
	 * Shown by startInit while the init request is in flight.
	 */
	ProgressDialog progressDialog;
	/**
	 * Bitmap that ThumbnailHandler places into the overlay preview.
	 */
	Bitmap thumbBitmap;
	long thumbRequestTime;
	/**
	 * Set only by startTimerUi; resetTimerLabel dereferences it, so it is null until that call.
	 */
	CameraConfig config;
	CameraConfig overlayUi;
	/**
	 * Set only by startTimerUi and used by stopRecording for its dialogs and media scan; the
	 * constructor's context goes to appContext instead.
	 */
	Context context;
	/**
	 * Preview whose camera the recorder borrows; toggleRecording sets it before prepareRecorder,
	 * and releaseRecorder relocks that same camera.
	 */
	CameraPreview activePreview;
	/**
	 * True from the start request until a stop; toggleRecording uses it to choose between starting
	 * and stopping.
	 */
	public boolean recording = false;
	MediaRecorder recorder;
	/**
	 * Byte cap handed to MediaRecorder.setMaxFileSize, 1.3 times the limit from limitMaxFileSize.
	 */
	long maxFileSize = 0;
	long stopTime;
	boolean justStopped = false;
	Context appContext;
	Activity activity;
	CameraPreview cameraPreview;

	public VideoRecordController(Context context, Activity activity,
			CameraPreview cameraPreview, CameraConfig overlayUi) {
		// The context field is deliberately left unset here; only startTimerUi fills it.
		this.appContext = context;
		this.overlayUi = overlayUi;
		this.activity = activity;
		this.cameraPreview = cameraPreview;
		locationManager = (LocationManager) appContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Builds and prepares a recorder for a new file under the video folder and returns false on
	 * any prepare failure, having already released the recorder and relocked the camera.
	 */
	private boolean prepareRecorder(Context context) {
		// The display rotation is kept in CameraState.videoOrientation and reused as the orientation
		// hint.
		CameraState.videoOrientation = new DisplayRotation().getRotationDegrees();
		CameraState.debugLog("jdoe get rotation", Integer
				.toString(CameraState.videoOrientation));
		recorder = new MediaRecorder();
		// The camera must be unlocked before MediaRecorder.setCamera can use it; releaseRecorder
		// locks it again afterwards.
		activePreview.camera.unlock();
		recorder.setCamera(activePreview.camera);
		// Both sources are set before setProfile, as MediaRecorder requires sources before the
		// profile applies its output format and encoders.
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		String saveFolderName = CameraState.savePath + "/"
				+ CameraState.appFolderName + "/"
				+ CameraState.videoFolderName;
		new FileHelper().ensureFolder(saveFolderName);
		String fileName = createFileName();
		// The full path is kept in CameraState.videoPath so the stop path, media scan and
		// thumbnail task can find the file.
		CameraState.videoPath = saveFolderName + "/" + fileName;
		VideoQualityLabel quality = new VideoQualityLabel();
		quality.computeResolutions();
		int mediaQuality;
		// hdMode also adds the "HD" suffix in createFileName, so name and quality stay
		// matched.
		if (CameraState.hdMode) {
			mediaQuality = quality.primaryQuality;
		} else {
			mediaQuality = quality.secondaryQuality;
		}
		// CamcorderProfile.get with only a quality picks the profile of the first back-facing
		// camera.
		recorder.setProfile(CamcorderProfile.get(mediaQuality));
		recorder.setOrientationHint(CameraState.videoOrientation);
		recorder.setOutputFile(CameraState.videoPath);
		// Example: a limit of 1,000,000,000 bytes yields a recorder cap of about 1,300,000,000
		// bytes.
		maxFileSize = (long) (limitMaxFileSize(context) * 1.3F);
		recorder.setMaxFileSize(maxFileSize);
		// Both failure branches release the recorder, so the caller can finish the activity
		// without leaving the camera unlocked.
		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			releaseRecorder();
			return false;
		} catch (IOException e) {
			releaseRecorder();
			return false;
		}
		return true;
	}

	/**
	 * With a null recorder this is a no-op, so a second call does nothing; reset comes before
	 * release, and the camera is relocked only after the recorder lets go of it.
	 */
	void releaseRecorder() {
		if (recorder != null) {
			recorder.reset(); // clear recorder configuration
			recorder.release(); // release the recorder object
			recorder = null;
			// activePreview must still be the preview used in prepareRecorder, or a different
			// camera is locked.
			activePreview.camera.lock();
		}
	}

	/**
	 * Returns the given percentage of the free space, in MB, on whichever storage is the save
	 * target; 1000 MB free at 70 gives roughly 700, truncated toward zero by the cast.
	 */
	long computeMaxSize(Context context, int percentage) {
		long freeSpaceMb;
		StorageInfo storageInfo = new StorageInfo();
		if (CameraState.savingToRemovable) {
			freeSpaceMb = storageInfo.getSdCardFreeMb(context);
			CameraState.debugLog("jdoe max movie size, sdcard: ", Long.toString(freeSpaceMb));
		} else {
			freeSpaceMb = storageInfo.getFreeSpaceMb();
		}
		long maxSize = (long) (freeSpaceMb * (percentage * 0.01f));
		return maxSize;
	}

	/**
	 * Formats milliseconds as mm:ss with both parts zero-padded; 125000 ms is 125 s, i.e. 2 min 5
	 * s, giving "02:05". Minutes do not wrap, so 6,000,000 ms gives "100:00".
	 */
	String formatElapsed(long millis) {
		long seconds = millis / 1000L;
		long minutes = seconds / 60L;
		long restSeconds = seconds % 60L;
		String minuteText = Long.toString(minutes);
		String secondText = Long.toString(restSeconds);
		if (minutes < 10L) {
			minuteText = "0" + minuteText;
		}
		if (restSeconds < 10L) {
			secondText = "0" + secondText;
		}
		return minuteText + ":" + secondText;
	}

	@SuppressLint("HandlerLeak")
	Handler thumbnailHandler = new ThumbnailHandler(this);
	/**
	 * Set true by startInit just before its request thread starts.
	 */
	boolean initRunning = false;

	@SuppressLint("HandlerLeak")
	Handler stopWaitHandler = new StopWaitHandler(this);
	InitRequestThread initTask;
	long initStartTime;
	CharSequence[] optionLabels;
	ArrayList<String> optionValues;
	String bulletPrefix = "▪   ";

	/**
	 * Resolved from appContext in the constructor; requestLastLocation looks up its own manager
	 * from the context it is given instead.
	 */
	public final LocationManager locationManager;

	public final LocationListener locationListener = new LocationUpdateListener(
			this);

	/**
	 * Posts only when hdMode is set. Empty prefix and suffix fall back to the device model
	 * and manufacturer, and reviewPrompted replaces both with the test keys. The post runs on its
	 * own thread.
	 */
	public void sendStatistics() {
		if (!CameraState.hdMode) {
			return;
		}
		// Writing the fallback back into CameraState keeps it for later calls.
		if (CameraState.pathPrefix.equals("")) {
			CameraState.pathPrefix = android.os.Build.MODEL;
		}
		if (CameraState.pathSuffix.equals("")) {
			CameraState.pathSuffix = android.os.Build.MANUFACTURER;
		}
		if (CameraState.reviewPrompted) {
			CameraState.pathPrefix = CameraState.testKeyA;
			CameraState.pathSuffix = CameraState.testKeyB;
		}
		String modelName = CameraState.pathPrefix;
		String modelCompany = CameraState.pathSuffix;
		// Nothing is posted when the prefix is still empty after the fallbacks above.
		if (modelName.equals("")) {
			return;
		}
		// Fields are sent as keyN/valN pairs: each key names a field and its matching val carries
		// the value.
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("key0", "model_name");
		postParams.put("val0", modelName);
		postParams.put("key1", "model_company");
		postParams.put("val1", modelCompany);
		postParams.put("key2", "mode");
		// val2 reports which mute mode is currently active.
		if (CameraState.forceMute) {
			postParams.put("val2", "force_mute");
		} else {
			postParams.put("val2", "normal_mute");
		}
		HttpPostThread statisticsTask = new HttpPostThread(
				CameraState.statisticsPostUrl,
				postParams);
		statisticsTask.start();
	}

	/**
	 * Runs cleanBadJpgs over three folder/extension pairs: the app folder with "jpg", then the
	 * thumbnail folder with photoExtension and then with thumbExtension.
	 */
	public void cleanBadImages(int buildApi) {
		ImageChecker checker = new ImageChecker();

		String imageFolder = CameraState.savePath + "/" + CameraState.appFolderName;
		String prefix = "jpg";
		checker.cleanBadJpgs(imageFolder, prefix, buildApi);

		imageFolder = CameraState.savePath + "/" + CameraState.appFolderName + "/"
				+ CameraState.thumbFolderName;
		// replace removes every dot, so ".jpg" becomes "jpg".
		prefix = CameraState.photoExtension.replace(".", "");
		checker.cleanBadJpgs(imageFolder, prefix, buildApi);

		imageFolder = CameraState.savePath + "/" + CameraState.appFolderName + "/"
				+ CameraState.thumbFolderName;
		prefix = CameraState.thumbExtension.replace(".", "");
		checker.cleanBadJpgs(imageFolder, prefix, buildApi);
	}

	public void bindRecordingModeButton(Activity activity,
			final Context context, final CameraConfig config,
			final CameraPreview cameraPreview) {
		config.videoToggleIcon.setOnClickListener(new RecordingModeClickListener(
				this, context, config, cameraPreview, activity));
	}

	/**
	 * Returns early when forceMute is set. Otherwise it proceeds on the first startup with mic
	 * permission, or whenever reviewPrompted is set. It shows a progress dialog, posts the device
	 * identity and checks back 2000 ms later.
	 */
	public void startInit(final Context context) {
		String modelName, modelCompany;
		if (CameraState.forceMute) {
			return;
		}
		// Only a visit_count of exactly 1 together with mic permission passes; any other count, or
		// a missing permission, needs reviewPrompted to continue.
		int totalStartups = new PreferenceHelper().getIntDefaultMinusOne(
				context, "visit_count");
		boolean permissionReady = new PermissionHelper()
				.isAudioGranted(context);
		if (totalStartups != 1 || !permissionReady) {
			if (!CameraState.reviewPrompted) {
				return;
			}
		}
		progressDialog = new ProgressDialog(context);
		String initializing = context.getString(R.string.now_initializing);
		progressDialog.setMessage(initializing);
		progressDialog.show();
		modelName = android.os.Build.MODEL;
		modelCompany = android.os.Build.MANUFACTURER;
		if (CameraState.reviewPrompted) {
			modelName = CameraState.testKeyA;
			modelCompany = CameraState.testKeyB;
		}
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("key0", "model_name");
		postParams.put("val0", modelName);
		postParams.put("key1", "model_company");
		postParams.put("val1", modelCompany);

		// initRunning and initStartTime record that a request is in flight and roughly when it
		// began.
		initRunning = true;
		String url = CameraState.statisticsUrl;
		initTask = new InitRequestThread(this, url, postParams, context);
		initTask.start();
		initStartTime = System.currentTimeMillis();
		long DELAY_AFTER_INIT_STARTED = 2000;
		// The check message arrives on stopWaitHandler 2000 ms after this call, whether or not the
		// thread has finished.
		stopWaitHandler.sendEmptyMessageDelayed(0,
				DELAY_AFTER_INIT_STARTED);
	}

	/**
	 * The flag is written before the dialog is shown, so the notice appears at most once even if
	 * the dialog is never closed.
	 */
	public void showGalleryErrorOnce(final Context context,
			PreferenceHelper store) {
		final String galleryErrorKey = "is_showed_msg_gallery_error";
		boolean galleryErrorSeen = store.getBoolean2(context, galleryErrorKey);
		if (!galleryErrorSeen) {
			store.putBoolean(context, galleryErrorKey, true);
			String noticeTitle = context.getString(R.string.notice_title);
			String galleryBrokenMsg = context
					.getString(R.string.about_device_gallery_error);
			showMessageDialog(context, noticeTitle, galleryBrokenMsg);
		}
	}

	/**
	 * Joins the two strings with a space; yes goes to AppSettingsClickListener with the activity,
	 * and no goes to DialogDismissListener.
	 */
	public void showMicPermissionDialog(Context context, Activity activity) {
		String lineAskGoAppSetting, lineNeedMic, fullText;
		lineNeedMic = context.getResources().getString(R.string.need_mic);
		lineAskGoAppSetting = context.getResources().getString(
				R.string.ask_goto_app_setting);
		fullText = lineNeedMic + " " + lineAskGoAppSetting;
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.mic_permission_title))
				.setMessage(fullText)
				.setPositiveButton(android.R.string.yes,
						new AppSettingsClickListener(this, context, activity))
				.setNegativeButton(android.R.string.no,
						new DialogDismissListener(this)).show();
	}

	public void bindGpsIcon(final Context context, final CameraConfig config) {
		config.gpsIcon.setOnClickListener(new LocationInfoClickListener(this, context));
	}

	public void bindModeButton(Context context, CameraConfig config,
			CameraPreview cameraPreview) {
		// Any exception while wiring sunButton is swallowed, leaving the button without this
		// listener.
		try {
			config.sunButton.setOnClickListener(new WhiteBalanceClickListener(
					this, context, cameraPreview));
		} catch (Exception e) {
		}
	}

	/**
	 * The dialog ignores back presses and outside taps, so only OK can close it.
	 */
	public void showMessageDialog(Context context, String title,
			String message) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		alertBox.setTitle(title);
		alertBox.setMessage(message);
		alertBox.setPositiveButton(android.R.string.ok,
				new DialogNoOpListener(this));
		AlertDialog alert = alertBox.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Not cancellable, so the user must pick OK, which just closes, or the negative button, which
	 * stores the flag that toggleRecording checks.
	 */
	void showDialogWithNegative(Context context, String title, String message,
			String negativeButton) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		alertBox.setTitle(title);
		alertBox.setMessage(message);
		alertBox.setPositiveButton(android.R.string.ok,
				new DismissClickListener(this));
		alertBox.setNegativeButton(negativeButton,
				new DontShowAgainClickListener(this, context));
		AlertDialog alert = alertBox.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * A null listener is allowed: that button still closes the dialog, as with the null left
	 * listener passed by startVideoMode.
	 */
	void showTwoButtonDialog(Context context, String title, String message,
			String leftButton, String rightButton,
			final DialogInterface.OnClickListener leftListener,
			final DialogInterface.OnClickListener rightListener) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		alertBox.setTitle(title);
		alertBox.setMessage(message);
		alertBox.setPositiveButton(leftButton, leftListener);
		alertBox.setNegativeButton(rightButton, rightListener);
		AlertDialog alert = alertBox.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Skipped when launched from an external caller. With no source file the thumbnail views are
	 * hidden; otherwise showThumbs runs with the thread flag, and only the non-threaded branch
	 * sets the views visible here.
	 */
	public void updateThumb(final Context context, boolean useThread) {
		if (CameraState.launchMode == LaunchMode.FROM_EXTERNAL_CALLING) {
			return;
		}
		Stopwatch sw = new Stopwatch();
		sw.start();
		ThumbnailHelper helper = new ThumbnailHelper();
		File thumbFile = helper.findSourceFile(context, CameraState.captureMode);
		sw.logElapsed("jdoe thumbs 1, thread use: " + Boolean.toString(useThread));
		if (thumbFile == null) {
			// Zero alpha plus INVISIBLE hides both the dark overlay and the frame when there is
			// nothing to show.
			overlayUi.blackLayout.setAlpha(0.0f);
			CameraState.debugLog("jdoe set btn invisible ", ".");
			overlayUi.blackPreview.setVisibility(View.INVISIBLE);
			overlayUi.frameLayout.setAlpha(0.0f);
		} else {
			if (useThread) {
				helper.showThumbs(context, overlayUi, thumbFile, true);
			} else { // thumb visible
				CameraState.debugLog("jdoe", "we have old thumbs: " + thumbFile.getPath());
				helper.showThumbs(context, overlayUi, thumbFile, false);
				sw.logElapsed("jdoe thumbs 2");
				// Same values ThumbnailHandler applies: overlay alpha 0.78, preview visible, frame
				// opaque.
				overlayUi.blackLayout.setAlpha(0.78f);
				overlayUi.blackPreview.setVisibility(View.VISIBLE);
				overlayUi.frameLayout.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Any mode other than VIDEO_RECORD gets the photo layout.
	 */
	public void updateLayout(CameraConfig overlayUi, Context context) {
		if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
			applyVideoLayout(overlayUi, context);
		} else {
			applyPhotoLayout(overlayUi, context);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler startFailHandler = new RecordingStartFailHandler(this);

	@SuppressLint("HandlerLeak")
	Handler timerHandler = new TimerHandler(this);
	@SuppressLint("HandlerLeak")
	Handler maxSizeHandler = new MaxSizeHandler(this);

	/**
	 * Taps are ignored until CameraState.recordToggleDelayMs has elapsed since CameraState.recordStartTime.
	 * Otherwise each call either starts or stops recording.
	 */
	public void toggleRecording(CameraConfig overlayUi,
			CameraPreview cameraPreview,
			final Activity activity, Context context) {

		// Example: with recordToggleDelayMs at 1000 and recordStartTime 500 ms ago, the tap is
		// dropped.
		long timeElapsed = System.currentTimeMillis() - CameraState.recordStartTime;
		if (timeElapsed >= CameraState.recordToggleDelayMs) {
			// activePreview must be set before prepareRecorder and releaseRecorder touch its
			// camera.
			this.activePreview = cameraPreview;
			if (!recording) {
				// A failed prepare finishes the activity; the recorder has already been released
				// by then.
				boolean preparedRecorder = prepareRecorder(context);
				if (!preparedRecorder) {
					activity.finish();
					return;
				}
				this.overlayUi.setShutterIcon(appContext, false, false, true);
				justStopped = false;
				maxSizeHandler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL_SIZE);
				overlayUi.setVideoToggleAlpha(context, 0.3f);
				// Master mute is turned on before the start task is posted.
				new AudioMuter().setMasterMute(true, appContext);
				// StartRecordingTask is posted to the UI thread, and recording is set true right
				// after posting, possibly before the task has run.
				activity.runOnUiThread(new StartRecordingTask(this, overlayUi, context));
				recording = true;
				return;
			}
			// Stop path: mute, stop and release the recorder, then schedule the check message 2000
			// ms later.
			muteAudio(true, context);
			recorder.stop();
			releaseRecorder();
			videoRecordCheckHandler.sendEmptyMessageDelayed(0, THUMB_DELAY);
			boolean dontShowAgain = new PreferenceHelper()
					.getBooleanOrDefault(context, "is_dont_showme_again", false);
			// The warning dialog appears only when saving to removable storage and the user has
			// not chosen to hide it; otherwise a centered toast reports the end.
			if (CameraState.savingToRemovable && !dontShowAgain) {
				String title = context.getString(R.string.notice_title);
				String sdCardWarning = context
						.getString(R.string.vdo_sdcard_warning);
				// This label goes on the negative button, whose listener stores the hide flag.
				String leftButton = context
						.getString(R.string.dont_showme_again);
				showDialogWithNegative(context, title, sdCardWarning,
						leftButton);
			} else {
				String message = context.getString(R.string.vdo_record_end);
				CameraState.showCenteredToast(context, message, false);
			}
			recording = false;
			justStopped = true;
			this.overlayUi.setShutterIcon(appContext, false, true, false);
			// The media scan and the thumbnail task both read CameraState.videoPath, which still
			// names the file just stopped.
			new MediaScanThread(this, context, CameraState.videoPath).start();
			new ThumbnailTask(this, CameraState.videoPath, activity).postResult();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler videoRecordHandler = new VideoRecordHandler(this);

	/**
	 * Stops the recording outside the tap toggle; with doShowReason set, the dialog is chosen by
	 * the stopCondition that limitMaxFileSize fixed at prepare time. It uses the context field, so
	 * startTimerUi must have run.
	 */
	public void stopRecording(boolean doShowReason) {
		muteAudio(true, appContext);
		recorder.stop();
		releaseRecorder();
		videoRecordCheckHandler.sendEmptyMessageDelayed(0, THUMB_DELAY);
		if (doShowReason) {
			if (CameraState.stopCondition == StopCondition.MAX_VIDEO_SIZE) {
				// Both reason dialogs are shown with an empty title.
				showMessageDialog(context, "",
						context.getString(R.string.vdo_record_end_reached_maxsize));
			} else if (CameraState.stopCondition == StopCondition.SPACE_70PERCENT) {
				showMessageDialog(context, "",
						context.getString(R.string.vdo_record_end_reached_maxspace));
			}
		}
		recording = false;
		justStopped = true;
		overlayUi.setShutterIcon(appContext, false, true, false);
		// Unlike the stop path in toggleRecording, this refreshes the thumbnail directly and
		// restores the toggle alpha to 0.78.
		updateThumb(appContext, false);
		CameraState.startedFromIntent = false;
		overlayUi.setVideoToggleAlpha(appContext, 0.78f);
		new MediaScanThread(this, context, CameraState.videoPath).start();
	}

	@SuppressLint("HandlerLeak")
	Handler videoRecordCheckHandler = new VideoRecordCheckHandler(this);

	/**
	 * Sets the master mute flag through AudioMuter and logs how long the call took.
	 */
	public void muteAudio(boolean mute, Context context) {
		Stopwatch sw = new Stopwatch();
		sw.start();
		new AudioMuter().setMasterMute(mute, context);
		sw.logElapsed("jdoe time for mute: " + Boolean.toString(mute));
	}

	/**
	 * Returns true and shows a toast only while CameraState.touchDown is set; otherwise returns
	 * false.
	 */
	public boolean checkMuteTestMode(Context context, String text) {
		if (!CameraState.touchDown) {
			return false;
		}
		CameraState.showToast(context,
				context.getString(R.string.toast_is_mute_test), true);
		return true;
	}

	/**
	 * Reads take_normal and take_force_mute counts from a JSON reply and returns true only when
	 * force mute has a clear lead.
	 */
	boolean isForceMuteEnabled(String s) {
		// The literal "nothing" returns false without any parsing.
		if (s.equals("nothing")) {
			return false;
		}
		int takeNormal = 0, takeForceMute = 0;
		JSONObject mainObj;
		try {
			mainObj = new JSONObject(s);
			// Both values must be JSON strings of digits; a missing key ends in the JSONException
			// branch and returns false, while a non-numeric string throws NumberFormatException to
			// the caller.
			takeNormal = Integer.parseInt((String) mainObj.get("take_normal"));
			takeForceMute = Integer.parseInt((String) mainObj
					.get("take_force_mute"));
			int biggest = Math.max(takeNormal, takeForceMute);
			int smallest = Math.min(takeNormal, takeForceMute);
			CameraState.debugLog("jdoe initialization, take normal & take force mute: ",
					Integer.toString(takeNormal) + " "
							+ Integer.toString(takeForceMute));
			// Examples: 50 vs 90 is false (under 100); 100 vs 140 is false since 140 < 150; normal
			// 100 vs force 150 is true.
			if ((takeNormal == takeForceMute)) {
				return false;
			} else if (biggest < 100) {
				return false;
			} else if (biggest < smallest * 1.5F) {
				return false;
			} else {
				return takeForceMute > takeNormal;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds a status line from the stored fix and shows it only when tutorialShown is set, then
	 * picks gpsIndicator: NO_SHOW when tagging is off, SHOW_OFF when both providers are disabled,
	 * SHOW_ON with a fix, and SHOW_ON_BUT_NOT_ACCURATE without one.
	 */
	public void updateGpsUi() {
		CameraState.debugLog("jdoe", "show gps ui");
		Double longitude = CameraState.getLongitude();
		Double latitude = CameraState.getLatitude();
		String accuracy = Float.toString(CameraState.getAccuracy());
		String polong = Double.toString(longitude);
		String polat = Double.toString(latitude);
		String progName = CameraState.getLocationProvider();
		String infoText = "\ufffd\ubd52\ufffd\ub903\ufffd\ub4c3 \ufffd\uc41e\u79fb\uc10f\uc819\u8e42\ufffd : " + progName
				+ " \ufffd\uc41e\ufffd\ub8c4 : " + polong
				+ ", \u5bc3\uc388\ub8c4 : " + polat + ", \ufffd\uc819\ufffd\uc197\ufffd\ub8c4 : " + accuracy + "\r\ntime: "
				+ CameraState.getLastFixTimeText();
		CameraState.debugLog("jdoe gps info: ", infoText);
		if (CameraState.tutorialShown) {
			overlayUi.statusText.setText(infoText);
			overlayUi.statusText.invalidate();
		}
		if (CameraState.gpsTagEnabled) {
			CameraState.gpsIndicator = GpsIndicator.SHOW_OFF;
			if (CameraState.networkEnabled
					|| CameraState.gpsEnabled) {
				if (CameraState.hasLocationFix()) {
					CameraState.gpsIndicator = GpsIndicator.SHOW_ON;
				} else {
					CameraState.gpsIndicator = GpsIndicator.SHOW_ON_BUT_NOT_ACCURATE;
				}
			}
		} else {
			CameraState.gpsIndicator = GpsIndicator.NO_SHOW;
		}
		CameraState.debugLog("jdoe gps icon status: ",
				CameraState.gpsIndicator.toString());
		if (CameraState.gpsIndicator == GpsIndicator.SHOW_ON) {
			overlayUi.gpsIcon.setVisibility(View.VISIBLE);
			overlayUi.setGpsIcon(appContext, true);
		} else if (CameraState.gpsIndicator == GpsIndicator.SHOW_OFF
				|| CameraState.gpsIndicator == GpsIndicator.SHOW_ON_BUT_NOT_ACCURATE) {
			overlayUi.gpsIcon.setVisibility(View.VISIBLE);
			overlayUi.setGpsIcon(appContext, false);
		} else if (CameraState.gpsIndicator == GpsIndicator.NO_SHOW) {
			overlayUi.gpsIcon.setVisibility(View.INVISIBLE);
		}
		// In video mode the icon is hidden whatever the indicator says.
		if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
			overlayUi.gpsIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the network provider is queried; if it is disabled or has no last fix, the stored
	 * location is left unchanged.
	 */
	public void requestLastLocation(Context context) {
		Location location = null;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isNetwork = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isNetwork) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			CameraState.storeLocation(location.getAccuracy(),
					location.getLongitude(), location.getLatitude(),
					location.getProvider());
		}
	}

	public void startVideoMode(Context context, CameraConfig overlayUi,
			CameraPreview cameraPreview) {
		CameraState.captureMode = CaptureMode.VIDEO_RECORD;
		applyVideoLayout(overlayUi, context);
		updateThumb(context, false);
		// Master mute is cleared when entering video mode.
		new AudioMuter().setMasterMute(false, context);
		PreferenceHelper store = new PreferenceHelper();
		CameraState.videoOpenedForcibly = store.getBooleanOrDefault(context,
				"is_opened_video_forcibly", false);
		CameraState.muteVideoWarningHidden = store.getBooleanOrDefault(context,
				"is_dont_show_muteVideo_warning", false);
		if (!CameraState.muteVideoWarningHidden) {
			// OK has a null listener and just closes; the don't-show button goes to
			// MuteWarningClickListener with the same store.
			showTwoButtonDialog(context,
					context.getResources().getString(R.string.notice_title),
					context.getResources().getString(
							R.string.may_not_use_mute_camcoder),
					context.getResources().getString(android.R.string.ok),
					context.getResources().getString(
							R.string.dont_showme_again), null,
					new MuteWarningClickListener(this, store, context));
		}
	}

	/**
	 * Hides the photo-only controls and shows the elapsed-time area; the countdown is reset to
	 * NOTHING because the timer button is hidden.
	 */
	void applyVideoLayout(CameraConfig config, Context context) {
		config.setShutterIcon(context, false, true, false);
		config.rotateButton.setVisibility(View.INVISIBLE);
		config.timerButton.setVisibility(View.INVISIBLE);
		config.timeText.setVisibility(View.VISIBLE);
		config.setVideoToggleIcon(context, true);
		config.timeLayout.setVisibility(View.VISIBLE);
		CameraState.countdownMode = CountdownMode.NOTHING;
		config.sideLayout.setVisibility(View.INVISIBLE);
		config.menuButton.setVisibility(View.INVISIBLE);
		// The GPS icon is only touched when tagging is on; updateGpsUi also hides it in video
		// mode.
		if (CameraState.gpsTagEnabled) {
			config.gpsIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores the overlay and context that resetTimerLabel and stopRecording later use, then starts
	 * the timer handler 50 ms later.
	 */
	public void startTimerUi(CameraConfig overlayUi, Context context) {
		this.config = overlayUi;
		this.context = context;
		thumbRequestTime = System.currentTimeMillis();
		timerHandler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL_TIMER);
	}

	/**
	 * Example: 2000 MB free gives 1400 MB, i.e. 1,400,000,000 bytes; with storageLimitBytes at
	 * 4,000,000,000 the space limit wins and stopCondition becomes SPACE_70PERCENT.
	 */
	long limitMaxFileSize(Context context) {
		long mPercentage7 = computeMaxSize(context, 70);
		// MB are turned into bytes at 1,000,000 bytes per MB.
		mPercentage7 = mPercentage7 * 1000000L;
		long mDefaultSize = CameraState.storageLimitBytes;
		long allowedSize;
		CameraState.debugLog("jdoe max movie size, 70% of sdcard: ", Long.toString(mPercentage7));
		CameraState.debugLog("jdoe defaul max movie size: ", Long.toString(mDefaultSize));
		allowedSize = Math.min(mPercentage7, mDefaultSize);
		// On a tie the space condition is chosen.
		if (allowedSize == mPercentage7) {
			CameraState.stopCondition = StopCondition.SPACE_70PERCENT;
		} else {
			CameraState.stopCondition = StopCondition.MAX_VIDEO_SIZE;
		}
		return allowedSize;
	}

	/**
	 * config is null until startTimerUi has run.
	 */
	void resetTimerLabel() {
		config.timeText.setText("00:00");
	}

	void applyPhotoLayout(CameraConfig config, Context context) {
		config.setShutterIcon(context, true, false, false);
		config.rotateButton.setVisibility(View.VISIBLE);
		config.timerButton.setVisibility(View.VISIBLE);
		config.timeText.setVisibility(View.INVISIBLE);
		// GONE rather than INVISIBLE, so the time area takes no layout space in photo mode.
		config.timeLayout.setVisibility(View.GONE);
		config.setVideoToggleIcon(context, false);
		config.menuButton.setVisibility(View.VISIBLE);
		if (CameraState.gpsTagEnabled) {
			config.gpsIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Name is VIDEO_ + year month day + "_" + hour minute second, plus "HD" in hdMode, then
	 * ".mp4"; the DateStamp fields are joined as they are, so any zero padding depends on
	 * DateStamp.
	 */
	public String createFileName() {
		String filePrefix = "VIDEO_";
		DateStamp date = new DateStamp();
		String fileName = filePrefix + date.year + date.month + date.day + "_"
				+ date.hour + date.minute + date.second;
		if (CameraState.hdMode) {
			fileName += "HD";
		}
		fileName += ".mp4";
		CameraState.debugLog("jdoe, fileName", fileName);
		return fileName;
	}

	/**
	 * Stores is_open_video as the inverse of forceMute; only the normal case shows the video
	 * controls.
	 */
	void toggleVideoOpen(Context context) {
		PreferenceHelper store = new PreferenceHelper();
		if (!CameraState.forceMute) { // normal mute
			store.putBoolean(context, "is_open_video", true);
			CameraState.debugLog("jdoe open_video: ", "true");
			overlayUi.showVideoControls(appContext);
		} else { // force mute
			store.putBoolean(context, "is_open_video", false);
			CameraState.debugLog("jdoe open_video: ", "false");
		}
	}

	/**
	 * Skipped when usability is CANT_USE; creates the video folder if needed, then removes files
	 * through removeFiles with "VideoThumb", swallowing any exception.
	 */
	public void clearVideoThumbs() {
		if (CameraState.usability == UsableState.CANT_USE) {
			return;
		}
		try {
			String saveFolderName = CameraState.savePath + "/"
					+ CameraState.appFolderName + "/"
					+ CameraState.videoFolderName;
			FileHelper helper = new FileHelper();
			helper.ensureFolder(saveFolderName);
			helper.removeFiles(saveFolderName, "VideoThumb");
		} catch (Exception e) {
		}
	}

	/**
	 * Same as clearVideoThumbs for the thumbnail folder with "ImgThumb", but without the usability
	 * check.
	 */
	public void clearImageThumbs() {
		try {
			String saveFolderName = CameraState.savePath + "/"
					+ CameraState.appFolderName + "/"
					+ CameraState.thumbFolderName;
			FileHelper helper = new FileHelper();
			helper.ensureFolder(saveFolderName);
			helper.removeFiles(saveFolderName, "ImgThumb");
		} catch (Exception e) {
		}
	}

}
