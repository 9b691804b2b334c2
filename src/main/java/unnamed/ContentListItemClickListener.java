/*
 * Handles a tap in the content list by looking up the tapped name's matching media items and
 * opening a details screen. A single match opens MediaDetailsScreen for that item's id. Any other
 * count opens ShowDetailsScreen for the name. Both cases pass managerType 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.ContentListScreen;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

import java.util.List;

public final class ContentListItemClickListener implements AdapterView.OnItemClickListener {
	private ContentListScreen screen;

	public ContentListItemClickListener(ContentListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String contentName = ContentListScreen.getAdapter(this.screen).getItem(position);
		List<MediaItemInfo3> itemList = MediaListManager.getInstance().findTags(contentName);
		// With exactly one match, that item's own details open and the method returns early. The
		// show branch below reads itemList.get(0), so it expects at least one match.
		if(itemList.size() == 1) {
			MediaItemInfo3 content = itemList.get(0);
			Intent intent;
			(intent = new Intent(parent.getContext(), MediaDetailsScreen.class)).putExtra("managerType", 1);
			intent.putExtra("mediaID", content.getId());
			this.screen.startActivity(intent);
			return;
		}
		
		Intent intent = new Intent(parent.getContext(), ShowDetailsScreen.class);
		intent.putExtra("episodeTitle", contentName);
		intent.putExtra("displayTitle", ContentListScreen.getAdapter(this.screen).getScreenHolder().getDisplayTitle(itemList.get(0)));
		intent.putExtra("footerType", 1);
		intent.putExtra("managerType", 1);
		this.screen.startActivity(intent);
	}
}
