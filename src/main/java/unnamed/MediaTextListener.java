package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	MediaTextListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	/**
	 * Sets the vendor id on the most recently added media; an empty list throws
	 * NoSuchElementException.
	 */
	public final void end(String val)
	{
		((Media)((LinkedList)parser.value).getLast()).setVendorId(val);
	}
}
