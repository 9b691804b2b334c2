/*
 * Receives the device list for a nomad find task and, when the task has a target device, applies
 * the config of the first item whose category equals that device's uuid ignoring case through the
 * nomad manager, marking the task found. A status callback marks it not found.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

final class NomadDeviceListener implements DownloadCallback2 {
    private NomadFindTask task;

    NomadDeviceListener(NomadFindTask task) {
        this.task = task;
    }

    @Override
    public final void onListUpdated(@NotNull ArrayList arrayList) {
        boolean equalsIgnoreCase;
        // With no target device the list is ignored and found keeps its value.
        if (this.task.device == null) {
            this.task.logger.debug("[nomadFindTask]onDeviceLoaded: device is not set");
            return;
        }
        this.task.logger.error("[nomadFindTask]onDeviceLoaded:  " + arrayList.size() + " device(s)");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            NamedItem namedItem = (NamedItem) it.next();
            String str = this.task.device.uuid;
            String category = namedItem.getCategory();
            // A null uuid matches no item.
            if (str != null) {
                equalsIgnoreCase = str.equalsIgnoreCase(category);
            } else {
                equalsIgnoreCase = false;
            }
            if (equalsIgnoreCase) {
                this.task.nomadManager.applyConfig(namedItem);
                this.task.found = true;
                // Stops at the first match; found stays as it was when nothing matches.
                break;
            }
        }
        this.task.logger.error("[nomadFindTask]Done onDeviceLoaded:  found device:  " + this.task.found);
    }

    @Override
    public final void onStatus(String str, int i) {
        this.task.found = false;
        this.task.logger.debug("onDeviceLoadError:  code:  " + i + ", message:  " + str);
    }
}
