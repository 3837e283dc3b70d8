/*
 * Writes the raw bytes held in CameraState.frameBuffer, unchanged, either to a new file in the app
 * folder that is then passed to MediaScanner, or to a content URI opened through the context's
 * resolver. Failures are logged or printed and then swallowed.
 */
package com.welroro.media;

import app.camera.CameraState;
import app.camera2.ImageSaver;
import app.camera2.MediaScanner;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ReturnImageWriter
{
	/**
	 * Prefix that marks this class's debug log lines.
	 */
	String	tag	= "Return_img_to_otherApps";

	public void writeReturnImage( Context context )
	{
		ImageSaver imgSaverUtil = new ImageSaver( );
		try
		{
			String fname = imgSaverUtil.buildFilePath( false,
					CameraState.appFolderName,
					imgSaverUtil.buildFileName( true, false, -1, false ) );
			// try-with-resources closes the file even if write or flush throws.
			try( FileOutputStream out = new FileOutputStream( fname ) )
			{
				out.write( CameraState.frameBuffer );
				out.flush( );
			}
			File newFile = new File( fname );

			// Passes the new file to MediaScanner; the instance is not kept.
			MediaScanner scanner = new MediaScanner( context, newFile );

			CameraState.debugLog( "dbg", tag + ", " + "dbg here 0" );
		} catch( FileNotFoundException e )
		{
			CameraState.debugLog( "dbg", tag + ", " + "dbg here error 1" );
			e.printStackTrace( );
		} catch( IOException e )
		{
			CameraState.debugLog( "dbg", tag + ", " + "dbg here error 2" );
			e.printStackTrace( );
		}
	}

	public void writeReturnImageToUri( Context context, Uri uri )
	{
		// The resolver opens whatever the caller's URI names, and try-with-resources closes it.
		try( OutputStream outputStream = context.getContentResolver( ).openOutputStream( uri ) )
		{
			outputStream.write( CameraState.frameBuffer );
		} catch( FileNotFoundException e )
		{
			e.printStackTrace( );
		} catch( IOException e )
		{
			e.printStackTrace( );
		}
	}
}
