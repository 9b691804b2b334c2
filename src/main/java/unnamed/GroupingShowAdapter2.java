/*
 * List adapter that extends a grouping adapter with rows that can hold a top progress bar and a
 * search field, and decides for each row which of them to show. getView takes the row from the
 * base class, then looks the row's position up in the listeners map. Plain rows, and every row
 * when groupIndex is not positive, get both widgets hidden. A refresh-bar row shows the progress
 * bar in the current refresh state, and a search-bar row shows the search field filled from
 * getSearchText. Rows are built with SearchHolder, so both widgets can be reached through the view
 * tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.widget.ClearableEditText;

public class GroupingShowAdapter2 extends GroupingShowAdapter {

    private final PlaybackState2 importService;
    private final MediaLibrary settings3;
    private final NetworkManager mediaProvider;
    private final String logTag3 = "GroupingShowAdapter";
    private int viewMode = 0;
    private int state = 1;
    /**
     * Also passed to setLoadedCount in the constructor; a value of zero or less hides every bar.
     */
    private int groupIndex = 0;
    private ClearableEditText searchBar = null;

    public GroupingShowAdapter2(ContentScreen activity, 
            int resId, 
            DownloadRepository downloadDatabase,
            MediaDisplayHelper displayHelper,
            int groupIndex,
            Logger logger, 
            NetworkManager mediaProvider, 
            MediaRepository logger2, 
            MediaLibrary settings,
            PlaybackState2 downloadLogger) {
        
        super(activity, resId, downloadDatabase, displayHelper, logger, mediaProvider, logger2, settings, downloadLogger);
        
        this.mediaProvider = mediaProvider;
        this.settings3 = settings;
        this.importService = downloadLogger;

        this.groupIndex = groupIndex;
        // The group index doubles as the loaded count given to the base adapter.
        super.setLoadedCount(groupIndex);

    }

    /**
     * Returning null makes search rows show an empty field and skip focusing; subclasses can
     * return the last query instead.
     */
    protected String getSearchText() {
        return null;
    }

    @Override
    public final MediaObjectViewHolder createViewHolder(View rootView) {
        return new SearchHolder(rootView, getScreenHolder(), mediaProvider, settings3, importService);
    }

    @Override
    public View getView(int position, View localView, ViewGroup parent) {
        View v = super.getView(position, localView, parent);
        if (v == null)
            return v;

        // show a bar only for bar rows when groupIndex is positive, else hide both bars
        AdapterBarType type = this.listeners.get(position);
        // Each widget lookup has its own try block, so a row missing one widget still hides the
        // other, and a tag that is not a SearchHolder only gets logged.
        if (type == null || this.groupIndex <= 0) {
            try {
                ProgressBar topRefreshBar = ((SearchHolder) v.getTag()).progressBar3;
                if (topRefreshBar != null) {
                    topRefreshBar.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                LogUtil.error(logTag3, "Refresh button is not existed in this list");
            }
            try {

                ClearableEditText searchBar = ((SearchHolder) v.getTag()).searchField;
                if (searchBar != null) {
                    searchBar.setVisibility(View.GONE);
                }

            }
            catch (Exception e) {
                LogUtil.error(logTag3, "Search bar is not existed in this list");
            }

        }
        else if (type.equals(AdapterBarType.REFRESHBAR)) {
            try {
                resetView(v);

                try {
                    ClearableEditText searchBar = ((SearchHolder) v.getTag()).searchField;
                    if (searchBar != null) {
                        searchBar.setVisibility(View.GONE);
                    }

                }
                catch (Exception e) {
                    LogUtil.error(logTag3, "Search bar is not existed in this list");
                }

                // The bar is kept in topRefreshBar and shown, then refreshState decides whether it
                // ends hidden or shown; any other state leaves it visible.
                this.topRefreshBar = ((SearchHolder) (v.getTag())).progressBar3;
                this.topRefreshBar.setVisibility(View.VISIBLE);
                switch (this.refreshState) {
                    case RefreshState.HIDDEN: {
                        hideTopRefresh2();
                        break;
                    }
                    case RefreshState.SHOWN: {
                        showTopRefresh();
                        break;
                    }
                }

            }
            catch (Exception e) {
                logger.error("Exception", (Throwable) e);
            }


        }


        else if (type.equals(AdapterBarType.SEARCHBAR)) {
            try {
                resetView(v);
                try {
                    ProgressBar topRefreshBar = ((SearchHolder) v.getTag()).progressBar3;
                    if (topRefreshBar != null)
                        topRefreshBar.setVisibility(View.GONE);

                }
                catch (Exception e) {
                    LogUtil.error(logTag3, "Refresh button is not existed in this list");
                }

                try {
                    ClearableEditText searchBar = ((SearchHolder) v.getTag()).searchField;
                    searchBar.setVisibility(View.VISIBLE);
                    searchBar.setEnabled(true);

                    final String lastSearch = getSearchText();
                    // Focus is requested only for non-blank text; e.g. "  " refills the field but
                    // does not focus it.
                    if (lastSearch != null && lastSearch.trim().length() > 0) {
                        searchBar.requestFocus();
                    }

                    if (lastSearch != null) {
                        searchBar.setText(lastSearch);
                        // Puts the cursor at the end of the restored text.
                        searchBar.setSelection(lastSearch.length());

                    }
                    else {
                        searchBar.setText("");
                    }

                    searchBar.setOnKeyListener(null);
                    searchBar.addTextChangedListener(null);
                }
                catch (Exception e) {
                    logger.error("Exception", (Throwable) e);
                }
            }
            catch (Exception e) {
                logger.error("Exception", (Throwable) e);
            }

        }
        return v;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public final String getPlaceholder() {
        // The placeholder is the same text used to refill the search field.
        return getSearchText();
    }
}
