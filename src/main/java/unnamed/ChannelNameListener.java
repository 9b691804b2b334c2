/*
 * Sets the parsed text as channelName on the last entry of the last MediaItemInfo in the shared
 * result list, but only while XmlParser.channelIndex is 3000 or less.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ChannelNameListener implements EndTextElementListener {
  private XmlParser.ResultBox channelState;
  
  ChannelNameListener(XmlParser.ResultBox resultBox) { this.channelState = resultBox; }
  
  @Override
  public final void end(String body) {
    if (XmlParser.channelIndex <= 3000) {
      int size = ((MediaItemInfo)((LinkedList)this.channelState.value).getLast()).entries.size();
      ((UrlMedia)((MediaItemInfo)((LinkedList)this.channelState.value).getLast()).entries.get(size - 1)).channelName = body;
    } 
  }
}
