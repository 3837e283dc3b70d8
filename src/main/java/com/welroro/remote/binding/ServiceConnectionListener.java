/*
 * Updates its ServiceBinding's service field. On connect it stores the result of com.a.a.a.b.a
 * applied to the binder, and on disconnect it resets the field.
 */
package com.welroro.remote.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionListener implements ServiceConnection {
  final ServiceBinding owner;

  ServiceConnectionListener(ServiceBinding owner){
    this.owner = owner;

  }
  @Override
  public void onServiceConnected(ComponentName className, IBinder Iservice) {
    owner.service = com.a.a.a.b.a(Iservice);
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    // After this runs, and before the first connect, the owner's service is null, so readers must
    // check for null.
    owner.service = null;
  }
}
