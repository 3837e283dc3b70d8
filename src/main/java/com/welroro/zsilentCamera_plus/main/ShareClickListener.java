/*
 * Shares the file on the current gallery page through the system chooser. In photo mode it sends a
 * file Uri from CameraState.photoPaths as image/jpeg and records a tracking flag first.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.camera.CameraState;
import app.camera.CaptureMode;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
final MyGallery gallery;
ShareClickListener(MyGallery gallery)
{
this.gallery=gallery;
}
              @Override
              public void onClick(View view) {
            	  if(CameraState.captureMode== CaptureMode.CAMERA)
            	  	{
                      Intent intent = new Intent(Intent.ACTION_SEND);
                      // The pager position is used directly as the index into photoPaths, so the
                      // array must follow pager order.
                      final int index=gallery.pager.getCurrentItem();
                      final String file_path=CameraState.photoPaths[index];
                      final Uri uri=Uri.fromFile(new File(file_path));
                      gallery.tracker.checkFlag("action_share_pic");
                      intent.putExtra(Intent.EXTRA_STREAM, uri);
                      intent.setType("image/jpeg");
                      gallery.startActivity(Intent.createChooser(intent, ""));
            	  	}
                  else
                  {
                  final int index=gallery.pager.getCurrentItem();
                  // Other modes share the path in CameraState.videoPaths as video/mp4.
                  try{
                  	  		Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/mp4");
                            File tmp=new File(CameraState.videoPaths[index]);
                            Uri uri=Uri.fromFile(tmp);
                    		intent.putExtra(Intent.EXTRA_STREAM, uri);
                    		gallery.startActivity(Intent.createChooser(intent, "share"));
                  	  		}
                  	catch(Exception e)
                  	{
                  		}
                  }
              }
}
