/*
 * Closes the gallery screen from its own back button, after recording a tracking flag and stopping
 * the zoom check.
 */
package com.welroro.zsilentCamera_plus.main;

import android.view.View;

class BackClickListener implements View.OnClickListener {
final MyGallery gallery;
BackClickListener(MyGallery gallery)
{
this.gallery=gallery;
}
              @Override
              public void onClick(View view) {
                  gallery.tracker.checkFlag("action_back_fromGallery_by_ourBtn");
                  try
                  {
                  // Any exception here is swallowed, so the gallery still finishes.
                  gallery.galleryController.stopZoomCheck();
              	  }
                  catch(Exception e)
                  {
                	  
                  }
                  
                  gallery.finish();
                  System.gc();
              }
 };
