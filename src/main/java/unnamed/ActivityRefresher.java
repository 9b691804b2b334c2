/*
 * An Action that, when performed, asks the held activity's device manager to refresh. The
 * no-argument constructor leaves the activity unset.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;

public final class ActivityRefresher implements Action {

    private QewActivity activity;

    @Override
    public void perform() {

        QewActivity.getDeviceManager(activity).refresh();
    }

    public ActivityRefresher(QewActivity activity) {

        this.activity = activity;
    }

    public ActivityRefresher() {}

}
