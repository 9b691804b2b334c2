/*
 * Runnable that logs, at debug level through the manager's logger, that cancelling the import of
 * one series failed. It then dispatches a ConnectListenerBinding to the manager's listener
 * registry.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

public final class CancelSeriesImportTask implements Runnable
{
    private ImportDownloadManager manager;
    private String seriesId;

    public CancelSeriesImportTask(ImportDownloadManager download, String series)
    {
    	this.manager = download;
    	this.seriesId = series;
    }

    @Override
    public final void run()
    {
		ImportDownloadManager.getLogger(manager).debug(new StringBuilder().append("[ImportDownloadManager] notifying listeners that cancelling import series failed for series ").append(seriesId).toString());
		
		ListenerRegistry listeners = ImportDownloadManager.getListeners(manager);
		
		// The binding's invoke calls start2 on the ImportController it is handed; the registry is
		// read a second time here rather than reusing the local listeners.
		listeners.dispatch(new ConnectListenerBinding(this, ImportDownloadManager.getListeners(manager)));
    }
}
