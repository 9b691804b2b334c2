/*
 * Forwards list scroll events to a scroll handler and logs each one. Every onScroll with visible
 * items triggers the handler's idle handling, and every state change triggers its scroll handling.
 * After that, an idle state refreshes the visible posters, while touch scrolling or flinging calls
 * save on the playback control.
 */
package unnamed;

import android.widget.AbsListView;

import org.jetbrains.annotations.NotNull;

public final class ListScrollListener implements AbsListView.OnScrollListener {

	private final PlaybackControl owner;
	private final ContentScrollHandler tracker;
	private final Logger logger;

	public ListScrollListener(PlaybackControl owner,
			ContentScrollHandler tracker,
			@NotNull Logger logger) {
		this.owner = owner;
		this.tracker = tracker;
		this.logger = logger;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		logger.error("[scroll] onScroll "+
					" firstVisibleItem:"+firstVisibleItem+
					" visibleItemCount:"+visibleItemCount+
					" totalItemCount:"+totalItemCount);
		
		// With zero visible items, such as an empty list, the handler is not called.
		if(visibleItemCount>0){	
			tracker.handleScrollIdle(view);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		logger.error("[scroll] onScrollStateChanged"+
				" state:"+scrollState);
		
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			logger.info("[scroll] scrolling stopped...");
		}
		
		// Runs for every state, before the state-specific step below.
		tracker.handleScroll(view);
		
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// refresh the visible items once scrolling has stopped
			tracker.refreshVisiblePosters2();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			owner.save();
			break;
		default:
			break;
		}
	}
}
