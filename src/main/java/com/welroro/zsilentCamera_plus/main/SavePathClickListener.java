/*
 * Applies the storage choice picked in the options dialog. It reads activity.user_selected_item,
 * which SelectItemClickListener records as items are tapped, so that listener must fire before
 * this confirm click. Item 0 resets storage to internal memory. Any other item switches to the SD
 * card when it is usable; otherwise a one-button popup with the refusal text appears.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

import app.camera.CameraState;

import com.welroro.zsilentCamera_plus.R;

import java.util.Locale;

class SavePathClickListener implements DialogInterface.OnClickListener 
{
	final OptionActivity activity;
	SavePathClickListener(OptionActivity activity)
	{
	this.activity=activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	CameraState.debugLog("dev selected item: ", Integer.toString(activity.user_selected_item));
   	 	 if (activity.user_selected_item == 0) {
   	 		 activity.dsp.resetStorage(activity);
   	 		 
   	 		 // getDisplayLanguage names the language in the current locale, so only locales that
   	 		 // print it as "English" get the fixed word Internal.
   	 		 if(Locale.getDefault().getDisplayLanguage().indexOf("English")!=-1)
   	 		 {
   	 			 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.save_path)+" :  "+"Internal");
   	 		 }
   	 		else
   	 		{
   	 			 activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.save_path)+" :  "+activity.getResources().getString(R.string.internal_memory));
   	 		}
   	 		//Internal
   	 		final String pop_title=activity.getResources().getString(R.string.internal_memory);
   	 		// Read after resetStorage, so the popup shows the updated save path.
   	 		final String pop_info=CameraState.savePath+"/"+CameraState.appFolderName;
   	 		activity.show_oneBtn_popup(pop_title,pop_info);
   	 		activity.myIGAWorks.checkFlag("action_save_to_internalDisk");
   	 		}
   	 	else 
   	 	{
   	 		if(activity.dsp.canUseSdCard(activity))
   	 		{
   	 			
   	 			activity.dsp.applySdCardPath(activity);
   	 			activity.target_textView.setText(activity.mark+activity.getResources().getString(R.string.save_path)+" :  "+activity.getResources().getString(R.string.sd_card));
   	 			
   	 			String pop_title=activity.getResources().getString(R.string.sd_card)+"  "+activity.getResources().getString(R.string.sd_card_warning);
   	 			String pop_info=CameraState.savePath+"/"+CameraState.appFolderName;
   	 			
   	 			// Cuts everything before /Android/data for display; a path without that segment is
   	 			// shown whole.
   	 			int android=pop_info.indexOf("/Android/data");
   	 			if(android!=-1)
   	 			{
   	 				pop_info=pop_info.substring(android);
   	 			}
   	 			pop_info+="\r\n\r\n"+activity.getResources().getString(R.string.sdcard_warning);
   	 		
   	 			activity.show_oneBtn_popup(pop_title, pop_info);
   	 			activity.myIGAWorks.checkFlag("action_save_to_SdCard");
   	 			}
   	 		else 
   	 		{
   	 			String reson=activity.getResources().getString(R.string.cant_use_sdcard);
   	 			String title="";
   	 			activity.show_oneBtn_popup(title, reson);
				}
   	 		}
   	 }
};
