/*
 * Pairs a ServiceConnection with the service field that the connection sets on connect and clears
 * on disconnect.
 */
package com.welroro.remote.binding;

import android.content.ServiceConnection;

public class ServiceBinding {
    public com.a.a.a.a_2 service;
    public ServiceConnection connection;

    public ServiceBinding(){
        this.connection = new ServiceConnectionListener(this);
    }
}
