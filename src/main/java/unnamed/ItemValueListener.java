package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

/**
 * Sets the element text as the title of the last program info.
 *
 */
final class ItemValueListener implements EndTextElementListener {
	
	private XmlParser.ResultBox state;
	
	ItemValueListener(XmlParser.ResultBox state) {
		this.state = state;
	}
	
	@Override
	public final void end(String body) {
		// Requires a non-empty list of ProgramInfo. getLast() throws on an empty list.
		LinkedList<ProgramInfo> items = (LinkedList<ProgramInfo>) state.value;
		ProgramInfo item = items.getLast();
		item.title = body;
	}
}
