/*
 * SAX end-text handler that sets the element text as the title of the newest media in the holder's
 * list; an empty list throws.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

public final class MediaTitleListener implements EndTextElementListener
{
	private ValueHolder parser;

	public MediaTitleListener(ValueHolder parser)
	{
		this.parser = parser;
	}

	public final void end(String val)
	{
		((Media)((LinkedList)parser.value).getLast()).setTitle(val);
	}
}
