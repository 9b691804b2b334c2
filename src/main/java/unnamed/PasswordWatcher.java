/*
 * Takes the final passcode character on the unlock screen and submits the passcode. At step 3, a
 * typed character is stored, masked, and the step and input mode are reset to 0. Whenever the
 * field holds text, a PinSubmitRunnable is posted 200 ms later.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class PasswordWatcher extends TextWatcherBase {

    final UnlockScreen screen;

    public PasswordWatcher(UnlockScreen unlockScreen, EditText editText) {
        super(editText);
        this.screen = unlockScreen;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(!this.text.getText().toString().equals("")) {
            LogUtil.verbose("UnlockScreen", "mPasswordEditText3.afterTextChanged() running and unlock passcode");
            this.text.postDelayed(new PinSubmitRunnable(this), 200);
        }
        else {
            UnlockScreen.getInputField(this.screen).clearFocus();
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if(sequence.length() <= 0) {
            UnlockScreen.setStep(this.screen, -1);
            return;
        }

        if(UnlockScreen.getStep(this.screen) == -1) {
            return;
        }

        UnlockScreen.getInputField(this.screen).getHeight();
        if(sequence.length() != 1 || UnlockScreen.getStep(this.screen) != 3 || count != 1) {
            return;
        }

        // The digit buffer is capped at four characters. With "1234" already held, another
        // character is not stored, though a ● is still added.
        if(UnlockScreen.getPasscodeDigits(this.screen).length() < 4) {
            UnlockScreen.getPasscodeDigits(this.screen).append(sequence.toString());
        }

        UnlockScreen.getMaskedDigits(this.screen).append(sequence.toString().replace(sequence.toString(), "\u25CF"));
        // The step leaves 3 before setText, so when the masked text comes back through the field's
        // watchers, this method returns early instead of storing the ●.
        UnlockScreen.setStep(this.screen, 0);
        UnlockScreen.setInputMode(this.screen, 0);
        this.text.setText(UnlockScreen.getMaskedDigits(this.screen).toString(), TextView.BufferType.EDITABLE);
    }
}
