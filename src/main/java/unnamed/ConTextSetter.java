/*
 * Stores element text in extra on the last MediaItemInfo of the shared result list, but only while
 * XmlParser.channelIndex is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class ConTextSetter implements EndTextElementListener {
  private XmlParser.ResultBox holder;

  ConTextSetter(XmlParser.ResultBox _resultHolder) {
    super();
    holder = _resultHolder;
  }

  @Override
  public final void end(String data) {
    if (XmlParser.channelIndex <= 3000) {
      ((MediaItemInfo) ((LinkedList) holder.value).getLast()).extra = data;
    }
  }
}
