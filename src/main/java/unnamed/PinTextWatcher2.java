package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

/**
 * Controls the process of entering the next field of the pin.
 *
 */
public final class PinTextWatcher2 extends TextWatcherBase {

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
    public PinTextWatcher2(UnlockScreen screen, EditText editText) {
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

        // Ignore input while no field is active.
        if (UnlockScreen.getActiveIndex(screen) == -1) {
            return;
        }

        // Unlike the password watcher, the height is read only after the early return. It becomes
        // the edit text's minimum height.
        final int height = UnlockScreen.getSecondaryInput(screen).getHeight();

        // Only a single character moves things on. With field 1 active and one character typed,
        // the character is stored, a dot is shown instead and the index advances.
        if (s.length() == 1) {
            if (UnlockScreen.getActiveIndex(screen) == 1) {
                // Replace just the latest character change.
                if (count == 1) {
                    UnlockScreen.getEnteredValue(screen).append(s.toString());
                    UnlockScreen.getMaskedValue(screen).append(s.toString().replace(s.toString(), "\u25CF"));
                    UnlockScreen.advanceIndex(screen);
                    text.setText(UnlockScreen.getMaskedValue(screen).toString(), TextView.BufferType.EDITABLE);
                }
            }

            // Focus moves to the tertiary input even when field 1 was not the active one.
            UnlockScreen.getTertiaryInput(screen).requestFocus();
            text.setMinHeight(height);
        }
    }
}
