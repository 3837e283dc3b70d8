/*
 * Handles the vibration on/off choice. Choice 0 plays a sample buzz, enables vibration, saves the
 * preference, updates the label and opens the vibration dialog. Any other choice disables
 * vibration and saves the off preference.
 */
package com.welroro.zsilentCamera_plus.main;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;

import app.camera.CameraState;
import app.camera.FocusMode;

import com.welroro.zsilentCamera_plus.R;

class VibrationClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	VibrationClickListener(OptionActivity activity)
	{
		this.activity=activity;
	}
	
	 @Override
	 public void onClick(DialogInterface dialog, int whichButton){
    	 if(whichButton==0)
   	 {
   		Vibrator vibrator = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
			// CameraState.vibrationStrength is passed as the vibration length in milliseconds.
			vibrator.vibrate(CameraState.vibrationStrength);
   		 CameraState.vibrationEnabled=true;
   		 activity.sharePreference.putBoolean(activity, "is_using_vib", true);
   		 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.set_vibration)+" :  "+activity.getResources().getString(R.string.on));
   		 // In FocusMode.MODE2, a popup with the cant_use_vb text is shown, but the flag and
   		 // preference stay on.
   		 if(CameraState.muteMode==FocusMode.MODE2)
			{
				final String info=activity.getResources().getString(R.string.cant_use_vb);
				activity.show_oneBtn_popup("", info);
			}
			
   		// Gets the same Vibrator that just played the sample, after the setting has been saved.
   		activity.detailFuncs.showVibrationDialog(activity,vibrator);
   	 }
   	 else
   	 {
   		 CameraState.vibrationEnabled=false;
   		 activity.sharePreference.putBoolean(activity, "is_using_vib", false);
   		 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.set_vibration)+" :  "+activity.getResources().getString(R.string.off));
   	 }
   	 dialog.cancel();
    }
};
