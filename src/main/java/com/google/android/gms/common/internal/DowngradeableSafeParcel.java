/*
 * Reads parcelables or a copy of the extras from an Intent or Bundle, and writes a parcel into a
 * Bundle only after a version or class-loader check passes. Each static reader stores the caller's
 * class loader and version in shared statics under the lock object, then resets both to null
 * before it returns or rethrows. Writing runs the instance check, which either defers to the
 * subclass's integer test or looks up the same class through the caller's loader and sets the
 * downgrade flag from the result.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class DowngradeableSafeParcel
  extends AbstractSafeParcelable
  implements ReflectedParcelable
{
  static final Object a = new Object();
  private static ClassLoader b = null;
  private static Integer c = null;
  private boolean d = false;
  
  /**
   * With a null context the intent is never read and null is returned; otherwise the result is a
   * new Bundle holding every extra, or null when the intent has none.
   */
  static Bundle a(Intent intent, Context context, Integer version)
  {
    Bundle bundle = null;
    if (context != null) {
      try
      {
        a(context.getClassLoader(), version);
        if (intent.getExtras() != null)
        {
          bundle = new Bundle();
          bundle.putAll(intent.getExtras());
        }
      }
      catch (Throwable e)
      {
        a((ClassLoader) null, (Integer) null);
        throw e;
      }
    }
    a((ClassLoader) null, (Integer) null);
    return bundle;
  }
  
  static <T extends Parcelable> T a(Intent intent, String key, Context context, Integer version)
  {
    Parcelable parcelable = null;
    if (context != null) {
      try
      {
        a(context.getClassLoader(), version);
        parcelable = intent.getParcelableExtra(key);
      }
      catch (Throwable e)
      {
        a((ClassLoader) null, (Integer) null);
        throw e;
      }
    }
    a((ClassLoader) null, (Integer) null);
    return (T) parcelable;
  }
  
  static <T extends Parcelable> T a(Bundle bundle, String key, Context context, Integer version)
  {
    Parcelable parcelable = null;
    if (context != null) {
      try
      {
        a(context.getClassLoader(), version);
        parcelable = bundle.getParcelable(key);
      }
      catch (Throwable e)
      {
        a((ClassLoader) null, (Integer) null);
        throw e;
      }
    }
    a((ClassLoader) null, (Integer) null);
    return (T) parcelable;
  }
  
  /**
   * True only when the class has a public static field NULL whose value equals this marker string;
   * a missing or inaccessible field gives false.
   */
  private static boolean a(Class<?> parcelClass)
  {
    try
    {
      boolean result = "SAFE_PARCELABLE_NULL_STRING".equals(parcelClass.getField("NULL").get(null));
      return result;
    }
    catch (NoSuchFieldException e) {}catch (IllegalAccessException e) {}
    return false;
  }
  
  protected abstract boolean a(int version);
  
  static boolean a(Bundle bundle, String key, DowngradeableSafeParcel parcel, Context context, Integer version)
  {
    // Both context and version null means nothing is written and false is returned; otherwise the
    // parcel is stored only when the instance check passes.
    if (((context != null) || (version != null)) && (parcel.a(context, version)))
    {
      bundle.putParcelable(key, parcel);
      return true;
    }
    return false;
  }
  
  private static void a(ClassLoader classLoader, Integer version)
  {
    synchronized (a)
    {
      b = classLoader;
      c = version;
      return;
    }
  }
  
  private final boolean a(Context context, Integer version)
  {
    boolean result = true;
    // A non-null version decides the result by itself and leaves the downgrade flag untouched.
    if (version != null) {
      result = a(version.intValue());
    } else {
      try
      {
        // Downgrade is set when the caller's loader finds the class but it lacks the marker field;
        // any exception during the lookup makes the check fail.
        setShouldDowngrade(!a(context.getClassLoader().loadClass(getClass().getCanonicalName())));
      }
      catch (Exception e)
      {
        result = false;
      }
    }
    return result;
  }
  
  public void setShouldDowngrade(boolean shouldDowngrade)
  {
    this.d = shouldDowngrade;
  }
}
