/*
 * Focus listener for the lock screen's EditText2, working with a focused-digit slot kept on
 * LockScreen. When the field loses focus while the slot is empty and the digit 3 field has no
 * text, the digit 3 field is stored in the slot. When it gains focus while the slot holds a field
 * other than digit 3, focus moves to that field, this view drops focus and the slot is emptied.
 * Both paths end by logging the focus state.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.LockScreen;

public final class SecondEditTextFocusListener extends com.syvovex.qew.ui.parentalcontrols.LockScreen.FocusChangeListener
{
    private LockScreen lockScreen;
    public SecondEditTextFocusListener(LockScreen paramLockScreen, EditText paramEditText)
    {
        paramLockScreen.super(paramEditText);
        lockScreen = paramLockScreen;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        // Only the emptiness of the digit 3 text matters; it is read once, before either branch
        // runs.
        String str = LockScreen.getDigit3Field(lockScreen).getText().toString();
        LockScreen.getLoggerForKeys(lockScreen).info("[" + LockScreen.getTag() + "] EditText2 hasFocus = " + paramBoolean);
        if (! paramBoolean)
        {
            if (LockScreen.getFocusedDigit(lockScreen) == null)
                if (str.length() == 0)
                    LockScreen.setFocusedDigit(lockScreen, LockScreen.getDigit3Field(lockScreen));
        }
        else  if ((null != LockScreen.getFocusedDigit(lockScreen)) && ((LockScreen.getFocusedDigit(lockScreen) != LockScreen.getDigit3Field(lockScreen))))
        {
            // The slot is set to null right after the redirect, so the next focus event does not
            // redirect again.
            LockScreen.getFocusedDigit(lockScreen).requestFocus();
            paramView.clearFocus();
            LockScreen.setFocusedDigit(lockScreen, (EditText)null);
        }
        LockScreen.getLoggerForFocus(lockScreen).info("[" + LockScreen.getTag() + "] When EditText2 hasFocus = " + paramBoolean + ", myFocus = " + LockScreen.getFocusedDigit(lockScreen));
    }
}
