/*
 * Routes list scroll events to an AllContentScreen: idle scrolling saves the list position, other
 * scrolling goes to onListScrolled, and refreshVisiblePosters2 starts a background poster refresh.
 */
package unnamed;

import android.widget.AbsListView;

import com.syvovex.qew.ui.AllContentScreen;

/**
 * handles scroll events of the content list.
 */
public final class ContentScrollHandler {

    private AllContentScreen screen;

    public void handleScrollIdle(final AbsListView view) {
        screen.saveRetainPosition(view);
    }

    /*
     * start preparing the visible posters in the background
     */
    public void refreshVisiblePosters2() {
        AllContentScreen.getLogger(screen).debug("[ContentScreen]call refreshVisiblePosters()");
        new RefreshVisiblePostersTask(screen, "preparePosterOnIdle").start();
        // posterBusy is cleared right after the task is started, not when it finishes.
        screen.posterBusy = false;
    }

    public void handleScroll(AbsListView view) {
        screen.onListScrolled(view);
    }

    public ContentScrollHandler(AllContentScreen allContentScreen) {
        this.screen = allContentScreen;
    }

}
