/*
 * SAX end-of-text listener that stores element text in the results map under the "name" value held
 * in the attributes map. It then clears that map so the next element starts empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

public final class ParamEndListener implements EndTextElementListener 
{
	private HashMap results;
	
	private HashMap attributes;
	
	public ParamEndListener(HashMap map, HashMap map1)
	{
		results = map;
		attributes = map1;
	}

	@Override
	public final void end(String body) 
	{
		// Without a "name" entry the text is stored under a null key.
		results.put(attributes.get("name"), body);
		attributes.clear();
	}
}
