/*
 * SAX end-text callback that writes an element's text into the path of the last MediaItemInfo in
 * the result box's list, while XmlParser.channelIndex is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class TextElementListener4 implements EndTextElementListener {
	private XmlParser.ResultBox task;

	TextElementListener4(XmlParser.ResultBox task) {
		this.task = task;
	}

	@Override
	public final void end(String text) {
		if (XmlParser.channelIndex <= 3000) {
			LinkedList list = (LinkedList) task.value;
			MediaItemInfo mediaItemInfo = (MediaItemInfo) list.getLast();
			mediaItemInfo.path = text;
		}
	}
}
