package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;

/**
 * Moves the screen between online and offline states according to the find result.
 */
public final class AllContentNomadFindListener implements NomadCheckCallback {
    private AllContentScreen screen;

    public AllContentNomadFindListener(AllContentScreen allContentScreen) {
        this.screen = allContentScreen;
    }

    @Override
    public final void onLanNomadFound() {
        // Marks the screen online before reporting success and showing the playlist.
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onLanNomadFound()");
        this.screen.networkManager.setFindTask(this.screen.findTask);
        this.screen.offline = false;
        AllContentScreen.setLaunchStatus(this.screen, ContentScreen.ResultCode.SUCCESS);
        AllContentScreen.showPlayListNow(this.screen);
    }

    @Override
    public final void onOffline() {
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onOffline()");
        // The flag is set before checkOfflineState so that call sees the offline state.
        this.screen.offline = true;
        AllContentScreen.checkOfflineState(this.screen);
        AllContentScreen.onShowScreen(this.screen);
        // Both layouts are made visible after onShowScreen has run.
        this.screen.noInternetLayout.setVisibility(View.VISIBLE);
        this.screen.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRemoteNomadFound() {
        AllContentScreen.getLogger(this.screen).debug("[AllContentScreen] callback NomadFindTaskListener - onRemoteNomadFound()");
        this.screen.offline = false;
        this.screen.networkManager.setFindTask(this.screen.findTask);
        AllContentScreen.setLaunchStatus(this.screen, ContentScreen.ResultCode.SUCCESS);
        AllContentScreen.showPlayListNow(this.screen);
    }
}
