/*
 * Sets the enabled flag on the newest UrlMedia entry of the last MediaItemInfo in the parser's
 * result list, but only while XmlParser.channelIndex is at most 3000.
 */
package unnamed;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.LinkedList;

final class BooleanElementListener
  implements EndTextElementListener
{
  private XmlParser.ResultBox owner;

  BooleanElementListener(XmlParser.ResultBox paramResultBox)
  {
    this.owner = paramResultBox;
  }

  @Override
  public final void end(String paramString)
  {
    if (XmlParser.channelIndex <= 3000)
    {
      // i is the index of the last entry, so the last MediaItemInfo must already hold at least one
      // entry when this element ends.
      int i = -1 + ((MediaItemInfo)((LinkedList)this.owner.value).getLast()).entries.size();
      UrlMedia localUrlMedia = (UrlMedia)((MediaItemInfo)((LinkedList)this.owner.value).getLast()).entries.get(i);
      if (!TextUtils.isEmpty(paramString))
      {
        localUrlMedia.enabled = XmlParser.isAffirmative(paramString);
        return;
      }
      // Empty or missing text counts as disabled and is never passed to isAffirmative.
      localUrlMedia.enabled = false;
    }
  }
}
