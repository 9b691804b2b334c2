/*
 * SAX end-text handler that stores the same element text as both the statistics id and the content
 * reference of the newest parsed media.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaUrlListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	MediaUrlListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
		((Media)((LinkedList)parser.value).getLast()).setStatisticsId(val);
		((Media)((LinkedList)parser.value).getLast()).setContentRef(val);
	}
}
