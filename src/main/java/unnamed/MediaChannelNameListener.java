package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

/**
 * Sets the channel name on the most recently added Media; the list must be non-empty.
 */
final class MediaChannelNameListener
  implements EndTextElementListener {
	private XmlParser.ResultBox source;
	MediaChannelNameListener(XmlParser.ResultBox source) {
		this.source = source;
	}
	@Override
	public final void end(String body) {
		((Media) ((LinkedList) this.source.value).getLast()).setChannelName(body);
	}
}
