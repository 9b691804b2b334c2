/*
 * SAX end-text handler that parses the element text as an int and stores it as the size in MB of
 * the newest content of the newest media.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class MediaSizeMbListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;
	private Logger aux;

	MediaSizeMbListener(XmlParser.ResultBox parser, Logger aux)
	{
		this.parser = parser;
		this.aux = aux;
	}

    public final void end(String val)
    {
        LinkedList entryList = (LinkedList)parser.value;
        Media entry = (Media)(entryList.getLast());
        List subentries = entry.getContents();
        // These lookups run before the try, so an empty media list or content list throws instead
        // of being logged.
        Content latest = (Content)subentries.get(subentries.size() - 1);
        try {

            latest.sizeMb = Integer.parseInt(val);

        } catch (NumberFormatException exm) {
            // For text such as 1.5, parseInt fails; the text is logged and sizeMb keeps its old
            // value.
            this.aux.error((new StringBuilder()).append("[xmlParser]NumberFormatException while parsing SizeMB value '")
                                                .append(val).append("'").toString(), exm);

            return;
        }
    }
}
