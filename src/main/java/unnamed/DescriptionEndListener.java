/*
 * SAX end-text listener that copies an element's text into the genre of the most recently added
 * Media in the parser's shared result list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class DescriptionEndListener implements EndTextElementListener {

	private XmlParser.ResultBox state;

	DescriptionEndListener(XmlParser.ResultBox state) {
		this.state = state;
	}

	@Override
	public void end(String body) {
		// state.value must already hold a non-empty LinkedList of Media; getLast throws on an
		// empty list.
		LinkedList<Media> collection = (LinkedList<Media>) state.value;
		Media media = collection.getLast();
		media.setGenre(body);
	}

}
