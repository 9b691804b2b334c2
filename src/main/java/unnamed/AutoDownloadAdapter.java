/*
 * Supplies the rows of ManageAutoDownloadScreen's list, each showing an AutoDownloadItem's
 * toString as its label plus a check box. getView recycles rows through an ItemHolder kept in the
 * view tag, ticks the box from the screen's retained set and hides the box while NetworkUtility
 * reports the service not ready.
 */
package unnamed;


import com.syvovex.qew.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovex.qew.ui.screens.ManageAutoDownloadScreen;

import java.util.ArrayList;

public final class AutoDownloadAdapter extends ArrayAdapter<ManageAutoDownloadScreen.AutoDownloadItem>
{
    /**
     * Caches a row's label and check box so recycled rows skip the findViewById lookups.
     */
    static final class ItemHolder
    {

        TextView label;
        CheckBox checkBox;

        ItemHolder()
        {
        }
    }


    private ArrayList items;
    private ManageAutoDownloadScreen screen;
    private int layoutRes;

    public AutoDownloadAdapter(ManageAutoDownloadScreen screen, ArrayList list)
    {
    	super(screen, R.layout.qew_auto_download_row, list);
        layoutRes = R.layout.qew_auto_download_row;
        this.screen = screen;
        items= list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent)
    {
        View row;
        // A null view means no recycled row is available, so one is inflated and given a holder; a
        // passed row already carries its holder.
        if (view == null)
        {
            row = ((Activity)screen).getLayoutInflater().inflate(layoutRes, parent, false);
            ItemHolder holder = new ItemHolder();
            holder.label = (TextView)(TextView)row.findViewById(R.id.qewAutoDownloadLabel);
            holder.checkBox = (CheckBox)(CheckBox)row.findViewById(R.id.qewAutoDownloadCheckBox);
            row.setTag(holder);
        } else
        {
        	row = view;
        }
        ItemHolder rowHolder = (ItemHolder)(ItemHolder)row.getTag();
        ManageAutoDownloadScreen.AutoDownloadItem item = (ManageAutoDownloadScreen.AutoDownloadItem)items.get(i);
        rowHolder.label.setText(item.toString());
        // The box shows whether the item is among those the delete button acts on.
        rowHolder.checkBox.setChecked(ManageAutoDownloadScreen.getRetainedSet(screen).contains(item));
        if (!NetworkUtility.isServiceReady())
        {
            // 4 is View.INVISIBLE: the box is hidden but keeps its space.
            rowHolder.checkBox.setVisibility(4);
        } else
        {
            // 0 is View.VISIBLE; visibility is set on every call because a recycled row may keep
            // the hidden state of an earlier item.
            rowHolder.checkBox.setVisibility(0);
        }
        return row;
    }
}
