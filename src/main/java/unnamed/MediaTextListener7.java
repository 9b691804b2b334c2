package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the element text as the description of the last parsed media.
 */
public final class MediaTextListener7 implements EndTextElementListener {

	private ValueHolder source;

	public MediaTextListener7(ValueHolder source) {
		this.source = source;
	}

	@Override
	public final void end(String body) {

		// Needs at least one Media in the list. An empty list throws NoSuchElementException.
		Media m = (Media) ((LinkedList) source.value).getLast();
		m.setDescription(body);

	}

}
