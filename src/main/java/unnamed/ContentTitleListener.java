/*
 * SAX end-text handler that writes the element text into the held details object's description
 * field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ContentTitleListener implements EndTextElementListener
{
	private MediaDetails select;

	ContentTitleListener(MediaDetails select)
	{
		this.select = select;
	}

	@Override
	public final void end(String val)
	{
		select.description = val;
	}
}
