/*
 * SAX start-element listener that builds a Media for the station from the element's id attribute
 * and appends it to the LinkedList in the result box. The result box must already hold a
 * LinkedList, or the append fails. The shared params map supplies an optional STB id, read at each
 * element start.
 */
package unnamed;

import android.sax.StartElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;

final class MediaStartListener implements StartElementListener
{
    private StationDevice account;

    private HashMap params;
    
    private XmlParser.ResultBox mediaListHolder;
    
    MediaStartListener(StationDevice station, HashMap map, XmlParser.ResultBox resultBox)
    {
        account = station;
        params = map;
        mediaListHolder = resultBox;
    }

    @Override
    public final void start(Attributes attributes) 
    {
        // A missing id attribute gives null, which is passed to Media as it is.
        Media media = new Media(account, attributes.getValue("id"));
        
        // A non-empty params id (its STB's) becomes the media's STB id, except "0" (the device's
        // own drive).
        String mediaId = (String) params.get("id");
        // Null, empty and "0" all leave the media's STB id unset.
        if (mediaId != null && mediaId.length() > 0) 
        {
            if (!"0".equals(mediaId))
            {
                media.setStbId(mediaId);
            }
        } 
        ((LinkedList<Object>) (mediaListHolder.value)).add(media);
    }
}
