/*
 * Long-press handler for the filter list that does nothing and returns false, so the long press is
 * reported as not consumed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.PhoneFilterScreen;

public final class FilterItemLongClickListener implements AdapterView.OnItemLongClickListener {

  private PhoneFilterScreen screen;

  public FilterItemLongClickListener(PhoneFilterScreen owner) {
    this.screen = owner;
  }

  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    return false;
  }

}
