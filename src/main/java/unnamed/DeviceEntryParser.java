package unnamed;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.AbstractMap;

import org.xml.sax.Attributes;

/**
 * Creates or updates a cached entry for each element that has a non-empty id.
 */
final class DeviceEntryParser implements StartElementListener {
    private AbstractMap deviceMap;

    /**
     * Creates a listener for device entries
     * @param map the root map that collects device entries
     */
    DeviceEntryParser(AbstractMap map) {
        deviceMap = map;
    }

    @Override
    public final void start(Attributes attributes) {
        ContentListEntry entry;
        String id = attributes.getValue("id");
        // Elements without an id are skipped.
        if (!TextUtils.isEmpty(id)) {
            //try to fetch a cached version and fall back on creating a fresh one
            entry = (ContentListEntry) deviceMap.get(id);
            if (entry == null) {
                entry = new ContentListEntry();
                entry.contentId = id;
                // For "abcRID-42" this gives "42". Without "RID-", lastIndexOf gives -1 and the
                // first three characters are dropped.
                entry.imageUrl = id.substring(id.lastIndexOf("RID-") + 4);
            }
            // Only "true", in any case, gives true. A missing attribute gives false.
            entry.isHidden = Boolean.valueOf(attributes.getValue("enabled"));
            entry.summary = attributes.getValue("version");
            entry.subtitle = attributes.getValue("friendlyName");
            deviceMap.put(id, entry);
        }
    }
}
