package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the element text as the thumbnail of the last program info.
 *
 */
final class ItemLabelListener implements EndTextElementListener {
	
	private XmlParser.ResultBox state;
	
	ItemLabelListener(XmlParser.ResultBox state) {
		this.state = state;
	}
	
	@Override
	public final void end(String body) {
		// Requires a non-empty list of ProgramInfo, normally filled by a start listener. getLast()
		// throws on an empty list.
		LinkedList<ProgramInfo> items = (LinkedList<ProgramInfo>) state.value;
		ProgramInfo item = items.getLast();		
		item.thumbnail =  body;
	}
}
