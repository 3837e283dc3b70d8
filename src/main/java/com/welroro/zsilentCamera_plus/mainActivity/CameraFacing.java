/*
 * Selects the front or back camera. ShotEndHandler checks for BACK before showing the
 * removable-storage gallery notice.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

public enum CameraFacing {
	FRONT,
	BACK
}
