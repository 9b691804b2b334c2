/*
 * Stores the text of the SAX element it is registered for as the device's macAddress field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class TextElementListener2 implements EndTextElementListener {
  private StationDevice holder;

  TextElementListener2( StationDevice device ) {
    holder = device;
  }

  @Override
  public final void end( String s ) {
    holder.macAddress = s;
  }
}
