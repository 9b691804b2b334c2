package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener implements EndTextElementListener
{
	private XmlParser.ResultBox parser;

	private MediaListParser.ResultBox resultBox;

	MediaTextListener(XmlParser.ResultBox parser)
	{
		this.parser = parser;
	}

	MediaTextListener(MediaListParser.ResultBox paramResultBox)
	{
		this.resultBox = paramResultBox;
	}

	/**
	 * Sets the vendor id on the most recently added media; an empty list throws
	 * NoSuchElementException. Built from a MediaListParser.ResultBox, it sets the title instead.
	 */
	public final void end(String val)
	{
		if (parser != null)
		{
			((Media)((LinkedList)parser.value).getLast()).setVendorId(val);
		}
		else
		{
			// Titles the last Media added; LinkedList.getLast throws NoSuchElementException if the list is
			// still empty.
			Media.class.cast(((LinkedList<Media>)resultBox.value).getLast()).setTitle(val);
		}
	}
}
