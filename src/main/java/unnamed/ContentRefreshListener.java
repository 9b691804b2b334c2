/*
 * Adapts an ArrayListCallback to a ContentScreen, so each list result just tells the screen its
 * posters have loaded.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

import java.util.ArrayList;

/**
 * forwards list results to the content screen.
 */
public final class ContentRefreshListener implements ArrayListCallback {

    private ContentScreen screen;

    public ContentRefreshListener(ContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(final ArrayList result) {
        // The result is never read, so null or empty lists act the same.
        screen.onPosterLoaded();
    }

}
