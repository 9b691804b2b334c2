/*
 * SAX end-text listener that stores each matched element's text as the target station's modelName,
 * replacing any earlier value.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ElementTextListener implements EndTextElementListener
{

    private StationDevice target;

    ElementTextListener(StationDevice station)
    {
        target = station;
    }

    public final void end(String string)
    {
        target.modelName = string;
    }
}
