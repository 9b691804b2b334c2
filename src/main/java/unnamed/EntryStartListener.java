/*
 * At each entry element's start, appends a blank BlackListEntry to the shared list so later text
 * listeners can fill it in through getLast.
 */
package unnamed;

import android.sax.StartElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

final class EntryStartListener implements StartElementListener {
  private XmlParser.ResultBox holder;

  EntryStartListener(XmlParser.ResultBox _resultHolder) {
    super();
    holder = _resultHolder;
  }

  @Override
  public final void start(Attributes attributes) {
    ((LinkedList) holder.value).add(new BlackListEntry("", "", "", "", "", ""));
  }
}
