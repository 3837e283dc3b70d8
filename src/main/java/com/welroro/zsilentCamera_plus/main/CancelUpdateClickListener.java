/*
 * Negative-button listener for the update prompt. Its onClick is empty, so pressing No does
 * nothing more.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {
	final VersionCheckHandler handler;
    CancelUpdateClickListener(VersionCheckHandler handler)
    {
    	this.handler=handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
};
