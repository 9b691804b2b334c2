/*
 * SAX text handler that writes an element's text as the content id of the last black-list entry in
 * the shared list; an empty list throws NoSuchElementException.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class LastItemTextListener implements EndTextElementListener {
	LastItemTextListener(XmlParser.ResultBox result) {
		item = result;
	}

	@Override
	public final void end(String body) {
		((BlackListEntry) ((LinkedList) item.value).getLast()).contentId = body;
	}

	private XmlParser.ResultBox item;
}
