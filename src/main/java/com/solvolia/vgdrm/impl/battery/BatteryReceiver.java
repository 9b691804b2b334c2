/*
 * Tracks the device battery's charge percent and status and hands changes to a native layer. The
 * constructor puts a context from the base service's instance into a static field shared by all
 * instances, and every public method returns -1 while that context is null.
 * registerBroadcastBatteryReceiver attaches an inner receiver to battery-changed broadcasts. That
 * receiver calls the native notifyclients only when the percent or status differs from the values
 * kept in static fields. getBatteryLevel and getBatteryState read the current sticky battery
 * broadcast without keeping a receiver registered.
 */
package com.solvolia.vgdrm.impl.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.solvolia.vgdrm.impl.base.VGDrmBaseService;

public class BatteryReceiver implements BatteryReceiverAPI {
    static String CLASS_NAME = BatteryReceiver.class.getSimpleName();
    /**
     * Both start at -1, so the first broadcast is forwarded as long as neither value read from it
     * is -1; being static, they are shared by every instance.
     */
    static int lastState = -1;
    static int lastLevel = -1;

    private static Context context = null;

    public static Context getAppContext(){
        return context;
    }

    public BatteryReceiver(){
        try {
            // Only the first lookup that yields a context fills the shared field; later
            // constructions keep it, and an exception during lookup leaves it null.
            if (context == null){
                context = VGDrmBaseService.getInstance();
            }
        }catch(Exception e){
            context = null;
        }
    }

    private int getBatteryStateValue(Intent intent){
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    private int getBatteryLevelValue(Intent intent){
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale defaults to 100, so the level is then taken as a percent; e.g. level 45
        // with scale 50 gives 45 * 100 / 50 = 90.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        int percent = level * 100 / scale;
        return percent;
    }

    private BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = getBatteryStateValue(intent);
            int level = getBatteryLevelValue(intent);
            // Notify only when the state or level changed since the last broadcast
            if ((lastState != state) || (lastLevel != level)){
                    // The flag argument is always 0 from this path.
                    notifyclients(level, state, 0);
                }
                // The last values are stored on every broadcast, so the next comparison is against
                // the latest reading.
                lastState = state;
                lastLevel = level;
            }
    };

    @Override
    public int registerBroadcastBatteryReceiver(){

        IntentFilter batteryFilter  = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Context appContext = getAppContext();
        if (appContext == null){
            return -1;
        }
        Intent intent = null;
        try{
            // Success is judged by the returned sticky intent; a null result gives -1.
            intent = appContext.registerReceiver(batteryBroadcastReceiver, batteryFilter);
        }catch(Exception e){
            intent = null;
        }
        if (intent == null){
            return -1;
        }else {
            return 0;
        }
    }
    @Override
    public int unregisterBroadcastBatteryReceiver(){
        Context appContext = getAppContext();
        if (appContext == null){
            return -1;
        }
        try{
            // Any exception, such as for a receiver that was never registered, is swallowed and 0
            // is still returned.
            appContext.unregisterReceiver(batteryBroadcastReceiver);
        }catch(Exception e){
        }
        return 0;
    }
    @Override
    public int getBatteryLevel(){
        Context appContext = getAppContext();
        if (appContext == null){
            return -1;
        }
        Intent batteryStatus = null;
        try{
            // Passing a null receiver only returns the current sticky battery intent and registers
            // nothing.
            batteryStatus = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }catch(Exception e){
            batteryStatus = null;
        }
        return batteryStatus == null ? -1 : getBatteryLevelValue(batteryStatus);
    }
    @Override
    public int getBatteryState(){
        Context appContext = getAppContext();
        if (appContext == null){
            return -1;
        }
        Intent batteryStatus = null;
        try{
            batteryStatus = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }catch(Exception e){
            batteryStatus = null;
        }
        return batteryStatus == null ? -1 : getBatteryStateValue(batteryStatus);
    }
    
    @Override
    public int callbackBatteryStatus(int currentValueInPercent,
			int currentChargingState) {
		// To register callback function use registerBroadcastBatteryReceiver

		// To stop notifications use unregisterBroadcastBatteryReceiver

		// to get current battery State use getBatteryState()

		// To get battery level in percent use  getBatteryLevel()

		return 1;
	}

    /**
     * Receives the percent, the status code and a flag from the broadcast receiver.
     */
    public native int notifyclients(int level, int state, int flag);


}
