/*
 * SAX end-of-text listener that reads the element text as a whole number of megabytes and stores
 * it in the newest Content of the newest Media in the shared parse list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

/**
 * Parses the size in MB of the last content of the last parsed media.
 */
public final class ContentSizeMbListener implements EndTextElementListener {

	private ValueHolder holder;

	private Logger logger;

	public ContentSizeMbListener (ValueHolder holder, Logger logger) {
		this.holder = holder;
		this.logger = logger;
	}

	@Override
	public final void end(String text) {
		List contents = ((Media) ((LinkedList) holder.value).getLast()).getContents();
		// Text that is not a plain decimal int, such as "12.5", is logged and leaves sizeMb
		// unchanged, and parsing goes on.
		try {
			((Content) contents.get(contents.size() - 1)).sizeMb = Integer.parseInt(text);
		} catch(NumberFormatException e) {
			logger.error("[Xml] NumberFormatException while parsing SizeMB: " + e.getMessage(), e);
		}
	}
}
