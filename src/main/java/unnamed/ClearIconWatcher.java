/*
 * Shows the clear icon on a ClearableEditText only while it holds text, by swapping its right-hand
 * compound drawable on each text change. Only onTextChanged acts; the other two watcher callbacks
 * are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvovex.qew.ui.widget.ClearableEditText;

public final class ClearIconWatcher implements TextWatcher
{
    private ClearableEditText textField;
    
    public ClearIconWatcher(ClearableEditText editText)
    {
        this.textField = editText;
    }
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String content = this.textField.getText().toString();
        // Slots 0, 1 and 3 are read back and passed unchanged, so only slot 2, the right drawable,
        // changes: null when the text is empty, clearIcon otherwise. setCompoundDrawables uses
        // each drawable's own bounds, so clearIcon needs bounds set to appear.
        if (content.equals(""))
        {
            this.textField.setCompoundDrawables(this.textField.getCompoundDrawables()[0],
                            this.textField.getCompoundDrawables()[1], null,
                            this.textField.getCompoundDrawables()[3]);
            return;
        }
        else
        {
            this.textField.setCompoundDrawables(this.textField.getCompoundDrawables()[0],
                            this.textField.getCompoundDrawables()[1], this.textField.clearIcon,
                            this.textField.getCompoundDrawables()[3]);
            return;
        }
    }

}
