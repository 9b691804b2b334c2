/*
 * Hides the soft keyboard of the screen's search field when a key event with code 66 arrives.
 * Every event with that code triggers it, press and release alike, since the action is not
 * checked.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.AllContentScreen;

public final class EnterKeyListener2 implements View.OnKeyListener {
    private AllContentScreen screen;

    public EnterKeyListener2(AllContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == 66) {
            ((InputMethodManager) this.screen.getSystemService(screen.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.screen.searchEditText.getWindowToken(), 0);
        }

        // Returning false leaves the event unconsumed, so the view's normal key handling still
        // runs.
        return false;
    }
}
