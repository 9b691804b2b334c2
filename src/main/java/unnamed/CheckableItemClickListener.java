/*
 * Item-click handler for the closed-caption custom style dialog: the clicked position selects a
 * foreground color, the row's checkbox mirrors that option's checked flag, and the color adapter
 * redraws.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class CheckableItemClickListener implements AdapterView.OnItemClickListener
{
    private ClosedCaptionCustomStyleDialog owner;

    CheckableItemClickListener(ClosedCaptionCustomStyleDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int checked, long id)
    {
    	owner.selectForegroundColor(checked);
    	
    	CheckBox checkbox = (CheckBox) view.findViewById(2131558557);
    	
    	// Read after selectForegroundColor runs, so it reflects whatever that call left in
    	// foregroundColorOption.
    	checkbox.setChecked(owner.foregroundColorOption.checked);
        
    	owner.colorAdapter.notifyDataSetChanged();
    }
}
