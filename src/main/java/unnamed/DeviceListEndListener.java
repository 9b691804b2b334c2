package unnamed;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each closed device element becomes one item in the root map's "devices" list.
 */
public final class DeviceListEndListener implements EndElementListener {
    private HashMap rootMap;
    private HashMap currentEntry;

    /**
     * Creates a listener that writes the map created from processing the device entry to the overall list's root map
     * @param devicesMap the map to which the entry will be written as a list item
     * @param entryMap the map that currently contains the data for this device entry
     */
    public DeviceListEndListener(HashMap devicesMap, HashMap entryMap) {
        rootMap = devicesMap;
        currentEntry = entryMap;
    }

    @Override
    public final void end() {
        //cloning the map is significant, as the map below is reused for other entries
        ((ArrayList) rootMap.get("devices")).add(currentEntry.clone());
        // Clearing leaves the shared entry map empty for the next device.
        currentEntry.clear();
    }
}
