/*
 * Key listener for the live programs screen that hides the keyboard when Enter is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsKeyListener implements View.OnKeyListener {

    private LiveProgramsScreen screen;

    public LiveProgramsKeyListener(LiveProgramsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.screen.hideKeyboard();
        }

        // Returning false leaves the event unconsumed, so the view still handles Enter; with no
        // action check, both key down and key up hide the keyboard.
        return false;
    }

}
