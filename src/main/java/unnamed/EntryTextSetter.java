/*
 * Writes element text into mediaId of the last BlackListEntry. An entry must be started first,
 * because getLast throws on an empty LinkedList.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class EntryTextSetter implements EndTextElementListener {
  private XmlParser.ResultBox holder;

  EntryTextSetter(XmlParser.ResultBox _resultHolder) {
    super();
    holder = _resultHolder;
  }

  @Override
  public final void end(String data) {
    ((BlackListEntry) ((LinkedList) holder.value).getLast()).mediaId = data;
  }
}
