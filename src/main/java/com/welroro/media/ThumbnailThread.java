/*
 * Runs the thumbnail lookup and rebuild of ThumbnailHelper.showThumbs off the calling thread,
 * using the owner's file and context. It stores the result in owner.thumbBitmap and then signals
 * handler; an OutOfMemoryError or any exception signals errorHandler instead. Both handlers are
 * created together with the thread object, before run starts. Only CAMERA mode rebuilds a missing
 * thumb here; other modes pass on a null bitmap.
 */
package com.welroro.media;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera2.PreferenceHelper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Handler;

class ThumbnailThread extends Thread
{
	/**
	 * Holds the source file, context and result field shared with showThumbs.
	 */
	final ThumbnailHelper owner;

	@SuppressLint("HandlerLeak")
	Handler				handler			= new ShowPreviewHandler( this );
	@SuppressLint("HandlerLeak")
	Handler				errorHandler	= new BlackoutHandler( this );

	ThumbnailThread( ThumbnailHelper owner )
	{
		this.owner = owner;
	}

	@Override
	public void run( )
	{
		try
		{
			int rotationDegree = 0;
			String thumbPath = "";
			Bitmap thumbBitmap = null;

			/* look for an existing thumb of the source file */
			thumbPath = owner.findThumbPath( owner.file );

			/* check the stored thumb and drop it if it looks broken */
			if( !thumbPath.equals( "" ) )
			{
				thumbBitmap = BitmapFactory.decodeFile( thumbPath );
				ImageChecker bitmapChecker = new ImageChecker( );
				// Same bottom-row alpha check as the synchronous path; a thumb that fails it is
				// rebuilt.
				if( bitmapChecker.isValidBitmap( thumbBitmap ) == false )
				{
					CameraState.debugLog( "dbg thumb has a problem", thumbPath );
					thumbPath = "";
				}
			}

			/* use the stored thumb, or make one from the source file */
			if( thumbPath.equals( "" ) == false )
			{
				thumbBitmap = BitmapFactory.decodeFile( thumbPath );
				CameraState.debugLog( "dbg thumb ", "case 1" );
			} else if( CameraState.captureMode == CaptureMode.CAMERA )
			{
				rotationDegree = owner.readRotation( owner.file.getPath( ) );
				CameraState.debugLog( "dbg thumb rotation ",
						Integer.toString( rotationDegree ) );
				PreferenceHelper pref = new PreferenceHelper( );
				// Records the photo as the last saved file, as the synchronous path does.
				pref.putString( owner.context, "last_saved_file",
						owner.file.getPath( ) );

				thumbBitmap = BitmapFactory.decodeFile( owner.file.getPath( ) );
				thumbBitmap = ThumbnailUtils.extractThumbnail( thumbBitmap, 128,
						128 );

				if( rotationDegree != 0 )
				{
					Matrix matrix = new Matrix( );
					matrix.setRotate( rotationDegree );
					thumbBitmap = Bitmap
							.createBitmap( thumbBitmap, 0, 0,
									thumbBitmap.getWidth( ),
									thumbBitmap.getHeight( ), matrix, true );
				}
				String thumbNailFolderName = CameraState.savePath + "/"
						+ CameraState.appFolderName + "/"
						+ CameraState.thumbFolderName;

				String thumbName = owner.file.getPath( ).replace( ".jpg",
						CameraState.thumbExtension );
				thumbName = thumbName
						.replace( CameraState.savePath + "/"
								+ CameraState.appFolderName + "/", "" );
				owner.createThumb( owner.file.getPath( ), thumbNailFolderName,
						thumbName );
			}

			// The field is set before the message is sent, so the handler finds the new bitmap
			// when it runs.
			owner.thumbBitmap = thumbBitmap;
			handler.sendEmptyMessage( 0 );
		} catch( java.lang.OutOfMemoryError e )
		{
			// Out-of-memory and other failures both go to errorHandler, so the view gets the same
			// fallback either way.
			errorHandler.sendEmptyMessage( 0 );
			CameraState.debugLog( "dbg", "memory error catched" );
		} catch( Exception e )
		{
			errorHandler.sendEmptyMessage( 0 );
		}
	}
}
