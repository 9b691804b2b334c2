/*
 * Stores the text of each matching element under the "status" key of the shared map, replacing any
 * previous status.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class StatusEndListener implements EndTextElementListener {
    private HashMap map;

    StatusEndListener(HashMap mediaControlHolder) {
        map = mediaControlHolder;
    }

    @Override
    public final void end(String body) {
        map.put("status", body);
    }
}
