package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Selects an item out of the list.
 *
 */
final class ItemClickSelector implements AdapterView.OnItemClickListener {

    /**
     * The component to be selected.
     */
    private ClosedCaptionCustomStyleDialog owner;

    /**
     * Constructor
     *
     * @param owner  The dialog being modified.
     */
    ItemClickSelector(ClosedCaptionCustomStyleDialog owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The selection is applied to the owner first, so the checkbox shows the updated selected
        // flag. The adapter refresh then redraws the other rows.
        owner.selectCaptionWindowColor(position);
        ((CheckBox) view.findViewById(2131558557)).setChecked(owner.captionWindowColorOption.checked);
        owner.colorAdapter.notifyDataSetChanged();
    }
}
