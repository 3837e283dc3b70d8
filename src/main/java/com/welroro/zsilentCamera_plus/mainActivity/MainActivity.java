/*
 * Runs the main camera screen. When PermissionHelper reports a missing permission, onCreate only
 * forwards the launching intent to SplashActivity; otherwise it restores saved settings, picks the
 * save path and launch mode, stacks overlay layouts over a CameraPreview, wires listeners, and
 * starts orientation tracking and a screen-off receiver. Nearly all runtime state lives in static
 * CameraState fields that onResume resets and that the shutter, key and touch paths read as gates.
 * Shots are sequenced through Handler subclasses: onClick_shutter picks a one shot, a countdown
 * shot or saving a continuous burst and posts the first message, and onPause clears pending
 * messages from each shot handler. onPause, onResume and onDestroy skip their camera work when
 * is_having_permissions is false, because mpreview, detailFuncs and the receiver exist only after
 * the full onCreate path.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.CountdownMode;
import app.camera.FocusMode;
import app.camera.LaunchMode;
import app.camera.MeteringMode;
import app.camera.PowerState;
import app.camera.ShotState;
import app.camera.TouchMode;
import app.camera.UsableState;
import app.camera2.DateStamp;
import app.camera2.DeviceMemory;
import app.camera2.FlagChecker;
import app.camera2.PreferenceHelper;
import app.camera2.SdCardLocator;
import app.camera2.StorageInfo;
import app.camera2.Stopwatch;
import app.camera2.UsageCounter;
import app.ads.AdManager;
import app.ads.DeviceUtil;
import app.permission.PermissionHelper;
import com.welroro.gallery.CleanupManager;
import com.welroro.media.ThumbnailHelper;
import com.welroro.mute.MuteModeStore;
import com.welroro.mute.MuteTestController;
import com.welroro.overlay.CameraConfig;
import com.welroro.overlay.ShutterView;
import com.welroro.overlay.ViewAnimationDispatcher;
import com.welroro.startup.StartupChecker;
import com.welroro.zsilentCam.cameraOperating.Drag_manager;
import com.welroro.zsilentCam.cameraOperating.Get_cameraFunctions;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.main.CameraApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressLint({ "InlinedApi", "HandlerLeak", "InflateParams" })
public class MainActivity extends Activity
{
	// Window size in pixels, filled by get_window_resolution before CameraConfig.initViews and the
	// preview layout use it.
	int win_width, win_height;
	AdView adview;
	CameraConfig ui_setting;
	CameraPreview mpreview;	
	Drag_manager drag_manager;
	ProgressDialog pd;
	StorageInfo sdCard_Checker = new StorageInfo();
	Get_cameraFunctions cameraFunctions = new Get_cameraFunctions();
	DateStamp currentTime = new DateStamp();
	PreferenceHelper sharePreference = new PreferenceHelper();	
	ViewAnimationDispatcher rotator = new ViewAnimationDispatcher();	
	FlagChecker myIGAWorks = new FlagChecker();
	UsageCounter ram = new UsageCounter();
	MuteTestController muteTest = new MuteTestController();	
	ThumbnailHelper thumbWork;
	VideoRecordController detailFuncs;
	
	// Filled again by init_ui from the same default display; set_autoFocus, onClick_cameraBtn and
	// the countdown use these copies rather than win_width and win_height.
	int screenH, screenW;
	ShutterView effects;	
	ImageView shutter_iv;	
	ImageView iv;	
	LinearLayout tempBtns_layout;
	LinearLayout shutter_layout;
	LinearLayout ad_layout;
	LayoutParams lp;
	LinearLayout cam_layout;			
	Button takeBtn;
	Button changeBtn;
	Button focusBtn;	
	Intent masterIntent;
	String text_to_show;
	// Decided once in onCreate; every later lifecycle method checks it before touching fields that
	// only the full onCreate path creates.
	boolean is_having_permissions;
	boolean is_showing_option;
	// Holds DisplayMetrics.densityDpi (dots per inch) as a float, not the scale factor.
	float density;
	CameraApp cae;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		// Both startup checks run before the permission test, so they happen on every launch,
		// including the one that is handed to SplashActivity.
		StartupChecker startupChecker = new StartupChecker();
		startupChecker.checkFirstLoad(this);
		startupChecker.loadSettings(this);
		
		is_having_permissions = new PermissionHelper().checkAllPermissions(this);	
		if (is_having_permissions == false)
		{				
			// The original launching intent travels as EXTRA_INTENT with request code 0; onCreate
			// then returns without building the camera UI, leaving mpreview, detailFuncs and
			// orient_listener null.
			Intent permIntent = new Intent(this, SplashActivity.class);
			permIntent.putExtra(Intent.EXTRA_INTENT, getIntent());
			startActivityForResult(permIntent, 0);	 		
		}
		else
		{
			Stopwatch stopwatch = new Stopwatch();
			stopwatch.start();
			
			// visitCount is read before incrementVisitCount runs, so restoreMuteMode and
			// isMuteTestActive both see the stored count from earlier launches; set_videoMode
			// reads the count afresh after the increment.
			int visitCount = ram.getVisitCount(this);						
			CameraState.debugLog("juje ", "juje visit count: " + Integer.toString((visitCount)));
			
			/* check if mute mode is turned on */
			MuteModeStore checkMuteMode = new MuteModeStore();
			checkMuteMode.restoreMuteMode(this, visitCount);			
		
			ram.incrementVisitCount(this);	
			
			/* manage vibrating mode */
			Vibrator myVib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			
			// Stored statically so mute_sound and unmute_sound can reach it; both skip their work
			// while it is null.
			CameraState.audioService = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			
		
			/* decide where to save files */
			new SdCardLocator().decideSdCardPath(this);			
			// Must run after the visit count has been incremented and before any UI that depends
			// on CameraState.usability.
			set_videoMode();
			is_showing_option = false;
			// Clears the last saved file name and each facing's stored flash, zoom and light
			// values, so every launch starts from defaults.
			delete_shareReference();
			
			masterIntent = getIntent();
			// The whole Intent.toString() text is searched, so any intent whose string form
			// contains IMAGE_CAPTURE (such as the standard image capture action) counts as an
			// external call.
			if(masterIntent.toString().indexOf("IMAGE_CAPTURE")!= -1)
			{
				CameraState.debugLog("juje", "somebody call me..!");
				CameraState.launchMode = LaunchMode.FROM_EXTERNAL_CALLING;
			}
			else
			{
				CameraState.debugLog("juje", "It's natural start");
				CameraState.launchMode = LaunchMode.NATURAL_START;
			}			
						
			CameraState.countdownMode = CountdownMode.NOTHING;
			
			DeviceMemory handleMemory = new DeviceMemory();
			CameraState.slotCount = handleMemory.pickSlotCount(this);
			CameraState.shortDelayMs = handleMemory.pickShotDelay(this);			
			CameraState.resetState();
			
			// requestWindowFeature must run before setContentView at the end of this setup, or
			// Android throws; get_window_resolution repeats the request, also before that point.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Has to precede CameraConfig.initViews, which takes win_height and win_width.
			get_window_resolution();
			Display display = getWindowManager().getDefaultDisplay();
			ui_setting = new CameraConfig();
			ui_setting.initViews(this, win_height, win_width);
			init_ui();
			effects = new ShutterView(this);
		
			// A false value routes the screen through the ad path: init_admob here, ad_layout
			// added on top later, and request_ad at the end of onCreate.
			CameraState.flashAvailable = sharePreference.getBoolean2(this, "is_charged");			
			if(CameraState.flashAvailable == false)
			{
				init_admob();
			}
			
			/* make factors for extension (advanced options) */
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; it is attached below with full width and wrap_content
			// height (-1, -2), after which findViewById can reach its children.
			LinearLayout inflateLayout = (LinearLayout)inflater.inflate(R.layout.up_option_fg, null);
			
			stopwatch.logElapsed("juje end of create 2");
			
			/* make factors for main preview */
			int rotation = getWindowManager().getDefaultDisplay()
			        .getRotation();		
			mpreview = new CameraPreview(this, this, false, this.effects, this.ui_setting, 
					display, rotation, myVib);			
			cam_layout = new LinearLayout(this);
			cam_layout.setGravity(Gravity.CENTER);
			// The preview is sized to the full window and centred inside cam_layout, which becomes
			// the base content view.
			cam_layout.addView(mpreview, win_width ,win_height);
			cam_layout.setMeasureWithLargestChildEnabled(true);
			
			stopwatch.logElapsed("juje end of create 3");		
			thumbWork = new ThumbnailHelper();
			
			// Calls from another app start with the thumbnail preview and frame layout fully
			// transparent.
			if(CameraState.launchMode != LaunchMode.NATURAL_START)
			{				
				ui_setting.blackPreview.setAlpha(0);
				ui_setting.frameLayout.setAlpha(0f);
			}
			
			stopwatch.logElapsed("juje end of create 4");	
						
			// Each addContentView adds a layer above the previous ones, so this order decides
			// which overlay draws on top and receives touches first.
			setContentView(cam_layout);
			addContentView(ui_setting.testLayout, new LayoutParams(-1, -1));
			addContentView(effects, new LayoutParams(-1, -1));		
			addContentView(this.ui_setting.bottomLeftLayout, new LayoutParams(-1, -1)); 
			addContentView(this.ui_setting.topRowLayout, new LayoutParams(-1, -1)); 
			addContentView(this.ui_setting.bottomRowLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.flashLayout, new LayoutParams(-1, -1));	
			addContentView(this.ui_setting.shutterBgLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.focusLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.shutterLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.countdownLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.frameLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.blackLayout, new LayoutParams(-1, -1)); 	
			addContentView(this.ui_setting.sideLayout, new LayoutParams(-1, -1));
			addContentView(this.ui_setting.timeLayout, new LayoutParams(-1, -1));
			addContentView(inflateLayout, new LayoutParams(-1, -2));
			
			// Created only after every overlay exists, and before set_btnAction, which calls
			// detailFuncs to bind the mode, GPS and recording buttons.
			detailFuncs = new VideoRecordController(this, this, mpreview, ui_setting);
			
			// This lookup only finds the button after inflateLayout was attached at the call
			// above, and it has to run before set_btnAction, which attaches a listener to
			// spareImage.
			this.ui_setting.spareImage = (ImageView)findViewById(R.id.close_ui_btn);
			set_btnAction();
			
			// These three optional layers are added last, so when present they sit above every
			// other overlay.
			if(CameraState.gpsAutoStart)
				addContentView(this.ui_setting.downBannerLayout, new LayoutParams(-1, -1));
			
			if(CameraState.adRemoved || CameraState.tutorialShown)
				addContentView(this.ui_setting.statusLayout, new LayoutParams(-1, -1));
			
			if(CameraState.flashAvailable == false)
				addContentView(this.ad_layout, new LayoutParams(-1, -1));
						
			stopwatch.logElapsed("juje end of create 4.2");	
			
			
			// muteTest needs ui_setting before it can serve as the preview's post-capture
			// callback.
			muteTest.setup(this, ui_setting);
			// muteTest is attached to the UI before the preview is given it as the post-capture
			// callback.
			mpreview.postCaptureCallback = muteTest;
		
			/* use when I need to ask mute test to user */
			if (muteTest.isMuteTestActive(visitCount))
			{
				// In test mode the touch, mute and metering stages are forced to their first
				// values and forceMute is cleared; the dialog gets an empty toast string and the
				// shutter prompt as its message.
				CameraState.touchDown = true;
				CameraState.muteMode = FocusMode.MODE1;
				CameraState.muteTestStage = MeteringMode.MODE1;			
				CameraState.forceMute = false;
				ui_setting.testText.setText(getResources().getString(R.string.now_is_mute_test));
				
				String message_msg = getResources().getString(R.string.need_touch_shutter);	
				String toast_msg = "";
				detailFuncs.showMessageDialog(this, toast_msg, message_msg);				
			} 
			else
			{
				// Without a test the test layer is removed from layout entirely rather than just
				// hidden.
				ui_setting.testLayout.setVisibility(View.GONE);
			}			
					
			// Both seek bars come from the inflated option layout, so this lookup works only after
			// that layout was added.
			SeekBar zoomBar = (SeekBar) findViewById(R.id.seekbar_zoom);
			SeekBar lightBar = (SeekBar) findViewById(R.id.seekbar_light);
		
			mpreview.zoomSeekBar = zoomBar;
			mpreview.exposureSeekBar = lightBar;		
		
			this.ui_setting.spareLayout = (LinearLayout) this
					.findViewById(R.id.up_option_fg);
			
			// The option panel, side panel, timer text and focus effect all start hidden.
			this.ui_setting.spareLayout.setVisibility(View.INVISIBLE);	
			this.ui_setting.sideLayout.setVisibility(View.INVISIBLE);	
			this.ui_setting.timeText.setVisibility(View.INVISIBLE);	
			this.ui_setting.focusEffectView.setVisibility(View.INVISIBLE);	
		
			
			addOrientationListener();
			
			// With flashAvailable true there is no ad banner, so the layout is rearranged over the
			// freed space instead.
			if(CameraState.flashAvailable == false)
			{
				Stopwatch stopwatch1 = new Stopwatch();
				stopwatch1.start();	
				request_ad();	
				stopwatch1.logElapsed("juje end of create, admob");
			}
			else
			{
				ui_setting.relayout(this, win_height, win_width);							
			}			
		
			/* 
			 * detect turning off by power button
			 */
			IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_OFF );
			// Listens only for ACTION_SCREEN_OFF; onDestroy unregisters it under the same
			// permission check.
			registerReceiver( mPowerBroadcast, filter );
			
			stopwatch.logElapsed("juje end of create of main");
			
			detailFuncs.startInit(this);	
			detailFuncs.startTimerUi(ui_setting, this);	
			// With autoPathEnabled the automatic shot handler first fires one second after
			// onCreate.
			if(CameraState.autoPathEnabled)handler_auto_takingPic.sendEmptyMessageDelayed(0, 1000);
		}		
	}	
	
	
	@Override
	public void onPause() 
	{
		// super.onPause runs first and unconditionally; the rest needs the objects built by the
		// full onCreate path.
		super.onPause();
		
		if( is_having_permissions )
		{				
			CameraState.debugLog("juje it's ", "pause");	
			
			// Any open recording is stopped before the preview pauses, so the recorder is not left
			// holding the camera.
			detailFuncs.muteAudio(false, this);	
			myIGAWorks.checkFlag();
			if (detailFuncs.recording) {
				detailFuncs.stopRecording(false);
			}			
			mpreview.pausePreview();
			pause_orient_listener();	
			// onResume sets this back to false.
			CameraState.videoStarted = true;
			ui_setting.focusEffectView.setVisibility(View.INVISIBLE);			
			// Removes pending messages from the seven shot-sequence handlers so no focus, shot or
			// save step fires while the camera is paused.
			do_timerShot_handler.removeCallbacksAndMessages(null);
			take_onePhoto_handler.removeCallbacksAndMessages(null);		
			operate_shutter.removeCallbacksAndMessages(null);
			check_end_af.removeCallbacksAndMessages(null);
			do_continuosShot_handler.removeCallbacksAndMessages(null);
			checkEnd_of_oneshot_handler.removeCallbacksAndMessages(null);
			checkAll_picSaved_handler.removeCallbacksAndMessages(null);		
			// Alpha 0.99 rather than 1.0 leaves the shutter button visually opaque.
			ui_setting.shutterButton.setAlpha(0.99f);			
			
			// Location updates are removed only when GPS tagging is on, matching the condition
			// under which onResume registers them.
			if(CameraState.gpsTagEnabled)
				detailFuncs.locationManager.removeUpdates(detailFuncs.locationListener);
			detailFuncs.clearVideoThumbs();
			detailFuncs.clearImageThumbs();
		}
	}

	@Override
	protected void onDestroy() 
	{
		// onCreate registers the screen-off receiver only with every permission.
		if( is_having_permissions )
			unregisterReceiver( mPowerBroadcast );
		super.onDestroy();
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
        // Only the audio request code is handled; results for other codes are ignored here.
        if (requestCode == CameraState.requestCodeAudio) {
            PermissionHelper helper = new PermissionHelper();
            boolean allGranted   = true;
            boolean showRationale = false;

            // Entries for other permissions are skipped, so the outcome depends only on the
            // RECORD_AUDIO entries.
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                int    res  = grantResults[i];
                if (!perm.equals(Manifest.permission.RECORD_AUDIO)) continue;

                boolean granted = helper.isPermissionResultGranted(res);
                if (!granted) allGranted = false;

                // collect whether any denied-but-should-show-rationale
                if (helper.shouldShowRationale(this, perm, res)) {
                    showRationale = true;
                }
            }

            // Granted audio switches straight into video mode; a denial that still allows a
            // rationale shows the microphone dialog, and any other denial does nothing.
            if (allGranted) {
				detailFuncs.startVideoMode(this, ui_setting, mpreview);
            } else if (showRationale) {
				detailFuncs.showMicPermissionDialog(this, this);
            }

        }
    }
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		if( is_having_permissions )
		{
			Stopwatch stopwatch1 = new Stopwatch();
			stopwatch1.start();
			
			// Runs before the preview resumes and is timed by the stopwatch for the log.
			detailFuncs.cleanBadImages(27);				
			stopwatch1.logElapsed("juje checkin jpg");
			
			CameraState.debugLog("juje it's ", "resume");			
			resume_orient_listener();
			myIGAWorks.checkFlag(this);	
			mpreview.resumePreview();
			CameraState.debugLog("juje, we return2", "hehe");
			// Clears the flag that onPause and the back-key exit path set to true.
			CameraState.videoStarted = false;		
			ui_setting.focusEffectView.setVisibility(View.INVISIBLE);			
			// Resets the countdown display to its idle state with zero times.
			ui_setting.updateCountdown(true, 0L, 0L);		
			ui_setting.setControlsEnabled(true);	
			
			// Resetting these gates re-arms the shutter: READY lets onClick_shutter start a shot,
			// and cameraKeyReady lets the next hardware key press through onClick_cameraBtn.
			CameraState.saving = false;
			CameraState.lockedExposure = false;
			CameraState.shotState = ShotState.READY;							
			CameraState.cameraKeyReady = true;
			CameraState.countdownRunning = false;
			CameraState.focusLocked = false;
			
			new SdCardLocator().decideSdCardPath(this);
			stopwatch1.logElapsed("juje end of resume half");
			
			// Same reset as at launch, so updateThumb starts without a remembered last file.
			new PreferenceHelper().putString(this, "last_saved_file", "nothing");
			detailFuncs.updateThumb(this, false);		
			
			stopwatch1.logElapsed("juje end of resume after thumb work");
			
			CameraState.hdrEnabled = false;		
			
			// flashAvailable is static and may have changed since onCreate; ad_layout is null when
			// init_admob never ran, hence the null check.
			if(CameraState.flashAvailable)
			{
				if(ad_layout != null)ad_layout.setVisibility(View.GONE);
				ui_setting.relayout(this, win_height, win_width);		
			}			
		
			stopwatch1.logElapsed("juje end of resume ");	
		
			/*
			 * update & store current location
			 */
			
			if (CameraState.gpsTagEnabled) {
				// Provider availability is recorded for network and GPS before updates are
				// requested, so updateGpsUi can reflect it.
				if (detailFuncs.locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					CameraState.updateProviderState("network", true);
				} else
					CameraState.updateProviderState("network", false);	
				if (detailFuncs.locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					CameraState.updateProviderState("gps", true);
				} else
					CameraState.updateProviderState("gps", false);
				
				// Both providers share one try block, so an exception from the GPS request also
				// skips the network request.
				try {
					detailFuncs.locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 500L,
							1.0F, detailFuncs.locationListener);
					detailFuncs.locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 500L,
							1.0F, detailFuncs.locationListener);
				} catch (Exception ex) {
					// location provider not available
				}
				detailFuncs.requestLastLocation(this);
				// A stored fix older than the 180000 limit is replaced with -1 coordinates and the
				// text nothing.
				if (CameraState.isLocationStale(180000)) { 
					CameraState.storeLocation(-1, -1, -1, "nothing");
				}
			}
			
			// The GPS icon appears only in plain camera mode with tagging on; every other
			// combination hides it.
			if((CameraState.captureMode == CaptureMode.CAMERA) && CameraState.gpsTagEnabled)
			{
				CameraState.debugLog("juje gps btn", "show");
				detailFuncs.updateGpsUi();
			}
			else
			{
				CameraState.debugLog("juje gps btn", "unshow");
				ui_setting.gpsIcon.setVisibility(View.INVISIBLE);
			}
		
			CameraState.debugLog("juje delete unecessary refer files", "!");
			
			CleanupManager cleanup = new CleanupManager();
			cleanup.startCleanup();
		}		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		boolean result = false;
		// Camera and volume keys act as a shutter outside video recording and are consumed; while
		// recording they break out and return false without calling super.
		switch( keyCode ) {
			case KeyEvent.KEYCODE_CAMERA:
				CameraState.debugLog("key camera", " juje");
				if(CameraState.captureMode != CaptureMode.VIDEO_RECORD)
				{
					onClick_cameraBtn();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if(CameraState.captureMode != CaptureMode.VIDEO_RECORD)
				{
					onClick_cameraBtn();
					return true;
				}
				break;
			// Without a save in progress, the back key only posts two handlers at 33 ms and 2000
			// ms and shows a toast; the key is consumed.
			case KeyEvent.KEYCODE_BACK:
				if(CameraState.saving == false)
				{
					ready_terminated_app.sendEmptyMessageDelayed(0, 33);					
					refresh_terminated_app.sendEmptyMessageDelayed(0, 2000);
					Toast.makeText(getBaseContext(), getResources().getString(R.string.ready_terminate),  Toast.LENGTH_SHORT).show();
					return true;
				}
				else
				{
					// During a save the preview handlers are cancelled, audio is unmuted and
					// thumbnails cleared before System.exit ends the process, so the fall-through
					// is never reached.
					CameraState.videoStarted = true;
					mpreview.cancelPendingHandlers();
					detailFuncs.muteAudio(false, this);
					detailFuncs.clearVideoThumbs();
					detailFuncs.clearImageThumbs();
					System.exit(0);
				}
				// falls through
			default:			
				result = super.onKeyDown(keyCode, event);				
			}
		return result;
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{			
		boolean result = true;
		// Pointers beyond the second are ignored by capping the count at 2.
		int count = event.getPointerCount();
		int index = 0;
		
		if(count > 2)count = 2;
		
		if( event.getAction() == MotionEvent.ACTION_DOWN  )
		{
			// Touches are refused while stopAfterShot is set or a shot is not READY; touchMode is
			// reset and false is returned so the event is not consumed.
			if( ( CameraState.stopAfterShot || CameraState.shotState != ShotState.READY)  )
			{
				CameraState.touchMode = TouchMode.NOTHING;
				return false;
			}
			
			// A single-finger down focuses at the touched point, passing false so the touch flag
			// is recorded.
			if(count == 1)
			{
				index = 0;
				set_autoFocus( event.getX(index), event.getY(index), false );				
			}			
		}
		
		// A second finger starts a new drag only when no multi-touch is active; getAction for that
		// event is a pointer-down value, so the ACTION_DOWN block above does not run for it.
		if( count == 2 &&  CameraState.touchMode == TouchMode.NOTHING )
		{
			CameraState.debugLog("juje multi touch: ", "start");
			CameraState.touchMode = TouchMode.MULTI_TOUCHING;
			drag_manager = new Drag_manager();
			drag_manager.set_start_drag( mpreview, this , win_width,
					 event.getX(0), event.getY(0), event.getX(1), event.getY(1) );			
		}
		
		// Dropping back to one finger or lifting the last finger both end the multi-touch drag.
		if( count == 1 && CameraState.touchMode == TouchMode.MULTI_TOUCHING )
		{
			CameraState.debugLog("juje multi touch: ", "end");
			CameraState.touchMode = TouchMode.NOTHING;
		}
		
		if ( event.getAction() == MotionEvent.ACTION_UP && CameraState.touchMode == TouchMode.MULTI_TOUCHING )
		{
			CameraState.debugLog("juje multi touch: ", "end");
			CameraState.touchMode = TouchMode.NOTHING;
		}
		
		// drag_manager is always set before this runs, because MULTI_TOUCHING is only entered
		// where it is created.
		if ( event.getAction() == MotionEvent.ACTION_MOVE && CameraState.touchMode == TouchMode.MULTI_TOUCHING )
		{
			CameraState.debugLog("juje multi touch: ", "move");
			drag_manager.doing_drag( event.getX(0), event.getY(0), event.getX(1), event.getY(1) );
		}		
		return result;
		
	}
	
	
	// Called only when flashAvailable is false, which is also when init_admob created adview.
	void request_ad()
	{
		AdRequest adRequest;
		// With cameraBusy true the request marks this device, by the id from DeviceUtil, as a test
		// device.
		if (CameraState.cameraBusy == true) 
		{						
			DeviceUtil deviceUtil = new DeviceUtil();
			String device_id = deviceUtil.getDeviceId(this); 
			deviceUtil.getGooglePlayVersion(this);
		
			adRequest = new AdRequest.Builder().addTestDevice(
					device_id).build();
		}
		else
		{
			adRequest = new AdRequest.Builder().build();
		}
		
		// Loading is deferred 500 ms by posting an AdLoader to the AdView's own message queue.
		adview.postDelayed(new AdLoader(this, adRequest), 500);
	}
	
	// Enabling is skipped on devices whose sensors cannot report orientation.
	void resume_orient_listener()
	{
		if (orient_listener.canDetectOrientation()) {
			orient_listener.enable();
		}	
	}
	
	void pause_orient_listener()
	{
		orient_listener.disable();
	}

	
	private void addOrientationListener() {

		// Creates the listener used by both pause_orient_listener and resume_orient_listener; they
		// rely on this having run.
		orient_listener = new RotationListener(this, this, 2);

		if (orient_listener.canDetectOrientation()) {
			orient_listener.enable();
		}
		
	}
	
	// Null until the full onCreate path calls addOrientationListener.
	OrientationEventListener orient_listener;
	
	private void get_window_resolution()
	{
		// Keeps the screen on while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Stored as dots per inch, for example 480 on a 480 dpi screen.
		density = displayMetrics.densityDpi;
		
		win_height = getWindowManager().getDefaultDisplay().getHeight();
		win_width = getWindowManager().getDefaultDisplay().getWidth();
		
		// Copied into CameraState so other classes can read the window size without this activity.
		CameraState.screenHeight = win_height;
		CameraState.screenWidth = win_width;
		CameraState.debugLog("juje, width", Integer.toString(win_width));
	}
	
	// The ImageView must hold a drawable, since setCallback is called on it unconditionally; a
	// recycled bitmap can no longer be drawn, so the view must not show it again.
	static void recycleBitmap(ImageView iv) 
	{
		Drawable d = iv.getDrawable();
		if (d instanceof BitmapDrawable) 
		{
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			b.recycle();
		}
		d.setCallback(null);		
	}
	
	// Each mute call adds one to muteCount because AudioManager mute requests on a stream are
	// cumulative; unmute_sound must issue the same number of unmute calls to clear them.
	void mute_sound() 
	{

		if (CameraState.audioService != null) 
		{
			CameraState.muteCount++;
			CameraState.audioService.setStreamMute(AudioManager.STREAM_SYSTEM,
					true);
			
		}
		
		CameraState.debugLog("juje mute ", "on");
	}
	
	// Example: two mute_sound calls leave muteCount at 2, so this issues two unmute calls and then
	// resets the count to 0; with no audioService the count is kept.
	void unmute_sound() 
	{
		if (CameraState.audioService != null) 
		{
			for (int i = 0; i < CameraState.muteCount; i++) 
			{
				CameraState.audioService.setStreamMute(AudioManager.STREAM_SYSTEM,
						false);
				CameraState.debugLog("juje mute ", "off");
			}
			
			CameraState.muteCount = 0;
		}
	}
	
	public void set_videoMode() 
	{
		// This switch happens once: it needs more than three visits, and setting videoEnabled
		// stops it from running again; usability is then derived from videoEnabled either way.
		if((ram.getVisitCount(this) > 3) && CameraState.forceMute == false && CameraState.videoEnabled == false)
		{
			// Both preferences persist, so later launches read video as enabled and opened
			// forcibly.
			new PreferenceHelper().putBoolean(this, "is_open_video", true);
			CameraState.videoEnabled = true;
			new PreferenceHelper().putBoolean(this, "is_opened_video_forcibly", true);
			
			CameraState.videoOpenedForcibly = true;
		}		
		
		if (CameraState.videoEnabled) 
		{
			CameraState.usability = UsableState.CAN_USE;
		} else {
			CameraState.usability = UsableState.CANT_USE;			
		}
	}
	
	// Keys are the facing name plus a suffix; flash is reset to false for the first two
	// CameraFacing values, zoom and light to -1 for FRONT and BACK.
	void delete_shareReference() 
	{
		PreferenceHelper dd = new PreferenceHelper();
		dd.putString(this, "last_saved_file", "nothing");		
		dd.putBoolean(this, CameraFacing.values()[0].toString()+"_flash", false);
		dd.putBoolean(this, CameraFacing.values()[1].toString()+"_flash", false);
		
		dd.putInt(this, CameraFacing.FRONT.toString()+"_zoom", -1);
		dd.putInt(this, CameraFacing.BACK.toString()+"_zoom", -1);
		
		dd.putInt(this, CameraFacing.FRONT.toString()+"_light", -1);
		dd.putInt(this, CameraFacing.BACK.toString()+"_light", -1);
	}
	
	void init_ui() 
	{
		Display display = getWindowManager().getDefaultDisplay();
		screenH = display.getHeight();
		screenW = display.getWidth();
		
		tempBtns_layout = new LinearLayout(this);
		tempBtns_layout.setOrientation(LinearLayout.VERTICAL);
		tempBtns_layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		
		// The black bitmap is scaled to one twentieth of the screen on each side, for example 54
		// by 96 on a 1080 by 1920 display.
		Bitmap temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.black);
		shutter_iv = new ImageView(this);
		shutter_iv.setImageBitmap(Bitmap.createScaledBitmap(temp,
				(screenW / 20), (screenH / 20), true));	
		
		// ImageView.setAlpha(int) uses the 0 to 255 image range, so 0 makes the image fully
		// transparent.
		shutter_iv.setAlpha(0);
		
		// Only the decoded source is recycled; the scaled copy stays in shutter_iv.
		temp.recycle();
		
		shutter_layout = new LinearLayout(this);	
		shutter_layout.addView(shutter_iv, new LayoutParams(-1, -1));	
		
		focusBtn = new Button(this);
		focusBtn.setText("focus");
		
	}
	
	// Must run after detailFuncs is created and spareImage is looked up, since both are used here.
	void set_btnAction() 
	{
		
		this.ui_setting.rotateButton.setOnClickListener(new CameraSelectFirstListener(this));	
		
		this.ui_setting.rotationLockIcon.setOnClickListener(new CameraSelectSecondListener(this));

		this.ui_setting.shutterButton.setOnClickListener(new ShutterClickListener(this));
		this.ui_setting.shutterButton.setOnLongClickListener(new ContinuousShotLongClickListener(this));
		
		this.ui_setting.blackPreview.setOnClickListener(new ThumbClickListener(this));
		this.ui_setting.menuButton.setOnClickListener(new SettingsClickListener(this));		
		this.ui_setting.optionButton.setOnClickListener(new OpenOptionClickListener(this));		
		this.ui_setting.spareImage.setOnClickListener(new CloseOptionClickListener(this));
		
		this.ui_setting.timerButton.setOnClickListener(new TimerCycleClickListener(this));
		this.ui_setting.flashButton.setOnClickListener(new FlashToggleClickListener(this));
		
		this.ui_setting.hdButton.setOnClickListener(new HdToggleClickListener(this));	
		// hdIconAlt may be absent from the layout, so it gets a listener only when present.
		if (this.ui_setting.hdIconAlt != null) 
			this.ui_setting.hdIconAlt.setOnClickListener(new HdToggleSecondClickListener(this));		
		
		detailFuncs.bindModeButton(this, ui_setting, mpreview);
		detailFuncs.bindGpsIcon(this, ui_setting);
		detailFuncs.bindRecordingModeButton(this, this, ui_setting, mpreview);
	}

	// isFinish is passed to ExitDialogListener; onClick_shutter passes true for a storage error
	// and false for low free space.
	void show_popup_with_oneBtn(String title, String message, boolean isFinish) 
	{
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new ExitDialogListener(this, isFinish))
				.show();
		
	}

	
	// Focus is requested only inside a band of the screen; touches outside it still record the
	// flag and log the coordinates.
	void set_autoFocus(float x , float y, boolean type_selector) 
	{
		// type_selector is true when focus is not requested by a touch
		float minRatio = CameraState.scaleMinRatio;
		// With the option panel open the lower bound switches from scaleMinRatio to scaleMaxRatio.
		if(is_showing_option)minRatio = CameraState.scaleMaxRatio;
		
		float maxRatio;
		if (CameraState.flashAvailable) 
		{
			maxRatio = CameraState.zoomHighRatio;
		} 
		else 
		{
			maxRatio = CameraState.zoomLowRatio;
		}
		
		// As an illustration, with screenH 1920 and a lower ratio of 0.1, a touch at y 150 fails
		// the first test and no focus is requested.
		if (	y > screenH * minRatio 
				&& y < screenH * maxRatio 
				&& x > screenW * CameraState.dragThreshold 
				&& x < screenW * CameraState.dragLimit ) 
		{
			mpreview.focusAtPoint(screenH, screenW, x, y);
		}
		
		if (type_selector == false)
			myIGAWorks.checkFlag("action_touch_AF");
		
		CameraState.debugLog("juje, screen resolution(h/w): ", Integer.toString(screenH)	+ "/" + Integer.toString(screenW));
		CameraState.debugLog("juje touch x: ", Float.toString(x));
		CameraState.debugLog("juje touch y: ", Float.toString(y));			
	}
	
	void change_camera_byUser() 
	{
		// The camera switches only for a natural launch, outside stop-after-shot and exposure
		// lock, and only while no shot is in progress.
		if (CameraState.startedFromIntent == false) 
		{
			Log.i("juje", "juje clicked change camera");

			if ((CameraState.stopAfterShot == false) && CameraState.lockedExposure == false) 
			{
				if (CameraState.shotState == ShotState.READY) {
					myIGAWorks.checkFlag("action_change_camera");						
					mpreview.switchCamera();					
				}
			}
		}
	}
	
	boolean is_stop = false;
	long nowTime = 0;

	
	//!<< shot operator for one shot
	Handler take_onePhoto_handler = new ShutterResultHandler(this);
	
	//!<< shot operator for continuous shot starting
	Handler do_continuosShot_handler = new ContinuousShotHandler(this);
	
	//!<< check_end_handler(it performe after shot resource be released by camera)
	Handler checkEnd_of_oneshot_handler = new ShotEndHandler(this);

	//!<< handler for Timer shot
	Handler do_timerShot_handler = new CountdownHandler(this);

	//!<< final waiting after all of shots done
	Handler checkAll_picSaved_handler = new SaveCheckHandler(this);

	//!<< check capture intent from external app
	Handler checkGet_returningImage_handler = new ExternalCallResultHandler(this);	
	// Ends a continuous burst: clears the countdown text, shows a blocking progress dialog kept in
	// pd, then posts continuous focus at 10 ms and the save check at 30 ms.
	void save_all_continuousPics() 
	{		
		CameraState.debugLog("juje", "end continuos shot");		
		ui_setting.countdownText.setText("");	
		String plz_wait_msg = getResources().getString(R.string.plz_wait);
		
		if (CameraState.savingToRemovable) 
		{
			// When saving to removable storage with more than 10 shots, the wait message gets an
			// extra note about slower card writes.
			if(CameraState.shotCount > 10)plz_wait_msg += (" " + getResources().getString(R.string.can_be_slower_onSdcard));
			pd = ProgressDialog.show(this, "", plz_wait_msg);
		} 
		else 
		{
			pd = ProgressDialog.show(this, "", plz_wait_msg);
		}
		
		CameraState.debugLog("juje focus: ", "return to continuous focus");
		
		mpreview.continuousFocusHandler.sendEmptyMessageDelayed(0, 10);
		checkAll_picSaved_handler.sendEmptyMessageDelayed(0, 30);
	}
	
	
	//!<< app end handlers
	Handler app_end_handler = new FinishResultHandler(this);
	
	// ready_terminated_app and refresh_terminated_app are posted by the back key, check_end_af by
	// onClick_cameraBtn and handler_auto_takingPic by onCreate.
	Handler request_ad_handler = new RequestAdHandler(this);
	Handler check_end_af = new ShutterLoopHandler(this);
	Handler operate_shutter = new ShutterHandler(this);
	Handler refresh_cam_btn_using = new ReadyFlagHandler(this);
	Handler ready_terminated_app = new PreviewFlagOnHandler(this);
	Handler refresh_terminated_app = new PreviewFlagOffHandler(this);
	Handler handler_auto_takingPic = new AutoTakeHandler(this);

	// Builds a bottom-centred vertical layout holding a banner AdView; the layout is attached to
	// the window later in onCreate.
	void init_admob() 
	{
		CameraState.debugLog("juje", "juje time check1");
		
		ad_layout = new LinearLayout(this);
		ad_layout.setOrientation(LinearLayout.VERTICAL);
		ad_layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		// AdManager picks the ad unit id; the banner's pixel size below is only logged.
		String adUnitId = new AdManager().chooseAdVariant(this);
		adview.setAdUnitId(adUnitId);	
		
		int ad_h = AdSize.BANNER.getHeightInPixels(this);
		int ad_w = AdSize.BANNER.getWidthInPixels(this);
	
		CameraState.debugLog("juje, compare screen h, w: ", Integer.toString(screenH) + " " + Integer.toString(screenW));
		CameraState.debugLog("juje compare ad h, w: ", Integer.toString(ad_h) + " " + Integer.toString(ad_w));
		ad_layout.addView(adview);
		CameraState.debugLog("juje", "juje time check2");
	}	
	
	// Created with the activity, but registered only on the full onCreate path.
	BroadcastReceiver mPowerBroadcast = new ScreenOffReceiver(this);	
		
	void onClick_cameraBtn() 
	{
		// cameraKeyReady works as a one-shot gate: it is cleared here and set back to true in onResume,
		// so repeated key presses do not start a second focus-and-shoot.
		if(!CameraState.countdownRunning && CameraState.lockedExposure == false && CameraState.cameraKeyReady)
		{
			// Focuses at the screen centre, for example 540 and 960 on a 1080 by 1920 screen, with
			// true so the touch flag is skipped; check_end_af follows after 5 ms.
			this.set_autoFocus( screenW/2, screenH/2, true);   //not touch case	
			check_end_af.sendEmptyMessageDelayed(0, 5);
			CameraState.cameraKeyReady = false;
		}		
	}
	
	void onClick_shutter() 
	{
		// Shots are ignored after stopAfterShot and in video recording; with exposure locked they
		// go through only when power is not TURN_ON.
		if ((CameraState.stopAfterShot == false) && (CameraState.captureMode != CaptureMode.VIDEO_RECORD)) 
		{
			if ( CameraState.lockedExposure == false  || CameraState.powerState != PowerState.TURN_ON ) 
			{
				// Pending continuous-shot starts are dropped before the state is examined, so the
				// long-press burst cannot begin after this tap.
				do_continuosShot_handler.removeCallbacksAndMessages(null);
			
				// A tap during a continuous burst switches to saving, restores the HD icon if HD
				// mode is on, and saves the collected pictures.
				if (CameraState.shotState == ShotState.DO_CONTINUOS_SHOT) // 여기서 캔슬 들어오면 캔슬
				{
					CameraState.debugLog("juje", "juje cancel continuos shot");
					CameraState.shotState = ShotState.DO_SAVING_CONT_SHOTS;
						
					if (CameraState.hdMode)ui_setting.setHdIcon(this, true);
					
					save_all_continuousPics();						
				} 
				else if (CameraState.shotState == ShotState.READY) 
				{
					long spaceAvailable_mb = 0;
					try 
					{
						// Free space is read from internal storage or the removable card, matching
						// savingToRemovable.
						if (CameraState.savingToRemovable == false) 
						{
							spaceAvailable_mb = sdCard_Checker.getFreeSpaceMb();
						} 
						else 
						{
							spaceAvailable_mb = sdCard_Checker.getSdCardFreeMb(this);
						}
					} 
					catch (Exception e) 
					{
						// A failure reading free space shows the save-error popup with isFinish
						// true and abandons the shot.
						myIGAWorks.checkFlag("error_sdcard");
						show_popup_with_oneBtn(getResources().getString(R.string.notice_title),
									getResources().getString(R.string.save_errors), true);					
						return;
					}
					
					// Under 5 MB free, only a warning popup appears and the shot state stays
					// READY.
					if (spaceAvailable_mb < 5) // print error message
					{
						myIGAWorks.checkFlag("warn_not_enough_memory");
						show_popup_with_oneBtn(getResources().getString(R.string.notice_title),
								getResources().getString(R.string.sdcard_msg), false);						
					} 
					else 
					{
						if (CameraState.countdownMode == CountdownMode.NOTHING)//do one shot
						{	
							CameraState.shotState = ShotState.DO_ONESHOT;						
						
							// Both branches post the one-shot message immediately and count a
							// shutter press; the TURN_ON branch also stops continuous focus first.
							if (CameraState.powerState == PowerState.TURN_ON) 
							{
								mpreview.continuousFocusHandler.removeCallbacksAndMessages(null);
								take_onePhoto_handler.sendEmptyMessage(0);

								myIGAWorks.checkFlag("action_flash_oneShot");
								ram.incrementShutterCount(this);
							} 
							else 
							{
								take_onePhoto_handler.sendEmptyMessage(0);
								myIGAWorks.checkFlag("action_oneShot");
								ram.incrementShutterCount(this);
							}
						} 
						else //do timer shot
						{
							CameraState.debugLog("juje, let's start timer shot", " juje");
													
							if (CameraState.countdownMode == CountdownMode.THREE) 
							{
								// Countdown length in milliseconds: THREE gives 3000, FIVE gives
								// 5000 and any other non-NOTHING mode falls to 7000; countdownStartTime
								// records when the countdown began.
								CameraState.countdownMs = 3000;
							} 
							else if (CameraState.countdownMode == CountdownMode.FIVE) 
							{
								CameraState.countdownMs = 5000;
							} 
							else 
							{
								CameraState.countdownMs = 7000;
							}
						
							CameraState.countdownStartTime = System.currentTimeMillis();	
							mpreview.continuousFocusHandler.removeCallbacksAndMessages(null);
							// countdownRunning stays true for the countdown, and onClick_cameraBtn
							// ignores hardware-key shots while it is set.
							CameraState.countdownRunning = true;
							// The countdown handler first runs after 50 ms, and the controls are
							// disabled here; onResume enables them again.
							do_timerShot_handler.sendEmptyMessageDelayed(0, 50);							
							ui_setting.setControlsEnabled(false);
							myIGAWorks.checkFlag("action_timer_Shot");
							ram.incrementShutterCount(this);
						}					
					}
				}
			}
		}
	}
	
	// Writes 0 for the current facing's light and zoom, unlike delete_shareReference, which writes
	// -1 for both facings.
	void set_zoomLight_to_zero() 
	{
		sharePreference.putInt(this, mpreview.facing.toString()+"_light", 0);
		sharePreference.putInt(this, mpreview.facing.toString()+"_zoom", 0);
	}
}
