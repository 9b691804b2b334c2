/*
 * Runnable that refreshes the all-content screen by queueing a search with the shared empty search
 * string.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;

public final class RefreshContentRunnable implements Runnable {
        public RefreshContentRunnable(AllContentScreen screen) {
          this.screen = screen;
        }

	@Override
        public final void run() {
          screen.enqueueSearch(ContentScreen.emptyString);
        }
        private AllContentScreen screen;

}
