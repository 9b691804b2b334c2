/*
 * SAX end-text handler that writes the element text into the held details object's channelNumber
 * field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ContentNameListener implements EndTextElementListener
{
	private MediaDetails select;

	ContentNameListener(MediaDetails select)
	{
		this.select = select;
	}

	@Override
	public final void end(String val)
	{
		select.channelNumber = val;
	}
}
