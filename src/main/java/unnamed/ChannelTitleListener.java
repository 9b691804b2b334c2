/*
 * Writes the element's text into the duration field of the last ProgramInfo in the shared result
 * list, so that list must be non-empty when the element ends.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ChannelTitleListener implements EndTextElementListener {
  private XmlParser.ResultBox channelState;
  
  ChannelTitleListener(XmlParser.ResultBox channelState) { this.channelState = channelState; }
  
  @Override
  public final void end(String body) { ((ProgramInfo)((LinkedList)this.channelState.value).getLast()).duration = body; }
}
