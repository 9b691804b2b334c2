/*
 * SAX end-text handler that stores the element text as the note of the newest parsed media item,
 * as long as the channel index is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ContentRatingListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentRatingListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
		if (XmlParser.channelIndex <= 3000) {
			((MediaItemInfo)((LinkedList)parser.value).getLast()).note = val;
		}
	}
}
