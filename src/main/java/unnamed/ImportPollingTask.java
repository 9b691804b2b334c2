/*
 * Runnable that wraps itself in an ImportCallback and dispatches that callback through the
 * manager's listener registry. The callback reads the service field straight from this task, which
 * is why the field is package-visible and final.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;

/**
 * Hands the polling service to every ImportController registered with the manager.
 *
 */
public final class ImportPollingTask implements Runnable {
	
	final ImportPollingService service;
	private ImportDownloadManager manager;
	
	ImportPollingTask(ImportDownloadManager manager, ImportPollingService service) {
		this.manager = manager;
		this.service = service;
	}
	
	@Override
	public final void run() {
		// The registry is fetched twice, once to dispatch and once to bind the callback, so both
		// calls are expected to return the same registry.
		ImportDownloadManager.getListeners(manager).dispatch(new ImportCallback(this, ImportDownloadManager.getListeners(manager)));
	}
}
