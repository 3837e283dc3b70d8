/*
 * Handles OK on the question from ZoomController.showPopupMenu by opening the pager's current
 * photo in the system viewer, using the activity, pager and context captured when the dialog was
 * built.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welroro.gallery.GalleryPager;

class ZoomOpenListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final GalleryPager pager;
    private final Context context;
    final ZoomController owner;

    ZoomOpenListener(ZoomController zoomController, Activity activity, GalleryPager pager, Context context) {
        owner = zoomController;
        this.activity = activity;
        this.pager = pager;
        this.context = context;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openInViewer(activity, pager, context);

    }

}
