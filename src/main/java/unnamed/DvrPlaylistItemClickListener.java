/*
 * Opens details for a tapped DVR playlist row: the row's episode title is looked up in the
 * playlist manager, and the number of matching items decides which screen is started.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.DvrPlaylistScreen;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

import java.util.List;

public final class DvrPlaylistItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private DvrPlaylistScreen screen;

	public DvrPlaylistItemClickListener(DvrPlaylistScreen playlistScreen) {
		screen = playlistScreen;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View whom, int index, long what) {
		android.content.Intent intent;
		String episodeTitle = DvrPlaylistScreen.getAdapter(screen).getItem(index);
		List<MediaItemInfo3> mediaItems = DvrPlaylistScreen.getPlaylistManager(screen).findTags(episodeTitle);
		// More than one match opens the show details screen keyed by episode title, with the
		// display title taken from the first match; managerType 0 is passed in both branches.
		if (mediaItems.size() > 1) {
			intent = new Intent(screen, ShowDetailsScreen.class);
			intent.putExtra("managerType", 0);
			intent.putExtra("episodeTitle", episodeTitle);
			intent.putExtra("displayTitle", DvrPlaylistScreen.getAdapter(screen).getScreenHolder().getDisplayTitle(mediaItems.get(0)));
		} else {
			// findTags must return at least one item here, since get(0) runs on the result.
			MediaItemInfo3 mediaItemInfo = mediaItems.get(0);
			intent = new Intent(screen, MediaDetailsScreen.class);
			intent.putExtra("managerType", 0);
			intent.putExtra("mediaID", mediaItemInfo.getId());
		}
		screen.startActivity(intent);
	}
}
