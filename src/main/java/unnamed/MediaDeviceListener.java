package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Handle device listener
 */
final class MediaDeviceListener implements EndTextElementListener {

    /** The holder. */
    private XmlParser.ResultBox holder;
    
    private Logger logger;

    /**
     * Instantiates a new media listener.
     *
     * @param xmlRootElement the xml root element
     */
    MediaDeviceListener(XmlParser.ResultBox xmlRootElement, Logger ctx) {
        holder = xmlRootElement;
        logger = ctx;
    }

    @Override
    public final void end(String body) {
        // holder.value must be a LinkedList whose last element is the Media being parsed; an empty
        // list throws NoSuchElementException.
        Media media = (Media) ((LinkedList) holder.value).getLast();
        media.setRating(Device.create(body, logger));
    }
}
