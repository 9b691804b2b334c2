/*
 * Receives device verification results and hands them to the VerifyDeviceScreen's UI thread: list
 * updates go to VerifyDeviceResultRunnable, status reports to VerifyDeviceTask. startOfflineMode
 * is a static helper that closes the current activities and opens MainScreen and
 * PhoneContentScreen with both offline extras set to true.
 */
package unnamed;

import android.util.Pair;

import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.device.VerifyDeviceScreen;

import java.util.ArrayList;

/**
 * callback for device verification results.
 */
public final class DeviceVerifyCallback implements DownloadCallback2 {
    final VerifyDeviceScreen screen;

    public DeviceVerifyCallback(VerifyDeviceScreen screen) {
        this.screen = screen;
    }

    // opens the main and content screens in offline mode
    static void startOfflineMode(DeviceVerifyCallback callback) {
        VerifyDeviceScreen.getActivityManager(callback.screen)
                .closeAndStartActivity(MainScreen.class, PhoneContentScreen.class,
                new Pair("AllContentScreen_OfflineMode", true),
                new Pair("AllContentScreen_NomadOfflineMode", true));
    }

    @Override
    public void onListUpdated(ArrayList list) {
        screen.runOnUiThread(new VerifyDeviceResultRunnable(this,list));

    }

    @Override
    public void onStatus(String what, int code) {
        // what and code are not passed on, so every status report schedules the same task.
        screen.runOnUiThread(new VerifyDeviceTask(this));
    }

}
