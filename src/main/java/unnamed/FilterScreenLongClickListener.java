/*
 * Long-click listener for FilterScreen list items that takes no action and returns false, so the
 * long click is reported as not consumed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.FilterScreen;

public final class FilterScreenLongClickListener implements AdapterView.OnItemLongClickListener
{

    private FilterScreen screen;

    public FilterScreenLongClickListener(FilterScreen screen) {
        this.screen = screen;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        return false;
    }
}
