// Stand-in for the Play services safe-parcel base class, so that DowngradeableSafeParcel compiles.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
}
