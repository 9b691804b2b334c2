/*
 * Delayed check that runs after a passcode digit is typed. While focusIndex is not -1, it trims
 * the buffer to four digits and then takes one of three paths. It records a first entry and asks
 * for it again, or it saves and closes when the re-entry matches, or it resets everything with a
 * mismatch message. focusedDigit is cleared at the end in every case.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

final class PasscodeCheckTask implements Runnable {
        PasscodeCheckTask(PasscodeTextWatcher textWatcher) {
                watcher = textWatcher;
        }

        @Override
        public final void run() {
          LockScreen screen2 = watcher.screen;
          // A focusIndex of -1 marks entry as idle or finished, so the run only clears
          // focusedDigit.
          if (screen2.focusIndex != -1) {
            // Only one trailing character goes per run: a buffer of 5 becomes 4, and a buffer of 6
            // becomes 5.
            if (screen2.pinBuffer.length() > 4) {
                    screen2.pinBuffer.delete(screen2.pinBuffer.length() - 1,
                                    screen2.pinBuffer.length());
            }
            String buffer = screen2.pinBuffer.toString();
            // First entry stores the passcode; the second one must confirm it
            if (!screen2.keyboardVisible || buffer.equals("")) {
              // The store and field reset happen only when pin is empty on the first pass;
              // otherwise only focusIndex advances.
              if (screen2.pin.equals("") && screen2.focusIndex == 0) {
                screen2.lastPin = buffer;
                PreferencesManager.setParentalControlsPassword(buffer);

                screen2.fieldIndex = 0;
                screen2.keyboardVisible = true;

                screen2.titleText
                        .setText("Re-enter your Passcode to lock:");
                for (EditText editText : screen2.digitFields) {
                        editText.setText("");
                        editText.clearFocus();
                }
                if (screen2.pinBuffer.length() != 0) {
                        screen2.pinBuffer.delete(0, screen2.pinBuffer.length());
                }
                screen2.cursor = 0;
                if (screen2.pinText.length() != 0) {
                        screen2.pinText.delete(0, screen2.pinText.length());
                }
              }
              screen2.focusIndex++;
            } else if (buffer.equals(screen2.lastPin)) {
              // A matching re-entry saves the passcode, stops further checks with focusIndex -1,
              // returns result 6 and hides the keyboard before finishing.
              PreferencesManager.setParentalControlsPassword(buffer);
              screen2.focusIndex = -1;
              screen2.setResult(6);
              InputMethodManager inputMethodManager = (InputMethodManager) screen2
                      .getSystemService(Context.INPUT_METHOD_SERVICE);
              inputMethodManager.hideSoftInputFromWindow(
                              screen2.digit1Field.getWindowToken(), 0);
              screen2.finish();
            } else {
              // Setting keyboardVisible to false sends the next run back to the first-entry
              // branch, and the mismatch text is kept in pin and shown in statusText.
              screen2.lastPin = "";
              screen2.keyboardVisible = false;
              screen2.getResources();
              screen2.pin = "The passcode did not match. Try again.";

              screen2.pinBuffer.delete(0, screen2.pinBuffer.length());
              screen2.cursor = 0;
              screen2.statusText.setText(screen2.pin);
              screen2.titleText
                      .setText("Enter a 4-digit Parental Controls Passcode:");
              screen2.fieldIndex = 0;
              screen2.focusIndex = -1;
              for (EditText editText2 : screen2.digitFields) {
                      editText2.setText("");
                      editText2.clearFocus();
              }
            }
          }
          screen2.focusedDigit = null;
        }

        private PasscodeTextWatcher watcher;

}
