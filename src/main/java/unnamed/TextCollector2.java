/*
 * Appends each element's text to the given list in parse order, keeping duplicates and repeated
 * values.
 */
package unnamed;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class TextCollector2 implements EndTextElementListener {
  private ArrayList items;

  TextCollector2(ArrayList _message) {
    super();
    items = _message;
  }

  @Override
  public final void end(String data) {
    items.add(data);
  }
}
