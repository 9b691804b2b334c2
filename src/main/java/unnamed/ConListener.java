package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Stores the text of a channel's channelKey element as the description (the channel key) of the last parsed channel, ignored once
 * channelIndex exceeds 3000.
 */
final class ConListener implements EndTextElementListener {
	private XmlParser.ResultBox task;

	ConListener(XmlParser.ResultBox task) {
		this.task = task;
	}

	@Override
	public final void end(String text) {
		if (XmlParser.channelIndex <= 3000) {
			LinkedList list = (LinkedList) task.value;
			MediaItemInfo mediaItemInfo = (MediaItemInfo) list.getLast();
			mediaItemInfo.description = text;
		}
	}
}
