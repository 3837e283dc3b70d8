/*
 * Receives the result from VersionCheckThread on the thread that created this Handler and shows
 * it. An arg1 of 1 means the installed version is current; any other value opens an update prompt.
 */
package com.welroro.zsilentCamera_plus.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welroro.zsilentCamera_plus.R;

class VersionCheckHandler extends Handler {
	final OptionActivity activity;
    VersionCheckHandler(OptionActivity activity)
    {
    	super();
    	this.activity=activity;
    }
         	@Override
            public void handleMessage(Message msg) {
         	// 检测msg，如果msg显示版本最新则Toast。
         	if(activity.toast==null||activity.toast.getView()==null||!activity.toast.getView().isShown())
         	{
         	
         	if(msg.arg1==1)
         	{
         		activity.toast=Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.it_is_latest_version), Toast.LENGTH_SHORT);//Short=about 2sec
         		activity.toast.show();
         	}
         	else
         	{
         		// Yes is handled by DownloadUpdateClickListener; No goes to
         		// CancelUpdateClickListener, whose click does nothing.
         		DialogInterface.OnClickListener okClick = new DownloadUpdateClickListener(this);
         		DialogInterface.OnClickListener cancelClick = new CancelUpdateClickListener(this);
         		new AlertDialog.Builder(activity)
         		.setTitle(activity.getResources().getString(R.string.update))
                .setMessage(activity.getResources().getString(R.string.plz_down_latest_version))
        		.setPositiveButton(android.R.string.yes, okClick)
        		.setNegativeButton(android.R.string.no,cancelClick)
        		.show();
         	}
            super.handleMessage(msg);
         	}
            }
    };
