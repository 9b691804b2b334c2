/*
 * Adapter for the all-content screen that passes its collaborators and a fixed layout resource to
 * the grouping base adapter and subscribes to the refresh bar.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentAdapter extends GroupingShowAdapter2 {
    public AllContentAdapter
	(AllContentScreen context2, DownloadRepository manager, MediaDisplayHelper displayHelper2,
            Logger logger, NetworkManager networkManager, MediaRepository repository, 
			MediaLibrary library, PlaybackState2 state) {
		super(context2, 2130903067, manager, displayHelper2, 1, logger, networkManager, repository, library, state);
        addListener(AdapterBarType.REFRESHBAR);
	}

    @Override
    protected final String getSearchText() {
        // The search text is private and static, so all instances share it, and this class never
        // assigns it, so it stays empty.
        return searchText;
    }

    private static String searchText = "";

}
