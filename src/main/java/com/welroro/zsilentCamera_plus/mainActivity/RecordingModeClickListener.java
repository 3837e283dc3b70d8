/*
 * Toggles the capture mode on a view click. From CAMERA it enters video mode once audio permission
 * is held; from video it returns to CAMERA and clears the master mute.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import app.audio.AudioMuter;
import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.LaunchMode;
import app.permission.PermissionHelper;

import com.welroro.overlay.CameraConfig;

/**
 * Switches between capture modes. Only acts when checkMuteTestMode returns false for feature "22".
 */
class RecordingModeClickListener implements OnClickListener
{

	RecordingModeClickListener(VideoRecordController ui, Context c, CameraConfig config, CameraPreview preview, Activity activity)
    {
		this.ui = ui;
		this.c = c;
		this.config = config;
		this.preview = preview;
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v)
	{
		if(!ui.checkMuteTestMode(c,"22"))
		{
			
			if(CameraState.captureMode == CaptureMode.CAMERA )
			{
	 
				// When launched for an external caller, a click in camera mode does nothing.
				if (CameraState.launchMode != LaunchMode.FROM_EXTERNAL_CALLING) {
					PermissionHelper permission = new PermissionHelper();
					
					// Without audio permission the click only requests it, so the user has to tap
					// again after granting it to switch.
					if(permission.isAudioGranted(c))
					{
						ui.startVideoMode(c, config, preview);
					}
					else
					{
						permission.requestAudioPermission(activity);
					}
					
				}
				
			}//end of camera
			else//video
			{
				// Returning to camera mode is blocked while startedFromIntent is set, which
				// StartRecordingTask does after the recorder starts.
				if( !CameraState.startedFromIntent )
				{ 
					CameraState.captureMode = CaptureMode.CAMERA;

					ui.updateLayout(config,c);
					ui.updateThumb(c,false);
					AudioMuter muter = new AudioMuter();
					muter.setMasterMute(false, c);
				}
			}
		}
    }
	
	final VideoRecordController ui;
	private final Context c;
	private final CameraConfig config;
	private final CameraPreview preview;
	private final Activity activity;
}
