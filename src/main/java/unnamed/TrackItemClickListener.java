package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Selects an item out of the list.
 *
 */
final class TrackItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The component to be selected.
     */
    private ClosedCaptionCustomStyleDialog owner;

    /**
     * Constructor
     *
     * @param owner  The owner being controlled.
     */
    TrackItemClickListener(ClosedCaptionCustomStyleDialog owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The opacity is selected on the owner first, so the checkbox shows the updated selected
        // flag. The adapter refresh then redraws the other rows.
        owner.selectCaptionWindowOpacity(position);
        ((CheckBox) view.findViewById(R.id.check_box)).setChecked(owner.captionWindowOpacityOption.enabled);
        owner.opacityAdapter.notifyDataSetChanged();
    }
}
