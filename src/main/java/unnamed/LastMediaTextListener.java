/*
 * SAX end-text listener that passes the element's text to setText on the last Media in the
 * parser's result list. That list must not be empty, because LinkedList.getLast throws
 * NoSuchElementException on an empty list.
 */
package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class LastMediaTextListener
  implements EndTextElementListener
{
  private XmlParser.ResultBox owner;

  LastMediaTextListener(XmlParser.ResultBox paramResultBox)
  {
    this.owner = paramResultBox;
  }

  @Override
  public final void end(String paramString)
  {
    ((Media)((LinkedList)this.owner.value).getLast()).setText(paramString);
  }
}
