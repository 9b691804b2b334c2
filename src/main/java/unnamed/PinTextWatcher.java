/*
 * Text watcher for the first PIN box on the lock screen. It clears the stored PIN and the status
 * text, adds one typed digit to the shared PIN buffer, shows the masked PIN and moves focus to the
 * second box.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PinTextWatcher extends LockScreen.DigitWatcher
{
  private LockScreen screen;

  public PinTextWatcher(LockScreen paramLockScreen, EditText paramEditText)
  {
    paramLockScreen.super(paramEditText);
    screen = paramLockScreen;
  }

  @Override
public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int editCount)
  {
    // Height of the first-digit box, read before the change and applied afterwards as this box's
    // minimum height.
    int height = LockScreen.getDigit1Field(screen).getHeight();
    if ((charSequence != null) && (charSequence.length() > 0))
    {
      // An index of -1 stops all handling, including the reset and the focus move.
      if (LockScreen.getFieldIndex(screen) == -1)
        return;

      if (charSequence.length() == 1)
      {
        // Any one-character change empties the stored PIN and the status text, even when the digit
        // itself is not recorded.
        LockScreen.setPin(screen, "");
        LockScreen.getStatusText(screen).setText(LockScreen.getPin(screen));

        // A digit is recorded only at index 0 and only for a one-character insert. With four
        // characters already buffered the digit is dropped, yet the mask still grows and the index
        // still advances.
        if (LockScreen.getFieldIndex(screen) == 0 && editCount == 1)
        {
          if (LockScreen.getPinBuffer(screen).length() < 4)
            LockScreen.getPinBuffer(screen).append(charSequence.toString());
          LockScreen.getPinText(screen).append("\u25cf");
          LockScreen.incrementFieldIndex(screen);
          // setText fires this watcher again; because the index has already advanced, that call
          // skips the append and only repeats the reset and the focus move.
          this.field.setText(LockScreen.getPinText(screen).toString());
        }
        LockScreen.getDigit2Field(screen).requestFocus();
        this.field.setMinHeight(height);
      }
    }
  }
}
