package com.welroro.media;

import app.camera.CameraState;

import com.welroro.gallery.MediaFileLister;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageChecker
{
	/**
	 * Any failure, including a refused delete, is ignored.
	 */
	void deleteFile( String path )
	{
		File file;
		try
		{
			file = new File( path );
			if( file.exists( ) )
				file.delete( );
		} catch( Exception e )
		{
			/* I tried to delete the jpgs here but failed */
		}
	}

	/**
	 * Checks at most maxShown listed files. A file is deleted if its EXIF size reads zero or its
	 * EXIF cannot be read. Any other exception, such as a missing size tag, ends the whole scan.
	 */
	public void cleanBadJpgs( String path, String suffix, int maxShown )
	{
		try
		{

			MediaFileLister mediaLister = new MediaFileLister( );
			String[] jpgList = mediaLister.listFilesBySuffix( path, suffix );
			int jpgCount = jpgList.length;
			maxShown = ( jpgCount > maxShown ) ? maxShown : jpgCount;

			for( int i = 0; i < maxShown; i++ )
			{
				ExifInterface exif = null;
				try
				{
					exif = new ExifInterface( jpgList[i] );
					String jpegWidthStr = exif
							.getAttribute( ExifInterface.TAG_IMAGE_WIDTH );
					String jpegHeightStr = exif
							.getAttribute( ExifInterface.TAG_IMAGE_LENGTH );
					int photoWidth = Integer.parseInt( jpegWidthStr );
					int photoHeight = Integer.parseInt( jpegHeightStr );

					if( photoWidth == 0 || photoHeight == 0 )
					{
						CameraState.debugLog( "dbg delete strange jpg ",
								jpgList[i] );
						deleteFile( jpgList[i] );
					}
				} catch( IOException e )
				{
					/* if there is no exif information inside, this file is bad */
					deleteFile( jpgList[i] );
				}
			}
		} catch( Exception e )
		{
			/* I tried to delete the jpgs here but failed */
		}
	}

	/**
	 * Returns true if any pixel in the right half of the bottom row has nonzero alpha. A null
	 * bitmap or any exception gives false.
	 */
	public boolean isValidBitmap( Bitmap bitmap )
	{
		boolean result = false;

		/* look for a non-transparent pixel in the right half of the bottom row */
		try
		{
			int maxY = bitmap.getHeight( );
			int maxX = bitmap.getWidth( );
			for( int i = 0; i < maxX / 2; i++ )
			{
				int temp = bitmap.getPixel( maxX - 1 - i, maxY - 1 );
				int alpha = ( 0xFF000000 & temp );
				// Alpha 0x80 and above makes the masked int negative, e.g. 0xFF gives -1. The byte
				// is still nonzero exactly when alpha is nonzero.
				int prepTemp = alpha / 0x01000000;
				byte finalTemp = (byte) prepTemp;
				if( finalTemp != 0 )
				{
					result = true;
					// Ends the loop after the first hit.
					i = 99999;
				}
			}
		} catch( Exception e )
		{
		}

		if( result == false )
		{
			CameraState.debugLog( "dbg this bitmap has a problem", " so i deleted it" );
		}

		return result;
	}
}
