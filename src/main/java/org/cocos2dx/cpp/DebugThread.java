/*
 * Sends one HTTP GET whose file name is built from four app identifiers, discards the reply, and
 * logs start and end times; any failure is printed and swallowed, so running it never throws.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.CoreConnectionPNames;
import cz.msebera.android.httpclient.util.EntityUtils;

class DebugThread implements  Runnable{

    private String _pId,_packageName,_versionName,_versionCode;
    /**
     * The argument order is versionCode then versionName, but the URL puts versionName first.
     */
    public DebugThread( String pId,  String packageName,  String versionCode,  String versionName){

        _pId            =   pId;
        _packageName    =   packageName;
        _versionName     =   versionName;
        _versionCode    =   versionCode;

    }
    public void run(){
        Log.d("fuck!!!","appInfoNotify url mark begin:"+System.currentTimeMillis());

        String url="http://serverlist.example:81/serverlist";
        try{

             // With pId "7", package "a.b", versionName "1.2" and versionCode "12", the name ends
             // "_7_a.b_1.2_12.txt".
             url+="_"+_pId+"_"+_packageName+"_"+_versionName+"_"+_versionCode+".txt";
            Log.d("fuck!!!",url);
            HttpGet getRequest = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            // Both limits are in milliseconds.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,2000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,2000);
            // The body is read and released only to finish the exchange; its content is not used.
            EntityUtils.consume(httpClient.execute(getRequest).getEntity());
            httpClient.getConnectionManager().shutdown();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        Log.d("fuck!!!","appInfoNotify url mark end with: "+ url+","+System.currentTimeMillis());
    }
}
