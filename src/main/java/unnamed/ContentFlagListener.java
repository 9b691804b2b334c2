/*
 * SAX end-text handler that copies the raw element text into the flags of the newest package of
 * the newest media item, as long as the channel index is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;
import java.util.List;

final class ContentFlagListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentFlagListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
        if (XmlParser.channelIndex <= 3000) {

            LinkedList entries = (LinkedList)parser.value;
            List packages = ((MediaItemInfo)entries.getLast()).entries;
            // An item with no packages gives -1 here, so get throws.
            int last = packages.size() - 1;
            UrlMedia pkg = (UrlMedia)(packages.get(last));

            pkg.flags = val;
        }
	}
}
