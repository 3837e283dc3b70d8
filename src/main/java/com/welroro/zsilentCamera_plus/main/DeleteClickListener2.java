package com.welroro.zsilentCamera_plus.main;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final MyGallery gallery;
	DeleteClickListener2(MyGallery gallery)
	{
		this.gallery=gallery;
	}
	
              @Override
              public void onClick(View view) {
            	  // The index is read at click time, so it follows the page the user swiped to.
            	  final int index=gallery.pager.getCurrentItem();
                  gallery.galleryController.openVideo(gallery,index);
            	 
              }
        };
