/*
 * SAX end-of-text callback that sets the element's text as the start date of the last Media in the
 * holder's list; the list must be non-empty when it fires.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

public final class MediaTextEndListener2 implements EndTextElementListener {
	private ValueHolder holder;

	public MediaTextEndListener2(ValueHolder vh) {
		this.holder = vh;
	}

	@Override
	public final void end(String body) {
		((Media)  ((LinkedList) this.holder.value).getLast()).setStartDate(body);
	}
}
