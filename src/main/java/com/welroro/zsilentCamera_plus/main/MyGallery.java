/*
 * Full-screen activity that pages through the app's saved photos or videos, chosen by
 * CameraState.captureMode. onCreate rescans the save folder into CameraState's path arrays and
 * either finishes or returns to MainActivity when they cannot be read. It then builds a
 * GalleryPager with its adapter, stacks the overlay bars and an optional banner ad on top, and
 * keeps paging off until PagingHandler enables it about 750 ms later. Button listeners are small
 * classes that hold this activity and use its package-private pager, tracker and
 * galleryController. onResume starts the zoom check that DeleteConfirmListener stops before
 * relaunching.
 */
package com.welroro.zsilentCamera_plus.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welroro.gallery.EmptyHolder;
import com.welroro.gallery.ExistingFileResolver;
import com.welroro.gallery.GalleryPager;
import com.welroro.gallery.GalleryPagerAdapter;
import com.welroro.gallery.CleanupManager;
import com.welroro.gallery.MediaFileLister;
import com.welroro.overlay.GalleryOverlay;
import com.welroro.zsilentCamera_plus.mainActivity.MainActivity;
import com.welroro.zsilentCamera_plus.settings.ZoomController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera2.FlagChecker;
import app.ads.AdManager;
import app.ads.DeviceUtil;

public class MyGallery extends Activity {
    /**
     * Bars and buttons created in onCreate, wired in setClickListeners and recycled in onDestroy;
     * null if onCreate returned early.
     */
    GalleryOverlay overlay;
    /**
     * Read by DeleteConfirmListener for the current page and by PagingHandler, which null-checks
     * it because it is only set partway through onCreate.
     */
    GalleryPager pager;
    GalleryPagerAdapter pagerAdapter;
    EmptyHolder photoList = new EmptyHolder();
    @SuppressLint({"HandlerLeak"})
    Handler pagingHandler = new PagingHandler(this);
    /**
     * Cleans jpgs on create, gets the pager and popup button on resume, and is stopped by
     * DeleteConfirmListener.
     */
    ZoomController galleryController = new ZoomController();
    /**
     * Receives action tags from the buttons and the back key, and is also called from onPause and
     * onResume.
     */
    FlagChecker tracker = new FlagChecker();
    /**
     * Display size from readScreenSize, passed to overlay.setup.
     */
    int screenHeight;
    int screenWidth;
    LinearLayout adContainer;
    /**
     * Null unless addBannerAd ran; onDestroy checks for null before destroying it.
     */
    AdView adView;

