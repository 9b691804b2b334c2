/*
 * Receives import controller events for a GroupingShowAdapter, logging a fixed message for each
 * and redrawing the list for events that change what rows show. setStatus also resets to zero the
 * transcoding progress of every tag item the show repository returns for the given key, then
 * redraws. The other methods ignore their string arguments.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.util.List;

final class ImportEventListener
    implements ImportController
{

    private GroupingShowAdapter adapter;

   ImportEventListener(GroupingShowAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void setError(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportMediaFailed()");
    }

    @Override
    public final void setLabel(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportMediaStarted()");
    }

    @Override
    public final void setTitle2(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportMediaSuccess()");
        // setTitle2, stop, startImport and setPath each log and then redraw the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void start2()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportSeriesFailed()");
    }

    @Override
    public final void stop()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportSeriesStarted()");
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setStatus(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onCancelImportSeriesSuccess()");
        // A null list skips the reset but the list is still redrawn; null entries inside the list
        // are skipped.
        List<MediaItemInfo3> list = adapter.showSource.findTags(s);
        if (list != null)
        {
            for (MediaItemInfo3 item : list)
            {
                if (item != null)
                {
                    item.setTranscodingProgress(0L);
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void startImport(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onNewMediaIdImport()");
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setPath(String s)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onNewSeriesImport()");
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void pause()
    {
    	// pause, cancel, attachService and finish only log, leaving the list as drawn.
    	adapter.logger.info("[GroupingShowAdapter]callback onDownloadServiceConnected()");
    }

    @Override
    public final void cancel()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onDownloadServiceDisconnected()");
    }

    @Override
    public final void attachService(ImportPollingService service)
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onPollingServiceConnected()");
    }

    @Override
    public final void finish()
    {
    	adapter.logger.info("[GroupingShowAdapter]callback onPosterReady()");
    }
}
