/*
 * Negative-button listener for the delete dialog that does nothing, so choosing no only closes the
 * dialog and keeps the file.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    DeleteCancelListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
