/*
 * SAX end-text handler that sets the flagged state of the newest package of the newest parsed
 * media item, as long as the parser's shared channel index is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

final class ContentBooleanListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentBooleanListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
        if (XmlParser.channelIndex <= 3000) {

            LinkedList entries = (LinkedList)parser.value;
            List packages = ((MediaItemInfo) entries.getLast()).entries;
            int last = packages.size() - 1;
            UrlMedia pkg = (UrlMedia)(packages.get(last));

            // Empty or null text clears the flag and is never passed to parseFlag.
            if (TextUtils.isEmpty(val)) {
                pkg.setFlagged(false);
            } else {
                pkg.setFlagged(XmlParser.parseFlag(val));
            }
        }
	}
}
