/*
 * SAX end-text listener that puts the element's text into the shared map under the key "Id",
 * overwriting any value from an earlier element.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

public final class IdElementListener
  implements EndTextElementListener
{
  private HashMap map;

  public IdElementListener(HashMap paramHashMap)
  {
    this.map = paramHashMap;
  }

  @Override
  public final void end(String paramString)
  {
    this.map.put("Id", paramString);
  }
}
