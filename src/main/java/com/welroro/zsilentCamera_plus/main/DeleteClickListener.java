/*
 * Handles the gallery's delete button by showing a yes/no confirmation built from the gallery's
 * string resources. Yes runs DeleteConfirmListener and no runs DeleteCancelListener; both receive
 * this listener to reach the gallery.
 */
package com.welroro.zsilentCamera_plus.main;

import android.app.AlertDialog;
import android.view.View;

import com.welroro.zsilentCamera_plus.R;

class DeleteClickListener implements View.OnClickListener {
    final MyGallery gallery;

    DeleteClickListener(MyGallery myGallery) {
        this.gallery = myGallery;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.gallery).setTitle(this.gallery.getResources().getString(R.string.delete_title)).setMessage(this.gallery.getResources().getString(R.string.delete_ask)).setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this)).setNegativeButton(android.R.string.no, new DeleteCancelListener(this)).show();
    }
}
