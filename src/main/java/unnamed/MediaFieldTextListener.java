package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the element text as the episode number of the last parsed media.
 */
public final class MediaFieldTextListener implements EndTextElementListener {

	private ValueHolder source;

	public MediaFieldTextListener(ValueHolder source) {
		this.source = source;
	}

	@Override
	public final void end(String body) {

		// Needs at least one Media in the list. An empty list throws NoSuchElementException.
		Media currentMedia = (Media) ((LinkedList) source.value).getLast();

		currentMedia.setEpisodeNum(body);

	}

}
