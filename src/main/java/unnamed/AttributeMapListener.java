package unnamed;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Copies the attributes of a started element into a map, keyed by local name.
 */
public final class AttributeMapListener implements StartElementListener {

	private HashMap map;

	public AttributeMapListener(HashMap map) {
		this.map = map;
	}

	@Override
	public final void start(Attributes attributes) {
		// Keys are local names, so a later attribute with the same local name overwrites an
		// earlier one. The map is never cleared here.
		int nfields = attributes.getLength();
		for (int i = 0; i < nfields; i++) {
			map.put(attributes.getLocalName(i), attributes.getValue(i));
		}
	}

}
