/*
 * Orders Media newest first by content timestamp and places null items after all non-null ones.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

import java.util.Comparator;

final class MediaRecencyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return compareByRecency((Media) first, (Media) second);
    }

    public static int compareByRecency(Media media1, Media media2) {
        if(media1 == null) {
            return media2 == null ? 0 : 1;
        } else if(media2 == null) {
            return -1;
        } else {
            long timestamp1 = media1.getContentTimestamp();
            long timestamp2 = media2.getContentTimestamp();

            // Descending order: timestamps 200 and 100 give -1, so the 200 item sorts first, and
            // equal timestamps give 0.
            return timestamp1 > timestamp2 ? -1: (timestamp1 == timestamp2? 0: 1);
        }
    }
}
