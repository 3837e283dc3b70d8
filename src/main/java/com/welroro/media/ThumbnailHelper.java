/*
 * Finds, checks, builds and shows 128-pixel thumbnails for the latest photo or video. showThumbs
 * either does the work on the calling thread, or stores context, holder and file in fields and
 * starts ThumbnailThread, which reads those fields and hands its bitmap back through thumbBitmap.
 * A stored thumb is used when it exists and passes ImageChecker. Otherwise one is cut from the
 * source, rotated by its EXIF orientation, and written by createThumb, which first deletes older
 * thumbs of the current mode from the folder.
 */
package com.welroro.media;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera2.PreferenceHelper;
import app.camera2.Stopwatch;

import com.welroro.gallery.MediaFileLister;
import com.welroro.gallery.MediaPathConverter;
import com.welroro.overlay.CameraConfig;
import com.welroro.zsilentCamera_plus.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailHelper {
	/**
	 * These fields are filled by showThumbs before ThumbnailThread starts, and the thread reads
	 * them from its owner.
	 */
	CameraConfig thumbHolder;
	/**
	 * Bitmap that ThumbnailThread produces and leaves here for its handler.
	 */
	Bitmap thumbBitmap;

	Context context;
	File file;

	/**
	 * Same mapping as in ImageSaver: only the three pure-rotation codes give nonzero degrees.
	 */
	private int exifToDegrees(int exifOrientation) {

		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90; } 
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180; } 
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270; }            
		return 0;    
	}

	/**
	 * Recycles the bitmap behind a BitmapDrawable and detaches the drawable's callback; the view
	 * must already hold a drawable, or setCallback throws.
	 */
	static void recycleImageView( ImageView view )
	{
		Drawable d = view.getDrawable( );
		if( d instanceof BitmapDrawable )
		{
			Bitmap bitmap = ( (BitmapDrawable) d ).getBitmap( );
			bitmap.recycle( );
		}
		d.setCallback( null );
	}

	/**
	 * Returns 0 when the file can't be opened as EXIF or has no orientation tag.
	 */
	int readRotation( String path )
	{
		ExifInterface exif = null;
		try
		{
			exif = new ExifInterface( path );
		} catch( IOException e )
		{
			e.printStackTrace( );
			return 0;
		}

		int rotationDegree = 0;
		int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL );
		rotationDegree = exifToDegrees( orientation );

		return rotationDegree;
	}

	/**
	 * In video mode it lists mp4 files in the video folder; in any other mode it lists jpg files
	 * in the app folder. It returns the first listed entry, or null when the folder is missing,
	 * the list is empty, or listing throws.
	 */
	public File findSourceFile( Context context, CaptureMode mode )
	{
		File file = null;

		if( mode == CaptureMode.VIDEO_RECORD )
		{
			try
			{
				MediaFileLister mediaLister = new MediaFileLister( );
				CameraState.debugLog( "dbg thumb ", "we should scan our folder" );

				String videoPath = CameraState.savePath + "/"
						+ CameraState.appFolderName + "/"
						+ CameraState.videoFolderName;
				if( new File( videoPath ).exists( ) == true )
				{
					String[] videoList = mediaLister.listFilesBySuffix(
							videoPath, "mp4" );
					if( videoList.length > 0 )
					{
						CameraState.debugLog( "dbg video file found in thumbwork", "!" );
						file = new File( videoList[0] );
					}
				}
			} catch( Exception e )
			{
			}
		} else
			// to find an image
		{
			try
			{
				MediaFileLister mediaLister = new MediaFileLister( );
				CameraState.debugLog( "dbg thumb ", "we should scan our folder" );

				String mediaPath = CameraState.savePath + "/"
						+ CameraState.appFolderName;

				if( new File( mediaPath ).exists( ) == true )
				{
					String[] mediaList = mediaLister.listFilesBySuffix(
							mediaPath, "jpg" );
					if( mediaList.length > 0 )
						file = new File( mediaList[0] );
				}
			} catch( Exception e )
			{
			}
		}

		return file;
	}

	/**
	 * Returns the path MediaPathConverter expects for the current mode only if that file exists;
	 * otherwise it returns an empty string, which callers read as "no stored thumb".
	 */
	String findThumbPath( File sourceFile )
	{
		String photoPath = sourceFile.getPath( );
		MediaPathConverter pathHelper = new MediaPathConverter( );
		String expectThumbPath = pathHelper.buildPathForType( photoPath,
				CameraState.captureMode );

		String thumbPath = "";
		/* check if we have corresponding thumb already */
		File thumbFile = new File( expectThumbPath );
		if( thumbFile.exists( ) == true )
		{
			thumbPath = expectThumbPath;
			CameraState.debugLog( "dbg we have thumb128 ", "yes" );
			CameraState.debugLog( "dbg we have thumb128 ", photoPath );
		} else
		{
			CameraState.debugLog( "dbg we have thumb128 ", "no" );
			CameraState.debugLog( "dbg we have thumb128 ", photoPath );
		}

		return thumbPath;
	}

	/**
	 * In the thread branch this returns at once, and ThumbnailThread reports back through its
	 * handlers.
	 */
	public void showThumbs( Context context, final CameraConfig thumbHolder,
			final File file, boolean withNewThread )
	{
		CameraState.debugLog( "dbg", "show thumbs" );
		if( withNewThread == true )
		{
			this.context = context;
			this.thumbHolder = thumbHolder;
			this.file = file;
			Thread convertThread = new ThumbnailThread( this );
			convertThread.start( );
		} else
		{
			Stopwatch task = new Stopwatch( );
			task.start( );

			try
			{
				// The old preview bitmap is recycled before anything new is decoded, which is why
				// both catch blocks put the black drawable into the view.
				recycleImageView( thumbHolder.blackPreview );
				int rotationDegree = 0;
				String thumbPath = "";
				Bitmap thumbBitmap = null;

				thumbPath = findThumbPath( file );

				/* check the stored thumb and drop it if it looks broken */
				if( !thumbPath.equals( "" ) )
				{
					task.logElapsed( "thumb bitmap check start" );
					thumbBitmap = BitmapFactory.decodeFile( thumbPath );
					ImageChecker bitmapChecker = new ImageChecker( );
					// The stored thumb is decoded here only for the check, then decoded again
					// below if it passes.
					if( bitmapChecker.isValidBitmap( thumbBitmap ) == false )
					{
						CameraState.debugLog( "dbg thumb has a problem", thumbPath );
						thumbPath = "";
					}
					task.logElapsed( "thumb bitmap check finish" );
				}

				/* use the stored thumb, or make one from the source file */
				if( thumbPath.equals( "" ) == false )
				{
					thumbBitmap = BitmapFactory.decodeFile( thumbPath );
					CameraState.debugLog( "dbg thumb ", "case 1" );
					task.logElapsed( "dbg end of thumb work, case1" );
				} else if( CameraState.captureMode == CaptureMode.CAMERA )
				{
					rotationDegree = readRotation( file.getPath( ) );
					CameraState.debugLog( "dbg thumb rotation ",
							Integer.toString( rotationDegree ) );
					PreferenceHelper pref = new PreferenceHelper( );
					// Records the photo as the last saved file whenever a camera thumb has to be
					// rebuilt.
					pref.putString( context, "last_saved_file", file.getPath( ) );

					thumbBitmap = BitmapFactory.decodeFile( file.getPath( ) );
					// extractThumbnail crops from the center and scales to exactly 128x128 before
					// rotation, so a 90 or 270 turn keeps the size.
					thumbBitmap = ThumbnailUtils.extractThumbnail( thumbBitmap, 128,
							128 );

					if( rotationDegree != 0 )
					{
						Matrix matrix = new Matrix( );
						matrix.setRotate( rotationDegree );
						thumbBitmap = Bitmap.createBitmap( thumbBitmap, 0, 0,
								thumbBitmap.getWidth( ), thumbBitmap.getHeight( ),
								matrix, true );
					}
					String thumbNailFolderName = CameraState.savePath + "/"
							+ CameraState.appFolderName + "/"
							+ CameraState.thumbFolderName;

					String thumbName = file.getPath( ).replace( ".jpg",
							CameraState.thumbExtension );
					// With savePath /sd and appFolderName Cam, /sd/Cam/IMG_1.jpg becomes IMG_1
					// followed by thumbExtension.
					thumbName = thumbName
							.replace( CameraState.savePath + "/"
									+ CameraState.appFolderName + "/", "" );
					// createThumb decodes the photo again to write the file; the bitmap shown is
					// the one built above.
					createThumb( file.getPath( ), thumbNailFolderName, thumbName );
					task.logElapsed( "dbg end of thumb work, case2" );
				} else if( CameraState.captureMode == CaptureMode.VIDEO_RECORD )
				{
					thumbBitmap = ThumbnailUtils.createVideoThumbnail(
							file.getPath( ),
							android.provider.MediaStore.Video.Thumbnails.MICRO_KIND );
					task.logElapsed( "dbg end of thumb work, case3" );

					String thumbNailFolderName = CameraState.savePath + "/"
							+ CameraState.appFolderName + "/"
							+ CameraState.thumbFolderName;

					String thumbName = file.getPath( ).replace( ".mp4",
							CameraState.thumbExtension );
					// For videos the video folder is also stripped, so only the file name and
					// thumbExtension remain.
					thumbName = thumbName
							.replace( CameraState.savePath + "/"
									+ CameraState.appFolderName + "/"
									+ CameraState.videoFolderName + "/", "" );
					createThumb( file.getPath( ), thumbNailFolderName, thumbName );
				}
				// In any mode other than CAMERA or VIDEO_RECORD with no stored thumb, thumbBitmap
				// is still null here, which clears the view.
				thumbHolder.blackPreview.setImageBitmap( thumbBitmap );
			} catch( java.lang.OutOfMemoryError e )
			{
				CameraState.debugLog( "dbg", "memory error catched" );
				// The old bitmap may already be recycled, so it must not stay in the view.
				thumbHolder.blackPreview.setImageDrawable( context.getResources( )
						.getDrawable( R.drawable.black ) );
			} catch( Exception e )
			{
				thumbHolder.blackPreview.setImageDrawable( context.getResources( )
						.getDrawable( R.drawable.black ) );
			}

			task.logElapsed( "dbg end of thumb work, time" );
		}
	}

	/**
	 * Writes a JPEG at quality 90; the finally block closes the stream even when compress fails.
	 */
	void writeThumbFile( Bitmap thumbBitmap, String fileName )
	{
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( fileName );
			thumbBitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		} catch( Exception e )
		{
			e.printStackTrace( );
		} finally
		{
			try
			{
				if( out != null )
					out.close( );
			} catch( IOException e )
			{
				e.printStackTrace( );
			}
		}
	}

	public void createThumb( String photoName, String thumbPath, String thumbName )
	{
		Bitmap thumbBitmap = null;

		File thumbFile = new File( thumbPath );
		if( thumbFile.isDirectory( ) == false )
		{
			// mkdirs creates the whole missing folder chain.
			thumbFile.mkdirs( );
		}
		CameraState.debugLog( "dbg create thumb 128 ", photoName );
		CameraState.debugLog( "dbg create thumb 128 ", thumbPath );
		CameraState.debugLog( "dbg create thumb 128 ", thumbName );

		/* make the thumb bitmap from the photo or the video */
		if( CameraState.captureMode == CaptureMode.CAMERA )
		{
			// Same decode, crop and rotate steps as the camera branch of showThumbs.
			int rotationDegree = readRotation( photoName );

			thumbBitmap = BitmapFactory.decodeFile( photoName );
			thumbBitmap = ThumbnailUtils.extractThumbnail( thumbBitmap, 128,
					128 );
			if( rotationDegree != 0 )
			{
				Matrix matrix = new Matrix( );
				matrix.setRotate( rotationDegree );
				thumbBitmap = Bitmap.createBitmap( thumbBitmap, 0, 0,
						thumbBitmap.getWidth( ), thumbBitmap.getHeight( ),
						matrix, true );
			}
		} else if( CameraState.captureMode == CaptureMode.VIDEO_RECORD )
			thumbBitmap = ThumbnailUtils.createVideoThumbnail( photoName,
					android.provider.MediaStore.Video.Thumbnails.MICRO_KIND );

		/* remove the older thumbs of the current mode from the target folder */
		MediaFileLister myFileList = new MediaFileLister( );
		// The dot is removed because listFilesBySuffix is used with bare suffixes such as jpg and
		// mp4.
		String[] thumbList = myFileList.listFilesBySuffix( thumbPath,
				CameraState.thumbExtension.replace( ".", "" ) );
		// Video mode deletes every thumb whose path lacks "IMG", and camera mode deletes every
		// thumb whose path lacks "VIDEO". In any other mode the condition holds for every entry,
		// so all of them are deleted. The match is made against the whole listed path.
		for( int i = 0; i < thumbList.length; i++ )
		{
			if( CameraState.captureMode == CaptureMode.VIDEO_RECORD )
			{
				if( thumbList[i].indexOf( "IMG" ) == -1 )
				{
					CameraState.debugLog( "dbg delete thumbnail: ", thumbList[i] );
					thumbFile = new File( thumbList[i] );
					if( thumbFile.exists( ) == true )
						thumbFile.delete( );
				}
			} else if( CameraState.captureMode != CaptureMode.CAMERA
					|| thumbList[i].indexOf( "VIDEO" ) == -1 )
			{
				CameraState.debugLog( "dbg delete thumbnail: ", thumbList[i] );
				thumbFile = new File( thumbList[i] );
				if( thumbFile.exists( ) == true )
					thumbFile.delete( );
			}
		}

		// The new thumb is written only after the cleanup, so the loop above never deletes it.
		String fileName = thumbPath + "/" + thumbName;
		writeThumbFile( thumbBitmap, fileName );
		// The bitmap is recycled after writing because nothing here keeps it.
		thumbBitmap.recycle( );
		thumbBitmap = null;
	}
}
