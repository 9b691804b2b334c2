/*
 * SAX end-of-text listener that reads the element text as a whole number of kilobytes and stores
 * it in the newest Content of the newest Media in the shared parse list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Parses the size in KB of the last content of the last parsed media.
 */
public final class ContentSizeKbListener implements EndTextElementListener {

	private ValueHolder holder;

	private Logger logger;

	public ContentSizeKbListener (ValueHolder holder, Logger logger) {
		this.holder = holder;
		this.logger = logger;

	}

	@Override
	public final void end(String s) {
		List contents = ((Media) ((LinkedList) holder.value).getLast()).getContents();

		// Text that is not a plain decimal int, such as "12.5", is logged and leaves sizeKb
		// unchanged, and parsing goes on.
		try {
			((Content) contents.get(contents.size() - 1)).sizeKb = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			logger.error("[Xml] NumberFormatException while parsing SizeKB: " + e.getMessage(), e);
		}
	}

}
