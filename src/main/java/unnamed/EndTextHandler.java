/*
 * SAX end-text listener that stores an element's text as the path of the given StationDevice when
 * the element closes.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class EndTextHandler implements EndTextElementListener
{
    private StationDevice target;

    EndTextHandler(StationDevice paramSsdpService)
    {
        this.target = paramSsdpService;
    }

    @Override
    public final void end(String paramString)
    {
        this.target.setPath(paramString);
    }
}
