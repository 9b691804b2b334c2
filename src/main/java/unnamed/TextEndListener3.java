/*
 * When a text element ends, stores its text as the message of the last BlackListEntry in the
 * result box's list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

final class TextEndListener3 implements EndTextElementListener {

  private XmlParser.ResultBox source;

  TextEndListener3(XmlParser.ResultBox box) {
    this.source = box;
  }

  /**
   * The list must be non-empty, or getLast throws NoSuchElementException.
   */
  public final void end(String text3) {
    ((BlackListEntry) ((LinkedList) this.source.value).getLast()).message = text3;
  }

}
