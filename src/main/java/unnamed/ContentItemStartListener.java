/*
 * SAX start-element listener that builds a UrlMedia from an item's attributes and appends it to
 * the last MediaItemInfo in the shared parse list. At most one entry is recorded per channel:
 * later items are skipped once the channel has an entry. Nothing is recorded once
 * XmlParser.channelIndex exceeds 3000.
 */
package unnamed;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

import org.xml.sax.Attributes;

final class ContentItemStartListener implements StartElementListener
{
    /**
     * state.value must be a LinkedList whose last element is a MediaItemInfo; getLast throws
     * NoSuchElementException on an empty list.
     */
    private XmlParser.ResultBox state;

    ContentItemStartListener (final XmlParser.ResultBox state)
    {
        this.state = state;
    }

    @Override
    public final void start (final Attributes attributes)
    {
        // Past a channel index of 3000, items are ignored entirely.
        if (XmlParser.channelIndex > 3000)
        {
            return;
        }

        // only the first item of a channel is kept
        if (((MediaItemInfo) ((LinkedList) state.value).getLast()).entries.size() > 0)
        {
            return;
        }

        UrlMedia url = new UrlMedia("");
        
        // getValue returns null for a missing attribute, so this field and primaryImageUrl may be
        // null.
        url.gridImageUrl = attributes.getValue("gridViewPrimaryImageUrl");

        final String primaryImageUrl = attributes.getValue("primaryImageUrl");
        url.primaryImageUrl = primaryImageUrl;
        
        // isEmpty is true for both null and "", so a tag is added only for a present, non-empty
        // value; trim strips surrounding spaces, so " a.jpg " gives "[URL]a.jpg".
        if (!TextUtils.isEmpty(primaryImageUrl))
        {
            url.addTag("[URL]" + primaryImageUrl.trim());
        }
        
        final String liveStreaming = attributes.getValue("liveStreaming");

        // A missing liveStreaming attribute means false.
        if (liveStreaming != null) {
            url.liveStreaming = XmlParser.parseBoolean(liveStreaming);
        } else {
            url.liveStreaming = false;
        }

        final String defaultPoster = attributes.getValue("defaultPoster");

        if (defaultPoster != null) {
            url.defaultPoster = XmlParser.parseBoolean(defaultPoster);
        } else {
            url.defaultPoster = false;
        }
        ((MediaItemInfo) ((LinkedList) state.value).getLast()).entries.add(url);
    }
}
