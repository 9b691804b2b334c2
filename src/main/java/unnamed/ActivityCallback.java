/*
 * Action whose perform does nothing; the no-argument constructor leaves the activity field null.
 */
package unnamed;

import com.syvovex.qew.application.QewActivity;

public final class ActivityCallback implements Action {
    private QewActivity activity;

    public ActivityCallback(QewActivity qewActivity) {
        this.activity = qewActivity;
    }

    @Override // unnamed.Action
    public final void perform() {
    }

    public ActivityCallback() {
    }
}
