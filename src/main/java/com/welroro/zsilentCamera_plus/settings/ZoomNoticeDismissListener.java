/*
 * Handles OK on the notice shown when no viewer could be opened, and does nothing beyond letting
 * the dialog close.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

class ZoomNoticeDismissListener implements DialogInterface.OnClickListener {
    final ZoomController owner;

    ZoomNoticeDismissListener(ZoomController zoomController) {
        owner = zoomController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
