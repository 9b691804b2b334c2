package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

// Stores the link of the last entry of the last channel
final class ChannelLinkListener implements EndTextElementListener {
	private XmlParser.ResultBox channelHolder;
	
	ChannelLinkListener(XmlParser.ResultBox channelHolder) { this.channelHolder = channelHolder ; }

	@Override
	public final void end(String body) {
		
		// Set the link for the last entry in the index
		if( XmlParser.channelIndex <= 3000 ) {
			// Links past channelIndex 3000 are dropped. Otherwise the last channel must already
			// hold at least one entry.
			int size = ((MediaItemInfo) ((LinkedList) channelHolder.value).getLast()).entries.size();
			((UrlMedia) ((MediaItemInfo) ((LinkedList) channelHolder.value).getLast()).entries.get(size-1)).url = body;
		}
	}
}
