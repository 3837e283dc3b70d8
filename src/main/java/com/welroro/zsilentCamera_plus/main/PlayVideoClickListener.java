/*
 * Opens the video for the gallery page now shown, passing the pager's current index to the gallery
 * controller.
 */
package com.welroro.zsilentCamera_plus.main;

import android.view.View;

class PlayVideoClickListener implements View.OnClickListener {
	final MyGallery gallery;
	PlayVideoClickListener(MyGallery gallery)
	{
		this.gallery=gallery;
	}
	
              @Override
              public void onClick(View view) {
            	  final int index=gallery.pager.getCurrentItem();
                  gallery.galleryController.openVideo(gallery,index);
            	 
              }
        };
