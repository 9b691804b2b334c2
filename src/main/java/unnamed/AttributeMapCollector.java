package unnamed;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Copies every attribute of each matched element into the shared map, keyed by local name; the map
 * is never cleared here.
 */
public final class AttributeMapCollector implements StartElementListener {
    private HashMap attributeMap;

    /**
     * Creates a listener that populates the provided map
     * @param map the map to which the attributes will be written
     */
    public AttributeMapCollector(HashMap map) {
        attributeMap = map;
    }

    @Override
    public final void start(Attributes attributes) {
        // A later attribute with the same local name overwrites the earlier value.
        for (int i = 0; i < attributes.getLength(); i++) {
            //add every attribute name and value to the map
            attributeMap.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
