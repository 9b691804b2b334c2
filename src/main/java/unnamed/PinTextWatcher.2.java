package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class PinTextWatcher extends LockScreen.DigitWatcher {

    private LockScreen screen;

    @Override
    public final void afterTextChanged(Editable editable) {}
    @Override
    public final void beforeTextChanged(CharSequence seq, int charSequence2, int i2, int i3) {}

    @Override
    public final void onTextChanged(CharSequence s, int n, int n2, int n3) {
        int height = LockScreen.getDigit3Field(screen).getHeight();
        // A field index of -1 means input is ignored.
        if (s != null && s.length() > 0) {
            if (LockScreen.getFieldIndex(screen) == -1) {
                return;
            }
            if (s.length() == 1) {
                // A digit is recorded only for a single inserted character while the field index
                // is 2.
                if (LockScreen.getFieldIndex(screen) == 2 && n3 == 1) {
                    // The buffer is capped at four digits, but the mask dot and index still
                    // advance.
                    if (LockScreen.getPinBuffer(screen).length() < 4) {
                        LockScreen.getPinBuffer(screen).append(s.toString());
                    }
                    LockScreen.getPinText(screen).append("\u25cf");
                    LockScreen.incrementFieldIndex(screen);
                    field.setText(LockScreen.getPinText(screen).toString());
                }
                // Focus moves to the fourth digit field for any single-character text, even when
                // nothing was recorded.
                LockScreen.getDigit4Field(screen).requestFocus();
                field.setMinHeight(height);
            }
        }
    }

    public PinTextWatcher(LockScreen screen, EditText editText) {

        screen.super(editText);
        this.screen = screen;
    }

}
