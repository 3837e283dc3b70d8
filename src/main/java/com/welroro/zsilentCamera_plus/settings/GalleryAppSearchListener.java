package com.welroro.zsilentCamera_plus.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Yes on the gallery guide opens the store search for the gallery app the guide names.
 */
class GalleryAppSearchListener implements DialogInterface.OnClickListener {
    private final Context context;

    GalleryAppSearchListener(SettingsDialogs settingsDialogs, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=quickpic")));
    }

}
