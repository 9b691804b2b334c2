package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

/**
 * Controls the process of entering the password.
 *
 */
public final class PasswordTextWatcher extends TextWatcherBase {

    /**
     * The unlock screen info we are updating.
     */
    private UnlockScreen screen;

    /**
     * Constructor
     *
     * @param screen The unlock screen info we are updating.
     * @param editText The edit text we are updating.
     */
    public PasswordTextWatcher(UnlockScreen screen, EditText editText) {
        super(editText);
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() <= 0) {
            // Null or empty text clears the active field, which makes the check below return
            // early.
            UnlockScreen.setActiveIndex(screen, -1);
        }

        // This height is read before the early return; the edit text later gets it as its minimum
        // height.
        final int height = UnlockScreen.getPrimaryInput(screen).getHeight();
        // Ignore input while no field is active.
        if (UnlockScreen.getActiveIndex(screen) == -1) {
            return;
        }

        // Only a single character moves things on. With field 0 active and one character typed,
        // the character is stored, a dot is shown instead and the index advances.
        if (s.length() == 1) {
            if (UnlockScreen.getActiveIndex(screen) == 0) {
                // Replace just the latest character change.
                if (count == 1) {
                    UnlockScreen.getEnteredValue(screen).append(s.toString());
                    UnlockScreen.getMaskedValue(screen).append(s.toString().replace(s.toString(), "\u25CF"));
                    UnlockScreen.advanceIndex(screen);
                    text.setText(UnlockScreen.getMaskedValue(screen).toString(), TextView.BufferType.EDITABLE);
                }
            }

            // Focus moves to the secondary input even when field 0 was not the active one.
            UnlockScreen.getSecondaryInput(screen).requestFocus();
            text.setMinHeight(height);
        }
    }
}
