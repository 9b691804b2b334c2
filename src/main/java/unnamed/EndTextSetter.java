/*
 * SAX end-text listener that writes an element's text into the model field of the given
 * StationDevice.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class EndTextSetter implements EndTextElementListener
{
    private StationDevice target;

    EndTextSetter(StationDevice paramSsdpRootDevice)
    {
        this.target = paramSsdpRootDevice;
    }

    @Override
    public final void end(String paramString)
    {
        this.target.model = paramString;
    }
}
