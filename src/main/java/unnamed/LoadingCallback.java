package unnamed;

import com.syvovex.qew.ui.LoadingScreen;

public final class LoadingCallback implements StatusCallback {

    final LoadingScreen.ScreenStateHolder screen;

    public LoadingCallback(LoadingScreen.ScreenStateHolder screenStateHolder) {
        this.screen = screenStateHolder;
    }

    /**
     * On open (the content list is loaded), the device's filters are refreshed, as the content
     * screen does when its list is loaded, and this callback is unregistered, so later status
     * events no longer reach it.
     */
    @Override
    public final void onOpen() {
        screen.downloadManager.clearLibrary();
        screen.contentManager.applyFilterMode(this);
    }

    @Override
    public final void onClose() {
        // The close is counted before the screen listeners are notified.
        screen.pendingCount++;
        screen.listeners.dispatch(new LoadingScreenCallback(this, screen.listeners));
    }

    /**
     * Any failure puts all screens into state 1.
     */
    @Override
    public final void onFailure(String reason) {
        LogUtil.info(String.valueOf(this), reason);
        screen.setAllScreensState(1);
    }
}
