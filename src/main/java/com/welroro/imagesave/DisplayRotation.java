package com.welroro.imagesave;

import app.camera.CameraState;
import app.camera.Orientation;

public class DisplayRotation
{
	/**
	 * Picks one of two tables by cameraOrientation and maps the orientation to degrees. Any orientation
	 * not listed returns 0.
	 */
	public int getRotationDegrees( )
	{
		if( CameraState.cameraOrientation == 90 )
		{
			if( CameraState.orientation == Orientation.PORTRAIT )
				return 90;
			if( CameraState.orientation == Orientation.ROTATE_TO_LEFT )
				return 0;
			if( CameraState.orientation == Orientation.ROTATE_TO_RIGHT )
				return 180;
		} else
		{
			if( CameraState.orientation == Orientation.PORTRAIT )
				return 270;
			if( CameraState.orientation == Orientation.ROTATE_TO_LEFT )
				return 180;
			if( CameraState.orientation == Orientation.ROTATE_TO_RIGHT )
				return 0;
		}

		return 0;
	}
}
