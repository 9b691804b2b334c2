package unnamed;

import android.sax.EndElementListener;

final class ElementEndListener implements EndElementListener {

  private XmlParser.ResultBox source;

  ElementEndListener(XmlParser.ResultBox box) {
    this.source = box;
  }

  /**
   * Delegates element end handling to the static XmlParser.markParsingDone().
   */
  public final void end() {
    XmlParser.markParsingDone();
  }

}
