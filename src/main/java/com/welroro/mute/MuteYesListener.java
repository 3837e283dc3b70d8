/*
 * Yes-button handler. It clears the controller's dialogShowing flag so a later prompt can open,
 * then calls applyMuteMode.
 */
package com.welroro.mute;

import android.content.DialogInterface;

class MuteYesListener implements DialogInterface.OnClickListener{
    final MuteTestController owner;

    MuteYesListener(MuteTestController owner){
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which){
        owner.dialogShowing = false;
        owner.applyMuteMode();
    }
}
