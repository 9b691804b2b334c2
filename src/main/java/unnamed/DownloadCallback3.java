/*
 * Auto-download progress listener. On success it sets every screen's loading state to 2. On
 * success or error it removes the loading state's device listener from AutoDownloadManager.
 */
package unnamed;

import com.syvovex.qew.engine.download.AutoDownloadManager;

public final class DownloadCallback3 implements ProgressListener
{
    private FilterRefreshCallback owner;

    DownloadCallback3(FilterRefreshCallback callback)
    {
        this.owner = callback;
    }

    @Override
    public final void onSuccess()
    {
        owner.loadingState.setAllScreensState(2);
        
        AutoDownloadManager.getInstance().removeListener(owner.loadingState.deviceListener);
    }

    @Override
    public final void onError()
    {
        // Removing the listener in both outcomes keeps it from staying registered after a failure.
        AutoDownloadManager.getInstance().removeListener(owner.loadingState.deviceListener);
    }
}
