package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Stores the text of a channel's channelID element as the thumbnail of the last parsed channel (the id that a
 * tap on the channel streams), ignored once channelIndex exceeds 3000.
 */
final class ConTextListener implements EndTextElementListener {
	private XmlParser.ResultBox task;

	ConTextListener(XmlParser.ResultBox task) {
		this.task = task;
	}

	@Override
	public final void end(String text) {
		if (XmlParser.channelIndex <= 3000) {
			LinkedList list = (LinkedList) task.value;
			MediaItemInfo mediaItemInfo = (MediaItemInfo) list.getLast();
			mediaItemInfo.thumbnail = text;
		}
	}
}
