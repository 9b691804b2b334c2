/*
 * SAX end-text handler that maps the element text through Device.create with a logger and stores
 * the resulting name as the genre of the newest media.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

public final class MediaGenreListener implements EndTextElementListener
{
	private ValueHolder parser;
	private Logger aux;

	public MediaGenreListener(ValueHolder parser)
	{
		// This constructor fetches the logger from the shared injector holder, which must already
		// be set.
		this(parser, QewActivityAction.getInstance().injector.getInstance(Logger.class));
	}

	public MediaGenreListener(ValueHolder parser, Logger aux)
	{
		this.parser = parser;
		this.aux = aux;
	}

	public final void end(String val)
	{
		Media entry = (Media)((LinkedList)this.parser.value).getLast();
		entry.setGenre(Device.create(val, this.aux).getName());
	}
}
