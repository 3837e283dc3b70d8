/*
 * Handles the auto-rotation choice in the options screen. Choice 0 turns rotation on and any other
 * choice turns it off. Each branch sets the shared CameraState flag, saves the matching
 * preference, rewrites the option label and records a tracking flag, and then the dialog is
 * cancelled.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

import app.camera.CameraState;

import com.welroro.zsilentCamera_plus.R;

class AutoRotationClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	AutoRotationClickListener(OptionActivity activity)
	{
		this.activity=activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	// Only index 0 selects on; every other value, whatever item or button sent it, takes the
    	// off branch.
    	if(whichButton==0)
   	 {
   		 // CameraState.autoRotation is kept equal to the stored "is_using_autoCamRotation"
   		 // preference.
   		 CameraState.autoRotation=true;
   		 activity.sharePreference.putBoolean(activity, "is_using_autoCamRotation", true);
   		 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.set_cam_auto_orientation)+" :  "+activity.getResources().getString(R.string.on));
   		 activity.myIGAWorks.checkFlag("action_orientation_on");
   	 }
   	 else
   	 {
   		 CameraState.autoRotation=false;
   		 activity.sharePreference.putBoolean(activity, "is_using_autoCamRotation", false);
   		 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.set_cam_auto_orientation)+" :  "+activity.getResources().getString(R.string.off));
   		activity.myIGAWorks.checkFlag("action_orientation_off");
   	 }
   	 dialog.cancel();
    }
};
