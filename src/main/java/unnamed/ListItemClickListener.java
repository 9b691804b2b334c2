/*
 * Reacts to a tap in the background-colour list. The owning dialog selects the colour at the
 * tapped position, the row's checkbox is set to the selected option's checked flag, and the
 * adapter redraws its rows.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    private ClosedCaptionCustomStyleDialog owner;

    ListItemClickListener(ClosedCaptionCustomStyleDialog closedCaptionCustomStyleDialog) {
        this.owner = closedCaptionCustomStyleDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectBackgroundColor(position);
        ((CheckBox) view.findViewById(2131558557)).setChecked(owner.backgroundColorOption.checked);
        owner.colorAdapter.notifyDataSetChanged();
    }
}
