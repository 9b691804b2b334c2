/*
 * List adapter that shows each string item of a directory browser in the single text view of a
 * fixed row layout. A row is inflated only when the list offers no view to recycle. Any exception
 * while building a row is logged, and that row is returned as null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import java.util.ArrayList;

public final class DirectoryEntryAdapter extends ArrayAdapter<String>
{
    private DirectoryBrowserScreen screen;
    private String path;
    
    public DirectoryEntryAdapter(DirectoryBrowserScreen screen, String path, ArrayList list)
    {
        super(screen, 2130903114, list);
        this.screen = screen;
        this.path = path;
    }
    
    @Override
    public final View getView(int i, View entity, ViewGroup parent)
    {
        View id = null;
        try
        {
            // A null entity means there is no recycled row; otherwise the given row is reused and
            // its text view is simply overwritten with the new item.
            if (entity == null)
            {
                final LayoutInflater inflater = (LayoutInflater)this.screen.getSystemService("layout_inflater");
                id = inflater.inflate(2130903114, (ViewGroup)null);
            }
            else
            {
                id = entity;
            }
            final String temp = (String)this.getItem(i);
            final TextView name = (TextView)id.findViewById(2131558717);
            name.setText((CharSequence)temp);
        }
        catch (Exception ex)
        {
            LogUtil.logException("DirectoryEntryAdapter", "getView:  caught exception", (Throwable)ex);
            id = null;
        }
        return id;
    }
}
