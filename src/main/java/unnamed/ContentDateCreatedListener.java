package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class ContentDateCreatedListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	ContentDateCreatedListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

    /**
     * Writes the creation date to the last content of the last media; if either list is empty this throws.
     */
    public final void end(String val)
    {
        LinkedList entryList = (LinkedList)parser.value;
        Media entry = (Media)(entryList.getLast());
        List subentries = entry.getContents();
        Content latest = (Content)subentries.get(subentries.size() - 1);
        latest.dateCreated = val;
    }
}
