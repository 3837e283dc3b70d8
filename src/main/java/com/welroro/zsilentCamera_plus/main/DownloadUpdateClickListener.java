/*
 * Dialog button listener that opens the store listing through the version-check handler's
 * activity, whatever button index it is given.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadUpdateClickListener implements DialogInterface.OnClickListener {
	final VersionCheckHandler handler;
    DownloadUpdateClickListener(VersionCheckHandler handler)
    {
    	this.handler=handler;
    }
    /**
     * Opens the app's store page, where the latest version can be downloaded.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	// A market: URI needs an installed app that handles it.
    	handler.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welroro.zsilentCamera_plus")));
    }
};
