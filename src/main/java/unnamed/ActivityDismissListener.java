/*
 * Listens for a dialog's dismissal and then clears the too-busy state of the activity given at
 * construction, through a static QewActivity call.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.application.QewActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    private QewActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        QewActivity.clearTooBusy(activity);
    }

    public ActivityDismissListener(QewActivity activity) {

        this.activity = activity;
    }
}
