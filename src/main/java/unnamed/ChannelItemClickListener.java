/*
 * Handles taps in a list of the custom caption style dialog: it selects the tapped position as the
 * edge style, sets the row's check box from that style's pinned flag, and refreshes the adapter so
 * the other rows redraw.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ChannelItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    private ClosedCaptionCustomStyleDialog owner;
    private StringListAdapter adapter;
    ChannelItemClickListener( ClosedCaptionCustomStyleDialog paramClosedCaptionCustomStyleDialog, StringListAdapter paramStringListAdapter )
    {
        owner = paramClosedCaptionCustomStyleDialog;
        adapter = paramStringListAdapter;
    }

    @Override
    public final void onItemClick( AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong )
    {
        owner.selectEdgeStyle( paramInt );
        // The check box is looked up by a numeric resource id inside the tapped row view.
        CheckBox localCheckBox = (CheckBox)paramView.findViewById( 2131558557 );
        // Reads the style at edgeStyleIndex after selectEdgeStyle has run with the tapped
        // position.
        localCheckBox.setChecked( owner.settings.edgeStyles[owner.settings.edgeStyleIndex].pinned );
        adapter.notifyDataSetChanged();
    }
}
