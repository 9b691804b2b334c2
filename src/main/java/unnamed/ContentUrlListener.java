/*
 * SAX end-text handler that stores the element text as the timestamp of the newest content entry
 * of the newest parsed media.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class ContentUrlListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentUrlListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

    public final void end(String val)
    {
        LinkedList entryList = (LinkedList)parser.value;
        Media entry = (Media)(entryList.getLast());
        List subentries = entry.getContents();
        // The media list and the newest media's content list must each hold at least one entry, or
        // getLast or get throws.
        Content latest = (Content)subentries.get(subentries.size() - 1);
        latest.timestamp = val;
    }
}
