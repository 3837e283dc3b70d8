/*
 * PagerAdapter that builds one PhotoView per page from the shared CameraState arrays, choosing
 * photos or videos by CameraState.captureMode. instantiateItem hands off to createItemView, which
 * picks a reference image or the original, reads its size and orientation through readExifData,
 * decodes it at a ScaleMode-chosen size, and rotates it through applyRotation. Reference images
 * that turn out broken are deleted and their photoRefPaths entry cleared, so later visits to that
 * page use the original. currentView, referencePath and rotationDegrees are overwritten for every
 * page built, so they describe the most recently built page, which need not be the visible one.
 */
package com.welroro.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import app.camera.CameraState;
import app.camera.CaptureMode;
import com.welroro.media.ImageChecker;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class GalleryPagerAdapter extends PagerAdapter {
    public PhotoView currentView;
    LayoutInflater inflater;
    /**
     * Set to the original photo path only when a reference image is shown. It is never cleared, so
     * it can still hold the path of an earlier page.
     */
    String referencePath;

    /**
     * Clockwise rotation of the last photo page built, kept by exifToDegrees to 0, 90, 180 or 270.
     */
    int rotationDegrees;

    public GalleryPagerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    // EXIF orientation value to clockwise rotation in degrees
    private int exifToDegrees(int rotation) {
        // EXIF orientations 6, 3 and 8 are the rotate-90, 180 and 270 cases. Every other value,
        // including the mirrored orientations 2, 4, 5 and 7, gives 0.
        int displayOrientation = 0;
        if (rotation == 6) {
            displayOrientation = 90;
        } else if (rotation == 3) {
            displayOrientation = 180;
        } else if (rotation == 8) {
            displayOrientation = 270;
        }

        return displayOrientation;
    }

    @Override
    public int getCount() {
        // Any capture mode other than CAMERA or VIDEO_RECORD gives zero pages. The count is read
        // live from the CameraState arrays, so the pager must be told through notifyDataSetChanged
        // when they change.
        int count = 0;
        if (CameraState.captureMode == CaptureMode.CAMERA) {
            count = CameraState.photoPaths.length;
        } else if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            count = CameraState.videoPaths.length;
        }

        return count;
    }

    /**
     * For a nonzero degree, shows a filtered rotated copy and recycles the source, so callers must
     * not touch oriBitmap afterwards. For 0 the source bitmap itself is shown, and a null one
     * leaves the view empty. Returns the view it was given.
     */
    PhotoView applyRotation(PhotoView oriView, int degree, Bitmap oriBitmap) {
        if (degree == 0) {
            oriView.setImageBitmap(oriBitmap);
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap newBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), matrix, true);
            oriView.setImageBitmap(newBitmap);
            oriBitmap.recycle();
        }
        return oriView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createItemView adds the view to the container itself and returns it as the page key,
        // which isViewFromObject then matches by identity.
        return this.createItemView(container, position);
    }

    /**
     * Parse out exif metatdata of the image to get the image size and rotation.
     *
     * @return hash table with properties: "img_width","img_height" and "rotation".
     */
    Hashtable<String, Integer> readExifData(String path) {
        Hashtable<String, Integer> output = new Hashtable<String, Integer>();
        ExifInterface exif = null;
        try {
            // A missing or unreadable file throws here and takes the zero-size path below.
            exif = new ExifInterface(path);
            CameraState.debugLog("tavo it's geeting exif", "haha");
        }catch(IOException ex){
            CameraState.debugLog("tavo it's jpg error", "haha");
            ex.printStackTrace();
            // An unreadable file reads as size 0, like one without size tags.
            output.put("img_height", 0);
            output.put("img_width", 0);
            output.put("rotation", ExifInterface.ORIENTATION_NORMAL);
            return output;
        }
        // A missing width or length tag reads as 0.
        String wStr = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
        String hStr = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
        CameraState.debugLog("tavo img check", wStr + " " + hStr);
        int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        int height=exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        // A missing orientation tag gives ORIENTATION_NORMAL (1), which exifToDegrees maps to 0
        // degrees.
        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        output.put("img_height", height);
        output.put("img_width", width);
        output.put("rotation", rotation);
        return output;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that createItemView added.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so identity is the whole test.
        return view == object;
    }

    /**
     * Builds the page view for position, adds it to container and returns it. For a capture mode
     * that is neither video nor camera, nothing is added and null is returned.
     */
    @SuppressLint({"InflateParams"})
    public View createItemView(ViewGroup container, int position) {
        View itemView = null;
        currentView = new PhotoView(container.getContext());
        if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            Bitmap originBitmap;
            // An empty videoRefPaths entry means there is no reference image, so a frame is taken from
            // the video. On OutOfMemoryError the smaller MINI_KIND frame is used.
            if (CameraState.videoRefPaths[position].equals("")) {
                try {
                    // createVideoThumbnail returns null when no frame can be extracted. A null
                    // bitmap then reaches applyRotation with 0 degrees, and the page stays blank.
                    originBitmap = ThumbnailUtils.createVideoThumbnail(CameraState.videoPaths[position], Thumbnails.FULL_SCREEN_KIND);
                    CameraState.debugLog("tavo is using origin video path", ".");
                } catch (OutOfMemoryError err) {
                    originBitmap = ThumbnailUtils.createVideoThumbnail(CameraState.videoPaths[position], Thumbnails.MINI_KIND);
                }
            } else {
                String strFileName = CameraState.videoRefPaths[position];
                File fileName = new File(strFileName);

                try {
                    Uri astMyUrl = Uri.fromFile(fileName);
                    String astUrl = astMyUrl.getPath();
                    // decodeFile returns null for a missing or undecodable reference, which
                    // likewise leaves the page blank rather than falling back to the video.
                    originBitmap = BitmapFactory.decodeFile(astUrl);
                    CameraState.debugLog("tavo is using refer video path", ".");
                } catch (OutOfMemoryError err) {
                    // Only a memory failure falls back here, and then the smaller frame comes from
                    // the video itself.
                    originBitmap = ThumbnailUtils.createVideoThumbnail(CameraState.videoPaths[position], Thumbnails.MINI_KIND);
                }
            }
            // Video frames are not rotated, so this only sets the bitmap.
            currentView = applyRotation(currentView, 0, originBitmap);
            currentView.setTag("myview" + position);
            // Video pages wrap their content, while photo pages fill the parent.
            container.addView(currentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemView = currentView;
        } else if (CameraState.captureMode == CaptureMode.CAMERA) {
            ScaleMode decodeScaleMode = ScaleMode.GO_NORMAL;
            CameraState.debugLog("tavo instantiateItem", Integer.toString(position));

            File imgFile;
            // An empty photoRefPaths entry means the original is decoded. Otherwise the reference
            // image is decoded and the original's path is kept in referencePath.
            if (CameraState.photoRefPaths[position].equals("")) {
                CameraState.debugLog("tavo in the gallery", "we use original img " + Integer.toString(position));
                imgFile = new File(CameraState.photoPaths[position]);
                currentView.usingReference = false;
            } else {
                CameraState.debugLog("tavo in the gallery", "we use refer img" + Integer.toString(position));
                imgFile = new File(CameraState.photoRefPaths[position]);
                currentView.usingReference = true;
                referencePath = CameraState.photoPaths[position];
            }

            Bitmap fullBitmap;
            BitmapFactory.Options deOpt = new BitmapFactory.Options();


            // Size and orientation come from the file that will actually be decoded, which is the
            // reference when one is used.
            Hashtable<String, Integer> imgInfo = readExifData(Uri.fromFile(imgFile).getPath());
            int imgWidth = imgInfo.get("img_width"), imgHeight = imgInfo.get("img_height");
            // A reference that reports width or height 0 (no size tags, or unreadable) is treated
            // as broken. It is deleted and its entry is cleared so later visits go straight to the
            // original, and the original's EXIF replaces imgInfo.
            if ((imgWidth == 0 || imgHeight == 0) && currentView.usingReference) {  //error handling
                currentView.usingReference = false;
                deleteFile(CameraState.photoRefPaths[position]);
                CameraState.photoRefPaths[position] = "";
                CameraState.debugLog("tavo error check ", "refer image seems to have some problem, so fixed them");
                imgFile = new File(CameraState.photoPaths[position]);
                imgInfo = readExifData(Uri.fromFile(imgFile).getPath());
                imgWidth = imgInfo.get("img_width");
                imgHeight=imgInfo.get("img_height");
            }

            // Only originals whose path contains "HD" are scaled. With a 1280x720 preview, a
            // 4000x3000 original gives 4000/2 = 2000 >= 1280 and is decoded at half size, while a
            // 2000x1500 one gives 1000 < 1280 and is scaled to preview size. An original without
            // size tags has a long side of 0 and so also takes the preview path.
            if (!currentView.usingReference) {
                decodeScaleMode = ScaleMode.GO_NORMAL;
                if (CameraState.photoPaths[position].indexOf("HD") != -1) {
                    int imgLongLen = Math.max(imgWidth, imgHeight);
                    int displayLongLen = Math.max(CameraState.previewHeight, CameraState.previewWidth);
                    if (imgLongLen / 2 >= displayLongLen) {
                        decodeScaleMode = ScaleMode.GO_HALF;
                    } else {
                        decodeScaleMode = ScaleMode.GO_PRVIEW_SIZE;
                    }
                }
            } else {
                // References are decoded at full sample size.
                decodeScaleMode = ScaleMode.GO_NORMAL;
            }

            CameraState.debugLog("tavo load img bitmap: ", decodeScaleMode.toString());
            // The rotation comes from imgInfo, that is, from the EXIF of whichever file was read
            // last.
            rotationDegrees = exifToDegrees(imgInfo.get("rotation"));

            fullBitmap = null;
            deOpt = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, so 4000x3000 decodes as
            // 2000x1500.
            if (decodeScaleMode == ScaleMode.GO_HALF) {
                deOpt.inSampleSize = 2;
            } else {
                deOpt.inSampleSize = 1;
            }
            try {
                if (decodeScaleMode == ScaleMode.GO_HALF || decodeScaleMode == ScaleMode.GO_NORMAL) {
                    //Load bitmap into memory
                    fullBitmap = BitmapFactory.decodeFile(Uri.fromFile(imgFile).getPath(), deOpt);
                    // ImageChecker validates only a full-size reference. If the check fails, the
                    // reference is deleted and its entry cleared, and the original is decoded at
                    // preview size below.
                    if (decodeScaleMode == ScaleMode.GO_NORMAL && currentView.usingReference) {
                        ImageChecker imgChecker = new ImageChecker();
                        boolean isGood = imgChecker.isValidBitmap(fullBitmap);
                        if(isGood==false) {
                            decodeScaleMode = ScaleMode.GO_PRVIEW_SIZE;
                            currentView.usingReference=false;
                            CameraState.debugLog("tavo is this good bitmap ", Integer.toString(position)+": "+Boolean.toString(isGood));
                            deleteFile(CameraState.photoRefPaths[position]);
                            CameraState.photoRefPaths[position] = "";
                        }
                    }
                    // The preview-size path shows its bitmap only after rescaling, so nothing is
                    // shown here in that mode.
                    if (decodeScaleMode != ScaleMode.GO_PRVIEW_SIZE) {
                        currentView = applyRotation(currentView, rotationDegrees, fullBitmap);
                    }
                }
                if (decodeScaleMode == ScaleMode.GO_PRVIEW_SIZE) {
                    // The original is decoded at full sample size and then shrunk below.
                    fullBitmap = BitmapFactory.decodeFile(CameraState.photoPaths[position]);
                }
                // An original that can't be decoded leaves the page empty.
                if (decodeScaleMode == ScaleMode.GO_PRVIEW_SIZE && fullBitmap != null) {
                    int bitmapLongLen = Math.max(fullBitmap.getWidth(), fullBitmap.getHeight());
                    int displayLongLen = Math.max(CameraState.previewHeight, CameraState.previewWidth);
                    // The ratio makes the long side 1.2 times the preview's long side. With a 1280
                    // preview and a 4000x3000 bitmap, ratio = 1280/4000*1.2 = 0.384, giving
                    // 1536x1152. A bitmap smaller than the preview is enlarged.
                    float ratio = (float) displayLongLen / bitmapLongLen * 1.2f;
                    int targetWidth = (int) (fullBitmap.getWidth() * ratio);
                    int targetHeight = (int) (fullBitmap.getHeight() * ratio);
                    CameraState.debugLog("tavo error case, targetW, targetH", Integer.toString(targetWidth) + " " + Integer.toString(targetHeight));
                    Bitmap result = Bitmap.createScaledBitmap(
                            fullBitmap, targetWidth, targetHeight, false);
                    fullBitmap.recycle();
                    fullBitmap = result;
                    currentView = applyRotation(currentView, rotationDegrees, fullBitmap);
                }
            } catch (OutOfMemoryError oom1) {
                // Each memory failure doubles inSampleSize and retries the original, not the
                // reference. Starting from 1 the retries use 2, 4 and 8, and starting from half
                // mode they use 4, 8 and 16. A fourth failure propagates out of this method.
                Bitmap smallerImage;
                try {
                    deOpt.inSampleSize = deOpt.inSampleSize * 2;
                    smallerImage = BitmapFactory.decodeFile(CameraState.photoPaths[position], deOpt);
                    currentView = applyRotation(currentView, rotationDegrees, smallerImage);
                    CameraState.debugLog("tavo", "here memory error, try 50%: success");
                } catch (OutOfMemoryError oom) {
                    try {
                        deOpt.inSampleSize = deOpt.inSampleSize * 2;
                        smallerImage = BitmapFactory.decodeFile(CameraState.photoPaths[position], deOpt);
                        currentView = applyRotation(currentView, rotationDegrees, smallerImage);
                        CameraState.debugLog("tavo", "here memory error, try 25%: success");
                    } catch (OutOfMemoryError smallerOOM) {
                        deOpt.inSampleSize = deOpt.inSampleSize * 2;
                        smallerImage = BitmapFactory.decodeFile(CameraState.photoPaths[position], deOpt);
                        currentView = applyRotation(currentView, rotationDegrees, smallerImage);
                        CameraState.debugLog("tavo", "here memory error, try 12.5%: success");
                    }
                }
            }
            // Pages carry the tag "myview" plus their position, so a page can be located with
            // findViewWithTag.
            currentView.setTag("myview" + position);
            container.addView(currentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            itemView = currentView;
        }
        return itemView;
    }

    /**
     * Deletes the file if it exists and ignores the result of the delete.
     */
    void deleteFile(String filePath) {
        File originFile = new File(filePath);
        if (originFile.exists()) {
            originFile.delete();
        }
    }
}
