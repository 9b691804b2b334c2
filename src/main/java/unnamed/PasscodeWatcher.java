/*
 * Masks single-character input into the unlock screen's passcode. At step 2, a typed character is
 * stored in the screen's digit buffer, shown as a ●, and the step is advanced. Empty input sets
 * the step to -1, after which the watcher returns early until the step changes.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class PasscodeWatcher extends TextWatcherBase {

    private UnlockScreen screen;

    public PasscodeWatcher(UnlockScreen unlockScreen, EditText editText) {
        super(editText);
        this.screen = unlockScreen;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if((!(sequence instanceof CharSequence)) || sequence.length() <= 0) {
            UnlockScreen.setStep(screen,-1);
        }

        if(UnlockScreen.getStep(screen) == -1) {
            return;
        }

        int height = UnlockScreen.getPasscodeView(screen).getHeight();
        if(sequence.length() == 1) {
            if(UnlockScreen.getStep(screen) == 2 && count == 1) {
                UnlockScreen.getPasscodeDigits(screen).append(sequence.toString());
                // Replacing the string with ● turns any single typed character into one ●. For
                // example, typing "7" stores "7" in the digits and adds "●" to the masked text.
                UnlockScreen.getMaskedDigits(screen).append(sequence.toString().replace(sequence.toString(), "\u25CF"));
                UnlockScreen.advanceStep(screen);
                this.text.setText(UnlockScreen.getMaskedDigits(screen).toString(), TextView.BufferType.EDITABLE);
            }

            // This runs for any one-character text, even outside step 2: the field takes the
            // passcode view's height, and focus moves to the input field.
            this.text.setMinHeight(height);
            UnlockScreen.getInputField(screen).requestFocus();
        }
    }
}
