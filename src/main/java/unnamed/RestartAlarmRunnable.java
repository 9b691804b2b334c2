package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the playback controls and sets an alarm on the Android system that
 * brings the application back 5s after the current time.
 * 
 */
public final class RestartAlarmRunnable implements Runnable {
    private PlaybackControl task;
    private Context context;
    
    public RestartAlarmRunnable(final PlaybackControl task, final Activity activity) {
        this.task = task;
        this.context = activity;
    }
    
    @Override
    public final void run() {
        task.hideControls();
        
        // set intent to restart application after 5s
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // The explicit component always starts this launch screen in the named package, whatever
        // task is current.
        i.setComponent(
                new ComponentName(
                        context.getPackageName(),
                        "com.syvovex.qew.ui.LaunchRootScreen"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        AlarmManager am = (AlarmManager) context
            .getSystemService(Context.ALARM_SERVICE);
        // With request code 0 and no flags, an equal intent gets the same PendingIntent, so
        // setting it again replaces the earlier alarm.
        PendingIntent pIntent = PendingIntent.getActivity(context,
                                                          0, i, 0);        

        // RTC does not wake the device, so while it sleeps the launch waits until it wakes.
        am.set(AlarmManager.RTC,
               System.currentTimeMillis() + 5000,
               pIntent);
        
        task.setFullscreen(false, 0); 
    }
}
