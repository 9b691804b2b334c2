/*
 * When the launch dialog of the sunset check-out task is cancelled, logs that the launch is
 * cancelled through the sunset screen's logger; the listener takes no other step.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.ui.SunsetScreen;

public final class SunsetLaunchCancelListener implements DialogInterface.OnCancelListener {
    private SunsetScreen.DtvAppCheckOutTask checkOutTask;

    public SunsetLaunchCancelListener(SunsetScreen.DtvAppCheckOutTask checkOutTask) {
        this.checkOutTask = checkOutTask;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SunsetScreen.getLogger(this.checkOutTask.sunsetScreen).info("SunsetScreen DTVAppCheckOutTask:  launching dialog cancelled.  Cancelling launch.");
    }
}