    /**
     * Frees the bitmap behind the view and clears the drawable's callback, which unlinks the
     * drawable from the view. A recycled bitmap cannot be drawn again, so this only fits teardown.
     * A view with no drawable throws at setCallback, which onDestroy swallows.
     */
    private static void recycleImage(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getBitmap().recycle();
        }
        d.setCallback(null);
    }

    /**
     * The video play button is wired only in video mode.
     */
    private void setClickListeners() {
        this.overlay.zoomDownButton.setOnClickListener(new ZoomDownClickListener(this));
        this.overlay.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.overlay.shareButton.setOnClickListener(new ShareClickListener(this));
        this.overlay.backButton.setOnClickListener(new BackClickListener(this));
        this.overlay.popupButton.setOnClickListener(new PopupClickListener(this));
        this.overlay.picInfoButton.setOnClickListener(new PicInfoClickListener(this));
        if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            this.overlay.playVideoButton.setOnClickListener(new PlayVideoClickListener(this));
        }
    }

    /**
     * Width and height come from the default display's getWidth and getHeight; the DisplayMetrics
     * filled here only feed the debug log.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        CameraState.debugLog("juje, width", Integer.toString(displayMetrics.widthPixels));
    }

    /**
     * Builds adContainer holding a banner AdView whose unit id comes from AdManager, and starts
     * loading it. onCreate calls this and later adds adContainer under the same !flashAvailable
     * check; the two checks must stay in step, or a null container would be added.
     */
    void addBannerAd() {
        this.adContainer = new LinearLayout(this);
        this.adContainer.setOrientation(LinearLayout.VERTICAL);
        this.adContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(new AdManager().chooseAdVariant(this));
        AdRequest adRequest;
        // When cameraBusy is set, the request lists this device's id as a test device; otherwise a
        // plain request is sent.
        if (CameraState.cameraBusy) {
            DeviceUtil deviceUtil = new DeviceUtil();
            String androidId = deviceUtil.getDeviceId(this);
            deviceUtil.getGooglePlayVersion(this);
            adRequest = new AdRequest.Builder().addTestDevice(androidId).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
        this.adContainer.addView(adView);
    }

    /**
     * A null token removes every pending message and callback on this handler, including the
     * paging-enable message.
     */
    void cancelPaging() {
        this.pagingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Used when a path list cannot be read. Calling finish() after startActivity closes the
     * gallery, so back does not return to it.
     */
    void returnToMain() {
        Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Reuses MainActivity if it is already on top.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(newIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set; setContentView comes later
        // in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readScreenSize();
        MediaFileLister fileFinder = new MediaFileLister();
        // Only the current mode's list is rescanned, into the same shared arrays that
        // DeleteConfirmListener refreshes after a delete.
        if (CameraState.captureMode == CaptureMode.CAMERA) {
            this.galleryController.cleanBadJpgs(25);
            CameraState.photoPaths = fileFinder.listFilesBySuffix(new StringBuilder(String.valueOf(CameraState.savePath)).append("/").append(CameraState.appFolderName).toString(), "jpg");
        } else if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            CameraState.videoPaths = fileFinder.listFilesBySuffix(new StringBuilder(String.valueOf(CameraState.savePath)).append("/").append(CameraState.appFolderName).append("/").append(CameraState.videoFolderName).toString(), "mp4");
        }
        // A failure in CleanupManager is ignored so the gallery still opens.
        try {
            new CleanupManager().startCleanup();
        } catch (Exception e) {
        }
        if (CameraState.captureMode == CaptureMode.CAMERA) {
            // finish() only marks the activity to close and does not leave onCreate. A null list
            // then throws at the length check below and is sent to returnToMain; an empty list
            // finishes, but the views below are still built.
            if (CameraState.photoPaths == null) {
                finish();
            }
            try {
                if (CameraState.photoPaths.length == 0) {
                    finish();
                }
            } catch (Exception e3) {
                returnToMain();
                return;
            }
            // Built index-for-index with photoPaths. The logging loop swallows a mismatch in
            // length.
            CameraState.photoRefPaths = new ExistingFileResolver().filterExisting(CameraState.photoPaths, true);
            try {
                for (int i = 0; i < CameraState.photoPaths.length; i++) {
                    CameraState.debugLog("img_path", "juje file paths: " + CameraState.photoPaths[i]);
                    CameraState.debugLog("img_path", "juje file paths(refer): " + CameraState.photoRefPaths[i]);
                    CameraState.debugLog("juje file length", Integer.toString(CameraState.photoPaths.length));
                }
            } catch (Exception e2) {
            }
        } else if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            CameraState.videoRefPaths = new ExistingFileResolver().filterExisting(CameraState.videoPaths, false);
            if (CameraState.videoPaths == null) {
                finish();
            }
            try {
                if (CameraState.videoPaths.length == 0) {
                    finish();
                }
                try {
                    for (int i2 = 0; i2 < CameraState.videoPaths.length; i2++) {
                        CameraState.debugLog("video_path", "juje ori file paths: " + CameraState.videoPaths[i2]);
                        CameraState.debugLog("video_path", "juje refer file paths: " + CameraState.videoRefPaths[i2]);
                    }
                } catch (Exception e4) {
                }
            } catch (Exception e5) {
                returnToMain();
                return;
            }
        }
        // overlay.setup takes the screen size that readScreenSize stored above.
        this.overlay = new GalleryOverlay();
        this.overlay.setup(this, this.screenHeight, this.screenWidth);
        this.pager = new GalleryPager(this);
        this.pagerAdapter = new GalleryPagerAdapter(getLayoutInflater());
        this.pager.setAdapter(this.pagerAdapter);
        // galleryPage is the page to reopen on; DeleteConfirmListener sets it before
        // relaunching.
        this.pager.setCurrentItem(CameraState.galleryPage);
        // Swiping stays off until the delayed message sent at the end of this method reaches
        // PagingHandler.
        this.pager.setPagingEnabled(false);
        setClickListeners();
        if (!CameraState.flashAvailable) {
            addBannerAd();
        }
        LinearLayout pagingLayout = new LinearLayout(this);
        pagingLayout.setGravity(Gravity.CENTER);
        pagingLayout.setPadding(0, 0, 0, 0);
        pagingLayout.addView(this.pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager layout is the base content, and each addContentView stacks another full-screen
        // layer above it, so later bars and the ad sit over earlier ones.
        setContentView(pagingLayout, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addContentView(this.overlay.topBar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addContentView(this.overlay.bottomBar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addContentView(this.overlay.sideBar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            addContentView(this.overlay.videoBar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!CameraState.flashAvailable) {
            addContentView(this.adContainer, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // After 750 ms PagingHandler turns paging on; cancelPaging removes this message if it is
        // still pending.
        this.pagingHandler.sendEmptyMessageDelayed(0, 750);
        // The popup button starts hidden; onResume passes it to galleryController.startZoomCheck.
        this.overlay.popupButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The teardown runs in a single try. A failure, such as overlay being null after an early
        // return from onCreate, skips the remaining recycles, but super.onDestroy still runs.
        try {
            Log.d("OOMTEST", "onDestroy");
            if (this.adView != null) {
                this.adView.destroy();
            }
            recycleImage(this.overlay.imageBackground);
            recycleImage(this.overlay.shareButton);
            recycleImage(this.overlay.deleteButton);
            recycleImage(this.overlay.backButton);
            recycleImage(this.overlay.zoomDownButton);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still handled normally afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.tracker.checkFlag("action_back_fromGallery");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.tracker.checkFlag();
        // galleryPaused is true while the gallery is in the background and false while it is in
        // front.
        CameraState.galleryPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.tracker.checkFlag(this);
        // The flag is cleared before startZoomCheck, so an exception there still leaves it false.
        try {
            CameraState.galleryPaused = false;
            this.galleryController.startZoomCheck(this.pager, this.overlay.popupButton);
        } catch (Exception e) {
        }
    }
}
