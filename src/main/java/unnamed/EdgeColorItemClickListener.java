/*
 * List click handler for the edge-colour choices of the closed-caption style dialog: it records
 * the clicked position, then refreshes the clicked row and the list.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class EdgeColorItemClickListener
implements AdapterView.OnItemClickListener
{

	private ClosedCaptionCustomStyleDialog dialog;
    
    EdgeColorItemClickListener(ClosedCaptionCustomStyleDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        this.dialog.selectEdgeColor(position);
        ((CheckBox)view.findViewById(2131558557)).setChecked(this.dialog.edgeColorOption.checked);
        // Redraws the other rows so that earlier selections update as well.
        this.dialog.colorAdapter.notifyDataSetChanged();
    }
}
