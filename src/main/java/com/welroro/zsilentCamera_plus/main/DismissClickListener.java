/*
 * Dialog click listener with an empty onClick; it only holds the options activity passed to it at
 * construction.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
	DismissClickListener(OptionActivity activity)
	{
		this.activity=activity;
		
	}
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
};
