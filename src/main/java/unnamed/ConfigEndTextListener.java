/*
 * SAX end-of-text callback that hands an element's full text, unparsed, to the StationDevice as
 * its port value.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ConfigEndTextListener
implements EndTextElementListener
{
  private StationDevice device;

  ConfigEndTextListener(StationDevice paramStationDevice)
  {
    this.device = paramStationDevice;
  }

  @Override
  public final void end(String paramString)
  {
    this.device.setPort(paramString);
  }
}
