/*
 * SAX end-text handler that stores the element text as the url of the newest parsed media item,
 * and does nothing once the channel index is above 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ContentCommentListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentCommentListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
        if (XmlParser.channelIndex <= 3000) {

            LinkedList entries = (LinkedList)parser.value;
            ((MediaItemInfo)entries.getLast()).url = val;
        }
	}
}
