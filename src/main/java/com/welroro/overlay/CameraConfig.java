/*
 * Builds the camera screen's overlay. initViews creates and sizes every layout, icon and text view
 * from the screen height and width, and keeps them in public fields for the caller to attach to a
 * window. Each group of controls (top row, flash, bottom row, shutter, preview frame, text layers)
 * is its own LinearLayout placed only by gravity and padding, so relayout can move them by
 * changing paddings alone. Which HD and video controls exist, and where they sit, depends on
 * CameraState.usability when initViews runs. The touch listeners in this package pass events to
 * handleTouch, which dims the pressed control and posts it to shutterHandler to be restored later;
 * the set...Icon methods swap bitmaps afterwards and need initViews to have run first.
 */
package com.welroro.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.CameraState;
import app.camera.UsableState;

import com.welroro.zsilentCamera_plus.R;
import com.google.android.gms.ads.AdSize;

@SuppressLint({ "RtlHardcoded", "ClickableViewAccessibility" })
public class CameraConfig {
	
	// Decodes the resource into scratchBitmap, then gives the button a scaled copy sized width by
	// height; note the parameter order is height before width. Color.alpha(0) is 0, a fully
	// transparent color, so only the image shows.
	ImageButton createButton(Context context,int height, int width, int res_id, float alpha){
		scratchBitmap = BitmapFactory.decodeResource(context.getResources(), res_id);
        ImageButton imageButton = new ImageButton(context);
        imageButton.setImageBitmap(Bitmap.createScaledBitmap(scratchBitmap, width, height, true));
        imageButton.setAlpha(alpha);
        imageButton.setBackgroundColor(Color.alpha(0));
        return imageButton;
	}
	
	// Swaps the bottom-row HD icon for the video toggle and reveals the top-row hdIconAlt. Needs
	// hdIconAlt, which initViews creates only when usability is not CAN_USE, so call this only in
	// that case.
	public void showVideoControls(final Context context){
		videoToggleIcon.setVisibility(View.VISIBLE);
		hdButton.setVisibility(View.GONE);
		hdIconAlt.setVisibility(View.VISIBLE);
	}
	
	public void setVideoToggleAlpha(final Context context, float alpha){
		videoToggleIcon.setAlpha(alpha);
	}
	
	// Holds the most recently decoded source bitmap; createButton, createIcon and several
	// initViews steps overwrite it, and blackPreview and sideImage display it unscaled.
	Bitmap scratchBitmap;
	public LinearLayout bottomLeftLayout,
						topRowLayout,
						flashLayout,
						shutterLayout,
						shutterBgLayout,
						bottomRowLayout,
						frameLayout,
						blackLayout,
						sideLayout,
						downBannerLayout,
						timeLayout,
						focusLayout,
						countdownLayout,
						testLayout,
						statusLayout,
						spareLayout;
	public ImageView 	bottomLeftIcon,
						bottomPanelIcon,
						sunButton,
						spacerOne,
						spacerTwo,
						spacerThree,
						rotationLockIcon,
						videoToggleIcon,
						topSpacerA,
						topSpacerB,
						topSpacerC,
						topSpacerD,
						topSpacerE,
						spareIcon,
						shutterButton,
						shutterBackground,
						timerButton,
						frameImage,
						blackPreview,
						flashButton,
						rotateButton,
						gpsIcon,
						menuButton,
						optionButton,
						spareImage,
						sideImage,
						focusEffectView,
						hdButton,
						hdIconAlt;
	public TextView timeText, countdownText, testText, statusText;
	// Sizes computed once by initViews and reused later: shutterHeight and shutterWidth by
	// setShutterIcon, smallIconSize by the flash, HD and GPS setters, bottomIconWidth by the video
	// toggle and HD setters, and the two time paddings by relayout.
	int shutterHeight, shutterWidth, timeLeftPadding, timeBottomPadding, smallIconSize/*flash, gps, menu...*/, bottomIconWidth;

	// Handler's no-argument constructor binds to the current thread's Looper, so CameraConfig must
	// be constructed on a thread that has one; the messages handleTouch sends are handled there.
	@SuppressLint("HandlerLeak")
	Handler shutterHandler = new ShutterReleaseHandler(this);
	
