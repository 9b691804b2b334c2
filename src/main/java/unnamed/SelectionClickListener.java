/*
 * Click listener in the closed-caption style dialog. It selects the foreground-opacity option at
 * the clicked position, copies that option's enabled flag into the row's check box, then notifies
 * the opacity adapter so the other rows redraw.
 */
package unnamed;

import com.syvovex.qew.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class SelectionClickListener
  implements AdapterView.OnItemClickListener
{
  private ClosedCaptionCustomStyleDialog owner;

  SelectionClickListener(ClosedCaptionCustomStyleDialog paramClosedCaptionCustomStyleDialog)
  {
    this.owner = paramClosedCaptionCustomStyleDialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.selectForegroundOpacity(paramInt);
    ((CheckBox)paramView.findViewById(R.id.check_box)).setChecked(this.owner.foregroundOpacityOption.enabled);
    this.owner.opacityAdapter.notifyDataSetChanged();
  }
}
