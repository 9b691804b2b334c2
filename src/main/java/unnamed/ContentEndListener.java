package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the element text as the URL of the last entry of the last media item.
 *
 */
final class ContentEndListener implements EndTextElementListener {
	
	private XmlParser.ResultBox state;
	
	ContentEndListener(XmlParser.ResultBox state) {
		this.state = state;
	}
	
	@Override
	public final void end(String body) {
		// Uses the same channelIndex limit as ContentStartListener. The last media item needs at
		// least one entry, otherwise size-1 is -1, and that entry must be a UrlMedia.
		if (XmlParser.channelIndex <= 3000) {
			int size = ((MediaItemInfo)(((LinkedList) state.value).getLast())).entries.size();
			UrlMedia media =(UrlMedia)( ((MediaItemInfo)(((LinkedList)state.value).getLast())).entries.get(size-1));
			media.setUrl(body);
		}
	}
}
