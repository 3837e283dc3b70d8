/*
 * No-button handler. It clears the controller's dialogShowing flag so another prompt can open,
 * then calls advanceMuteMode.
 */
package com.welroro.mute;

import android.content.DialogInterface;

class MuteNoListener implements DialogInterface.OnClickListener{
    final MuteTestController owner;

    MuteNoListener(MuteTestController owner){
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which){
        owner.dialogShowing = false;
        owner.advanceMuteMode();
    }
}
