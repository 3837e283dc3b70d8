/*
 * Dialog button listener that ends the whole process with System.exit(0) when it was built with
 * true, and does nothing when built with false.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final boolean exitApp;
    ExitDialogListener(MainActivity ma, boolean flag) {
        activity = ma;
        exitApp = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (exitApp) {
            System.exit(0);
        }
    }
}
