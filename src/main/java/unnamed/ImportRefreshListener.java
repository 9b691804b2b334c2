/*
 * Implements ImportController to keep the media list in step. stop, startImport, setPath,
 * setTitle2 and setStatus redraw the adapter, and the last two first zero the transcoding progress
 * of matching items. The other callbacks do nothing.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.util.List;

final class ImportRefreshListener implements ImportController {
	
	private MediaListAdapter owner;
	
	ImportRefreshListener(MediaListAdapter parent) {
		owner = parent;
	}
	
	@Override
	public final void attachService(ImportPollingService service) {
		// doNothing
	}
	
	@Override
	public final void start2() {
		// dontcare
	}
	
	@Override
	public final void stop() {
		owner.notifyDataSetChanged();
	}
	
	@Override
	public final void pause() {
		// do nothing
	}
	
	@Override
	public final void finish() {
		// do nothing
	}
	
	@Override
	public final void startImport(final String scenario) {
		owner.notifyDataSetChanged();
	}
	
	@Override
	public final void cancel() {
		// do nothing
	}
	
	@Override
	public final void setPath(final String path) {
		owner.notifyDataSetChanged();
	}
	
	@Override
	public final void setTitle2(final String title) {
		// Looks up one media by title through the adapter's logger3. A miss skips the reset but
		// still redraws.
		MediaItemInfo3 item = owner.logger3.findMedia(title);
		if(item != null) {
			item.setTranscodingProgress(0L);
		}
		owner.notifyDataSetChanged();
	}
	
	@Override
	public final void setLabel(final String label) {
		// dontcare
	}
	
	@Override
	public final void setError(final String content) {
		// dontcare
	}
	
	@Override
	public final void setStatus(final String mediaID) {
		// Every item tagged with the media id has its progress reset to 0; a null list and null
		// entries are skipped.
		List<MediaItemInfo3> items = owner.logger3.findTags(mediaID);
		if(items != null) {
			for(MediaItemInfo3 item : items)
				if(item != null)
					item.setTranscodingProgress(0L);
		}
		owner.notifyDataSetChanged();
	}
	
}
