/*
 * Decodes a captured JPEG at reduced size, turns it upright using its EXIF orientation, writes it
 * to outputPath as a JPEG at quality 90, and then builds a thumbnail from that output. saveImage
 * picks one of two decode paths by comparing the image's long side with the preview's long side.
 * The decoded bitmaps stay in fields so that recycleBitmaps can release them after the save.
 */
package com.welroro.imagesave;

import app.camera.CameraState;
import app.camera2.Stopwatch;

import com.welroro.media.ThumbnailHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver
{
	SaveSize	sizeMode;
	Bitmap		outputBitmap, sourceBitmap;
	Bitmap		halfSizeBitmap;

	/**
	 * Only the three pure-rotation codes map to degrees; normal, flipped, transposed and unknown
	 * codes all return 0.
	 */
	private int exifToDegrees( int exifOrientation )
	{
		if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 )
			return 90;
		else if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 )
			return 180;
		else if( exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 )
			return 270;

		return 0;
	}

	public void recycleBitmaps( )
	{
		halfSizeBitmap.recycle( );
		outputBitmap.recycle( );
	}

	public void saveImage( String filePath, String outputPath, String shortName )
	{
		ExifInterface exif = null;
		Stopwatch task = new Stopwatch( );
		task.start( );

		try
		{
			exif = new ExifInterface( filePath );
		} catch( IOException e )
		{
			e.printStackTrace( );
		}

		String widthString = exif.getAttribute( ExifInterface.TAG_IMAGE_WIDTH );
		String heightString = exif
				.getAttribute( ExifInterface.TAG_IMAGE_LENGTH );

		// Takes the long side of the stored image; if the width or length tag is missing, parseInt
		// throws.
		int origMaxSize = Math.max( Integer.parseInt( widthString ),
				Integer.parseInt( heightString ) );
		int previewMaxSize = Math.max( CameraState.previewHeight,
				CameraState.previewWidth );

		sizeMode = SaveSize.GO_HALF;
		// Example: a 4000x3000 photo has 2000 as half its long side, so a 1920x1080 preview stays
		// GO_HALF and a 2560-wide preview switches to GO_PREVIEWSIZE.
		if( previewMaxSize > origMaxSize / 2 )
			sizeMode = SaveSize.GO_PREVIEWSIZE;

		int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL );
		int rotationDegree = exifToDegrees( orientation );

		if( sizeMode == SaveSize.GO_HALF )
		{
			BitmapFactory.Options halfSizeOption = new BitmapFactory.Options( );
			// Halves each dimension, so 4000x3000 decodes as 2000x1500 with a quarter of the
			// pixels.
			halfSizeOption.inSampleSize = 2;
			halfSizeOption.inPreferQualityOverSpeed = false;
			halfSizeBitmap = BitmapFactory.decodeFile( filePath,
					halfSizeOption );

			CameraState.debugLog( "dbg saving case", "GO_HALF" );
		} else
		{
			sourceBitmap = BitmapFactory.decodeFile( filePath );

			float factor = previewMaxSize / ( (float) origMaxSize );
			// Aims at 1.2 times the preview's long side: a 2560 preview and a 4000 photo give
			// 0.64, then 0.768, so 4000x3000 scales to 3072x2304.
			factor = 1.2f * factor;
			int targetWidth = (int) ( factor * sourceBitmap.getWidth( ) );
			int targetHeight = (int) ( factor * sourceBitmap.getHeight( ) );

			halfSizeBitmap = Bitmap.createScaledBitmap( sourceBitmap,
					targetWidth, targetHeight, false );
			// Releases the full decode once the scaled copy exists, because only halfSizeBitmap is
			// used from here on.
			sourceBitmap.recycle( );

			CameraState.debugLog( "dbg saving case", "GO_PREVIEWSIZE" );
		}

		/* rotate if needed, then save image to the storage */
		outputBitmap = halfSizeBitmap;
		if( rotationDegree != 0 )
		{
			Matrix matrix = new Matrix( );
			matrix.setRotate( rotationDegree );
			outputBitmap = Bitmap.createBitmap( halfSizeBitmap, 0, 0,
					halfSizeBitmap.getWidth( ), halfSizeBitmap.getHeight( ),
					matrix, true );
			// A rotation matrix makes createBitmap return a new bitmap, so the unrotated one can
			// be recycled.
			halfSizeBitmap.recycle( );
			CameraState.debugLog( "dbg saving case", "ROTATION" );
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( outputPath );
			outputBitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		} catch( Exception e )
		{
			e.printStackTrace( );
		} finally
		{
			// Closes the stream whether or not compress threw.
			try
			{
				if( out != null )
					out.close( );
			} catch( IOException e )
			{
				e.printStackTrace( );
			}
		}

		/* create thumbnail */
		String thumbPath = CameraState.savePath + "/"
				+ CameraState.appFolderName + "/" + CameraState.thumbFolderName;

		String thumbName = shortName.replace( CameraState.photoExtension,
				CameraState.thumbExtension );
		ThumbnailHelper thumbWork = new ThumbnailHelper( );
		// Builds the thumbnail from the shrunk, rotated output file rather than from filePath.
		thumbWork.createThumb( outputPath, thumbPath, thumbName );

		task.logElapsed( "dbg saving case, time cost: " );
	}
}
