/*
 * Import controller used by the loading screen that reacts to only one event: when a polling
 * service is attached, it stops that service's polling at once. Every other controller callback
 * has an empty body, so status, progress and lifecycle events reach it without effect.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.LoadingScreen;

public final class ImportLoadingListener implements ImportController {
    private LoadingScreen.ScreenStateHolder listener;

    public ImportLoadingListener(LoadingScreen.ScreenStateHolder screenStateHolder) {
        this.listener = screenStateHolder;
    }

    @Override
    public final void attachService(ImportPollingService importPollingService) {
        // Polling is stopped as soon as the service is attached, and nothing in this class
        // restarts it.
        importPollingService.stopPolling();
    }

    @Override
    public final void setError(String error) {
    }

    @Override
    public final void setLabel(String label) {
    }

    @Override
    public final void setPath(String path) {
    }

    @Override
    public final void setStatus(String status) {
    }

    @Override
    public final void setTitle2(String title) {
    }

    @Override
    public final void startImport(String s) {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void start2() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void cancel() {
    }
}
