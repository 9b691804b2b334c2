/*
 * Handles a tap on a background-opacity row of the closed-caption style dialog. The dialog records
 * the selection, the row's check box mirrors the resulting option state, and the adapter redraws
 * the list.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ItemCheckClickListener2 implements AdapterView.OnItemClickListener {
    private ClosedCaptionCustomStyleDialog owner;
    
    ItemCheckClickListener2(final ClosedCaptionCustomStyleDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> arg0, final View view,
            final int position, final long id) {
        owner.selectBackgroundOpacity(position);
        CheckBox backgroundOpacityBtn =
            (CheckBox) view.findViewById(R.id.check_box);
        // The enabled flag is read after the selection call, so the box shows the state as it
        // stands after that call.
        backgroundOpacityBtn.setChecked(owner.backgroundOpacityOption.enabled);
        owner.opacityAdapter.notifyDataSetChanged();
    }
}
