/*
 * Drives MyGallery under Robolectric over photos saved the way the app saves them. savePhotos
 * writes an HD shot with a GPS tag, its reference image and thumbnail, then two burst shots, so
 * the gallery shows three pages, newest first. Each test opens the activity, sends it touches,
 * clicks and dialog presses, and runs the main looper so posted and delayed work happens. It then
 * reads the next started intent to see what the gallery launched. All state lives in static
 * CameraState fields; forgetLocation restores the location and preview width the tests change.
 */
package com.welroro.zsilentCamera_plus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera2.DateStamp;
import app.camera2.ImageSaver;
import app.capture.BitmapSaver;
import com.welroro.gallery.PhotoView;
import com.welroro.media.ThumbnailHelper;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.mainActivity.MainActivity;
import com.welroro.zsilentCamera_plus.settings.CameraHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /** Saved photos, newest first: two burst shots, then an older HD shot with GPS and a reference image. */
    String[] photos;

    @Before
    public void savePhotos() throws Exception {
        // Gallery lists are read from this temporary root, and galleryPage 0 makes the gallery
        // open on the first page.
        CameraState.savePath = dir.getRoot().getPath();
        CameraState.captureMode = CaptureMode.CAMERA;
        CameraState.galleryPage = 0;
        ImageSaver saver = new ImageSaver();
        // An HD shot as PictureSaveCallback saves it: the camera's JPEG, its GPS tag, then the
        // reference image and thumbnail from ImageSaveThread.
        String hdName = saver.buildFileName(true, false, -1, true);
        String hd = saver.buildFilePath(false, CameraState.appFolderName, hdName);
        // The camera's JPEG for the HD shot: a 48x80 frame compressed straight to the HD path.
        Files.write(new File(hd).toPath(), saver.compressYuvToJpeg(frame(48, 80), ImageFormat.NV21, 48, 80));
        // Latitude -33.5 and longitude -70.25 in the third and second places, as the info test
        // expects 33.500°S 70.250°W.
        CameraState.storeLocation(5, -70.25, -33.5, "gps");
        // Writes the stored location into the HD file's EXIF, which is what the info dialog later
        // reads.
        new CameraHelper().setGpsTag(app, hd);
        String refName = hdName.replace(".jpg", CameraState.photoExtension);
        // Writes the .scam reference image in SSCam/Thumb that the HD page shows instead of the
        // photo, plus its thumbnail.
        new com.welroro.imagesave.ImageSaver().saveImage(hd,
                saver.buildFilePath(false, CameraState.appFolderName + "/" + CameraState.thumbFolderName, refName), refName);
        // Two burst shots as PhotoProcessThread saves them, both newer than the HD shot.
        CameraState.dateStamp = new DateStamp();
        String[] burst = new String[2];
        for (int i = 0; i < 2; i++) {
            // Widths 64 and 80 let the tests tell the burst pages apart: page 0 is burst[1] at 80
            // wide and page 1 is burst[0] at 64.
            int w = 64 + 16 * i;
            String name = saver.buildFileName(true, true, i, false);
            burst[i] = saver.saveJpeg(false, CameraState.appFolderName, name, frame(w, 48), ImageFormat.NV21, w, 48, true);
            new ThumbnailHelper().createThumb(burst[i], thumbDir(), name.replace(".jpg", CameraState.thumbExtension));
        }
        // Same order as the pager pages, so photos[i] is the file behind page i.
        photos = new String[] { burst[1], burst[0], hd };
    }

    @After
    public void forgetLocation() {
        // CameraState outlives the test: back to "no fix", as declared.
        CameraState.storeLocation(-1, 0, 0, null);
        CameraState.lastLocation = null;
        CameraState.previewWidth = 0;
    }

    /**
     * Luma rises by 4 per column and wraps past 255 when cast to a byte; chroma 128 keeps every
     * pixel grey.
     */
    static byte[] frame(int w, int h) {
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int k = 0; k < w * h; k++) nv21[k] = (byte) (k % w * 4);
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        return nv21;
    }

    static String thumbDir() {
        return CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName;
    }

    /**
     * setup() takes the activity to resumed and visible, and idling the looper runs whatever its
     * start posted.
     */
    MyGallery open() {
        MyGallery g = Robolectric.buildActivity(MyGallery.class, new Intent(app, MyGallery.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return g;
    }

    /**
     * Pages are found by the tag "myview" plus their index, so only pages the pager has already
     * created are found.
     */
    static PhotoView page(MyGallery g, int i) {
        return (PhotoView) g.pager.findViewWithTag("myview" + i);
    }

    /**
     * Bitmap width is how the tests tell which photo a page shows.
     */
    static int bitmapWidth(PhotoView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Idles first, so a dialog built by posted work exists before the latest one is fetched.
     */
    static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reading the next started intent consumes it, and it is null if nothing was started.
     */
    Intent started(MyGallery g) {
        return Shadows.shadowOf(g).getNextStartedActivity();
    }

    @Test
    public void opensPhotosNewestFirstAndSwipesAfterDelay() {
        MyGallery g = open();
        assertEquals(3, g.pager.getAdapter().getCount());
        assertEquals(0, g.pager.getCurrentItem());
        // Newest first: page 0 is the 80-wide burst shot and page 1 the 64-wide one.
        assertEquals(80, bitmapWidth(page(g, 0)));
        assertEquals(64, bitmapWidth(page(g, 1)));

        // A swipe right after opening leaves the page as it is; only after the extra 750 ms does
        // the next swipe turn to page 1.
        swipeLeft(g);
        assertEquals(0, g.pager.getCurrentItem());
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        swipeLeft(g);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, g.pager.getCurrentItem());
        // The HD page shows its reference image, turned upright.
        swipeLeft(g);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, g.pager.getCurrentItem());
        // The HD page shows its upright .scam reference rather than the photo itself.
        assertTrue(page(g, 2).usingReference);

        g.overlay.backButton.performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void pinchZoomsPageAndShowsPopupThatOpensPhotoInViewer() {
        MyGallery g = open();
        // The zoom popup stays hidden until a page is zoomed.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, g.overlay.popupButton.getVisibility());

        // The fingers start 100 px either side of (160,235) and spread to 150 px, a stretch of
        // about 1.5 times.
        pinch(g.getWindow().getDecorView(), 160, 235, 100, 150);
        PhotoView zoomed = page(g, 0);
        assertTrue(zoomed.get_zoomed_Information() > 1.0F);
        // The popup appears only after a short wait following the pinch.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, g.overlay.popupButton.getVisibility());
        // A swipe on the zoomed photo pans it to its right edge instead of turning the page.
        swipeLeft(g);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, g.pager.getCurrentItem());
        // Unable to scroll further right but still able to scroll left means the zoomed photo is
        // panned to its right edge.
        assertFalse(zoomed.canScrollHorizontally(1));
        assertTrue(zoomed.canScrollHorizontally(-1));

        g.overlay.popupButton.performClick();
        AlertDialog ask = latestDialog();
        assertEquals(app.getString(R.string.zoom_open_ask), Shadows.shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        Intent view = started(g);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(photos[0])), view.getData());
        assertEquals("image/*", view.getType());

        // Without a viewer app, the zoom-down button explains instead.
        Shadows.shadowOf(app).checkActivities(true);
        g.overlay.zoomDownButton.performClick();
        assertEquals(app.getString(R.string.zoom_shuoming),
                Shadows.shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void deleteRemovesPhotoAndReferenceAndReopensOnPreviousPage() {
        MyGallery g = open();
        // Page 2 is the HD shot, the only one with a reference image.
        g.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The reference path: SSCam/ becomes SSCam/Thumb/ and .jpg becomes photoExtension.
        String ref = photos[2].replace(CameraState.appFolderName + "/", CameraState.appFolderName + "/" + CameraState.thumbFolderName + "/").replace(".jpg", CameraState.photoExtension);
        assertTrue(new File(ref).exists());

        g.overlay.deleteButton.performClick();
        // Deletion happens only after the dialog's positive button.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertFalse(new File(photos[2]).exists());
        assertFalse(new File(ref).exists());
        assertTrue(new File(photos[1]).exists());
        // The gallery finishes and starts itself again; the new instance has two pages and opens
        // on page 1, the one before the deleted page.
        assertTrue(g.isFinishing());
        Intent again = started(g);
        assertEquals(MyGallery.class.getName(), again.getComponent().getClassName());
        MyGallery g2 = Robolectric.buildActivity(MyGallery.class, again).setup().get();
        assertEquals(2, g2.pager.getAdapter().getCount());
        assertEquals(1, g2.pager.getCurrentItem());
    }

    /** The HD shot's files removed while the gallery is open: without its reference the photo shows, without both the page is empty. */
    @Test
    public void removedReferenceOrPhotoLeavesPageUsable() throws Exception {
        CameraState.previewWidth = 640; // a display, so HD photos decode at preview size
        File ref = new File(photos[2].replace(CameraState.appFolderName + "/", CameraState.appFolderName + "/" + CameraState.thumbFolderName + "/").replace(".jpg", CameraState.photoExtension));
        // First pass: only the reference is deleted, so the photo still shows. Second pass: the
        // reference is already gone and the photo is deleted too, so the page has no drawable.
        // gone == ref is true only on the first pass.
        for (File gone : new File[] { ref, new File(photos[2]) }) {
            MyGallery g = open();
            // Deleted after the gallery has listed the files but before page 2 is shown.
            assertTrue(gone.delete());
            g.pager.setCurrentItem(2);
            ShadowLooper.idleMainLooper();
            assertFalse(page(g, 2).usingReference);
            assertEquals(gone == ref, page(g, 2).getDrawable() != null);
        }
    }

    @Test
    public void shareSendsCurrentPhotoThroughChooser() {
        MyGallery g = open();
        g.pager.setCurrentItem(1);
        // Page 1 is shared, so the stream must be photos[1], wrapped in a chooser.
        g.overlay.shareButton.performClick();
        Intent chooser = started(g);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(photos[1])), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void infoShowsMapButtonOnlyForPhotoWithGps() {
        MyGallery g = open();
        // Page 0 has no GPS tag, so the info names the file and the neutral map button is hidden.
        g.overlay.picInfoButton.performClick();
        AlertDialog plain = latestDialog();
        assertTrue(Shadows.shadowOf(plain).getMessage().toString().contains(new File(photos[0]).getName()));
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        plain.dismiss();

        g.pager.setCurrentItem(2);
        g.overlay.picInfoButton.performClick();
        AlertDialog gps = latestDialog();
        // Coordinates show three decimals with hemisphere letters, and the neutral button opens a
        // geo Uri of latitude then longitude with an empty label.
        assertTrue(Shadows.shadowOf(gps).getMessage().toString().contains("33.500\u00B0S  70.250\u00B0W"));
        press(gps, DialogInterface.BUTTON_NEUTRAL);
        Intent map = started(g);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:-33.5,-70.25?q=-33.5,-70.25()", map.getDataString());
    }

    @Test
    public void videoModePlaysCurrentVideo() throws Exception {
        // Video mode lists the video folder; the two files are one byte long, and only the newer
        // one gets a reference frame.
        CameraState.captureMode = CaptureMode.VIDEO_RECORD;
        String videoDir = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.videoFolderName;
        new File(videoDir).mkdirs();
        String older = videoDir + "/VIDEO_20240101_120000.mp4", newer = videoDir + "/VIDEO_20240102_120000.mp4";
        Files.write(new File(older).toPath(), new byte[] { 0 });
        Files.write(new File(newer).toPath(), new byte[] { 0 });
        // The reference frame ThumbnailUiRunnable keeps for the newer video.
        new BitmapSaver().saveBitmap(newer, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888), CameraState.videoExtension);

        MyGallery g = open();
        assertEquals(2, g.pager.getAdapter().getCount());
        assertEquals(32, bitmapWidth(page(g, 0)));
        g.pager.setCurrentItem(1);
        // Page 1 holds the older video, so play must open it as video/mp4.
        g.overlay.playVideoButton.performClick();
        Intent play = started(g);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(older)), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void emptyOrMissingFolderClosesGallery() {
        // With every photo deleted the folder has no photos, and the gallery closes on opening.
        for (String p : photos) new File(p).delete();
        assertTrue(open().isFinishing());

        // A save folder that does not exist also closes the gallery, which then starts
        // MainActivity.
        CameraState.savePath = new File(dir.getRoot(), "missing").getPath();
        MyGallery g = open();
        assertTrue(g.isFinishing());
        assertEquals(MainActivity.class.getName(), started(g).getComponent().getClassName());
    }

    /**
     * A one-finger drag at y 150 from x 300 to x 20, moving 20 px every 5 ms, then lifting.
     */
    void swipeLeft(MyGallery g) {
        View root = g.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
        for (int x = 280; x >= 20; x -= 20) {
            t += 5;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 150, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 20, 150, 0));
    }

    /** Two fingers spread horizontally about (cx, cy) from half-span {@code from} to {@code to}. */
    static void pinch(View root, float cx, float cy, float from, float to) {
        // Every event shares t, and each of the ten moves adds 10 ms, so the gesture lasts 100 ms.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, coords(cx - from, cy, 0), 0, 0, 1, 1, 0, 0, 0, 0));
        // 1 << 8 puts pointer index 1 in the action's pointer-index bits, so the second finger
        // goes down while the first stays.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, pp, coords(cx - from, cy, cx + from), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int s = 1; s <= 10; s++) {
            // The span grows linearly: with from 100 and to 150, the steps are 105, 110, and so on
            // up to 150.
            float span = from + (to - from) * s / 10;
            t += 10;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, pp, coords(cx - span, cy, cx + span), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts first, then the first one. The one-pointer events read only the
        // first coordinate, so x1 is 0 there.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pp, coords(cx - to, cy, cx + to), 0, 0, 1, 1, 0, 0, 0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, pp, coords(cx - to, cy, 0), 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Two finger coordinates at the same y; pressure and size 1 give each pointer plain touch
     * values.
     */
    static MotionEvent.PointerCoords[] coords(float x0, float y, float x1) {
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
        float[] xs = { x0, x1 };
        for (int i = 0; i < 2; i++) {
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = y;
            c[i].pressure = 1;
            c[i].size = 1;
        }
        return c;
    }
}
