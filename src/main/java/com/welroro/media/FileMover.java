package com.welroro.media;

import app.camera.CameraState;
import app.camera2.ExifGps;
import app.camera2.ImageSaver;
import app.camera2.PreferenceHelper;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMover
{
	/**
	 * Works in two passes. The first copies each shot to a "_.jpg" file and adds GPS tags. The
	 * second deletes each original that has a copy and renames the copy onto the final path. Only
	 * the last shot gets a thumbnail and, on removable storage, a last_saved_file entry.
	 */
	public void finishSaving( Context context )
	{
		ImageSaver imageSaver;

		/* check how many pictures do we have */
		int shotNum = CameraState.shotCount;

		/**
		 * copy each shot to its temporary "_.jpg" file
		 */
		for( int i = 0; i < shotNum; i++ )
		{
			String orgPath = CameraState.slotNames[i];
			File srcFile = new File( orgPath );
			// Every ".jpg" in the path is replaced, not only the ending: "/x/IMG.jpg" becomes
			// "/x/IMG_.jpg".
			File destFile = new File( orgPath.replace( ".jpg", "_.jpg" ) );

			if( CameraState.savingToRemovable )
			{
				imageSaver = new ImageSaver( );
				imageSaver.ensureSaveDirectory( );

				// The external-storage prefix is swapped for savePath, so the copy keeps the same
				// relative path under savePath.
				String newPath = orgPath.replace(
						Environment.getExternalStorageDirectory( ).toString( ),
						CameraState.savePath );
				File newFile = new File( newPath.replace( ".jpg", "_.jpg" ) );
				destFile = newFile;
			}

			if( srcFile.exists( ) )
			{
				// copy the source file to the destination file
				try
				{
					copyFile( srcFile, destFile );

					CameraState.debugLog( "dbg, paths: ", orgPath );

					// GPS tags go only into the copy, and only with a location fix and a location
					// provider enabled.
					if(    CameraState.gpsTagEnabled
						&& CameraState.hasLocationFix( )
						&& (CameraState.networkEnabled || CameraState.gpsEnabled) )
					{
						try
						{
							// A failure here is ignored and the untagged copy is kept.
							writeGpsTags( context, destFile.getAbsolutePath( ) );
						} catch( Exception e )
						{
						}
					}
				} catch( IOException e )
				{
					// A failed copy leaves no partial copy, so the original is kept below.
					destFile.delete( );
					e.printStackTrace( );
				}
			}
		} /* end of for( int i = 0; i < shotNum; i++ ) */

		/**
		 * trying to clean up files
		 */
		for( int i = 0; i < shotNum; i++ )
		{
			String orgPath = CameraState.slotNames[i];
			File orgFile = new File( orgPath );
			File deleteFile = new File( orgPath.replace( ".jpg", "_.jpg" ) );

			if( CameraState.savingToRemovable )
			{
				String newPath = orgPath.replace(
						Environment.getExternalStorageDirectory( ).toString( ),
						CameraState.savePath );
				deleteFile = new File( newPath.replace( ".jpg", "_.jpg" ) );
				// A trailing ".a" after ".jpg" is dropped, so "IMG.jpg.a" becomes "IMG.jpg".
				// slotNames then holds the new path.
				orgPath = newPath.replace( ".jpg.a", ".jpg" );
				CameraState.slotNames[i] = orgPath;

				if( i == shotNum - 1 )
				{
					/* store the path of last saved picture */
					PreferenceHelper pref = new PreferenceHelper( );
					pref.putString( context, "last_saved_file", orgPath );
				}
			}

			// The copy takes the name of the deleted original. If the copy is missing, the original
			// is kept and nothing is renamed.
			if( deleteFile.exists( ) )
			{
				orgFile.delete( );
				deleteFile.renameTo( new File( orgPath ) );
			}

			/* create thumbnail for the last capture */
			if( i == shotNum - 1 )
			{
				try
				{
					ThumbnailHelper thumbWork = new ThumbnailHelper( );
					String thumbNailFolderName = CameraState.savePath + "/"
							+ CameraState.appFolderName + "/"
							+ CameraState.thumbFolderName;

					String thumbName = orgPath.replace( ".jpg",
							CameraState.thumbExtension );
					// Strips the folder prefix: "<savePath>/<appFolderName>/IMG1.jpg" gives "IMG1"
					// plus thumbExtension.
					thumbName = thumbName
							.replace( CameraState.savePath + "/"
									+ CameraState.appFolderName + "/", "" );
					thumbWork.createThumb( orgPath, thumbNailFolderName,
							thumbName );
				} catch( Exception e )
				{
				}
			}
		} /* end of for( int i = 0; i < shotNum; i++ ) */
	}

	public void writeGpsTags( Context context, String path )
	{
		try
		{
			ExifInterface exif = new ExifInterface( path );
			exif.setAttribute( ExifInterface.TAG_GPS_LATITUDE,
					ExifGps.toExifDms( CameraState.getLatitude( ) ) );
			exif.setAttribute( ExifInterface.TAG_GPS_LATITUDE_REF,
					ExifGps.getLatitudeRef( CameraState.getLatitude( ) ) );
			exif.setAttribute( ExifInterface.TAG_GPS_LONGITUDE,
					ExifGps.toExifDms( CameraState.getLongitude( ) ) );
			exif.setAttribute( ExifInterface.TAG_GPS_LONGITUDE_REF,
					ExifGps.getLongitudeRef( CameraState.getLongitude( ) ) );
			exif.saveAttributes( );
		} catch( Exception e )
		{
			CameraState.debugLog( "dbg gps error", "" );
		}
	}

	/**
	 * Overwrites dst and copies 1024 bytes at a time until read returns -1.
	 */
	public void copyFile( File src, File dst ) throws IOException
	{
		try( InputStream in = new FileInputStream( src );
				OutputStream out = new FileOutputStream( dst ) )
		{
			/* Transfer bytes from in to out */
			byte[] buf = new byte[1024];
			int len;
			while( ( len = in.read( buf ) ) > 0 )
				out.write( buf, 0, len );
		}
	}
}
