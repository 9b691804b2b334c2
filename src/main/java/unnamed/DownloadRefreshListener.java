/*
 * Refreshes its MediaListAdapter once the download service connects; a disconnect leaves the list
 * unchanged.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;

final class DownloadRefreshListener implements DownloadServiceConnection.ServiceListener {
	
	private MediaListAdapter owner;
	
	DownloadRefreshListener(MediaListAdapter parent) {
		owner = parent;
	}
	
	@Override
	public final void onConnected(final DownloadService service) {
		
		// Redraws every row; the service argument is not read.
		owner.notifyDataSetChanged();
	}
	
	@Override
	public final void onDisconnected(final DownloadService service) {
		
	}
	
}
