/*
 * Helpers for OptionActivityTest: reset puts static state back and prepares the device, open
 * builds and resumes the activity, click finds a row by its text and clicks it, and choose and
 * press act on the latest dialog. Each action idles the main looper, so by the time it returns any
 * dialog, toast, preference write or started intent it caused can be read. A test calls click
 * before choose or press, because those act on whatever dialog is latest. Paid, Selling and SdCard
 * replace the billing answers and the card folder for single tests.
 */
package com.welroro.zsilentCamera_plus.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.a_2;
import com.a.a.a.b;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.camera.CameraState;
import app.camera.FocusMode;

/** Opens OptionActivity the way the camera screen's settings button does, and clicks its rows and dialogs. */
final class OptionTestSupport {

	/**
	 * Captures the value b.service holds when this class loads, before any test swaps it, so reset
	 * can restore it and Paid and Selling can forward their other calls to it.
	 */
	static final a_2 UNPAID = b.service;

	/** CameraState's settings back to their first values, the billing stand-in back to unpaid, a 2 GB device. */
	static void reset() {
		b.service = UNPAID;
		SdCard.dir = null;
		CameraState.flashAvailable = false;
		CameraState.savePath = "";
		CameraState.savingToRemovable = false;
		CameraState.sdCardPreferred = false;
		CameraState.sdCardAutoDetect = true;
		CameraState.videoEnabled = false;
		CameraState.videoOpenedForcibly = false;
		CameraState.zoomSupported = false;
		CameraState.autoRotation = false;
		CameraState.vibrationEnabled = false;
		CameraState.gpsTagEnabled = true;
		CameraState.forceMute = true;
		CameraState.muteMode = FocusMode.MODE1;
		CameraState.hdMode = true;
		CameraState.vibrationStrength = 40;
		// 2048 * 1024 * 1024 bytes is 2 GB of total memory reported to the activity.
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2048L * 1024 * 1024;
		Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Registers a Binder for the billing service component so the activity's bind to it
		// connects.
		Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new Binder());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		// The preferences file is named after the package; 0 is the private mode.
		return app().getSharedPreferences(app().getPackageName(), 0);
	}

	static OptionActivity open() {
		return open(new Intent(app(), OptionActivity.class));
	}

	static OptionActivity open(Intent intent) {
		// setup takes the activity through create, start, resume and visible; idling then runs the
		// work those steps posted.
		OptionActivity activity = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static String row(OptionActivity activity, int position) {
		// Child index equals list position only while the list is unscrolled, which the tall
		// screen keeps true.
		return ((TextView) activity.getListView().getChildAt(position)).getText().toString();
	}

	static ArrayList<String> rows(OptionActivity activity) {
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < activity.getListView().getChildCount(); i++)
			rows.add(row(activity, i).replace(activity.mark, ""));
		return rows;
	}

	/** Clicks the row whose text holds the string, and returns that row's position. */
	static int click(OptionActivity activity, int stringId) {
		String text = activity.getString(stringId);
		ListView list = activity.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (row(activity, i).contains(text)) {
				// performItemClick reaches the activity's onListItemClick just as a tap would;
				// idling afterwards lets the dialog or intent it starts appear.
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				ShadowLooper.idleMainLooper();
				return i;
			}
		}
		// Fails with the row texts so a missing or renamed row is easy to spot.
		throw new AssertionError("no row " + text + " in " + rows(activity));
	}

	static AlertDialog dialog() {
		// The latest dialog may come from an earlier step if the last action opened none, and it
		// is null when none was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	/** Taps an item of the latest list dialog. */
	static void choose(int item) {
		Shadows.shadowOf(dialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A billing service that owns the remove-ads item: what Google Play answers after a purchase. */
	static final class Paid implements a_2 {
		/**
		 * Forwards to the unpaid service, so only the purchase-list answer below differs.
		 */
		public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
			return UNPAID.a(apiVersion, packageName, type, skusBundle);
		}

		public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
			return UNPAID.a(apiVersion, packageName, sku, type, developerPayload);
		}

		/**
		 * Answers success with the remove-ads key as the single owned item and one empty JSON
		 * object as its purchase data, the two lists matching by index.
		 */
		public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList(CameraState.removeAdKey)));
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList("{}")));
			return bundle;
		}

		public int b(int apiVersion, String packageName, String purchaseToken) {
			return 0;
		}

		public IBinder asBinder() {
			return null;
		}
	}

	/** A billing service that sells the remove-ads item: it lists it and hands out a buy intent. */
	static final class Selling implements a_2 {
		/**
		 * Answers success with one details entry whose productId is the remove-ads key.
		 */
		public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>(Arrays.asList("{\"productId\":\"" + CameraState.removeAdKey + "\"}")));
			return bundle;
		}

		/**
		 * Hands out an immutable PendingIntent around an empty Intent as BUY_INTENT, which the
		 * activity starts with request code 1001.
		 */
		public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		/**
		 * Forwards to the unpaid service, so nothing is owned before buying.
		 */
		public Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
			return UNPAID.a(apiVersion, packageName, type, continuationToken);
		}

		public int b(int apiVersion, String packageName, String purchaseToken) {
			return 0;
		}

		public IBinder asBinder() {
			return null;
		}
	}

	/** A device with a removable card: getExternalFilesDirs lists the card's app folder second. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class SdCard extends ShadowContextImpl {
		/**
		 * Null means no card: getExternalFilesDirs then returns the platform's list unchanged.
		 */
		static File dir;

		@Implementation
		protected File[] getExternalFilesDirs(String type) {
			File[] dirs = super.getExternalFilesDirs(type);
			// Keeps the primary folder first and puts the card folder second.
			return dir == null ? dirs : new File[] { dirs[0], dir };
		}
	}
}
