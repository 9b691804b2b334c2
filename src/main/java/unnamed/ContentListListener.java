/*
 * Receives the parser's status and result callbacks for one shared ContentListTask. Both callbacks
 * first clear the task's enabled flag. A status is appended to the task's listeners and posted to
 * its loader as a LogWrapper event. A result's medias are queued in pendingMedia before the loader
 * is notified. The static helper maps a storage ServiceState to a warning shown to the user.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;

import java.util.ArrayList;
import java.util.List;

public final class ContentListListener
  implements XmlParser.TaskCallback {
	private ContentListTask state;
	public ContentListListener(ContentListTask state) {
		this.state = state;
	}
	@Override
	public final void onStatus(final ContentListEntry status) {
		this.state.enabled = false;
		this.state.listeners.add(status);
		ContentListLoader.postEvent(state.loader, new LogWrapper(status));
	}
	@Override
	public final void onResult(final DefaultConfig content) {
		this.state.enabled = false;
		final List itemsList = new ArrayList(content.medias);
		// An empty medias collection queues nothing, but the loader is still notified.
		if(itemsList.size() > 0) {
			state.pendingMedia.addAll(new ArrayList(content.medias));
		}
		ContentListLoader loader = state.loader;
		new ArrayList(content.medias);
		ContentListLoader.notifyUpdated(loader);
	}
	public ContentListListener() {
	}

	public static String storageErrorMessage(final ServiceState error) {
		String warning = "";
		// Both full states share one message; UNAVAILABLE has its own, and every other state keeps
		// the initial value.
		switch (error) {
		  case QUERY_FULL :
		  case OS_FULL :

			  warning = "Insufficient Storage";
			  break;

		  case UNAVAILABLE :

			  warning = "Waiting for SD card";
			  break;

		  default:
			  break;
		}
		return warning;
	}
}
