package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Stores the Title text as the last Media's title and also in XmlParser.lastResult.
 */
final class MediaUrlListener2
  implements EndTextElementListener {
	private XmlParser.ResultBox source;
	MediaUrlListener2(XmlParser.ResultBox source) {
		this.source = source;
	}
	@Override
	public final void end(String body) {
		((Media) ((LinkedList) this.source.value).getLast()).setTitle(body);
		XmlParser.lastResult = body;
	}
}
