/*
 * Checks CameraState.versionUrl on a background thread. It fetches the server's version string,
 * converts it and CameraState.versionName with versionSTR_to_integer, and sends the comparison to
 * activity.versionCheck_handler. activity.is_operating, read and written under the activity's
 * lock, stops a second check from starting while one is running.
 */
package com.welroro.zsilentCamera_plus.main;

import android.os.Message;

import app.camera.CameraState;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class VersionCheckThread extends Thread {
	final OptionActivity activity;
	VersionCheckThread(OptionActivity activity)
	{
		super();
		this.activity=activity;
	}
    @Override
    public void run() {
    	boolean busy;
    	// Test-and-set under one lock, so a thread that starts during a check sees busy and exits
    	// without a request.
    	synchronized(activity) { busy=activity.is_operating; activity.is_operating=true; }
    	if(!busy)
    	{
    	HttpClient client=new DefaultHttpClient();  
    	try {  
            HttpGet get=new HttpGet(CameraState.versionUrl);  
            // 返回的是一个http 的entity
            HttpResponse response = client.execute(get);  
            HttpEntity resEntity = response.getEntity();  
            if (resEntity != null) {
                String httpResult=EntityUtils.toString(resEntity);
                CameraState.debugLog("dev http", httpResult);
                int integer_server=activity.versionSTR_to_integer(httpResult);
                int integer_client=activity.versionSTR_to_integer(CameraState.versionName);
                // A -1 from either conversion means the string could not be read, and no message
                // is sent. Example: server 12 and client 12 give arg1 1; server 13 and client 12
                // give arg1 2.
                if(integer_server!=-1&&integer_client!=-1)
                {
                	Message msg=new Message();
                	if(integer_client>=integer_server)
                	{
                		//updated  
                		msg.arg1=1;
                		activity.versionCheck_handler.sendMessage(msg);
                		}
                	else
                	{
                		// outdated: the user decides whether to update
                		msg.arg1=2;
                		activity.versionCheck_handler.sendMessage(msg);
                		}
                	
                }
                
            }  
              
        } catch (Exception e) {
            CameraState.debugLog("dev http", e.getMessage());
            e.printStackTrace();
            } finally {
            // Shuts down the client's connections whether the request succeeded or threw.
            client.getConnectionManager().shutdown();
            }  
        // Reached after the catch and finally blocks, so the flag is cleared even when the request
        // failed.
        synchronized(activity) { activity.is_operating=false; }
    	}
    }
};
