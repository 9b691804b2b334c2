/*
 * Item-click listener that marks the tapped row as chosen, refreshes the adapter, sets the
 * screen's filter type from that row and closes the screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.FilterScreen;
import com.syvovex.qew.ui.filter.FilterListItem;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener
{
	private FilterScreen screen;
	public FilterItemClickListener(FilterScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		FilterScreen.getAdapter(this.screen).setChosenPosition(position);
		FilterScreen.getAdapter(this.screen).notifyDataSetChanged();
		// The item at position is cast to FilterListItem, so the adapter must hold that type
		// there.
		FilterScreen.setFilterType(this.screen, ((FilterListItem) FilterScreen.getAdapter(this.screen).getItem(position)).filterType);
		FilterScreen.closeScreen(this.screen);
	}
}
