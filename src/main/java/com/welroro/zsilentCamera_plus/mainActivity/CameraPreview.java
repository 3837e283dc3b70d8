/*
 * A SurfaceView that hosts the legacy Camera preview and drives capture, focus, flash and camera
 * switching. The surface callbacks set things up in order: surfaceCreated opens the camera for the
 * current facing, sets the display orientation and attaches the surface, surfaceChanged builds the
 * parameters and starts the preview, and surfaceDestroyed releases the camera. Most state is
 * shared through static CameraState fields, including the open camera, shot state and the focus
 * and exposure locks, which the helper callbacks and handlers also read and write. Each of those
 * helpers gets this view as its owner and reaches back into its fields.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.audio.AudioMuter;
import app.camera.CameraState;
import app.camera.PowerState;
import app.camera.ShotState;
import app.camera2.FlagChecker;
import app.camera2.PreferenceHelper;
import app.camera2.Stopwatch;
import com.welroro.mute.MuteTestController;
import com.welroro.imagesave.DisplayRotation;
import com.welroro.media.ThumbnailHelper;
import com.welroro.overlay.CameraConfig;
import com.welroro.overlay.ShutterView;
import com.welroro.zsilentCam.cameraOperating.Camera_info;
import com.welroro.zsilentCam.cameraOperating.Get_cameraFunctions;
import com.welroro.zsilentCam.cameraOperating.Zoom_Ligth_paramManager;
import com.welroro.zsilentCam.cameraOperating.convertCoordinate_to_CameraFocusArea;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.settings.CameraHelper;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({ "InlinedApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	Context context;
	
	// Picks which id is opened, backCameraId or frontCameraId, and gates front-only rules: the
	// flash is forced off and tap-to-focus is skipped.
	public CameraFacing facing;
    Activity activity;
    ShutterView displayController;
    CameraConfig overlayUi;
    Get_cameraFunctions cameraFunctions = new Get_cameraFunctions();
    
    CameraHelper cameraSettings = new CameraHelper();
    // Started in takePhoto. ShutterListener and PictureSaveCallback read the elapsed milliseconds
    // from it to record the shutter time.
    Stopwatch timer = new Stopwatch();
    Display display;
    int rotation;
    Vibrator vibrator;
    
    // Ids passed to Camera.open when the device has more than one camera. With a single camera,
    // surfaceCreated calls Camera.open() with no id instead.
    int backCameraId = 0;
    int frontCameraId = 1;
    
    SurfaceHolder surfaceHolder;
	public android.hardware.Camera camera;
	// Working copy of the parameters, extended step by step and written with setParameters. Any
	// step that fetches fresh parameters replaces it.
	public Camera.Parameters cameraParameters;
	
	// Handed to Zoom_Ligth_paramManager on each setup call together with the overlay.
	public SeekBar zoomSeekBar;
	public SeekBar exposureSeekBar;
	
	// Called by PictureSaveCallback when a picture arrives while CameraState.touchDown is set.
	public MuteTestController postCaptureCallback;
	
	Stopwatch stateTimer = new Stopwatch();
    PreferenceHelper preferences = new PreferenceHelper();
    FlagChecker errorLogger = new FlagChecker();
	
    // Set when opening or attaching the camera fails. surfaceChanged then skips all setup.
    boolean cameraFailed = false;
    // Keeps pausePreview and resumePreview from stopping or starting the preview twice.
    // surfaceChanged sets it and surfaceDestroyed clears it.
    boolean previewRunning = false;
    
	// Every callback and handler below receives this view and works through its fields.
	Camera.ShutterCallback shutterCallback = new ShutterListener(this);
	Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
	
	Handler shutterDelayHandler = new ShutterDelayHandler(this);
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusResultCallback(this);
	
	// Registered only through requestOneShotPreview, so it sees one frame per request.
	Camera.PreviewCallback oneShotPreviewCallback = new ContinuousPreviewCallback(this); // process and, then, save a preview frame
	Camera.PreviewCallback emptyPreviewCallback = new EmptyPreviewCallback(this);
	
	// AutoFocusResultCallback posts here 4000 ms after a focus result. focusAtPoint clears its
	// queue when continuous focus is supported.
	public Handler continuousFocusHandler = new ContinuousFocusResetHandler(this);
	// AutoFocusResultCallback posts here 900 ms after a focus result. focusAtPoint empties it
	// before starting a new attempt.
	Handler focusHandler = new HideViewHandler(this);
	// surfaceChanged posts here 30 ms after setup, but only on the matched devices.
	Handler previewResetHandler = new EmptyPreviewHandler(this);
	// PictureSaveCallback posts here 2500 ms after each capture so that MuteHandler can restore
	// the master audio.
	Handler endMuteHandler = new MuteHandler(this);	
	
	ThumbnailHelper thumbnailHelper = new ThumbnailHelper();
	
	// Stores the collaborators, chooses the facing and registers this view for surface callbacks.
	// No camera is opened until surfaceCreated runs. The push-buffers surface type is what the
	// legacy Camera preview needs on old API levels.
	@SuppressWarnings("deprecation")
	public CameraPreview(
			Context context,
			Activity activity,
			boolean isFrontCamera,
    		ShutterView displayController,
    		CameraConfig overlayUi,
    		Display display,
    		int rotation,
    		Vibrator vibrator
    		) {

		super(context);
		
		this.context = context;
		this.activity = activity;
		this.displayController = displayController;
		this.overlayUi = overlayUi;
		this.display = display;
		this.rotation = rotation;
		this.vibrator = vibrator;
		
		if (isFrontCamera) {
			this.facing = CameraFacing.FRONT;
		}
		else {
			this.facing = CameraFacing.BACK;
		}
		
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
   
	}
	
	// Delegates white balance to CameraHelper using the current camera. surfaceChanged passes
	// CameraState.whiteBalanceIndex as retryCount and keeps the returned parameters.
	public Camera.Parameters adjustParameters(
			int retryCount,
			boolean autoFocusEnabled,
			Camera.Parameters parameters
			) {					
		return this.cameraSettings.applyWhiteBalanceByIndex(
						this.context,
						retryCount,
						this.camera,
						autoFocusEnabled,
						parameters
						);
	}
	
	@SuppressLint("InlinedApi")
	public void switchCamera() {
		// Closes the current camera, opens the other facing, and repeats in one pass the work that
		// surfaceCreated and surfaceChanged do. On a single-camera device it returns before
		// touching the camera.
		if (
				android.hardware.Camera.getNumberOfCameras() == 1
				) {
			return;
		}
		
		// The old instance is released before Camera.open is called on the other id, and it must
		// not be used after this point.
		this.camera.stopPreview();
		this.camera.release();
		
		// Facing flips here, so every later step, including flash and HD mode, applies to the new
		// camera.
		int cameraId = 0;
		if (this.facing == CameraFacing.BACK) {
			this.facing = CameraFacing.FRONT;
			cameraId = this.frontCameraId;
		} else {
			this.facing = CameraFacing.BACK;
			cameraId = this.backCameraId;
		}
		this.camera = Camera.open(cameraId);
	       
		// Also refreshes CameraState.cameraOrientation, which focusAtPoint reads.
		setCameraOrientation(
				this.rotation, 
				cameraId,
				this.camera
	    );
		 
        // If the surface cannot be attached, this fails as surfaceCreated does.
        try {
        	this.camera.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            this.camera.release();
            this.camera = null;
            this.showDialog(this.getResources().getString(R.string.notice_title), this.getResources().getString(R.string.reboot_plz), true);
            this.cameraFailed = true;
            return;
        }
        
        // Antibanding goes onto fresh parameters. The layout step and the zoom and exposure
        // manager then extend this same object before the single setParameters call below.
        this.cameraParameters = this.camera.getParameters();
        this.cameraParameters.setAntibanding(Camera.Parameters.ANTIBANDING_60HZ);

        CameraState.debugLog("dev", "dev2, user request surface change");        
        this.updateCameraLayout();
        
        // Published to CameraState before the zoom and exposure manager runs, matching the order
        // in surfaceCreated and surfaceChanged.
        CameraState.camera = this.camera;
        this.cameraParameters = new Zoom_Ligth_paramManager().getData_n_setInterface_withUI(
		       					this.context, 
		       					this.facing,  
		       					this.cameraParameters, 
		       					this.overlayUi,
		       					this.zoomSeekBar,
		       					this.exposureSeekBar
		       					);
		  		
        this.cameraFunctions.is_this_support_continuosFocus(this.camera);		        
        
        // If the camera rejects the parameter set, the error is swallowed and the preview still
        // starts with the camera's current settings.
        try {
        	this.camera.setParameters(this.cameraParameters);
        } catch (Exception e) {
        }
        this.camera.startPreview();
        
        // reset the flash after the camera switch
        this.updateFlashMode(false, true);
        
        // The same call that ends surfaceChanged, so HD state is applied again for the new facing.
        cameraSettings.toggleHdMode(
        		true,
        		false,
        		this.context,
        		this.facing,
        		this.overlayUi
        );
	}
	
	// Tap-to-focus. It does nothing on the front camera or without auto-focus support.
	// lockedExposure stays true until AutoFocusResultCallback clears it, or the request fails.
	@SuppressLint("RtlHardcoded")
	public void focusAtPoint(
			int cameraW, 
			int cameraH,
			float x, 
			float y
			) {
		// The front camera is skipped before any UI change, so no focus ring appears there.
		if(
				(
			 this.facing == CameraFacing.FRONT 
			) || (
				!this.cameraFunctions.is_this_support_autoFocus(this.camera)
			)
		) {

			return;
		}

		// Set before the try so that the catch below can clear it on any failure.
		CameraState.lockedExposure = true;
		try{
			
		   // Removes messages queued by an earlier focus result, so none of them is delivered
		   // during this attempt.
		   this.focusHandler.removeCallbacksAndMessages(null);
		
	       // The ring starts at full scale and white, then shrinks to 70% over 500 ms.
	       // AutoFocusResultCallback later tints it green on success or white on failure.
	       this.overlayUi.focusEffectView.setVisibility(View.VISIBLE); 
	       this.overlayUi.focusEffectView.setScaleX(1f);
	       this.overlayUi.focusEffectView.setScaleY(1f);
	       this.overlayUi.focusEffectView.setColorFilter(0xffffffff);
	       this.overlayUi.focusEffectView.animate().scaleX(0.7f).scaleY(0.7f).setDuration(500).start();
	           
	       // Uses fresh parameters, so only the focus mode and areas change here. cameraParameters
	       // is not updated.
	       android.hardware.Camera.Parameters p = this.camera.getParameters();
	       p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

	       // Subtracts half of a fifth of cameraH so that the ring is centred on the touch point.
	       // Example: with cameraH 1000 and x 500, 1000/5/2 = 100 in integer division, so the
	       // padding is 400.
	       int x_point = (int) (x - cameraH/5/2);
	       int y_point = (int) (y - cameraH/5/2);
	       // Gravity LEFT|TOP makes the padding act as the ring's top-left position.
	       this.overlayUi.focusLayout.setGravity(Gravity.LEFT | Gravity.TOP);
	       this.overlayUi.focusLayout.setPadding(x_point, y_point, 0, 0);
	       
	       convertCoordinate_to_CameraFocusArea converter = new convertCoordinate_to_CameraFocusArea();
	       // When the sensor is not mounted at 90 degrees, the point is mirrored on both axes.
	       // Example: cameraH 1080 and x 300 give 780. setCameraOrientation keeps
	       // CameraState.cameraOrientation current.
	       if (CameraState.cameraOrientation != 90) { 
	    	   x = cameraH - x;
	    	   y = cameraW - y;
	       }
	       // The screen-to-camera ratios let the converter map view pixels onto the driver's
	       // focus-area coordinates.
	       Camera_info cameraInfo = new Camera_info(
	    		   this.display,
	    		   this.camera,
	    		   false
	       );
	       Rect r = converter.convert(
	    		   cameraInfo.screen_cam_RatioX,
	    		   cameraInfo.screen_cam_RatioY,
	    		   x,
	    		   y,
	    		   cameraH,
	    		   cameraW
	    		   );
	              
	       ArrayList<Camera.Area> cameraAreas = new ArrayList<Camera.Area>();
	       // One area with weight 1000, the top of the Camera.Area weight range of 1 to 1000.
	       cameraAreas.add(new Camera.Area(r, 1000));
	
	       p.setFocusAreas(cameraAreas);
	
	       // Metering uses the same area when supported, so exposure is measured at the tapped
	       // spot.
	       if (
	    		   this.cameraFunctions.is_this_support_metering(this.camera)
	    	   ) {
	       		p.setMeteringAreas(cameraAreas);
	       }

	       this.camera.setParameters(p);          
	       // The result arrives in AutoFocusResultCallback, which clears lockedExposure and posts
	       // its own delayed messages.
	       this.camera.autoFocus(this.autoFocusCallback);
	           
	       this.focusHandler.removeCallbacksAndMessages(0);
	       
	       if (
	    		   this.cameraFunctions.is_this_support_continuosFocus(this.camera)
	       	) {
	       	// Removes pending continuous-focus messages, so none is delivered before the new
	       	// result posts another one after 4000 ms.
	       	this.continuousFocusHandler.removeCallbacksAndMessages(null);
	       }
	           	  	
		} catch (Exception e){
			// A failure here means no focus result will arrive to clear the lock, so it is cleared
			// now.
			CameraState.lockedExposure = false;
		}
	}
	

    // Converts the display rotation to degrees and combines it with the sensor mount angle from
    // CameraInfo. Example: a back sensor at 90 with ROTATION_90 gives (90-90+360)%360 = 0. A front
    // sensor at 270 with ROTATION_0 gives 270, then (360-270)%360 = 90. An unknown rotation value
    // counts as 0.
    void setCameraOrientation(int rotation, int cameraId, Camera camera) {
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        CameraState.debugLog("dev rotation", "dev, check camera orientation: " + Integer.toString(info.orientation));
        // Stored for the mirroring test in focusAtPoint.
        CameraState.cameraOrientation = info.orientation;
        
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
    
    // When exit is true, pressing OK ends the process through ExitOnClickListener. When it is
    // false, the dialog only closes.
    public void showDialog(
    		String title, 
    		String message, 
    		final boolean exit
    	) {
        new AlertDialog.Builder(this.context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new ExitOnClickListener(this, exit))
            .show();
    }
    
    // Uses torch mode for on, so the light stays lit during the preview. Parameters are written
    // only when the mode differs from the current one. A rejected write falls through to the log
    // line below. Without flash support nothing happens.
    void setFlash(final boolean enabled) {
    	if (
    			this.cameraFunctions.is_this_camera_support_flash(this.camera)
    	 	) {
	    	Parameters p = this.camera.getParameters();
	    	CameraState.debugLog("dev flash: ", Boolean.toString(enabled));
	        if (enabled) {	
		        try {
		        	if (!Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode())) {
			        	p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			        	this.camera.setParameters(p);
			        } 
		        	return;
		        }
		        catch (Exception e) {
		        }
	        } else {
	        	try {
		        	if (!Camera.Parameters.FLASH_MODE_OFF.equals(p.getFlashMode())) {
		        		p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			        	this.camera.setParameters(p);
		        	}
		        	return;
	        	} catch (Exception e) {
	        	}
	        }
	        // reached only when the flash mode could not be applied
    		CameraState.debugLog("dev", "we can't turn falsh off!");
    	}
    }
    
    // Toggles the flash unless shutdown or userRequestSwitch forces it off, and keeps powerState
    // and the icon in step with it. Example: with powerState TURN_OFF and both flags false, it
    // becomes TURN_ON and the torch lights.
    public void updateFlashMode(boolean shutdown, boolean userRequestSwitch) {
    	CameraState.debugLog("dev", "change flash status");

        PreferenceHelper preferenceHelper = new PreferenceHelper();       
        // Returns before any change while a capture is in progress, so flash, icon and powerState
        // keep their values.
        if(CameraState.shotState != ShotState.READY) return;
            
        // The front camera, or a camera without flash, is always forced off whatever the flags
        // say.
        if (
        		!this.cameraFunctions.is_this_camera_support_flash(this.camera) || 
        		this.facing == CameraFacing.FRONT
        ) {
        	CameraState.powerState = PowerState.TURN_OFF;            
        	this.setFlash(false);
        	this.overlayUi.setFlashIcon(this.context, false);
        	return;
        }

        if (
           	shutdown ||
        	userRequestSwitch
        ) {
        	CameraState.powerState = PowerState.TURN_OFF;            
        	this.setFlash(false);
        	this.overlayUi.setFlashIcon(this.context, false);
        	
        } else if(CameraState.powerState == PowerState.TURN_ON) {
            CameraState.powerState = PowerState.TURN_OFF;
            this.setFlash(false);
            this.overlayUi.setFlashIcon(this.context, false);
            
        } else {
            CameraState.powerState = PowerState.TURN_ON;
            this.setFlash(true);
            this.overlayUi.setFlashIcon(this.context, true);
            
        }
    }
    
    // Sets the focus mode to AUTO on fresh parameters, for example after surfaceChanged chose
    // continuous focus. A camera without auto-focus support is left untouched.
    public void enableAutoFocus() {
        if (
        	this.cameraFunctions.is_this_support_autoFocus(this.camera)
        ) {
        	Parameters p = this.camera.getParameters();
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            
            this.camera.setParameters(p);
        }
    }
    
    // Each call delivers only the next preview frame to ContinuousPreviewCallback, which handles
    // it according to CameraState.shotState.
    public void requestOneShotPreview() {
    	this.camera.setOneShotPreviewCallback(this.oneShotPreviewCallback);
    }

    // Rotation is applied before takePicture so the JPEG matches the display. With forceMute
    // the animation is timed by a handler and no shutter callback is passed. Otherwise master
    // audio is muted, and MuteHandler later restores it.
    public void takePhoto() {
    	// Starts the clock that ShutterListener and PictureSaveCallback read to measure the
    	// shutter time.
    	this.timer.start();
    	
    	Parameters parameters = this.camera.getParameters();
  		// Rotation is written to the camera before capture, since takePicture uses the parameters
  		// in effect at that moment.
  		parameters.setRotation(new DisplayRotation().getRotationDegrees());
  		this.camera.setParameters(parameters);  
  		
    	if (
    			CameraState.forceMute == true
    	) {
    		CameraState.debugLog("dev shutter mode:  ", "manual");
    		// The delay is the stored average shutter time in ms. Values below 2 count as no data
    		// and become 350, so a stored 0 gives 350 ms.
    		int averageShutterTime = this.cameraSettings.averageShutterTime(this.context);
        	if (averageShutterTime < 2) {averageShutterTime = 350;}
        	CameraState.debugLog("dev, guessting shutter time is ", Integer.toString(averageShutterTime));
        	
        	// No shutter callback is passed in this branch, so this delayed message marks the
        	// shutter moment instead.
        	this.shutterDelayHandler.sendEmptyMessageDelayed(0, averageShutterTime);
        	this.camera.takePicture(null, null, pictureCallback);
        } else {
        	// Muting happens before capture. PictureSaveCallback later posts to MuteHandler, 2500
        	// ms after the picture, to unmute.
        	new AudioMuter().setMasterMute(true, this.context);
        	CameraState.debugLog("dev shutter mode:  ", "auto");
			this.camera.takePicture(shutterCallback, null, pictureCallback);
    	}
    	
    }


    // Writes the preview size into cameraParameters and resizes this view to the scaled screen
    // size from Camera_info. Nothing takes effect on the camera until the caller runs
    // setParameters. The back camera also gets JPEG format, quality 89, rotation and picture size,
    // while the front camera keeps its current picture settings.
    void updateCameraLayout() {

    	ViewGroup.LayoutParams l = this.getLayoutParams();
    	
        Camera_info c_info;
        if(this.facing == CameraFacing.FRONT){
        	c_info = new Camera_info(this.display, this.camera, true);
	        cameraParameters.setPreviewSize(c_info.cameraW, c_info.cameraH);
	        l.width = c_info.newScreenW;
	        l.height = c_info.newScreenH;
        } else { 
        	c_info = new Camera_info(this.display, this.camera, false);
	        cameraParameters.setPreviewSize(c_info.cameraW, c_info.cameraH);       
	        l.width = c_info.newScreenW;
	        l.height = c_info.newScreenH;
	        
	        Camera_info s_info = new Camera_info(this.display, this.camera, false);
	        cameraParameters.setJpegQuality(89);
	        cameraParameters.setPictureFormat(ImageFormat.JPEG);
	        cameraParameters.setRotation(new DisplayRotation().getRotationDegrees());
	        cameraParameters.setPictureSize(s_info.real_camW, s_info.real_camH);
        }
        
        this.setLayoutParams(l);
    }
    
    // Clears the delayed focus and preview-reset messages. endMuteHandler and shutterDelayHandler
    // keep their queued messages.
    public void cancelPendingHandlers() {
    	this.continuousFocusHandler.removeCallbacksAndMessages(null);
		this.focusHandler.removeCallbacksAndMessages(null);
		this.previewResetHandler.removeCallbacksAndMessages(null);
    }

    public void refreshCameraSettings() {
    	this.cameraSettings.toggleHdMode(false, true, this.context, this.facing, this.overlayUi);
    }
    
    public void resumePreview() {
        // Guarded by previewRunning and a null check, so a call after surfaceDestroyed does
        // nothing.
        if (!this.previewRunning && null != camera) {
        	CameraState.debugLog("dev", "call start preview");
        	this.camera.startPreview();
        	this.previewRunning = true;
        }
    }

    public void pausePreview() {
        if (this.previewRunning && null != this.camera) {
        	CameraState.debugLog("dev", "call stop preview");
        	this.camera.stopPreview();
        	this.previewRunning = false;
        }
    }
    
    // Full setup, skipped after an open or attach failure. lockedFocus stays true until the steps finish.
    // Layout and white balance run before the focus mode is chosen, and parameters are applied
    // once before startPreview.
    @SuppressLint({ "InlinedApi", "DefaultLocale" })
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	
    	 	
    // Everything below relies on surfaceCreated having opened and attached the camera.
    if(this.cameraFailed == false){
    	this.previewRunning = true;
    	try {
    		CameraState.debugLog("dev", "dev2, surface is changed,  height: " + Integer.toString(h));
    	} catch(Exception e) {return;}

		CameraState.lockedFocus = true;		
	    this.cameraParameters = camera.getParameters();
	    
        try {
		    // A value of -1 means there is no preview format this code can use. Setup then stops
		    // here and no preview is started.
		    int previewFormat = this.cameraFunctions.get_available_format(this.cameraParameters);
	        if(previewFormat == -1){
	    	     CameraState.debugLog("dev", "we don't support this device's preview format");
	    	  	return;
	        }
	        this.cameraParameters.setPreviewFormat(previewFormat);
	        // Applied now, since the parameters are fetched again below.
	        this.camera.setParameters(this.cameraParameters);
        	
        } catch (Exception e) {
        	// A failure here is recorded, and setup continues with the camera's own format.
        	this.errorLogger.checkFlag("error_preview_format");
        }
        
    	CameraState.camera = this.camera;
        this.cameraParameters = this.camera.getParameters();
        
        // The manager's returned parameters become the base that the later steps extend.
        this.cameraParameters = new Zoom_Ligth_paramManager().getData_n_setInterface_withUI(
       					this.context, 
       					this.facing,  
       					this.cameraParameters, 
       					this.overlayUi,
       					this.zoomSeekBar,
       					this.exposureSeekBar
       					);
        
        this.updateCameraLayout();
	    this.cameraSettings.checkWhiteBalanceSupport(
	    		this.cameraParameters, this.overlayUi
	    );
        
        // White balance is applied after the support check has updated the overlay, and the result
        // replaces cameraParameters.
        this.cameraParameters = this.adjustParameters(CameraState.whiteBalanceIndex, true, this.cameraParameters);
	        
        if (
        		this.cameraFunctions.is_this_support_continuosFocus(this.camera)
        	) {
        	CameraState.debugLog("dev focus", "we support conitnuousFocus");
        	
        	CameraState.debugLog("dev focus", "so operate conitnuousFocus");
        	// Continuous-picture focus is the default. focusAtPoint switches to AUTO for each tap.
        	this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        } else {
        	CameraState.debugLog("dev focus", "we don't support conitnuousFocus");
        }
  
        // The single write of the accumulated parameters before the preview starts.
        this.camera.setParameters(this.cameraParameters);
        this.camera.startPreview();
        
        // With shutdown true, each surface change forces the flash and its icon to off.
        this.updateFlashMode(true, false); 
        
        this.cameraSettings.toggleHdMode(
        		true,
        		false,
        		this.context,
        		this.facing,
        		this.overlayUi
        );
        CameraState.lockedFocus = false;

        // Sony devices up to Lollipop get a delayed empty preview request
        CameraState.debugLog("dev", "dev request empty preivew1");
        // Starts out true. Non-matched devices and any failure end with it false, while matched
        // devices keep it true here.
        CameraState.stopAfterShot = true;
        try {
        	
        	String manufactor = Build.MANUFACTURER.toLowerCase();
        	CameraState.debugLog("dev", "devp manufactor: " + manufactor);
        	CameraState.debugLog("dev", "devp android version: " + Integer.toString(android.os.Build.VERSION.SDK_INT));
        	CameraState.debugLog("dev", "devp lollipop version: " + Integer.toString(Build.VERSION_CODES.LOLLIPOP));
        	
        	// The match is a substring of the lower-cased manufacturer name, limited to API level
        	// 21 or lower.
        	if (
        			(manufactor.indexOf("sony")  !=  -1)
        			&&
        			(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.LOLLIPOP)
    				 
    			) {
                CameraState.debugLog("dev", "dev request empty preivew1");        	
            	CameraState.stopAfterShot = true;
            	
            	this.previewResetHandler.sendEmptyMessageDelayed(0, 30);
        	} else {
        		CameraState.stopAfterShot = false;
        	}
        }catch(Exception e) {
	    	CameraState.stopAfterShot = false;
        }
	  } 
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	    	
		CameraState.debugLog("dev", "dev2, surface is created");

		// Resets any earlier shot state so that flash toggling and captures start from READY.
		CameraState.shotState = ShotState.READY;
        		
	       try {         
	       if (android.hardware.Camera.getNumberOfCameras() == 1) {
	            // Camera.open() with no id opens the first back-facing camera.
	            this.camera = Camera.open();
	            // null when the only camera is not back-facing, which fails like a busy camera
	            if (this.camera == null) throw new RuntimeException("no back-facing camera");
	       } else {   
	        	   	if (this.facing == CameraFacing.FRONT) {
		                this.camera = Camera.open(this.frontCameraId);
	               } else {
		                this.camera = Camera.open(this.backCameraId);
	               }
	           		           
	           // The guide appears if either preference is false, and both are then set true, so
	           // it shows once until the keys are cleared. It runs only on devices with more than
	           // one camera.
	           boolean initialMsgEnabled = this.preferences.getBoolean2(this.context, "initial_msg");
	           boolean initialMsgEnabled_new = this.preferences.getBoolean2(this.context, "initial_msg_1.02.05");
	           if (
	           		initialMsgEnabled == false || 
	           		initialMsgEnabled_new == false
	           	) {
	        	 String msg = "\r\n- "
	        			 		  + this.getResources().getString(
	        			 				  R.string.screen_drag_guide
	        			 		   )
	        			 		   + "\r\n\r\n- "
			        			 	+ this.getResources().getString(
			        			 	R.string.side_btn_guide)
	        			 		   + "\r\n\r\n- "
			        			 	+ this.getResources().getString(
			        			 	R.string.shutter_guide
	        			 		   )
	        			 		  + "\r\n";
	        	 
        	 	this.showDialog(this.getResources().getString(R.string.new_functions), msg, false);
        	 	preferences.putBoolean(this.context, "initial_msg", true);
        	 	preferences.putBoolean(this.context, "initial_msg_1.02.05", true);
        	}
	       }
	           
	       } catch (Exception e){
	    	  this.errorLogger.checkFlag("error_camera_operation");	     
		      this.showDialog(
				this.getResources().getString(R.string.notice_title),
				this.getResources().getString(R.string.reboot_plz),
				true
		      );
		      // Makes surfaceChanged skip all setup for this failed open.
		      this.cameraFailed = true;
	    	  return;
	       }
	       
	       CameraState.camera = this.camera;
	       this.cameraParameters = this.camera.getParameters();
	       	       
	       // Binds zoom and exposure before the surface is attached. surfaceChanged runs the same
	       // manager again on fresh parameters.
	       this.cameraParameters = new Zoom_Ligth_paramManager().getData_n_setInterface_withUI(
	       					this.context, 
	       					this.facing,  
	       					this.cameraParameters, 
	       					this.overlayUi,
	       					this.zoomSeekBar,
	       					this.exposureSeekBar
	       					);
	       
	       if (
	    		   this.facing == CameraFacing.FRONT
	    	) {
	    	   this.setCameraOrientation(this.rotation, this.frontCameraId, this.camera);
	       	} else {
	       		this.setCameraOrientation(this.rotation, this.backCameraId, this.camera);
	       	}

	       // If the surface cannot be attached, the camera is released and cleared, and the failure
	       // is reported as an open failure.
	       try {
	    	   // The preview frames need an attached surface before startPreview in
	    	   // surfaceChanged.
	    	   this.camera.setPreviewDisplay(holder);
	       } catch (IOException e) {
	    	   	this.camera.release();
	    	   	this.camera = null;
	    	   	this.showDialog(this.getResources().getString(R.string.notice_title), this.getResources().getString(R.string.reboot_plz), true);
	    	   	this.cameraFailed = true;
	       } 
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
       // Stops and releases the camera. Any exception, such as one from a camera that is already
       // null, is swallowed. A later surfaceCreated opens the camera again.
       try{
    	   this.previewRunning = false;
    	   this.camera.stopPreview();  	   
    	   this.camera.release();
    	   this.camera = null;
    	} catch (Exception e){}
    }
}
