/*
 * Listens for connectivity broadcasts and reports reachability to native code through
 * notifyclients; broadcasterInit runs once in the constructor beforehand. On each broadcast, the
 * no-connectivity extra decides between reporting not reachable and reporting the bit flags that
 * getActiveState builds from the active network's type. ping probes a host with an HTTP GET under
 * a timeout. It maps only status 200 to reachable, and every other status or exception to not
 * reachable.
 */
package com.solvolia.vgdrm.impl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.debug.VGDrmDebug;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkReceiver extends BroadcastReceiver {
	/**
	 * Cached ConnectivityManager, set in onReceive from the broadcast Context or lazily in
	 * getActiveState from the service.
	 */
	ConnectivityManager mCM;
	static String CLASS_NAME = NetworkReceiver.class.getSimpleName();
	
	/**
	 * Reachability results returned by ping and passed to notifyclients.
	 */
	private static final int CONNECTION_MONITOR_NOT_REACHABLE = 0;
	private static final int CONNECTION_MONITOR_REACHABLE = 1;
	/**
	 * Bit flags that getActiveState ORs together; each is a distinct power of two, so each can be
	 * tested with a mask.
	 */
	private static final int CONNECTION_TYPE_WIFI = 1;
	private static final int CONNECTION_TYPE_3G = 4;
	private static final int CONNECTION_TYPE_USB = 8;
	private static final int CONNECTION_TYPE_UNKNOWN = 16;
    private static final int CONNECTION_TYPE_ETHERNET = 32;

    public native int broadcasterInit();
    public native int notifyclients(int active, int strength, int nwCreate);	
	
    /**
     * broadcasterInit runs for every constructed receiver, before it can receive any broadcast.
     */
    public NetworkReceiver(){
    	super();
    	    	
    	broadcasterInit();
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
	  // A missing extra defaults to false, so broadcasts without it are treated as connected and
	  // the active network is inspected.
	  boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		
	  if(noConnectivity){
		  // declare network not reachable
		  notifyclients(CONNECTION_MONITOR_NOT_REACHABLE, 0, 0);
	  	}
	  else{
		  // Refreshing mCM here lets getActiveState skip its fallback lookup through the service.
		  mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);	  	
		  
		  // declare network is reachable
		  notifyclients(getActiveState(), 0, 0);		 
	  } 		
	}
	
	private void showNetworkInfo(NetworkInfo info){
	}
	
	/**
	 * Returns UNKNOWN when no manager can be obtained, NOT_REACHABLE (0) when there is no active
	 * network, and otherwise the OR of type flags; e.g. a connected mobile network gives 4, a
	 * connected Wi-Fi network gives 1, and a network that is not connected gives 0.
	 */
	public int getActiveState(){
		if(mCM == null){
			VGDrmBaseService instance = VGDrmBaseService.getInstance();
			if(instance == null)
				return CONNECTION_TYPE_UNKNOWN;
			mCM = (ConnectivityManager) (instance.getSystemService(Context.CONNECTIVITY_SERVICE));    	
		}
		
		NetworkInfo info =mCM.getActiveNetworkInfo();
		if(info==null){
			VGDrmDebug.logE(CLASS_NAME, "getActiveState: network info instance is null");
			return CONNECTION_MONITOR_NOT_REACHABLE;
		}
		
		int rc =0;
		
		if (info.isConnected()){
			 if ((info.getType()==ConnectivityManager.TYPE_MOBILE) || 
					 (info.getType()==ConnectivityManager.TYPE_MOBILE_MMS) ||
					 (info.getType()==ConnectivityManager.TYPE_MOBILE_SUPL) ||
					 (info.getType()==ConnectivityManager.TYPE_MOBILE_DUN) ||
					 (info.getType()==ConnectivityManager.TYPE_MOBILE_HIPRI)){ 
				rc |=CONNECTION_TYPE_3G;
			 }
			if (info.getType()==ConnectivityManager.TYPE_WIFI){        	
				rc |=CONNECTION_TYPE_WIFI;	
			}
			
			if (info.getType()==15)     rc |=CONNECTION_TYPE_USB;
			if (info.getType()==ConnectivityManager.TYPE_ETHERNET)     {
                rc |=CONNECTION_TYPE_WIFI;
            }
			
       
		}        
		
        return rc;	
	}

	
	public int ping(String strIP, int nInstance, int timeout){

		DefaultHttpClient client = null;
		try {
				BasicHttpParams params = new BasicHttpParams();
		        HttpConnectionParams.setConnectionTimeout(params, timeout);
		        HttpConnectionParams.setSoTimeout(params, timeout);
		        
				client = new DefaultHttpClient(params);
				HttpGet get;
				if(strIP.indexOf("http://")>=0){
					get = new HttpGet(strIP);
				}else{
					String strFullIP = "http://"+strIP+":"+Integer.toString(nInstance);
					get = new HttpGet(strFullIP);
					get.setHeader("NDS-Proxy-Ping", "x");					
				}
				
				HttpResponse resp = client.execute(get);
				if (resp==null){
					return CONNECTION_MONITOR_NOT_REACHABLE;			
				}
					// Only 200 counts as reachable; 404 and every other status report not
					// reachable, and each branch closes the response stream first.
					switch (resp.getStatusLine().getStatusCode()) {
					case 200:
						if (resp!=null) 
                        	safeCloseStream(resp);
						return CONNECTION_MONITOR_REACHABLE;
					case 404:
		                if (resp!=null) 
                        	safeCloseStream(resp);
						return CONNECTION_MONITOR_NOT_REACHABLE;
					default:
		                if (resp!=null) 
                        	safeCloseStream(resp);
						return CONNECTION_MONITOR_NOT_REACHABLE;
					}					
				}				
			
			catch (IllegalStateException e) {
				e.printStackTrace();
				VGDrmDebug.logE(CLASS_NAME, "Ping IllegalStateException ");
			}
			catch (IOException e) {
				e.printStackTrace();
				VGDrmDebug.logE(CLASS_NAME, "Ping IOException");
			}
			catch (Exception e) {
				e.printStackTrace();
				VGDrmDebug.logE(CLASS_NAME, "Ping Exception");
			}
			finally {
				// The connection manager is shut down on every path, including the early returns
				// from the switch.
				if (client != null)
					client.getConnectionManager().shutdown();
			}
		
		return CONNECTION_MONITOR_NOT_REACHABLE;
	}	
	
	/**
	 * Returns the same result as getActiveState.
	 */
	public int getActiveNetworkStatus(){

		return getActiveState();
		
	}
	
	/**
	 * Closing the entity's content stream releases the response; failures while getting or closing
	 * the stream are only printed or logged, never rethrown.
	 */
	private void safeCloseStream(HttpResponse resp) {    
		HttpEntity entity = resp.getEntity();
    	InputStream ins = null;
    	if (entity != null) {
	    	try {
				ins = entity.getContent();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    	}
		if (ins!=null) {
    		try {
    			ins.close();
    		} catch (Exception e) {    			
				e.printStackTrace();
				VGDrmDebug.logE(CLASS_NAME, "Ping general exception on InputStream.close");
			}    		
    	}
		return;
	}	
}
