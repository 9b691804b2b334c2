/*
 * SAX start listener that appends a new MediaItemInfo to the shared result list for each matching
 * element. It stops adding items once the static channel counter passes the limit.
 * ContentEndListener checks the same counter and limit, so text is only attached while items are
 * still being added.
 */
package unnamed;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

import org.xml.sax.Attributes;

/**
 * Start listener that adds a media item for each content element, up to the parser's limit.
 *
 */
final class ContentStartListener implements StartElementListener {
	
	private XmlParser.ResultBox state;
	
	ContentStartListener(XmlParser.ResultBox state) {
		this.state =state;
	}
	
	@Override
	public final void start(Attributes attributes) {
		// The check runs before the increment, so an element seen when the counter is exactly 3000
		// is still accepted and moves the counter to 3001.
		if (XmlParser.channelIndex <= 3000){
			XmlParser.channelIndex++;
			
			MediaItemInfo info = new MediaItemInfo();
			// A missing or empty attribute yields false; otherwise XmlParser.parseBoolean decides.
			String live = attributes.getValue("liveStreaming");		
			
			if (!TextUtils.isEmpty(live)) {
				info.expanded = XmlParser.parseBoolean(live);
			} else {
				info.expanded = false;
			}
			
			live = attributes.getValue("blackOut");
			if (!TextUtils.isEmpty(live)) {
				info.checked = XmlParser.parseBoolean(live);
			} else {
				info.checked = false;
			}
			
			// Left null when the element has no pgSource attribute.
			info.title = attributes.getValue("pgSource");	
			
			LinkedList<MediaItemInfo> list = ((LinkedList<MediaItemInfo>) state.value); 
			list.add(info);
		}
	}
}
