package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base for the unlock screen's per-digit text watchers: holds the watched field and ignores the
 * before and after callbacks unless a subclass overrides them.
 */
public abstract class TextWatcherBase implements TextWatcher {

    /**
     * The edit text being watched.
     */
    protected final EditText text;

    public TextWatcherBase(EditText text) {
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
