/*
 * Reacts to the outcome of a device search on behalf of an all-content screen, writing that
 * screen's public fields directly. Both found callbacks refresh the network manager with the
 * screen's poster loader, clear offline mode, record a SUCCESS launch status and show the play
 * list. The offline callback sets offline mode, runs the offline check, shows the screen and then
 * makes its cancel button and poster visible.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;

public final class AllContentNomadFindListener implements NomadCheckCallback {
    private AllContentScreen screen;

    public AllContentNomadFindListener(AllContentScreen allContentScreen) {
        this.screen = allContentScreen;
    }

    @Override
    public final void onLanNomadFound() {
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onLanNomadFound()");
        this.screen.networkManager.update(this.screen.posterLoader);
        this.screen.offlineMode = false;
        AllContentScreen.setLaunchStatus(this.screen, ContentScreen.ResultCode.SUCCESS);
        AllContentScreen.displayPlayList(this.screen);
    }

    @Override
    public final void onOffline() {
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onOffline()");
        this.screen.offlineMode = true;
        // offlineMode is set to true before this call, so any read of the flag inside checkOffline
        // sees the offline state.
        AllContentScreen.checkOffline(this.screen);
        AllContentScreen.showScreen(this.screen);
        // The offline retry button and poster are made visible after showScreen has run.
        this.screen.cancelButton.setVisibility(View.VISIBLE);
        this.screen.posterImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRemoteNomadFound() {
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onRemoteNomadFound()");
        this.screen.offlineMode = false;
        this.screen.networkManager.update(this.screen.posterLoader);
        AllContentScreen.setLaunchStatus(this.screen, ContentScreen.ResultCode.SUCCESS);
        AllContentScreen.displayPlayList(this.screen);
    }
}
