package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Stores the element text as the primary text of the last entry of the last
 * parsed item.
 */
final class ContentFieldTextListener implements EndTextElementListener {
	private XmlParser.ResultBox holder;

	ContentFieldTextListener(XmlParser.ResultBox result) {
		this.holder = result;
	}

	@Override
	public final void end(String body) {
		// Skipped once channelIndex exceeds 3000. Otherwise the last item needs at least one
		// entry, and that entry must be a UrlMedia.
		if (XmlParser.channelIndex <= 3000) {
			int size = ((MediaItemInfo) ((LinkedList) holder.value).getLast()).entries.size();
			UrlMedia m = (UrlMedia) ((MediaItemInfo) ((LinkedList) holder.value).getLast()).entries.get(size - 1);
			m.primaryText = body;
		}
	}

}
