/*
 * SAX end-of-text listener that stores an element's text under "friendlyName" in the shared map,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class FriendlyNameEndListener implements EndTextElementListener
{
    private HashMap map;

    FriendlyNameEndListener(HashMap map1)
    {
    	map = map1;
    }

    @Override
    public final void end(String body)
    {
    	map.put("friendlyName", body);
    }
}
