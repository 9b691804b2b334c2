/*
 * Extends the media row holder with a progress bar and a clearable search field, both looked up
 * from the row view once at construction.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.ProgressBar;

import com.syvovex.qew.ui.widget.ClearableEditText;

final class SearchHolder
    extends MediaObjectViewHolder
{

    public final ProgressBar progressBar3;
    public final ClearableEditText searchField;

    public SearchHolder(View view, MediaDisplayHelper displayHelper, NetworkManager networkManager, MediaLibrary mediaLibrary, PlaybackState2 playbackState)
    {
        // The superclass takes the playback state before the network manager and media library,
        // unlike this constructor's parameter order.
        super(view, displayHelper, playbackState, networkManager, mediaLibrary);
        progressBar3 = (ProgressBar)view.findViewById(R.id.qewSearchProgress);
        searchField = (ClearableEditText)view.findViewById(R.id.qewSearchField);
    }
}
