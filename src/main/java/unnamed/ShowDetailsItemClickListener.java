package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

/**
 * Opens the media details screen for the clicked episode.
 * 
 * 
 */
public final class ShowDetailsItemClickListener implements
        AdapterView.OnItemClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    private ShowDetailsScreen screen;
    
    /**
     * Constructor.
     * @param showDetailsScreen an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    public ShowDetailsItemClickListener(ShowDetailsScreen showDetailsScreen) {
        this.screen = showDetailsScreen;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The adapter item at the clicked position is the media id string.
        String showDetailString = ShowDetailsScreen.getEpisodeAdapter(screen).getItem(position);
        // we have the media id from the selected item
        Intent intent = new Intent(parent.getContext(),
                MediaDetailsScreen.class);
        // "managerType" carries the screen's request index and "mediaID" carries the clicked id.
        intent.putExtra("managerType", ShowDetailsScreen.getRequestIndex(screen));
        intent.putExtra("mediaID", showDetailString);
        // Request code 0, so the result comes back to this screen's onActivityResult.
        screen.startActivityForResult(intent, 0);
    }
}
