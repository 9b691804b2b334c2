/*
 * Redraws its MediaListAdapter as soon as the import polling service connects; the service
 * argument is not used.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

final class ImportPollingRefreshListener implements ImportPollingService.PollingCallback {
	
	private MediaListAdapter owner;
	
	ImportPollingRefreshListener(MediaListAdapter parent) {
		owner = parent;
	}
	
	@Override
	public final void onServiceConnected(final ImportPollingService service) {
		
		owner.notifyDataSetChanged();
	}
	
}
