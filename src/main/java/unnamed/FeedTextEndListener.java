/*
 * SAX end-of-text callback that stores an element's body as the text of the last UrlMedia entry of
 * the last MediaItemInfo in the shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class FeedTextEndListener implements EndTextElementListener {
	private XmlParser.ResultBox holder;

	FeedTextEndListener(XmlParser.ResultBox b) {
		this.holder = b;
	}

	@Override
	public final void end(String body) {
		// Once XmlParser.channelIndex exceeds 3000, the text is dropped.
		if (XmlParser.channelIndex > 3000)
			return;
		// Both the list and the last item's entries must be non-empty; with 4 entries the index is
		// 3.
		int lastIndex = ((MediaItemInfo) ((LinkedList) this.holder.value).getLast()).entries.size() - 1;
		((UrlMedia) ((MediaItemInfo) ((LinkedList) this.holder.value).getLast()).entries.get(lastIndex)).text = body;
	}
}
