/*
 * Dialog button listener that does nothing, for buttons that should only close the dialog.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogs dialogs;

    NoOpClickListener(SettingsDialogs settingsDialogs) {
        this.dialogs = settingsDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
