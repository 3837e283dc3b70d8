// Stand-in for the in-app billing service: always answers unpaid (no purchases, buying unavailable).
package com.a.a.a;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class b {

	/** What a(IBinder) hands out. Only a test may replace it. */
	public static a_2 service = new Unpaid();

	/**
	 * The binder is ignored and the shared service is returned, unlike the Play billing interface,
	 * which wraps the given binder in a proxy.
	 */
	public static a_2 a(IBinder binder) {
		return service;
	}

	static class Unpaid implements a_2 {

		static final int BILLING_UNAVAILABLE = 3;

		public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return bundle;
		}

		public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return bundle;
		}

		public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return bundle;
		}

		public int b(int apiVersion, String packageName, String purchaseToken) {
			return BILLING_UNAVAILABLE;
		}

		public IBinder asBinder() {
			return null;
		}
	}
}
