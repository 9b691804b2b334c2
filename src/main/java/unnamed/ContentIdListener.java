/*
 * SAX end-text handler that puts the element text into the shared map under the key ContentId,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

public final class ContentIdListener implements EndTextElementListener
{
	private HashMap map;

	public ContentIdListener(HashMap map)
	{
		this.map = map;
	}

	public final void end(String val)
	{
		this.map.put("ContentId", val);
	}
}
