/*
 * SAX end-of-text callback that stores an element's full text, unparsed, on the StationDevice as
 * its stream port.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class OwnerEndTextListener
implements EndTextElementListener
{
  private StationDevice device;

  OwnerEndTextListener(StationDevice paramStationDevice)
  {
    this.device = paramStationDevice;
  }

  @Override
  public final void end(String paramString)
  {
    this.device.setStreamPort(paramString);
  }
}
