/*
 * Handles a tap on a filter row: it marks that row as chosen in the adapter, redraws the list,
 * stores the row's filter type on the screen and finishes with that filter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.PhoneFilterScreen;
import com.syvovex.qew.ui.filter.FilterListItem;

public final class FilterItemClickListener2 implements AdapterView.OnItemClickListener {
  private PhoneFilterScreen screen;

  public FilterItemClickListener2(PhoneFilterScreen owner) {
    this.screen = owner;
  }

  public final void onItemClick(AdapterView parent, View view, int opt, long id) {
    screen.filterAdapter.setChosenPosition(opt);
    screen.filterAdapter.notifyDataSetChanged();
    this.screen.filterType = ((FilterListItem) screen.filterAdapter.getItem(opt)).filterType;
    this.screen.finishWithFilter();
  }

}
