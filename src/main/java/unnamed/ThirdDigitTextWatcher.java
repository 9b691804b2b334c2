package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

/**
 * Watcher for the third PIN digit: reads the third field's height and moves focus to the fourth
 * field.
 */
public final class ThirdDigitTextWatcher extends LockScreen.DigitWatcher
{
  private LockScreen screen;

  public ThirdDigitTextWatcher(LockScreen paramLockScreen, EditText paramEditText)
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
    int height = LockScreen.getDigit3Field(screen).getHeight();
    // A field index of -1 means input is ignored.
    if ((charSequence != null) && (charSequence.length() > 0))
    {
      if (LockScreen.getFieldIndex(screen) == -1)
        return;

      if (charSequence.length() == 1)
      {
        // A digit is recorded only for a single inserted character while the field index
        // is 2.
        if (LockScreen.getFieldIndex(screen) == 2 && editCount == 1)
        {
          // The buffer is capped at four digits, but the mask dot and index still
          // advance.
          if (LockScreen.getPinBuffer(screen).length() < 4)
            LockScreen.getPinBuffer(screen).append(charSequence.toString());
          LockScreen.getPinText(screen).append("\u25cf");
          LockScreen.incrementFieldIndex(screen);
          this.field.setText(LockScreen.getPinText(screen).toString());
        }
        // Focus moves to the fourth digit field for any single-character text, even when
        // nothing was recorded.
        LockScreen.getDigit4Field(screen).requestFocus();
        this.field.setMinHeight(height);
      }
    }
  }
}
