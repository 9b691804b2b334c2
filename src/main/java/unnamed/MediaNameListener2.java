/*
 * SAX end-text listener that stores an element's text as the start date of the last Media in the
 * parser's result list, which must not be empty.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaNameListener2 implements EndTextElementListener {
    /** The holder. */
    private XmlParser.ResultBox holder;

    MediaNameListener2(XmlParser.ResultBox xmlRootElement) {
        holder = xmlRootElement;
    }

    @Override
    public final void end(String body) {
        Media media = (Media) ((LinkedList) holder.value).getLast();
        media.setStartDate(body);
    }
}
