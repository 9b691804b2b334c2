/*
 * Applies device-state results to the phone content screen. On success it leaves offline mode,
 * hides the cancel button and poster when present, and clears utility state; if a statistics
 * manager exists, it is put into active mode. On failure it enters offline mode and loads offline
 * content for the screen's current read mode. Cancel does nothing, and completion only logs.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Check device state
 */
public final class PhoneVisibilityListener implements DeviceStateListener {
    private PhoneContentScreen screen;

    public PhoneVisibilityListener(PhoneContentScreen phoneContentScreen) {
        this.screen = phoneContentScreen;
    }

    @Override
    public final void onSuccess() {
        screen.offlineMode = false;

        if (screen.cancelButton != null) {
            screen.cancelButton.setVisibility(View.GONE);
        }
        if (screen.posterImage != null) {
            screen.posterImage.setVisibility(View.GONE);
        }

        QewUIUtility.clearState();
        QewStatisticsManager manager = ((PhoneContentScreen) screen).qewEngine.getStatsManager();
        if (manager != null) {
            manager.setPlayerMode(QewStatisticsManager.PlayerMode.eACTIVE);
        }
    }

    @Override
    public final void onFailure() {
        screen.offlineMode = true;
        screen.onLoadingStart();
        screen.showOfflineLoaded(screen.getReadModeOrdinal());
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
        PhoneContentScreen.getLogger(screen).error("PhoneContentScreen onSearchingForGenieGO");
    }
}
