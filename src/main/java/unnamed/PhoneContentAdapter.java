/*
 * Grid adapter for the phone content screen that uses the phone_movie_grid_row layout and passes 0
 * as the fifth argument. Everything else is forwarded to GroupingShowAdapter2. It supplies its
 * search text from a static field.
 */
package unnamed;


import com.syvovex.qew.R;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.PhoneContentScreen;

public final class PhoneContentAdapter extends GroupingShowAdapter2
{
    /**
     * The field is private and never reassigned, so getSearchText always returns "" for every
     * instance.
     */
    private static String searchText = "";

    public PhoneContentAdapter(final PhoneContentScreen screen, final DownloadedFilesManager manager,
            final MediaDisplayHelper helper, final Logger logger, final NetworkManager networkManager,
            final MediaRepository repo, final MediaLibrary library, final PlaybackState2 bookmark)
    {
        super(screen, R.layout.phone_movie_grid_row, manager, helper, 0, logger, networkManager, repo, library,
                bookmark);
    }

    @Override
    protected final String getSearchText()
    {
        return searchText;
    }
}
