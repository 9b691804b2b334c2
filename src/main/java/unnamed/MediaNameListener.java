/*
 * SAX end-text handler that writes the element text into the held entry's subtitle field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class MediaNameListener implements EndTextElementListener
{
    private ContentListEntry select;
    
    MediaNameListener(ContentListEntry select)
    {
        this.select = select;
    }
    
    public final void end(String val)
    {
        select.subtitle = val;
    }
}
