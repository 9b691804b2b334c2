/*
 * String ArrayAdapter that also holds list state: an optional top progress bar, an integer refresh
 * state, a map of registered bar types with a matching loaded count, and a screen helper built
 * from a content screen. showTopRefresh and hideTopRefresh2 toggle the bar when one is attached
 * and always record SHOWN or HIDDEN. addListener appends to the map and syncs loadedCount to its
 * size. onEmptyRefresh and loadMore are empty hooks left for subclasses to override.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AllContentScreen;

import java.util.HashMap;

public class CustomerListAdapter extends ArrayAdapter<String> {

    public boolean hasMore;
    public ProgressBar topRefreshBar;
    /**
     * Written by addListener as the map size, or by setLoadedCount; a later setLoadedCount can
     * make it differ from the number of registered listeners.
     */
    protected int loadedCount;

    private final Logger logger;
    private final String logTag = "CustomerArrayAdapter";

    /**
     * Holds RefreshState.SHOWN or HIDDEN once a show or hide call has run; until then it is 0,
     * which matches neither.
     */
    public int refreshState;

    protected MediaDisplayHelper screenHolder;
    public boolean enabled;
    public boolean loading;
    public String currentItem;
    /**
     * Keys run 0..n-1 in insertion order, because addListener uses the current size as the next
     * key.
     */
    public HashMap<Integer, AdapterBarType> listeners;

    public CustomerListAdapter(
            QewActivity context,
            int customerLayoutId,
            int rowLayoutId,
            Logger logger) {
        // ArrayAdapter's third argument is the id of the TextView inside each row layout that
        // receives the string.
        super(context, customerLayoutId, rowLayoutId);
        this.enabled = false;
        this.loading = false;
        this.currentItem = null;
        this.topRefreshBar = null;
        this.listeners = new HashMap();
        this.hasMore = false;
        this.logger = logger;
    }

    public final int getLoadedCount() {
        return this.loadedCount;
    }

    public final void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public boolean isNonEmpty(String item) {
        return !TextUtils.isEmpty(item);
    }

    public String getPlaceholder() {
        return "";
    }

    public final boolean bindScreen(AllContentScreen screen) {
        // The screen is wrapped by StorageListener.createTaskRunner; the call always reports true.
        this.screenHolder = StorageListener.createTaskRunner(screen);
        return true;
    }

    public final MediaDisplayHelper getScreenHolder() {
        return this.screenHolder;
    }

    public final void hideTopRefresh2() {
        if (this.topRefreshBar != null) {
            this.topRefreshBar.setVisibility(View.GONE);
            logger.error("CustomerArrayAdapter hideTopRefresh()");
        }
        // Set even when no bar is attached, so the state records the request rather than a visible
        // view.
        this.refreshState = RefreshState.HIDDEN;
    }

    public void onEmptyRefresh() {
    }

    public final void addListener(AdapterBarType adapterBarType) {
       // Adding the same bar type twice gives two entries, for example SEARCHBAR at keys 0 and 1,
       // and loadedCount becomes 2.
       this.listeners.put(this.listeners.size(), adapterBarType);
       this.loadedCount = this.listeners.size();
    }

    public final void showTopRefresh() {
        if (this.topRefreshBar != null) {
            this.topRefreshBar.setVisibility(View.VISIBLE);
            logger.error("CustomerArrayAdapter showProcessRefresh()");
        }
        this.refreshState = RefreshState.SHOWN;
    }

    public enum AdapterBarType {
        SEARCHBAR,
        REFRESHBAR;
    }

    // Integer-backed states stored in refreshState.
    public static final class RefreshState {
       public static final int SHOWN = 1;
       public static final int HIDDEN = 2;
       private static final int[] VALUES;

       static {
           VALUES = new int[]{1, 2};
       }

       public static int[] values() {
           // Hands out a copy so callers cannot change the shared array.
           return VALUES.clone();
       }

       protected RefreshState() {
       }

    }

    /**
     * Empty hook declared with throws Throwable, so callers must handle any Throwable an override
     * may raise.
     */
    public void loadMore() throws Throwable {
    }
}
