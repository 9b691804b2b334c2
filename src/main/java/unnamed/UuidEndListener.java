/*
 * SAX end-of-text listener that stores the element's text under "uuid" in the shared map,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class UuidEndListener implements EndTextElementListener
{
    private HashMap map;

    UuidEndListener(HashMap map1)
    {
    	map = map1;
    }

    @Override
    public final void end(String body)
    {
    	map.put("uuid", body);
    }
}
