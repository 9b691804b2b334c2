package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class LastItemTextListener implements EndTextElementListener {
	LastItemTextListener(ResponseParser.ResultBox result) {
		item = result;
	}

	/**
	 * Stores the text on the last entry parsed so far, so the list must be non-empty.
	 */
	@Override
	public final void end(String body) {
		((BlackListEntry) ((LinkedList) item.value).getLast()).text = body;
	}

	private ResponseParser.ResultBox item;
}
