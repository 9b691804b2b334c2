package unnamed;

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
    // The selection is updated first so the checkbox shows the new state. The adapter refresh then
    // redraws the other rows.
    this.owner.selectForegroundOpacity(paramInt);
    ((CheckBox)paramView.findViewById(2131558557)).setChecked(this.owner.foregroundOpacityOption.selected);
    this.owner.opacityAdapter.notifyDataSetChanged();
  }
}
