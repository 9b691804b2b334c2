/*
 * Passes a parsed element's text to setViewed on the last Media of the shared result list, which
 * must be non-empty when the element ends.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaNameListener3 implements EndTextElementListener {
  private XmlParser.ResultBox channelState;
  
  MediaNameListener3(XmlParser.ResultBox channelState) { this.channelState = channelState; }
  
  @Override
  public final void end(String body) { ((Media)((LinkedList)this.channelState.value).getLast()).setViewed(body); }
}
