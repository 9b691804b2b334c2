/*
 * Copies element text into a station's hostLabel; if the element appears more than once, the last
 * text wins.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ValueTextSetter implements EndTextElementListener {
  private StationDevice target;

  ValueTextSetter(StationDevice _station) {
    super();
    target = _station;
  }

  @Override
  public final void end(String _data) {
    StationDevice station = target;
    String data = _data;
    station.hostLabel = data;
  }
}
