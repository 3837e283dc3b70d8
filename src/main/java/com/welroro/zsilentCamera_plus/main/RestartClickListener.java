/*
 * On any button or item click, asks the options activity to restart its screen through
 * restart_this_Scene.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {
	final OptionActivity activity;
    RestartClickListener(OptionActivity activity)
    {
    	this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	activity.restart_this_Scene();
    }
};
