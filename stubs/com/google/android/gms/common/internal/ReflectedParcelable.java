// Stand-in for the Play services marker interface, so that DowngradeableSafeParcel compiles.
package com.google.android.gms.common.internal;

import android.os.Parcelable;

public interface ReflectedParcelable extends Parcelable {
}
