/*
 * Holds the app's shared state as public static fields that other classes read and write directly,
 * with no instances and no locking: capture and shot flags, screen and picture sizes, save paths,
 * media lists, tuning constants and the last accepted location fix. storeLocation filters incoming
 * fixes by accuracy, and hasLocationFix, isLocationStale and the getters read the stored fix back.
 * resetState returns the per-session shot, countdown and lock flags to their starting values.
 * initSlots builds the slot arrays from slotCount, so slotCount must be set before it runs. The
 * remaining methods are small helpers for sp conversion, toasts and logging gated by debugLogging.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import app.camera2.DateStamp;

import java.util.List;

public class CameraState {
	public static boolean videoOpenedForcibly = false;
	public static boolean muteVideoWarningHidden = false;
	/**
	 * Set by SdCardLocator.decideSdCardPath when the removable card's directory passes a test
	 * write, and cleared at the start of each auto-detect pass.
	 */
	public static boolean sdCardFound = false;
	/**
	 * True while savePath points at the removable card; MediaScanner then inserts MediaStore rows
	 * directly instead of connecting to the media scanner.
	 */
	public static boolean savingToRemovable = false;
	public static boolean zoomSupported = false;
	public static String videoPath;
	public static boolean galleryPaused = false;
	public static boolean premiumUnlocked = false;
	
	public static CaptureMode captureMode = CaptureMode.CAMERA;
	
	public static Orientation orientation = Orientation.PORTRAIT;
	public static LaunchMode launchMode;
	
	/**
	 * Base directory for saved files. SdCardLocator sets it either to the card path or to the
	 * primary external storage directory, and StorageInfo.getSdCardFreeMb measures free space
	 * here.
	 */
	public static String savePath = "";
	
	public static boolean saveInProgress = false;
	
	public static long recordStartTime;
	public static long shotStartTime;
	public static long shotEndTime;
	public static int shotCount;
	
	public static DateStamp dateStamp;
	public static ShotState shotState = ShotState.READY;
	
	public static String[] slotNames;
	public static boolean[] slotUsed;
	public static Camera camera;
	public static AudioManager audioService;
	
	public static AudioManager audioManager;
	public static Location lastLocation;
	
	/**
	 * Written by storeLocation and read back through getLatitude and getLongitude.
	 */
	static double longitude, latitude;
	static String locationProvider;
	public static GpsIndicator gpsIndicator;
	
	public static int previewWidth, pictureHeight;	
	public static int cameraOrientation, previewHeight;
	public static int screenWidth, screenHeight;
	public static int pictureWidth;
	
	public static int thumbWidth, thumbHeight;
	public static List<String> whiteBalanceModes;
	public static List<String> whiteBalanceLabels;
	public static List<Camera.Size> previewSizes;
	
	public static byte[] frameBuffer;
	public static int previewFormat;
	public static int pictureFormat;
	public static String[] photoPaths;
	public static String[] photoRefPaths;
	public static String[] videoPaths;
	public static String[] videoRefPaths;
	
	public static int galleryPage;
	public static CountdownMode countdownMode;	
	public static boolean countdownRunning = false;
	public static boolean cameraKeyReady = true;
		
	public static float maxAccuracy = 301; // metres; less accurate fixes are not stored.
	public static boolean gpsEnabled = false;// When gps provider is on
	public static boolean networkEnabled = false;// When network provider is on
		
	static long lastFixTime = 0;
	/**
	 * -1 is the no-fix marker that hasLocationFix checks, and lastFixTime stays 0 until the first
	 * accepted fix.
	 */
	static float accuracy = -1;
		
	public static boolean autoPathEnabled = false;
	public static boolean adsLoaded = false;
		
	public static boolean cameraBusy = false;
	public static boolean debugLogging = false;
		
	public static boolean sdCardPreferred = false;		
	public static boolean gpsRequested = false;
		
	public static boolean adRemoved = false;
	public static boolean tutorialShown = false;
	public static boolean reviewPrompted = false;
	public static String removeAdKey = "remove_ad";
	public static String versionUrl = "http://server.example/phps/for_camdev/sscam_version.php";
	
	public static String statisticsUrl = "http://server.example/phps/for_camdev/scams_statics/take_pic_statistic/get_statistic.php";
	public static String statisticsPostUrl = "http://stats.example/phps/for_jdoe/scams_statics/take_pic_statistic/set_statistic.php";
	public static String deviceStatsUrl = "http://appstats.example/phps/for_dev/scams_statics/set_statics.php";
	
	public static String pathPrefix = "";
	public static String pathSuffix = "";
	
	public static String adDataUrl = "http://server.example/phps/for_camdev/forAd/get_ad_datas.php";
	public static boolean adPending = false;
	public static String testKeyA = "0_camdev_test";
	public static String testKeyB = "0_camdev_test";
	
	public static int requestCodeCapture = 2001;
	public static int requestCodeLocation = 2002;
	public static int requestCodeAudio = 2003;
	
	public static boolean gpsAutoStart = true;
	
	public static String interstitialAdUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static String interstitialAdUnitAlt = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static String bannerAdUnit = "YOUR_BANNER_AD_UNIT_ID";
	
	public static String bannerAdUnitAlt = "YOUR_BANNER_AD_UNIT_ID";
	
	public static String appFolderName = "SSCam";
	public static String videoFolderName = "SSCam_Video";
	public static String thumbFolderName = "Thumb";
	
	public static String photoExtension = ".scam";
	public static String videoExtension = ".vscam";
	public static String thumbExtension = ".thb";
		
	public static long storageLimitBytes = 1999000000;
	
	public static StopCondition stopCondition = StopCondition.MAX_VIDEO_SIZE;
	public static int vibrationStrength = 40;
	public static int maxVibrationStrength = 120;
	public static int minVibrationStrength = 0;
	
	public static boolean gpsTagEnabled = true;

	public static int maxRetries = 10;
	
	public static int burstCount = 3;
	
	/**
	 * Length of the arrays built by initSlots. Change it before calling initSlots, because arrays
	 * that are already built keep their old size.
	 */
	public static int slotCount = 20;
	
	
	/**
	 * Burst slot counts chosen by DeviceMemory.pickSlotCount. The large one is used only above
	 * 1300 MB of total memory.
	 */
	public static int slotCountLarge = 200, slotCountSmall = 50;	
	
	public static long oneSecondMs = 1000,shortDelayMs = 200;
	
	/**
	 * Burst shot intervals in milliseconds returned by DeviceMemory.pickShotDelay: the longer one
	 * above 1300 MB of total memory, the shorter one otherwise.
	 */
	public static long memoryGoodDelay = 150, memoryBadDelay = 50;
	
	public static int jpegQualityHigh = 90, jpegQualityMid = 85, jpegQualityLow = 80;

	public static float scaleMinRatio = 0.12f, scaleMaxRatio = 0.18f;
	
	public static float zoomLowRatio = 0.7f, zoomHighRatio = 0.8f;
	
	public static float dragThreshold = 0.1f, dragLimit = 0.9f;
		
	public static boolean focusLocked = false;
	public static long lastCaptureTime = 0;
	public static boolean sdCardAutoDetect = true;
	
	public static boolean hdMode = true;
	public static boolean flashAvailable = false;
	public static boolean vibrationEnabled = false;
	public static boolean autoRotation = false;



	public static boolean forceMute = true;
	
	public static boolean hdrEnabled = false;
	
	public static String versionName = "1.00.00";
	
	public static boolean saving = false;
	public static boolean videoEnabled = false;
	public static boolean scheduledForStop = false;

	public static boolean resumePending = false;
	
	public static PowerState powerState;
	
	public static TouchMode touchMode = TouchMode.MULTI_TOUCHING;
	
	public static FocusMode muteMode = FocusMode.MODE1;
	public static boolean touchDown = false;
	public static MeteringMode muteTestStage = MeteringMode.MODE1;
	
	public static boolean videoStarted = false;
	
	public static UsableState usability = UsableState.CANT_USE;
	
	public static boolean startedFromIntent = false;
	
	public static int muteCount = 0;
	public static int videoOrientation = 0;
	public static int whiteBalanceIndex = 0;	
	public static boolean lockedExposure = false;
	public static boolean lockedFocus = false;
	
	public static boolean stopAfterShot = false;
	
	public static int recordToggleDelayMs = 2400;
	
	public static Long startTimestamp;
	public static Long stopTimestamp;
	public static long countdownMs, countdownStartTime;
	public static boolean videoSizesUnsupported;
	
	/**
	 * Converts scaled pixels with the display metrics, which include the user's font scale, then
	 * truncates toward zero; for example 14 sp at a scaled density of 2.0 gives 28.
	 */
	public static int spToPixels(float sp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	
	
	/**
	 * Accepts a fix only when its accuracy radius is at most maxAccuracy. With the default of 301,
	 * a 300 m fix is stored, while a 350 m fix is dropped and the previous fix and its time stay
	 * in place. The parameters share the fields' names, so the class prefix is what makes these
	 * assignments reach the static fields.
	 */
	public static void storeLocation(float accuracy, double longitude, double latitude, String locationProvider) {
		if (accuracy <= CameraState.maxAccuracy) {
			CameraState.accuracy = accuracy;
			CameraState.longitude = longitude;
			CameraState.latitude = latitude;
			CameraState.locationProvider = locationProvider;
			CameraState.lastFixTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Shows a toast centred on screen, using LENGTH_LONG when showLong is true and LENGTH_SHORT
	 * otherwise. Like any Toast, it must be called on a thread with a Looper.
	 */
	public static void showCenteredToast(Context context, String message, boolean showLong) {
		Toast thisToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);	
		if (showLong) {
			thisToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		thisToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
		thisToast.show();
	}
	
	/**
	 * Writes to logcat at info level under the tag camdev, joining the two parts with a space.
	 * With debugLogging false, as it is by default, nothing is logged.
	 */
	public static void debugLog(String premise, String message) {
		if (debugLogging) {
			Log.i("camdev", premise + " " + message);
		}
	}
	
	/**
	 * Records provider on/off changes. Only the GPS and network provider names update a flag; any
	 * other name is just logged, and a null name throws NullPointerException.
	 */
	public static void updateProviderState(String providerName, boolean enabled) {
		debugLog("camdev gps", "provider:" + providerName + ", on: " + enabled);
		if (providerName.equals(LocationManager.GPS_PROVIDER)) {
			gpsEnabled = enabled;
		}
		if (providerName.equals(LocationManager.NETWORK_PROVIDER)) {
			networkEnabled = enabled;
		}
	}

	/**
	 * True once storeLocation has stored any accuracy other than the -1 marker; resetState does
	 * not clear it.
	 */
	public static boolean hasLocationFix() {
		if (accuracy != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the milliseconds since the last stored fix with interval, and strictly greater
	 * means stale. Before any fix lastFixTime is 0, so the elapsed time equals the current epoch
	 * time, which exceeds any int interval, and the result is true.
	 */
	public static boolean isLocationStale(int interval) {
		long elapsedTime = System.currentTimeMillis() - lastFixTime;
		debugLog("camdev gps refresh time gap: ", Long.toString(elapsedTime));
		return (elapsedTime > interval);
	}

	public static double getLatitude() {
		return latitude;
	}

	/**
	 * Same as showCenteredToast, but leaves the toast at its default position.
	 */
	public static void showToast(Context context, String message, boolean long_) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		if (long_) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static double getLongitude() {
		return longitude;
	}

	public static float getAccuracy() {
		return accuracy;
	}
	
	public static String getLocationProvider() {
		return locationProvider;
	}
	
	/**
	 * Returns the last fix time as epoch milliseconds in decimal, or "0" before any accepted fix.
	 */
	public static String getLastFixTimeText() {
		return Long.toString(lastFixTime);
	}

	/**
	 * Returns the shot, countdown, power, focus, exposure, white-balance and video flags to their
	 * starting values. powerState becomes TURN_OFF instead of the null it holds at class load.
	 * Location data, paths, sizes and slots are left as they are.
	 */
	public static void resetState() {
		CameraState.shotState = ShotState.READY;
		CameraState.countdownMode = CountdownMode.NOTHING;
		CameraState.powerState = PowerState.TURN_OFF;
		CameraState.countdownMode = CountdownMode.NOTHING;
		
		CameraState.shotStartTime = 0;
		CameraState.shotEndTime = 0;
		CameraState.shotCount = 0;
		CameraState.whiteBalanceIndex =0;
		
		CameraState.saveInProgress = false;
		CameraState.resumePending = false;
		CameraState.lockedFocus = false;
		CameraState.videoStarted = false;
		CameraState.saveInProgress = false;
		CameraState.lockedExposure = false;
		
		CameraState.startedFromIntent = false;
		CameraState.videoEnabled = false;
	}
	
	/**
	 * Allocates new slot arrays of length slotCount, which drops any earlier slot contents, and
	 * marks every slot unused with the name "empty"; the default slotCount of 20 gives 20 entries.
	 */
	public static void initSlots() {
		CameraState.slotNames = new String[CameraState.slotCount];
		CameraState.slotUsed = new boolean[CameraState.slotCount];
		for (int i = 0; i < CameraState.slotCount; i++) {
			CameraState.slotNames[i] = "empty";
			CameraState.slotUsed[i] = false;
		}
	}
}
