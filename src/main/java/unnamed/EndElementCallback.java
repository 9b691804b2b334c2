package unnamed;

import android.sax.EndElementListener;

final class EndElementCallback
  implements EndElementListener
{
  private XmlParser.ResultBox owner;

  EndElementCallback(XmlParser.ResultBox paramResultBox)
  {
    this.owner = paramResultBox;
  }

  @Override
  public final void end()
  {
    // Calls the parser's static hook when the element ends; the list stays in the box.
    XmlParser.alwaysTrue();
  }
}
