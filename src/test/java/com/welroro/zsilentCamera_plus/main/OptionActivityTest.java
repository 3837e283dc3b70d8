/*
 * Robolectric tests that open OptionActivity through OptionTestSupport, click its list rows, pick
 * items in the dialogs that follow, and check the effects on the static CameraState fields, the
 * app's shared preferences, the row texts, dialogs, toasts and started intents. The billing
 * answers come from whatever object sits in b.service when the activity opens, so a test that
 * needs a paid or selling answer sets it before open. Because CameraState and b.service are
 * static, reset runs around every test so no value leaks into the next one.
 */
package com.welroro.zsilentCamera_plus.main;

import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.app;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.choose;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.click;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.dialog;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.message;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.open;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.press;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.prefs;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.row;
import static com.welroro.zsilentCamera_plus.main.OptionTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.a.a.b;
import com.google.android.gms.ads.AdView;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.camera.CameraState;

/**
 * The tall screen qualifier lets every row fit on screen, which matters because row and rows read
 * the ListView's laid-out children by index; the SdCard shadow is installed for all tests but adds
 * a card only when its dir is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = OptionTestSupport.SdCard.class)
public class OptionActivityTest {

	/**
	 * Gives the card test a real folder to offer as the removable card; it is deleted after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Running on both sides also leaves clean statics for whatever test class runs next, even when
	 * a test here fails.
	 */
	@Before
	@After
	public void reset() {
		OptionTestSupport.reset();
	}

	/**
	 * The unpaid default list has eight rows in this order; the banner is the first child of
	 * ad_layout and must be attached to the window, not just created.
	 */
	@Test
	public void unpaidShowsTheRowsTheRemoveAdsRowAndTheBanner() {
		OptionActivity activity = open();

		// rows strips activity.mark, so these texts carry no bullet prefix, while the row calls
		// below keep it and therefore expect "▪   ".
		assertEquals(Arrays.asList("Remove ads", "Save folder :  Internal", "Force video recording :  Off",
				"Auto rotate camera :  On", "Mute mode :  Mode 1 (standard)", "Location tag :  Off",
				"Shutter vibration :  Off", "Check for updates"), rows(activity));
		assertEquals(View.VISIBLE, activity.ad_layout.getVisibility());
		assertTrue(activity.ad_layout.getChildAt(0) instanceof AdView);
		assertTrue(activity.ad_layout.isAttachedToWindow());
	}

	/**
	 * The remove-ads dialog items are 0 more info, 1 buy, 2 restore and 3 contact; each pick here
	 * reopens the dialog by clicking the row again.
	 */
	@Test
	public void removeAdsMenuAnsweredUnpaidKeepsTheAds() {
		OptionActivity activity = open();
		ShadowActivity shadow = Shadows.shadowOf(activity);

		click(activity, R.string.do_removing_ad);
		choose(1); // buy: the stand-in answers billing unavailable
		// In these tests CameraState.flashAvailable follows the paid state: it only turns true
		// together with the is_charged preference.
		assertFalse(CameraState.flashAvailable);
		assertFalse(prefs().getBoolean("is_charged", false));
		assertEquals(View.VISIBLE, activity.ad_layout.getVisibility());

		click(activity, R.string.do_removing_ad);
		choose(2); // restore
		assertEquals(activity.getString(R.string.restoration_failed), message(dialog()));
		assertFalse(CameraState.flashAvailable);

		click(activity, R.string.do_removing_ad);
		choose(0); // more info
		Intent info = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, info.getAction());
		assertEquals(activity.getString(R.string.introduce_inapp_url), info.getDataString());

		click(activity, R.string.do_removing_ad);
		choose(3); // contact
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// mailto intent is read from that extra.
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}

	@Test
	public void paidAnswerRemovesTheBannerAndTheRemoveAdsRow() {
		// Set before open so the activity's first purchase query already gets Paid's answer, which
		// lists CameraState.removeAdKey as owned.
		b.service = new OptionTestSupport.Paid();
		OptionActivity activity = open();

		click(activity, R.string.do_removing_ad);
		choose(2); // restore

		assertEquals(activity.getString(R.string.restoration_success), message(dialog()));
		assertTrue(CameraState.flashAvailable);
		assertTrue(prefs().getBoolean("is_charged", false));
		assertEquals(View.GONE, activity.ad_layout.getVisibility());

		// A second open after the purchase builds no Remove ads row and leaves ad_layout null, so
		// code that touches ad_layout on a paid start has to cope with null.
		OptionActivity again = open();
		assertFalse(rows(again).contains("Remove ads"));
		assertNull(again.ad_layout);
	}

	@Test
	public void buyStartsThePurchaseAndOnlyItsOkResultRemovesTheAds() {
		// Selling lists the item and returns a buy intent, so the buy pick goes on to start the
		// purchase flow instead of failing.
		b.service = new OptionTestSupport.Selling();
		OptionActivity activity = open();

		click(activity, R.string.do_removing_ad);
		choose(1); // buy
		// 1001 is the request code the activity passes when it starts the buy intent; the results
		// below must use it to be matched.
		assertEquals(1001, Shadows.shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// A cancelled result leaves the ads and the paid flag untouched.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertFalse(CameraState.flashAvailable);
		assertEquals(View.VISIBLE, activity.ad_layout.getVisibility());

		// Only RESULT_OK with RESPONSE_CODE 0 in the data marks the purchase done and hides the
		// banner.
		activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertTrue(CameraState.flashAvailable);
		assertTrue(prefs().getBoolean("is_charged", false));
		assertEquals(View.GONE, activity.ad_layout.getVisibility());
	}

	/**
	 * SdCard.dir is null here, so getExternalFilesDirs offers no card and the dialog only
	 * describes internal storage, under the SSCam folder of external storage.
	 */
	@Test
	public void savePathWithoutCardShowsTheInternalFolder() {
		OptionActivity activity = open();

		click(activity, R.string.save_path);

		AlertDialog popup = dialog();
		assertEquals(activity.getString(R.string.internal_memory), Shadows.shadowOf(popup).getTitle().toString());
		assertTrue(message(popup).startsWith(Environment.getExternalStorageDirectory() + "/SSCam"));
	}

	@Test
	public void savePathSwitchesToTheCardAndBackAndGalleryGuideShowsOnlyWithTheCard() throws Exception {
		// Setting dir before open makes the card the second entry of getExternalFilesDirs, which
		// is how the activity detects it.
		OptionTestSupport.SdCard.dir = folder.newFolder("card");
		String card = OptionTestSupport.SdCard.dir.getAbsolutePath();
		OptionActivity activity = open();
		assertFalse(rows(activity).contains("Gallery compatibility"));

		// The returned position lets the test re-read the same row after its text changes.
		int position = click(activity, R.string.save_path);
		choose(1);
		// Picking the card opens a confirmation dialog; only its positive button makes the switch.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(card, CameraState.savePath);
		assertTrue(prefs().getBoolean("is_saving_removable_sdcard", false));
		assertEquals("▪   Save folder :  SD card", row(activity, position));
		// After the switch a further dialog appears whose message includes the card warning.
		assertTrue(message(dialog()).contains(activity.getString(R.string.sdcard_warning)));

		// A fresh activity must read the saved card choice back and keep savePath on the card.
		OptionActivity again = open();
		assertEquals(card, CameraState.savePath);
		assertTrue(rows(again).contains("Save folder :  SD card"));
		// The gallery compatibility row exists only while saving to the card; its positive button
		// opens a store search.
		click(again, R.string.enhance_compatibility_gallery);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://search?q=quickpic", Shadows.shadowOf(again).getNextStartedActivity().getDataString());

		click(again, R.string.save_path);
		choose(0);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Switching back to internal sets savePath to the external storage root and clears the
		// card preference, and the gallery row disappears on the next open.
		assertEquals(Environment.getExternalStorageDirectory().toString(), CameraState.savePath);
		assertFalse(prefs().getBoolean("is_saving_removable_sdcard", true));
		assertFalse(rows(open()).contains("Gallery compatibility"));
	}

	@Test
	public void autoOrientationIsSavedAndReadBackAtStart() {
		OptionActivity activity = open();

		int position = click(activity, R.string.set_cam_auto_orientation);
		// Item 1 is Off; item 0 would be On.
		choose(1);

		assertFalse(CameraState.autoRotation);
		assertFalse(prefs().getBoolean("is_using_autoCamRotation", true));
		assertEquals("▪   Auto rotate camera :  Off", row(activity, position));
		// The static is set back to true before reopening, so the false that follows can only come
		// from the saved preference read at start.
		CameraState.autoRotation = true;
		assertTrue(rows(open()).contains("Auto rotate camera :  Off"));
		assertFalse(CameraState.autoRotation);
	}

	@Test
	public void vibrationOnSavesTheLengthAndOffTurnsItOff() {
		OptionActivity activity = open();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Vibrator.class);

		int position = click(activity, R.string.set_vibration);
		// Turning vibration on buzzes once for 40 ms, the strength reset leaves in CameraState,
		// then opens a length dialog.
		choose(0);
		assertEquals(40, Shadows.shadowOf(vibrator).getMilliseconds());
		assertTrue(prefs().getBoolean("is_using_vib", false));
		assertEquals("▪   Shutter vibration :  On", row(activity, position));

		AlertDialog length = dialog();
		assertEquals(activity.getString(R.string.vibration_length), message(length));
		SeekBar seekBar = (SeekBar) Shadows.shadowOf(length).getView();
		// Dragging the seek bar to its middle and confirming stores 60 in both CameraState and the
		// preference.
		drag(seekBar, 0.5f);
		press(length, DialogInterface.BUTTON_POSITIVE);
		assertEquals(60, CameraState.vibrationStrength);
		assertEquals(60, prefs().getInt("vib_strength", -1));

		click(activity, R.string.set_vibration);
		choose(1);
		assertFalse(prefs().getBoolean("is_using_vib", true));
		assertEquals("▪   Shutter vibration :  Off", row(activity, position));
		assertTrue(rows(open()).contains("Shutter vibration :  Off"));
	}

	@Test
	public void eachMuteModeIsSavedWithItsGuide() {
		OptionActivity activity = open();
		int[] names = { R.string.mute_mode_1, R.string.mute_mode_2, R.string.mute_mode_3 };
		int[] guides = { R.string.mute_mode_1_guide, R.string.mute_mode_2_guide, R.string.mute_mode_3_guide };
		boolean[] forceMute = { false, true, false };

		for (int mode = 2; mode >= 0; mode--) {
			int position = click(activity, R.string.mute_mode);
			choose(mode);

			assertEquals("MODE" + (mode + 1), prefs().getString("mute_mode", null));
			// The default passed to getBoolean is the opposite of the expected value, so a missing
			// key fails the check instead of passing by accident.
			assertEquals(forceMute[mode], prefs().getBoolean("is_using_forceMute", !forceMute[mode]));
			assertEquals(mode != 2, prefs().getBoolean("is_HD_mode", mode == 2));
			assertEquals("▪   Mute mode :  " + activity.getString(names[mode]), row(activity, position));
			assertEquals(activity.getString(guides[mode]), message(dialog()));
		}
	}

	@Test
	public void locationTagOnWithThePermissionAndOff() {
		// With the permission already granted, choosing On takes effect at once and shows the
		// location warning.
		Shadows.shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		OptionActivity activity = open();

		int position = click(activity, R.string.location_tag);
		choose(0);
		assertTrue(CameraState.gpsTagEnabled);
		assertTrue(prefs().getBoolean("is_using_gpsTag", false));
		assertEquals("▪   Location tag :  On", row(activity, position));
		assertEquals(activity.getString(R.string.location_warn), message(dialog()));

		click(activity, R.string.location_tag);
		choose(1);
		assertFalse(prefs().getBoolean("is_using_gpsTag", true));
		assertEquals("▪   Location tag :  Off", row(activity, position));
	}

	@Test
	public void locationTagAsksForThePermissionAndARefusalLeadsToTheAppSettings() {
		// Without the permission, choosing On only requests it with
		// CameraState.requestCodeLocation and saves nothing yet.
		OptionActivity activity = open();
		ShadowActivity shadow = Shadows.shadowOf(activity);

		int position = click(activity, R.string.location_tag);
		choose(0);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(CameraState.requestCodeLocation, request.requestCode);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		assertFalse(prefs().getBoolean("is_using_gpsTag", false));

		// A denial shows a dialog whose positive button opens this app's system details page, and
		// the tag stays off.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog ask = dialog();
		assertEquals(activity.getString(R.string.gps_permission_title), Shadows.shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadow.getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
		assertFalse(prefs().getBoolean("is_using_gpsTag", false));
		assertEquals("▪   Location tag :  Off", row(activity, position));

		// A later grant on the same request code turns the tag on and updates the same row.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(prefs().getBoolean("is_using_gpsTag", false));
		assertEquals("▪   Location tag :  On", row(activity, position));
	}

	@Test
	public void camcorderForciblyRestartsWithVideoOnAndBackReturnsToTheCamera() {
		// Forcing video saves is_open_video, shows a toast, finishes this screen and starts
		// OptionActivity again.
		OptionActivity activity = open();

		click(activity, R.string.open_camcoder_forcibly);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertTrue(prefs().getBoolean("is_open_video", false));
		assertEquals(activity.getString(R.string.can_use_camcoder), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		Intent restart = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), restart.getComponent().getClassName());

		// The restarted screen no longer offers the force-video row, and Back from it finishes and
		// returns to MainActivity with CLEAR_TOP set.
		OptionActivity again = open(restart);
		assertFalse(rows(again).toString().contains(again.getString(R.string.open_camcoder_forcibly)));
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		Intent camera = Shadows.shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
		assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void shareAndReviewBranchesStartTheirIntents() {
		// No row of the list carries these texts; the branches answer any row that does.
		OptionActivity activity = open();
		// A separate list whose adapter holds the share and review texts makes onListItemClick
		// find those items at positions 0 and 1.
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { activity.getString(R.string.Share_app), activity.getString(R.string.review_this_app) }));

		activity.onListItemClick(list, new TextView(activity), 0, 0);
		Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text must contain the store details link for this package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

		activity.onListItemClick(list, new TextView(activity), 1, 1);
		Intent review = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), review.getDataString());
	}

	/**
	 * Converts a fraction of the track into an x position inside the paddings and taps there. With
	 * width 200, padding 10 on each side and fraction 0.5, x = 10 + 0.5 * 180 = 100; y is
	 * mid-height.
	 */
	private static void drag(SeekBar seekBar, float fraction) {
		float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
		float y = seekBar.getHeight() / 2f;
		seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Runs anything the seek bar's touch handling posted to the main looper before the caller
		// reads its progress.
		ShadowLooper.idleMainLooper();
	}
}
