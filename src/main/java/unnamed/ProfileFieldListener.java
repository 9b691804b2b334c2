/*
 * SAX end-text handler that writes the element text into the held entry's title field.
 */
package unnamed;

import android.sax.EndTextElementListener;

final class ProfileFieldListener implements EndTextElementListener
{
    private ContentListEntry select;
    
    ProfileFieldListener(ContentListEntry select)
    {
        this.select = select;
    }
    
    public final void end(String val)
    {
        select.title = val;
    }
}
