package unnamed;

import android.app.Activity;

import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Utility class that handles firing the scheduleRestart method of
 * QewUIUtility for an activity.
 *
 */
public final class ActivityUtilityTask implements Action {
    private Activity activity;
    
    public ActivityUtilityTask(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void perform() {
        // The restart is scheduled for the activity passed in when this task was built.
        QewUIUtility.scheduleRestart(activity);
    }
}
