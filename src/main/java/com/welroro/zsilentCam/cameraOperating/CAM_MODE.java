/*
 * Tells which camera, front or back, a Camera_info was built for.
 */
package com.welroro.zsilentCam.cameraOperating;

enum CAM_MODE
{
   FRONT, BACK;
}
