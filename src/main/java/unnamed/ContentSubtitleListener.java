/*
 * SAX end-text handler that writes the element text into the held details object's channelName
 * field, overwriting any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ContentSubtitleListener implements EndTextElementListener
{
	private MediaDetails select;

	ContentSubtitleListener(MediaDetails select)
	{
		this.select = select;
	}

	@Override
	public final void end(String val)
	{
		select.channelName = val;
	}
}
