package unnamed;

import android.sax.EndTextElementListener;
import android.util.Log;

final class OfflineCacheTimeoutListener implements EndTextElementListener {

    @Override
    public final void end(String body) {
        //value returned in minutes, so multiply by seconds/minute, then ms/second
        long value = Long.parseLong(body) * 60 * 1000;
        Log.d("XmlParser", "parseQewPlayerConfigureFile() - setting offline cache timeout:" + value);
        QewSettings.setCacheTimeout(value);
    }
}
