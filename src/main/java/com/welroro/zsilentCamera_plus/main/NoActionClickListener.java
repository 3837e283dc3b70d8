/*
 * Dialog click listener with an empty onClick; it only stores a reference to the options activity.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class NoActionClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	NoActionClickListener(OptionActivity activity)
	{
		this.activity=activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
};
