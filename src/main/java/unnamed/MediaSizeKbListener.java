/*
 * SAX end-text handler that records a size in KB in two places: as text on the newest media, and
 * as a parsed int on that media's newest content.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;
import java.util.List;

final class MediaSizeKbListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;
	private Logger aux;

	MediaSizeKbListener(XmlParser.ResultBox parser, Logger aux)
	{
		this.parser = parser;
		this.aux = aux;
	}

	public final void end(String val)
	{
		LinkedList entryList = (LinkedList)parser.value;
		Media entry = (Media)(entryList.getLast());
		List subentries = entry.getContents();
		Media topEntry = (Media)(entryList.getLast());

		// Only NumberFormatException is caught; it is logged together with the text, and the
		// content's sizeKb keeps its previous value.
		try {
			topEntry.setSizeKb(val);
			Content latest = (Content)subentries.get(subentries.size() - 1);
			latest.sizeKb = Integer.parseInt(val);

		} catch (NumberFormatException exi) {
			aux.error((new StringBuilder()).append("[xmlParser]NumberFormatException while parsing SizeKB value '")
					.append(val).append("'").toString(), exi);

			return;
		}
	}
}
