/*
 * Runs one frame save off the caller's thread. run hands the frame to the owning ImageSaver's
 * processFrame with useDateStamp true and HD false, so the frame is written as a JPEG and its path
 * recorded in the CameraState slot at index.
 */
package app.camera2;

import app.camera.CameraState;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

class RawSaveThread extends Thread
{
    final ImageSaver owner;
    int format;
    byte[] data;
    String folder;
    CameraFacing facing;
    int width;
    int height;
    String fileName;
    String folderName;
    int index;   // slot index for continuous shooting

    public RawSaveThread(ImageSaver owner, int format, byte[] data, String folder, CameraFacing facing, int width, int height,
                         String folderName, String fileName, int index) {
        this.owner = owner;
        this.format = format;
        this.data = data;
        this.folder = folder;
        this.facing = facing;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.folderName = folderName;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            owner.processFrame(facing, format, data, width, height, folderName, fileName, true, index, false);
        } catch (OutOfMemoryError e) {
            CameraState.debugLog("nori memory error ", "at save img in continuous shot, but we will try again");
            try {
                // An interrupt only cuts the wait short; the retry still runs.
                sleep(100);
            } catch (InterruptedException e_s) {
                e_s.printStackTrace();
            }
            //try again
            try {
                owner.processFrame(facing, format, data, width, height, folderName, fileName, true, index, false);
                CameraState.debugLog("nori memory error ", " --> fixed");
            } catch (OutOfMemoryError g) {
                //abandon now
                CameraState.debugLog("nori memory error", "abandon: " + fileName);
                CameraState.slotUsed[index] = true;
                CameraState.slotNames[index] = "failed";
            }
        }
    }
}
