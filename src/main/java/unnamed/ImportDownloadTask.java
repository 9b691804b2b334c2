package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;

/**
 * Runs a result listener over the listeners registered with the manager.
 * 
 *
 */
public final class ImportDownloadTask implements Runnable {
	
	private ImportDownloadManager manager;
	private String name;
	
	public ImportDownloadTask(ImportDownloadManager manager, String name) {
		this.manager = manager;
		this.name = name;
	}

	/**
	 * Each run adds one more ResultListener, built from this task. The name is kept for that
	 * listener.
	 */
	public final void run() {
		ImportDownloadManager.getListeners(manager).dispatch(new ResultListener(this, ImportDownloadManager.getListeners(manager)));
	}
}
