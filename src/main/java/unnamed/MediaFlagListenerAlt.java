/*
 * SAX end-text handler that sets the 3D flag of the newest parsed media; text equal to "true" in
 * any letter case gives true, and anything else gives false.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaFlagListenerAlt implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	MediaFlagListenerAlt(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
		Boolean fval = Boolean.parseBoolean(val.toLowerCase());
		((Media)((LinkedList)parser.value).getLast()).setThreeD(fval);
	}
}
