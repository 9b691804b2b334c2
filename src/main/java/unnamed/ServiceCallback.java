/*
 * Listens to the download service connection for a GroupingShowAdapter: a connect logs and redraws
 * the list.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;

final class ServiceCallback
    implements DownloadServiceConnection.ServiceListener
{

    private GroupingShowAdapter adapter;

   ServiceCallback(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onConnected(DownloadService downloadService)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onServiceConnected()");
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDisconnected(DownloadService downloadService)
    {
    	// A disconnect only logs, so rows keep what they last showed.
    	adapter.logger.info("[GroupingShowAdapter]callback onServiceDisconnected()");
    }
}
