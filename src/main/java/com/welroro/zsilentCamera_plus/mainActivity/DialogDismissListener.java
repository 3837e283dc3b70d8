/*
 * Dialog button handler whose click does nothing, so its button has no effect beyond the dialog's
 * own behaviour.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogDismissListener implements OnClickListener
{

	DialogDismissListener(VideoRecordController ui)
    {
		this.parent = ui;
    }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//do nothing
    }
	final VideoRecordController parent;
	
}
