/*
 * Ties window-level screen-capture blocking and HDMI connection events to a native
 * output-protection status, through one lazily created instance. opInit must succeed in native
 * init before the HDMI receiver is registered. opClose undoes both and drops the instance, so the
 * next getInstance builds a fresh one. The receiver turns HDMI state changes into status codes and
 * pushes them to native code through opStatusChanged. preventScreenCapture and allowScreenCapture
 * set or clear FLAG_SECURE on the activity window and then pass that window and flag to native
 * code.
 */
package com.solvolia.vgdrm.impl.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Window;
import android.view.WindowManager;

import com.solvolia.vgdrm.api.security.VGDrmOutputProtection;
import com.solvolia.vgdrm.api.security.VGDrmOutputProtectionException;

public class VGDrmOutputProtectionImpl implements VGDrmOutputProtection {
    
    private static final String CLASS_NAME = VGDrmOutputProtectionImpl.class.getSimpleName();
    
    private static final String ACTION_SONY_ERRICSON_XPERIA_HDMI_EVENT = "com.sonyericsson.intent.action.HDMI_EVENT";
    private static final String SONY_ERRICSON_HDMI_STATE = "com.sonyericsson.intent.extra.HDMI_STATE";
    private static final String SONY_ERRICSON_HDMI_IN_USE = "HDMI_IN_USE";
    private static final String SONY_ERRICSON_HDMI_OFF = "HDMI_OFF";
    private static final String ACTION_SAMSUNG_GALAXY_TAB_HDMI_PLUG = "android.intent.action.HDMI_PLUGGED";
    
    /**
     * Status codes handed to natSetOutputProtectionStatus; the receiver sends only the first two.
     */
    private static final int VGDRM_OP_NO_OUTPUT = 1;
    private static final int VGDRM_OP_EXTERNAL_DEVICE_NO_HDCP = 2;
    private static final int VGDRM_OP_EXTERNAL_DEVICE_NO_HDCP_BLOCKED = 4;
   
    /**
     * Shared instance; opClose resets it to null.
     */
    private static VGDrmOutputProtectionImpl instance = null;
    
    /**
     * Kept so that unregisterHdmiBroadcastReceiver removes the same receiver that registration
     * created; each registration replaces it.
     */
    private BroadcastReceiver receiver;
    
    public static VGDrmOutputProtectionImpl getInstance(){
        if(instance == null)
            instance = new VGDrmOutputProtectionImpl();
        return instance;
    }
    
    private VGDrmOutputProtectionImpl(){
    }
    
    /**
     * Pushes a status code to native code and turns any nonzero native result into a
     * VGDrmOutputProtectionException.
     */
    private void opStatusChanged(int op_status) {
        if(natSetOutputProtectionStatus(op_status) != 0){
            throw new VGDrmOutputProtectionException(-1432354629, "Failed update OP status.");
        }
    }
    
    private void registerHdmiBroadcastReceiver(Context context){
        
        // The filter matches only the one vendor HDMI event action, so other HDMI broadcasts never
        // reach this receiver.
        IntentFilter broacastReceiverFilter = new IntentFilter();
        broacastReceiverFilter.addAction(ACTION_SONY_ERRICSON_XPERIA_HDMI_EVENT);
        
        receiver = new BroadcastReceiver() {
         
            @Override
            public void onReceive(Context context, Intent intent) {
               try{
            	 // A missing extra gives null, and the comparison below then throws; the catch
            	 // discards that, along with any exception from opStatusChanged, so a failed
            	 // status update is silently dropped.
            	 String hdmiState = intent.getStringExtra(SONY_ERRICSON_HDMI_STATE);
                 
            	 // Matching ignores case, so "hdmi_in_use" sends 2 and "HDMI_OFF" sends 1; any
            	 // other state leaves the native status as it was.
            	 if(hdmiState.equalsIgnoreCase(SONY_ERRICSON_HDMI_IN_USE)){
                    opStatusChanged(VGDRM_OP_EXTERNAL_DEVICE_NO_HDCP);
                 }else if(hdmiState.equalsIgnoreCase(SONY_ERRICSON_HDMI_OFF)){
                    opStatusChanged(VGDRM_OP_NO_OUTPUT);
                 }
                 
               }catch(Exception ex) {}
            }
        };
        
        // Registration errors are discarded, so opInit still returns 0 when the receiver could not
        // be registered.
        try{
           context.registerReceiver(receiver, broacastReceiverFilter);
        }catch(Exception ex){}
    }
    
    private void unregisterHdmiBroadcastReceiver(Context context){
        // Failures, such as a receiver that was never registered, are discarded.
        try{
            context.unregisterReceiver(receiver);
            
        }catch(Exception ex){}
        
    }
    
    @Override
    public int preventScreenCapture(Context context, Activity activity) {
        // The window flag is set before the native call, so it stays set even when native code
        // returns nonzero and this method returns 1.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if(natOutputProtectionPreventScreenCapture(activity.getWindow(), WindowManager.LayoutParams.FLAG_SECURE) != 0){
            return 1;
        }
        return 0;
    }
    
    @Override
    public int allowScreenCapture(Context context, Activity activity) {
        
        // The flag is cleared before the native call and stays cleared even when the method
        // returns 1.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if(natOutputProtectionAllowScreenCapture(activity.getWindow(), WindowManager.LayoutParams.FLAG_SECURE) != 0){
            return 1;
        }
        return 0;
    }
    
    public int opInit(Context context) {
        // If native init fails, returns 1 without registering the receiver; 0 means only that
        // native init succeeded.
        if(natOutputProtectionInit() != 0){
            return 1;
        }
        
        registerHdmiBroadcastReceiver(context);
        return 0;
    }
    
    public void opClose(Context context) {
        // The receiver is removed before native close, and the native close result is ignored.
        unregisterHdmiBroadcastReceiver(context);
        natOutputProtectionClose();
        instance = null;
    }
    
    private native int natOutputProtectionInit();
    private native int natOutputProtectionClose();
    private native int natOutputProtectionPreventScreenCapture(Window window, int refCon);
    private native int natOutputProtectionAllowScreenCapture(Window window, int refCon);
    private native int natSetOutputProtectionStatus(int status);
    
}
