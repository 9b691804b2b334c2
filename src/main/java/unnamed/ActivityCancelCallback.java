/*
 * Action that, when performed, switches offline mode off in QewSettings, whichever constructor
 * built it.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;

public final class ActivityCancelCallback implements Action {

    private QewActivity activity;

    public ActivityCancelCallback(QewActivity abstractQewActivity) {
        activity = abstractQewActivity;
    }

    @Override
    public final void perform() {
        QewSettings.setOfflineMode(false);
    }

    public ActivityCancelCallback() {
    }
}
