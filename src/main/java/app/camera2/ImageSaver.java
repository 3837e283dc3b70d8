/*
 * Turns camera frames into saved JPEG files and names them. A frame handed to saveRawAsync is
 * processed on a RawSaveThread, which calls back into processFrame. There the frame may be
 * converted, and it is rotated or mirrored through YuvTransform according to the camera facing and
 * the CameraState orientation. It is then compressed by saveJpeg and written to the path from
 * buildFilePath, and that path is recorded in CameraState's slot arrays at the given index. Paths,
 * quality levels, date stamps and slot arrays all live in CameraState statics, and one Stopwatch
 * is shared by every call on an instance, including calls running on save threads.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import app.camera.CameraState;
import app.camera.Orientation;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SimpleDateFormat")
public class ImageSaver
{
    /**
     * Each timed method calls start before logElapsed; calls from different threads share the same
     * start time.
     */
    Stopwatch timer;

    public ImageSaver() {
        timer = new Stopwatch();
    }

    // saves image to disk asynchronously in a new thread
    public String saveRawAsync(Context context, byte[] bytes, CameraFacing facing, int width, int height, int format, String folderName, String fileName, int index, long captureTime)
    {
        // The frame is processed and written on a RawSaveThread, so the timing below covers only
        // starting the thread. The method returns before the file exists, and the saved path ends
        // up in CameraState.slotNames[index].
        timer.start();
        String destination = "";
        Thread thread = new RawSaveThread(this, format, bytes, folderName, facing, width, height, folderName, fileName, index);
        thread.start();
        timer.logElapsed("nori, save raw file: ");
        return destination;
    }

    // builds the file path, creating its directory if needed
    public String buildFilePath(boolean saveToRemovable, String folderName, String fileName)
    {
        String defaultPath = CameraState.savePath + "/" + folderName;
        String sdPath = "";
        // Removable storage is used only when the caller asks for it and
        // CameraState.savingToRemovable is set. In that case the directory is the external storage
        // root plus folderName and ".a" is appended to the name, e.g. folder "X" and name "IMG_1"
        // give <external root>/X/IMG_1.a.
        if (saveToRemovable && CameraState.savingToRemovable)
        {
            sdPath = android.os.Environment.getExternalStorageDirectory().toString() + "/" + folderName;
            fileName += ".a";
        }
        // assign path based on whether directing to removable storage
        String path = sdPath.isEmpty() ? defaultPath : sdPath;
        // create save directory if needed
        File f = new File(path);
        // mkdirs also creates missing parent directories; the path is returned either way, so a
        // directory that could not be made surfaces as a FileNotFoundException caught in saveJpeg.
        if(!f.isDirectory())
            f.mkdirs();
        return path + "/" + fileName;
    }

    /**
     * Compresses one YUV frame to JPEG and writes it, returning the written path, or "" if opening
     * or writing the file throws; processFrame stores that value as it is.
     */
    public String saveJpeg(boolean saveToRemovable, String folderName, String fileName, byte[] bytes, int fmt, int width, int height, boolean portraitMode)
    {
        timer.start();

        // save as JPEG file
        YuvImage yuvImage = null;
        android.graphics.Rect rect = null;
        // Portrait frames keep width × height; otherwise the two are swapped, so a 1280 × 720
        // request in landscape is compressed as a 720-wide, 1280-tall image. The crop rectangle
        // always covers the whole frame.
        if (portraitMode) {
            yuvImage = new YuvImage(bytes, fmt, width, height, null);
            rect = new android.graphics.Rect(0, 0, width, height);
        } else {
            yuvImage = new YuvImage(bytes, fmt, height, width, null);
            rect = new android.graphics.Rect(0, 0, height, width);
        }
        int imageQuality = CameraState.jpegQualityHigh;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality follows the storage choice: jpegQualityHigh for the default path, jpegQualityMid
        // when saveToRemovable is requested, which processFrame always does.
        if (!saveToRemovable) {
            yuvImage.compressToJpeg(rect, imageQuality, out);
        } else {
            yuvImage.compressToJpeg(rect, CameraState.jpegQualityMid, out);
        }
        timer.logElapsed("nori, make YuvImage");

        timer.start();

        // build file path and write the data
        try {
            String savePath = buildFilePath(saveToRemovable, folderName, fileName);
            FileOutputStream outStream = new FileOutputStream(savePath);
            // The finally block closes the stream even when the write fails; the exception then
            // reaches the catch below.
            try {
                outStream.write(out.toByteArray());
                outStream.flush();
            } finally {
                outStream.close();
            }
            timer.logElapsed("nori, write data");
            return savePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the empty string marks a failed save.
        return "";
    }

    /**
     * Builds "IMG_" + year, month, day + "_" + hour, minute, second with no separators between
     * fields. With useDateStamp the shared CameraState.dateStamp is used and a 1-based index
     * padded to three digits is appended: index 4 gives "_005", 99 gives "_100", 1000 gives
     * "_1001". Without it a new DateStamp supplies the fields and no index is added. "HD" goes
     * before the index and ".jpg" last.
     */
    public java.lang.String buildFileName(boolean addExtension, boolean useDateStamp, int index, boolean HD)
    {
        DateStamp dateStamp = new DateStamp();
        if (useDateStamp) { dateStamp = CameraState.dateStamp; }
        // generate file name
        String fileName =
                "IMG_" +
                        dateStamp.year +
                        dateStamp.month +
                        dateStamp.day + "_" +
                        dateStamp.hour +
                        dateStamp.minute +
                        dateStamp.second;
        if (HD) { fileName += "HD"; }
        if (useDateStamp) {
            String indexStr = Integer.toString(index + 1);
            if (indexStr.length() == 1) indexStr = "00" + indexStr;
            else if (indexStr.length() == 2) indexStr = "0" + indexStr;
            fileName +=
                    "_" +
                            indexStr;
        }
        if (addExtension) { fileName += ".jpg"; }
        CameraState.debugLog("nori, fileName", fileName);

        return fileName;
    }

    /**
     * Creates savePath/appFolderName only while CameraState.savingToRemovable is set; otherwise it
     * does nothing.
     */
    public void ensureSaveDirectory() {
        // create save directory if needed
        if (CameraState.savingToRemovable){
            File f = new File(CameraState.savePath + "/" + CameraState.appFolderName);
            if (!f.isDirectory())
                f.mkdirs();
        }
    }

    /**
     * The rotate calls receive height as the row length and width as the row count, so the
     * incoming frame has rows height bytes long. With HD false, the frame is saved as NV21 through
     * saveJpeg, slot index is marked used with the resulting path (or ""), and null is returned.
     * With HD true nothing is saved and the oriented bytes are returned.
     */
    public byte[] processFrame(CameraFacing cF, int fmt, byte[] bytes, int width, int height, String folderName, String fileName, boolean useDateStamp, int index, boolean HD) {
        byte[] data = bytes;
        YuvTransform yuvTransform = new YuvTransform();
        byte[] rotated = null;

        // YV12 frames are converted first
        if (fmt == ImageFormat.YV12) {
            // The converted buffer holds a Y plane followed by interleaved chroma pairs, the
            // layout the rotate and flip helpers and the NV21 compression below expect.
            data = yuvTransform.convertNv21ToI420(bytes, width, height);
        }

        // rotate to match the device orientation
        if (cF == CameraFacing.FRONT) {
            CameraState.debugLog("nori camera rotation is: ", Integer.toString(CameraState.cameraOrientation));
            // Front-camera frames are rotated and then flipped vertically, which mirrors the
            // picture. The sizes given to flipVertical are those after rotation, so after a 90°
            // turn they are swapped.
            if (CameraState.orientation == Orientation.PORTRAIT)
                rotated = yuvTransform.flipVertical(yuvTransform.rotate90(data, height, width), width, height);
            else if (CameraState.orientation == Orientation.ROTATE_TO_LEFT)
                rotated = yuvTransform.flipVertical(yuvTransform.rotate180(data, height, width), height, width);
            else if (CameraState.orientation == Orientation.ROTATE_TO_RIGHT)
                rotated = yuvTransform.flipVertical(data, height, width);
            else
                rotated = data;
        }
        else {
            // With sensor orientation 90 the back-camera frame turns 90° for portrait and 180° for
            // ROTATE_TO_RIGHT. Otherwise it turns 270° for portrait and 180° for ROTATE_TO_LEFT.
            // Any orientation not listed leaves the frame unchanged.
            if (CameraState.cameraOrientation == 90) {
                if (CameraState.orientation == Orientation.PORTRAIT)
                    rotated = yuvTransform.rotate90(data, height, width);
                else if (CameraState.orientation == Orientation.ROTATE_TO_LEFT)
                    rotated = data;
                else if (CameraState.orientation == Orientation.ROTATE_TO_RIGHT)
                    rotated = yuvTransform.rotate180(data, height, width);
                else
                    rotated = data;
            }
            else {
                if (CameraState.orientation == Orientation.PORTRAIT)
                    rotated = yuvTransform.rotate270(data, height, width);
                else if (CameraState.orientation == Orientation.ROTATE_TO_LEFT)
                    rotated = yuvTransform.rotate180(data, height, width);
                else
                    rotated = data;
            }
        }

        // save as JPEG unless HD data is requested
        if (!HD) {
            // The portrait flag tells saveJpeg whether the oriented frame's width and height are
            // already in display order.
            String savePath = saveJpeg(true, folderName, fileName, rotated, ImageFormat.NV21, width, height, (CameraState.orientation == Orientation.PORTRAIT));

            // set values to slot data
            CameraState.slotUsed[index] = true;
            CameraState.slotNames[index] = savePath;

            // Dropping the reference frees the buffer early; callers on the non-HD path receive
            // null.
            rotated = null;
        }
        return rotated;
    }

    /**
     * As in saveJpeg's landscape case, width and height are swapped and jpegQualityHigh is used,
     * but the JPEG bytes are returned instead of written.
     */
    public byte[] compressYuvToJpeg(byte[] imgSrc, int format,int mWidth,int mHeight){
        timer.start();
        YuvImage yuvImage = new YuvImage(imgSrc, format, mHeight, mWidth, null);
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, mHeight, mWidth);
        int imageQuality = CameraState.jpegQualityHigh;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(rect, imageQuality, out);

        return out.toByteArray();
    }
}
