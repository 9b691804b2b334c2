/*
 * Reacts to network state on the download list screen. Going online logs and clears the shared UI
 * state. Going offline logs and replaces this screen with the phone content screen in offline
 * mode. Completion only logs, and cancel does nothing.
 */
package unnamed;

import android.content.Intent;

import com.syvovex.qew.ui.DownloadListScreen;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Network listener used for the download list screen.
 */
public final class DownloadListNetworkListener implements DeviceStateListener {

    private DownloadListScreen screen;

    public DownloadListNetworkListener(DownloadListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess() {
        DownloadListScreen.getLogger(screen).error(
                "[DownloadListScreen] callback onOnline() in download list screen");

        QewUIUtility.clearState();

    }

    @Override
    public final void onFailure() {

        DownloadListScreen.getDownloadLogger(screen).error(
                "[DownloadListScreen] callback onOffline() in download list screen");

        // Opens PhoneContentScreen with AllContentScreen_OfflineMode set to true and kept out of
        // history. It then finishes this screen so the download list does not stay behind it.
        Intent intent = new Intent(screen, PhoneContentScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("AllContentScreen_OfflineMode", true);
        screen.startActivity(intent);
        screen.finish();

    }

    @Override
    public final void onComplete() {
        DownloadListScreen.getPreparingLogger(screen).error("DownloadListScreen onSearchingForGenieGO");
    }

    @Override
    public final void onCancel() {
    }
}
