/*
 * Text watcher that forwards the full text after each edit, as a String, to the all-content
 * screen's search handler.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

public final class SearchTextWatcher2 extends BaseTextWatcher {
    public SearchTextWatcher2(AllContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            AllContentScreen.onSearchTextChanged(screen, s.toString());
    }

    private AllContentScreen screen;
}
