/*
 * Action that, when performed, schedules a restart through the UI utility for the QewActivity it
 * was built with.
 */
package unnamed;

import android.app.Activity;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * {@link QewUIUtility#scheduleRestart} for the QewActivity.
 *
 */
public final class QewActivityUtilityTask implements Action {
    private QewActivity activity;
    
    public QewActivityUtilityTask(final QewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void perform() {
        // The cast hands the activity over as a plain Activity.
        QewUIUtility.scheduleRestart((Activity) activity);
    }
}