	// Must run before any other method, since it creates every view they use. mother, the base
	// unit, is width times 0.084..., and child is 97% of it; for width 1080 mother is 90 and child
	// is 87.
	public void initViews(final Context context,int height,int width){
		int mother=(int)(width*0.08403361344537814);
		int child = (int)(mother*0.97f);
		
		ImageView ads = new ImageView(context);
		ads.setImageResource(R.drawable.ui_low_bgs2);
		ads.setScaleType(ImageView.ScaleType.FIT_XY);
		ads.setAlpha(0.4f);
		
		bottomLeftLayout = new LinearLayout(context);
		bottomLeftIcon = new ImageView(context);
		bottomPanelIcon = new ImageView(context);
		bottomLeftLayout.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		bottomLeftLayout.setOrientation(LinearLayout.VERTICAL);
		// Stacks three views from the bottom up. The two panel pieces share 14.4/21.2 of the
		// height, split 10:48, and the first also gets mother*1.3 extra; the translucent ads image
		// below takes 5.4/21.2.
		bottomLeftLayout.addView(bottomLeftIcon, (int)(mother*1.2),
				(int)(height*14.4/21.2*10.0/58.0)+(int)(mother*1.3));
		bottomLeftLayout.addView(bottomPanelIcon, width, (int)(height*14.4/21.2*48.0/58.0));
		bottomLeftLayout.addView(ads, new ViewGroup.LayoutParams
				(width,(int)(height*5.4f/21.2)));
		
		//top menu
		topRowLayout = new LinearLayout(context);
		topSpacerA = new ImageView(context);
		topSpacerD = new ImageView(context);
		topSpacerE = new ImageView(context);
		// factor sizes the top row: icons are factor*1.1 square and spacers are factor square. For
		// width 1080, factor is (int)72.56 = 72 and icons are 79 px.
		final int factor = (int)(width*2.15f/32.0f);
		menuButton = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.menu,0.6f);
		optionButton = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.option,0.6f);
		sunButton = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.sun,0.6f);
		gpsIcon = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.gps_off2,0.6f);
		// With gravity RIGHT|TOP and views added left to right, the row ends at the right edge,
		// inset by factor at the top and right.
		topRowLayout.setGravity(Gravity.RIGHT|Gravity.TOP);
		topRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		topRowLayout.setPadding(0,factor,factor, 0);
		topRowLayout.addView(gpsIcon,(int)(factor*1.1f), (int)(factor*1.1f));
		topRowLayout.addView(topSpacerA,factor, factor);
		rotationLockIcon = createButton(
				context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.rotation2,0.6f);
		topSpacerC = new ImageView(context);
		topRowLayout.addView(rotationLockIcon,(int)(factor*1.1f), (int)(factor*1.1f));
		topRowLayout.addView(topSpacerC,factor, factor);
		
		// Where the HD control goes depends on usability. With CAN_USE it becomes hdButton in this
		// row; otherwise a hidden hdIconAlt takes the slot and hdButton is created later in the
		// bottom row.
		if(CameraState.usability == UsableState.CAN_USE){
		hdButton = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.hd_on,0.6f);
		topSpacerB = new ImageView(context);
		topRowLayout.addView(hdButton,(int)(factor*1.1f), (int)(factor*1.1f));
		topRowLayout.addView(topSpacerB,factor, factor);
		}else{
			hdIconAlt = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
					R.drawable.hd_on,0.6f);
			topSpacerB = new ImageView(context);
			topRowLayout.addView(hdIconAlt,(int)(factor*1.1f), (int)(factor*1.1f));
			topRowLayout.addView(topSpacerB,factor, factor);
			hdIconAlt.setVisibility(View.GONE);
		}
		topRowLayout.addView(sunButton,(int)(factor*1.1f), (int)(factor*1.1f));
		topRowLayout.addView(topSpacerD,factor, factor);
		topRowLayout.addView(menuButton,(int)(factor*1.1f), (int)(factor*1.1f));
		topRowLayout.addView(topSpacerE,factor, factor);
		topRowLayout.addView(optionButton,(int)(factor*1.1f), (int)(factor*1.1f));
		// smallIconSize keeps factor, not factor*1.1, so the bitmap setters scale the top icons to
		// factor.
		smallIconSize = factor;
		
		//flash
		flashLayout = new LinearLayout(context);
		flashLayout.setGravity(Gravity.LEFT|Gravity.TOP);
		flashLayout.setOrientation(LinearLayout.HORIZONTAL);
		flashLayout.setPadding((int)(factor*1.1f), factor, 0, 0);
		flashButton = createButton(context,(int)(factor*1.1f), (int)(factor*1.1f),
				R.drawable.ui_falsh_off,0.6f);
		flashLayout.addView(flashButton,(int)(factor*1.1f), (int)(factor*1.1f));
		
		//the three
		spacerOne = new ImageView(context);
		spacerTwo = new ImageView(context);
		spacerThree = new ImageView(context);
		spareIcon = new ImageView(context);
		
		// bsize is the side of each bottom-row icon, 75% of mother: 67 px for width 1080.
		final int bsize = (int)(mother*0.75f);
		
		timerButton = createIcon(context, bsize, bsize, R.drawable.timer,0.78f);
		rotateButton = createIcon(context, bsize, bsize, R.drawable.rotation,0.78f);
		
		try {
			timerButton.setAlpha(0.78f);
			rotateButton.setAlpha(0.78f);
		} catch (Exception e) {
			
		}
		
		// deny is the standard banner ad height in pixels for this screen; the bottom paddings
		// below keep controls above that strip.
		final int deny = AdSize.BANNER.getHeightInPixels(context);
		bottomRowLayout = new LinearLayout(context);
		bottomRowLayout.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		// The bottom padding centres a bsize icon in a band of height*0.185 that sits above the
		// banner. With height 1920, deny 150 and bsize 67 it is 150 + (int)((355.2-150-67)/2) =
		// 150 + 69 = 219.
		bottomRowLayout.setPadding((int)(child*1.1), 0, 0, 
				deny+
				(int)((height*0.185-deny-bsize)/2.0));
		
		bottomIconWidth = bsize;
		// With CAN_USE the video toggle leads the bottom row. With CANT_USE the toggle is added
		// but hidden, and a bottom-row hdButton follows it. In both cases one spacer comes next,
		// then timer and rotate, each followed by a spacer.
		if(CameraState.usability == UsableState.CAN_USE){
			videoToggleIcon = createIcon(context, bsize, bsize, R.drawable.to_video,0.78f);
			try {
				videoToggleIcon.setAlpha(0.78f);
			} catch (Exception e) {
				
			}
			bottomRowLayout.addView(videoToggleIcon,bsize, bsize);
			bottomRowLayout.addView(spacerOne,child, mother);
		}else if(CameraState.usability == UsableState.CANT_USE){
			
			videoToggleIcon = createIcon(context, bsize, bsize, R.drawable.to_video,0.78f);
			try {
				videoToggleIcon.setAlpha(0.78f);
			} catch (Exception e) {
				
			}
			bottomRowLayout.addView(videoToggleIcon,bsize, bsize);
			videoToggleIcon.setVisibility(View.GONE);
			
			hdButton = createIcon(context, bsize, bsize, R.drawable.hd_on,0.78f);
			try {
				hdButton.setAlpha(0.78f);
			} catch (Exception e) {
				
			}
			bottomRowLayout.addView(hdButton,bsize, bsize);
			bottomRowLayout.addView(spacerOne,child, mother);
		}
		
		bottomRowLayout.addView(timerButton,bsize, bsize);
		bottomRowLayout.addView(spacerTwo,child, mother);
		bottomRowLayout.addView(rotateButton,bsize, bsize);
		bottomRowLayout.addView(spacerThree,child, mother);
		
		//shutter
		shutterLayout = new LinearLayout(context);
		shutterLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		int diff = 0;//for pad
		{
			// The shutter is a square whose side is the smaller of 0.235*width and 0.132*height.
			// When the width-based side is larger, half the excess is added to the right padding,
			// so the square stays centred where the wider button would be. For 1080x1920, wide 254
			// and tell 253 give a 253 px square and a diff of 1, whose half truncates to 0.
			int wide = (int)(0.2352941176470588*width);
			int tell = (int)(0.1320754716981132*height);
			if(wide > tell){
				diff = wide-tell;
				wide = tell;
			}
			if(wide < tell){
				tell = wide;
			}
			shutterHeight = tell;
			shutterWidth = wide;
			shutterButton = createIcon(context, tell, wide, R.drawable.ui_shutter_btn,0.95f);
			shutterButton.setSoundEffectsEnabled(false);
			shutterLayout.setPadding(0
					, 0
					, (int)(0.24369747899159663*width+diff/2)
					, (int)(0.11320754716981132*height));
			shutterLayout.addView(shutterButton, wide, tell);
			
			// shutterBgLayout repeats the shutter's padding and size so its background image lines
			// up with the button; relayout keeps the two paddings in step.
			shutterBgLayout = new LinearLayout(context);
			shutterBgLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
			shutterBgLayout.setPadding(0
					, 0
					, (int)(0.24369747899159663*width+diff/2)
					, (int)(0.11320754716981132*height));
			shutterBackground = createIcon(context, tell,wide, R.drawable.ui_shutter_bg,1.0f);
			shutterBgLayout.addView(shutterBackground, wide, tell);
			}
		
		// Each of these listeners forwards events to handleTouch, which touches all of these
		// fields. hdIconAlt is null when usability was CAN_USE, hence the check before its
		// listener.
		timerButton.setOnTouchListener(new TimerTouchListener(this));
		rotationLockIcon.setOnTouchListener(new RotationLockTouchListener(this));
		flashButton.setOnTouchListener(new FlashTouchListener(this));
		rotateButton.setOnTouchListener(new RotateTouchListener(this));
		shutterButton.setOnTouchListener(new ShutterTouchListener(this));
		hdButton.setOnTouchListener(new HdTouchListener(this));
		
		if(hdIconAlt!=null){
		hdIconAlt.setOnTouchListener(new HdAltTouchListener(this));
		}
		sunButton.setOnTouchListener(new TouchForwarder(this));
		
		final int deny2 = AdSize.BANNER.getHeightInPixels(context);
		// pondo centres the frame, which is mother*1.2 square, in the same band above the banner.
		// For height 1920, deny2 150 and mother 90 it is (int)((355.2-150-108)/2) = 48.
		final int 	pondo = (int)((height*0.185-deny2-mother*1.2)/2.0);
		frameLayout = new LinearLayout(context);
		frameLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		frameLayout.setPadding(0, 0, 
				(int)(0.07352941176470588*width),
				deny2+pondo);
		scratchBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_frame_bg);
		Bitmap oldB = Bitmap.createScaledBitmap(scratchBitmap, (int)(mother*1.2), (int)(mother*1.2), true);
		frameImage = new ImageView(context);
		frameImage.setImageBitmap(oldB);
		frameLayout.addView(frameImage, (int)(mother*1.2), (int)(mother*1.2));
		
		blackPreview = new ImageView(context);
		scratchBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
		blackPreview.setImageBitmap(scratchBitmap);
		blackPreview.setOnTouchListener(new BlackTouchListener(this));
		
		blackLayout = new LinearLayout(context);
		blackLayout.addView(blackPreview, mother,mother);
		blackLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		// The preview is mother square inside a frame of mother*1.2, so adding mother*0.1 to both
		// the right and the bottom padding centres it in the frame: 9 px per side when mother is
		// 90.
		blackLayout.setPadding(0, 0, 
				(int)(0.07352941176470588*width) + (int)(mother*0.1),
				pondo+deny2+(int)(mother*0.1));
 
		countdownText = new TextView(context);
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f);
		countdownText.setTextColor(Color.argb(128, 255, 255, 255));
		countdownText.setText("");
		countdownText.setGravity(Gravity.CENTER);
		countdownText.setPadding(0, 0, 0, mother);
		
		countdownLayout = new LinearLayout(context);
		countdownLayout.setGravity(Gravity.CENTER);
		countdownLayout.addView(countdownText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		
		statusText = new TextView(context);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		statusText.setTextColor(Color.argb(128, 255, 255, 255));
		statusText.setGravity(Gravity.CENTER);
		statusText.setPadding(0, 0, 0, mother);
		
		statusLayout = new LinearLayout(context);
		statusLayout.setGravity(Gravity.CENTER);
		statusLayout.setBackgroundColor(Color.argb(170, 0, 0, 0));
		statusLayout.addView(statusText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Integer division runs before the 0.9 scale. For width 1080, 1080*38/450 is 91, and times
		// 0.9 gives 81; for height 1920, 1920*30/800 is 72, giving 64.
		int newW = (int)(width*38/450*0.9);
		int newH = (int)(height*30/800*0.9);
		scratchBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.s3);
		sideImage = new ImageView(context);
		sideImage.setImageBitmap(scratchBitmap);
		sideLayout = new LinearLayout(context);
		sideLayout.addView(sideImage, newW, newH);
		sideLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		sideLayout.setPadding(0, 0, (int)(width*3.8/11.9), (int)(height*3.4/21.2));
		
		focusEffectView = new ImageView(context);  
		focusEffectView.setImageResource(R.drawable.focus_effect); 
		focusEffectView.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		focusLayout = new LinearLayout(context);
		// The focus marker is a width/5 square, centred on screen and lifted by a bottom padding
		// of height/10.
		focusLayout.addView(focusEffectView, width*1/5, width*1/5);
		focusLayout.setGravity(Gravity.CENTER);
		focusLayout.setPadding(0, 0, 0, height*1/10);
		
		// downBannerLayout stays null unless CameraState.gpsAutoStart is set; its image spans the
		// full width at banner height.
		if(CameraState.gpsAutoStart){
			ImageView downBanner = new ImageView(context);
				downBanner.setImageResource(R.drawable.downbanner2);
				downBanner.setScaleType(ImageView.ScaleType.FIT_XY);
			downBannerLayout = new LinearLayout(context);
			downBannerLayout.addView(downBanner, width, deny2);
			downBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		}

		//timer
		final int size = CameraState.spToPixels(20, context);

		timeText = new TextView(context);
		timeText.setText("00:00");
		timeText.setTextColor(Color.WHITE);
		timeText.setTextColor(Color.argb(180,255,255,255));
		timeText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		// timeLeftPadding equals the bottom row's left padding plus one icon, so the time text
		// starts where the first spacer starts. timeBottomPadding centres a 20 sp line in the band
		// above the banner, lowered by a tenth of that size.
		timeLeftPadding = (int) (child * 1.1 + bsize);
		timeBottomPadding = deny2
				- (int) (size * 0.1)
				+ (int) ((height * 0.185 - deny2 - size) / 2.0);

		timeLayout = new LinearLayout(context);
		timeLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		timeLayout.setPadding(timeLeftPadding, 0, 0, timeBottomPadding);

		// A width of child*3 + bsize*2 reaches from the first bottom-row spacer to the end of the
		// third.
		timeLayout.addView(timeText, child * 3 + bsize * 2,(int) (size * 1.2f));
		
		
		testText = new TextView(context); testText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f); testText.setText("test");
		testText.setTextColor(Color.RED); testText.setGravity(Gravity.CENTER); testText.setPadding(0, 0, 0, mother);
		testLayout = new LinearLayout(context); testLayout.setGravity(Gravity.CENTER); 
		testLayout.addView(testText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void setFlashIcon(final Context context,boolean on){
		Bitmap buffer;
		if(on){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_flash_on);
		}else{
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_falsh_off);
		}
		// The new flash bitmap is scaled to smallIconSize square.
		flashButton.setImageBitmap(Bitmap.createScaledBitmap(buffer, smallIconSize, smallIconSize, true));
	}

	// The flags are checked in order and each true flag replaces the bitmap, so pausing wins over
	// videoing, which wins over photo. The result is scaled to the shutter size fixed by
	// initViews.
	public void setShutterIcon(final Context context,boolean photo,boolean videoing,boolean pausing){
		Bitmap buffer = null;
		if(photo){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_shutter_btn);
		}
		if(videoing){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_shutter_video);
		}
		if(pausing){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_shutter__video_end);
		}
		shutterButton.setImageBitmap(Bitmap.createScaledBitmap(buffer, shutterWidth, shutterHeight, true));
	}
	
	// Works like createButton but returns a plain ImageView and leaves the background as it is. It
	// also overwrites scratchBitmap, and h comes before w.
	ImageView createIcon(Context context,int h, int w, int rec, float a){
		scratchBitmap = BitmapFactory.decodeResource(context.getResources(), rec);
		Bitmap newB = Bitmap.createScaledBitmap(scratchBitmap, w, h, true);
		final ImageView ret = new ImageView(context);
		ret.setImageBitmap(newB);
		ret.setAlpha(a);
		return ret;
	}
	
	// On ACTION_DOWN, resets each listed control to a resting alpha, then dims the touched view to
	// 0.3 so only it looks pressed. On ACTION_UP, posts a Message carrying the view to
	// shutterHandler: after 1 ms for the shutter and 200 ms for the rest, so other controls stay
	// dim briefly. Other actions are ignored, and any exception is caught and dropped.
	void handleTouch(View v, MotionEvent event){
		try {
			// A new Message is made per event. View equality is identity, so the shutter test
			// matches only the shutterButton instance.
			Message msg = new Message();
			msg.obj = v;
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				CameraState.debugLog("juje",v.toString());
				timerButton.setAlpha(0.78f);
				flashButton.setAlpha(0.6f);
				hdButton.setAlpha(0.78f);
				rotateButton.setAlpha(0.78f);
				blackPreview.setAlpha(0.78f);
				rotationLockIcon.setAlpha(0.78f);
				sunButton.setAlpha(0.6f);
				if(hdIconAlt!=null){
				hdIconAlt.setAlpha(0.78f);
				}
				v.setAlpha(0.3f);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				CameraState.debugLog("juje",event.toString());
				CameraState.debugLog("juje", "juje shutter up");
				if(msg.obj.equals(shutterButton)){
					shutterHandler.sendMessageDelayed(msg, 1);
				}
				else
					shutterHandler.sendMessageDelayed(msg, 200);
			}
		} catch (Exception e) {
			
		}
	}
	
	// Disabled views no longer reach their OnTouchListener, so this also stops handleTouch for
	// them. Views not listed here, such as gpsIcon, optionButton and rotationLockIcon, keep their
	// current state.
	public void setControlsEnabled(boolean on){
		shutterButton.setEnabled(on);
		timerButton.setEnabled(on);
		rotateButton.setEnabled(on);
		flashButton.setEnabled(on);
		hdButton.setEnabled(on);
		blackPreview.setEnabled(on);
		bottomPanelIcon.setEnabled(on);
		menuButton.setEnabled(on);
		sunButton.setEnabled(on);
	}
	
	// clear=true clears the text. Otherwise the remaining seconds are shown rounded up: 2001 ms
	// shows 3 and 2000 shows 2. Division truncates toward zero, so -1998 to 0 ms all show 0. When
	// clear is false, both Longs are unboxed and must not be null.
	public void updateCountdown(boolean clear,Long endTime,Long currentTime){
		if(clear){
			countdownText.setText("");
		}else{
			int secondsLeft = (int)((endTime-currentTime+999)/1000);
			if(countdownText.getText().equals(Integer.toString(secondsLeft))==false){
				countdownText.setText(Integer.toString(secondsLeft));
			}
		}
	}
	
	// Re-pads the existing layouts for a new h and w without creating any views. It needs
	// initViews to have run with downBannerLayout built. The banner height is dropped from the
	// bottom paddings and the banner layout is hidden, so controls sit closer to the bottom edge.
	public void relayout(final Context context,int h,int w){
		// Recomputes the same units as initViews, this time from w.
		int mother=(int)(w*0.08403361344537814);
		int child = (int)(mother*0.97f);
		int bsize = (int) (mother * 0.75f);
		
		final int deny3 = AdSize.BANNER.getHeightInPixels(context);
		
		bottomRowLayout.setPadding((int)(child*1.1), 0, 0, 
				(int)((h*0.185-deny3-bsize)/2.0));
		
		downBannerLayout.setVisibility(View.GONE);
		
		// Unlike initViews, deny3 is not added here, so the frame and preview drop by one banner
		// height.
		int 	pondo = (int)((h*0.185-deny3-mother*1.2)/2.0);
		frameLayout.setPadding(0, 0, 
				(int)(0.07352941176470588*w),
				pondo);
		
		blackLayout.setPadding(0, 0, 
				(int)(0.07352941176470588*w) + (int)(mother*0.1),(int)(mother*0.1) 
				+
				pondo);
		
		// timeLayout reuses the stored paddings instead of recomputing them from h, and subtracts
		// deny3 to match the other layouts.
		timeLayout.setPadding(timeLeftPadding, 0, 0, timeBottomPadding-deny3);
		
		// diff is recomputed only for the padding; the shutter bitmaps and their layout sizes are
		// left unchanged.
		int diff = 0;//for resize
		{
			int wide = (int)(0.2352941176470588*w);
			int tell = (int)(0.1320754716981132*h);
			if(wide > tell){
				diff = wide-tell;
			}
			
			shutterLayout.setPadding(0
					, 0
					, (int)(0.24369747899159663*w+diff/2)
					, (int)(0.11320754716981132*h)-deny3);
			
			shutterBgLayout.setPadding(0
					, 0
					, (int)(0.24369747899159663*w+diff/2)
					, (int)(0.11320754716981132*h)-deny3);
		}
		
		sideLayout.setPadding(0, 0, 
				(int)(w*3.8/11.9), (int)(h*3.4/21.2)-deny3);
		// A bottom padding of -deny3 shifts the bottom-left stack down by one banner height.
		bottomLeftLayout.setPadding(0, 0, 0, -deny3);
	}
	
	public void setVideoToggleIcon(final Context context,boolean photo){
		Bitmap buffer;
		if(photo){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.to_camera);
		}else{
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.to_video);
		}
		// Scaled to bottomIconWidth, matching the bsize square the toggle was built at.
		videoToggleIcon.setImageBitmap(Bitmap.createScaledBitmap(buffer, bottomIconWidth, bottomIconWidth, true));
	}
	
	// The target size follows where hdButton lives: the top row at smallIconSize when usability is
	// CAN_USE, otherwise the bottom row at bottomIconWidth. hdIconAlt, when present, gets the same
	// size.
	public void setHdIcon(final Context context,boolean on){
		Bitmap buffer;
		if(on){
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.hd_on);
		}else{
			buffer = BitmapFactory.decodeResource(context.getResources(), R.drawable.hd_off);
		}
		if(CameraState.usability == UsableState.CAN_USE){
			hdButton.setImageBitmap(Bitmap.createScaledBitmap(buffer, smallIconSize, smallIconSize, true));
			if(hdIconAlt!=null){
			hdIconAlt.setImageBitmap(Bitmap.createScaledBitmap(buffer, smallIconSize, smallIconSize, true));
			}
		}else{
			hdButton.setImageBitmap(Bitmap.createScaledBitmap(buffer, bottomIconWidth, bottomIconWidth, true));
			if(hdIconAlt!=null){
			hdIconAlt.setImageBitmap(Bitmap.createScaledBitmap(buffer, bottomIconWidth, bottomIconWidth, true));
			}
		}
		
	}
	
	public void setGpsIcon(Context context, boolean on){
		Bitmap bitmap;
		if(on){
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gps_on);
		}else{
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gps_off2);
		}
		// Scaled to smallIconSize, the top-row factor, like the flash icon.
		gpsIcon.setImageBitmap(Bitmap.createScaledBitmap(bitmap, smallIconSize, smallIconSize, true));
	}
	
}
