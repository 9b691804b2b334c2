/*
 * Text watcher for the second PIN box on the lock screen. A single typed digit is added to the
 * shared PIN buffer, the box shows the masked PIN, and focus moves on to the third box.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PinEntryTextWatcher extends LockScreen.DigitWatcher
{
  private LockScreen screen;

  public PinEntryTextWatcher(LockScreen paramLockScreen, EditText paramEditText)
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
    // Taken from the second-digit box before any change, then applied afterwards as this box's
    // minimum height.
    int height = LockScreen.getDigit2Field(screen).getHeight();
    if ((charSequence != null) && (charSequence.length() > 0))
    {
      // An index of -1 stops all handling, including the focus move.
      if ((LockScreen.getFieldIndex(screen)) == -1)
        return;

      if (charSequence.length() == 1)
      {
        // Acts only while the index is 1 and the change inserted exactly one character. The buffer
        // is capped at four characters, but the mask and index still advance past the cap.
        if (((LockScreen.getFieldIndex(screen)) == 1) && (editCount == 1))
        {
          if (LockScreen.getPinBuffer(screen).length() < 4)
            LockScreen.getPinBuffer(screen).append(charSequence.toString());
          LockScreen.getPinText(screen).append("\u25cf");
          LockScreen.incrementFieldIndex(screen);
          // setText fires this watcher again. If the masked text is longer than one character,
          // that call stops at the length check; otherwise the index test skips the append.
          this.field.setText(LockScreen.getPinText(screen).toString());
        }
        // Focus moves to the third box on any one-character text, whether or not a digit was
        // recorded.
        LockScreen.getDigit3Field(screen).requestFocus();
        this.field.setMinHeight(height);
      }
    }
  }
}
