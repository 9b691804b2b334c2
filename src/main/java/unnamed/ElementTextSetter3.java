/*
 * SAX end-text listener that stores the element's text as the id of the given ContentListEntry,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ElementTextSetter3
  implements EndTextElementListener
{
  private ContentListEntry target;

  ElementTextSetter3(ContentListEntry paramDeviceEntry)
  {
    this.target = paramDeviceEntry;
  }

  @Override
  public final void end(String paramString)
  {
    this.target.id = paramString;
  }
}
