/*
 * Dialog button handler with an empty click method; it keeps a controller reference that it never
 * reads.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogNoOpListener implements OnClickListener
{
	DialogNoOpListener(VideoRecordController ui)
    {
		this.parent = ui;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
    }
	final VideoRecordController parent;
}
