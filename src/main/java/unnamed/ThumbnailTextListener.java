/*
 * Sets the thumbnail of the most recently parsed schedule item to the ended element's text, but
 * only while the parser's channel index is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ThumbnailTextListener implements EndTextElementListener {
    private XmlParser.ResultBox holder;
    
    ThumbnailTextListener(final XmlParser.ResultBox holder) {
        this.holder = holder;
    }
    
    @Override
    public final void end(final String text) {
        if (XmlParser.channelIndex <= 3000) {
            final LinkedList<MediaItemInfo> schedule =
                (LinkedList<MediaItemInfo>) holder.value;
            
            // populate the last object parsed
            schedule.getLast().thumbnail = text;
        }
    }
}
