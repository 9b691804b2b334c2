/*
 * Text watcher for a lock-screen digit field. A single character typed into field index 3 is
 * appended to the pin buffer and masked with a dot, and the field and focus indexes are reset.
 * Each non-empty edit then schedules a PasscodeCheckTask after the screen's timeout, and that task
 * reads this watcher's screen.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PasscodeTextWatcher extends LockScreen.DigitWatcher {


  public PasscodeTextWatcher(LockScreen screen, EditText field) {
          screen.super(field);
          this.screen = screen;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // Null or empty text and a field index of -1 end the handler early, so cleared fields and a
      // finished entry are ignored.
      if (s == null || s.length() <= 0) {
              return;
      }

      if (LockScreen.getFieldIndex(screen) == -1) {
              return;
      }

      int onefourHeight = LockScreen.getDigit4Field(screen).getHeight();

      if (s.length() != 1) {

      } else {
              if (LockScreen.getFieldIndex(screen) == 3 && count == 1) {
                      // The buffer is capped at four characters, but the dot is appended even when
                      // the cap blocks the digit.
                      if (LockScreen.getPinBuffer(screen).length() < 4) {
                              LockScreen.getPinBuffer(screen).append(s.toString());
                      }
                      LockScreen.getPinText(screen).append("\u25cf");
                      LockScreen.resetFieldIndex(screen);
                      LockScreen.resetFocusIndex(screen);

                      field.setText(LockScreen.getPinText(screen).toString());
                      field.setSelection(field.getText().length());
              }

              field.setMinHeight(onefourHeight);
              if (!LockScreen.isKeyboardVisible(screen)) {
                      LockScreen.getDigit1Field(screen).requestFocus();
              }

              // A positive focus index or -1 clears the field, and the empty text then returns
              // early on the next call and schedules no check.
              if (LockScreen.getFocusIndex(screen) > 0 || LockScreen.getFocusIndex(screen) == -1) {
                      field.setText("");
              }
      }
  }

  @Override
  public final void afterTextChanged(Editable s) {
      if (!field.getText().toString().equals("")) {
              LogUtil.verbose(LockScreen.getTag(), LockScreen.getTag() + ": "
                              + "afterTextChanged() running and set passcode");
              field.postDelayed(new PasscodeCheckTask(this),
                              LockScreen.getTimeout());
      }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                  int after) {
  }

  final LockScreen screen;
}
