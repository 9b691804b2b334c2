/*
 * Focus handler for a lock-screen digit field that steers focus to the field the entry expects.
 * When the first field is empty and no digit is remembered, losing focus remembers the first
 * field. When a remembered field other than the first is pending, gaining focus moves focus to it
 * and forgets it. Each change is logged.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PasscodeFocusListener extends LockScreen.FocusChangeListener {



    public PasscodeFocusListener(LockScreen screen, EditText field) {
            screen.super(field);
            this.screen = screen;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
            String tempText = LockScreen.getDigit1Field(screen).getText().toString();
            LockScreen.getLoggerForLayout(screen).info("["
                            + LockScreen.getTag() + "] EditText hasFocus = "
                            + hasFocus);
            if (hasFocus == false) {
                    // If the first field already has text, the remembered digit stays null.
                    if (null == LockScreen.getFocusedDigit(screen) && tempText.length() == 0) {
                            LockScreen.setFocusedDigit(screen, LockScreen.getDigit1Field(screen));
                    }
            } else {
                    if (null != LockScreen.getFocusedDigit(screen)) {
                            // When the remembered field is the first field itself, focus is left
                            // alone and the memory is kept.
                            if (LockScreen.getFocusedDigit(screen) != LockScreen.getDigit1Field(screen)) {
                                    LockScreen.getFocusedDigit(screen).requestFocus();
                                    v.clearFocus();
                                    LockScreen.setFocusedDigit(screen, (EditText) null);
                            }
                    }
            }
            LockScreen.getLogger(screen).info("["
                            + LockScreen.getTag() + "] When EditText hasFocus = "
                            + hasFocus + ", myFocus = " + LockScreen.getFocusedDigit(screen));
    }

    private LockScreen screen;
}
