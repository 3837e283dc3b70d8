package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import app.camera.CameraState;

import com.welroro.zsilentCamera_plus.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows a single-choice dialog of white balance modes, with labels built from
 * CameraState.whiteBalanceModes. Only runs when checkMuteTestMode returns false for feature "21".
 */
class WhiteBalanceClickListener implements OnClickListener
{
	WhiteBalanceClickListener(VideoRecordController ui, Context c, CameraPreview preview)
    {
		this.ui = ui;
		this.c = c;
		this.preview = preview;
    }
	
	@Override
	public void onClick(View v)
	{
		
		CameraState.debugLog("juje","white balance haha");
		if(!ui.checkMuteTestMode(c,"21"))
		{
			// Index that the dialog preselects. It is the value the last selection stored.
			int selected = CameraState.whiteBalanceIndex;
			
			int num =  CameraState.whiteBalanceModes.size();
			ui.optionValues  = new ArrayList<String>();
			for(int i = 0; i < num; i++)
			{
				// Matching ignores case. A mode that matches no branch gets no label, so a label's
				// index can differ from its mode's index in whiteBalanceModes.
				String mode = CameraState.whiteBalanceModes.get(i).toLowerCase(Locale.ENGLISH);
				if(mode.equals("auto"))
				{
					String str = c.getString(R.string.auto);
					ui.optionValues.add(str);
				}
				else if(mode.equals("incandescent"))
				{
					String str = c.getString(R.string.incandescent);
					ui.optionValues.add(str);
				}
				else if(mode.equals("fluorescent"))
				{
					String str = c.getString(R.string.fluorescent);

					ui.optionValues.add(str);
				}
				else if(mode.equals("warm-fluorescent"))
				{
					String str = c.getString(R.string.warm_fluorescent);

					ui.optionValues.add(str);
				}
				else if(mode.indexOf("cloudy") != -1)
				{

					String str = c.getString(R.string.cloudy);

					ui.optionValues.add(str);
				}
				else if(mode.equals("daylight"))
				{
					String str = c.getString(R.string.daylight);

					ui.optionValues.add(str);
				}
				else if(mode.equals("twilight"))
				{
					String str = c.getString(R.string.twilight);

					ui.optionValues.add(str);
				}
				else if(mode.equals("shade"))
				{
					String str = c.getString(R.string.shade);

					ui.optionValues.add(str);
				}
			}
			CameraState.whiteBalanceLabels = ui.optionValues;

			ui.optionLabels = new CharSequence[ui.optionValues.size()];
			for(int i = 0; i < ui.optionValues.size(); i++)
			{
				// Each item is bulletPrefix followed by the label.
				ui.optionLabels[i] = new StringBuilder(  String.valueOf(ui.bulletPrefix) ).append( ui.optionValues.get(i) ).toString();
			}
		    AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle( new StringBuilder(  String.valueOf(c.getString(R.string.white_balance)) ).append("\r\n\r\n").toString());
			// The select listener receives the index into optionValues.
			builder.setSingleChoiceItems(ui.optionLabels, selected, new WhiteBalanceSelectListener(this, preview));
			builder.setNegativeButton(android.R.string.no, new WhiteBalanceCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		
    	
    }//end of click listener	
	final VideoRecordController ui;
	private final Context c;
	private final CameraPreview preview;
}
