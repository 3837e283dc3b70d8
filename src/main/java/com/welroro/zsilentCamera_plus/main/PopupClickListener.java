/*
 * Opens the gallery controller's popup menu, passing the gallery as the first two arguments and
 * the pager as the third.
 */
package com.welroro.zsilentCamera_plus.main;

import android.view.View;

class PopupClickListener implements View.OnClickListener {

final MyGallery gallery;
PopupClickListener(MyGallery gallery)
{
this.gallery=gallery;
}
              @Override
              public void onClick(View view) {
            	  gallery.galleryController.showPopupMenu(gallery,gallery,gallery.pager);
            	 
              }
        };
