// Stand-in for the in-app billing service interface (see b, which always answers unpaid).
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {

	// SKU details
	Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	// buy intent
	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	// owned purchases
	Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	// consume
	int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
