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
    // Resets the parser's static state when the element ends.
    XmlParser.resetState();
  }
}
