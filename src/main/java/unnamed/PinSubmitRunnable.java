package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

/**
 * A Runnable that checks the entered PIN on the unlock screen and finishes
 * the screen when it matches the stored password.
 *
 */
final class PinSubmitRunnable implements Runnable {
    private PasswordWatcher controller;
    
    PinSubmitRunnable(PasswordWatcher controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        // Focus leaves the fourth field first, so its listener runs before the PIN is read from
        // the buffer.
        UnlockScreen.getFourthField(controller.screen).clearFocus();
        
        UnlockScreen screen = controller.screen;
        // lastIndex -1 blocks all checking. Every path that ends in an error sets it, so later
        // runs return here until something resets it.
        if (-1 == screen.lastIndex) {
            return;
        }

        // entryIndex -1 in state 0 shows the exceeded message once and moves to -1, so later runs
        // stop at the check above.
        if (-1 == screen.entryIndex && 0 == screen.lastIndex) {
            final String errorText = screen.getString(
                    R.string.screen_unlock_exceeded);
            screen.statusText.setText(errorText);
            
            screen.lastIndex = -1;
            return;
        } else {
            screen.statusText.setText("");
        }
        
        try {
            // keep at most four digits
            if (4 < screen.passwords.length()) {
                // Only one trailing character goes per run, so a 5-character buffer becomes 4.
                screen.passwords = screen.passwords.delete(
                        screen.passwords.length()-1, screen.passwords.length());
            }
            
            String enteredPin = screen.passwords.toString();
            
            if (PreferencesManager.getParentalControlsPassword().equals(
                    enteredPin)) {
                
                // lastIndex 1 means the PIN was already accepted, so a second matching run does
                // nothing.
                if (1 != screen.lastIndex) {                    
                    // Mode 0 also clears the parental lock. Mode 1 only closes the screen. Both
                    // return result code 5.
                    if (0 == screen.unlockMode) {
                        PreferencesManager.setParentalControlsLocked(false);
                        
                        InputMethodManager keyboardMgr = 
                                (InputMethodManager) screen.getSystemService("input_method");
                        keyboardMgr.hideSoftInputFromWindow(
                                screen.firstField.getWindowToken(), 0);                  
                        
                        screen.setResult(5);
                        screen.finish();
                    } else if (1 == screen.unlockMode) {
                        
                        InputMethodManager keyboardMgr = 
                                (InputMethodManager) screen.getSystemService("input_method");
                        keyboardMgr.hideSoftInputFromWindow(
                                screen.firstField.getWindowToken(), 0); 
                        
                        screen.setResult(5);
                        screen.finish();
                    }
                    
                    // finish() does not end this method, so the state is still updated after the
                    // screen is asked to close.
                    screen.entryIndex = 0;
                    screen.lastIndex = 1;
                    return;                
                }
            } else {
                // Only the first wrong entry in state 0 clears the fields and buffer. In any other
                // state only the submit button is shown again.
                if (0 == screen.lastIndex) {
                    final String errorText = screen.getString(
                            R.string.screen_unlock_wrong_password);
                    screen.statusText.setText(errorText);
                    
                    screen.lastIndex = -1;
                    
                    // clear EditText fields, clear all chars
                    if (null != screen.editTexts) {
                        for (EditText field : screen.editTexts) {
                            field.setText(
                                    "", TextView.BufferType.EDITABLE);
                            field.clearFocus();
                        }
                    }
                    screen.entryIndex = 0;
                                            
                    // clean up EditText fields buffer
                    screen.passwords.delete(0, screen.passwords.length());
                    
                    // and reset the focus
                    screen.firstField.requestFocus();
                }
                        
                // allow the user to re-enter the pin
                screen.clearButton.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one on every wrong entry.
                screen.clearButton.setOnClickListener(
                        new UnlockClickListener(screen));
            }
        } catch (NumberFormatException nfe) {
            // This is handled like a wrong PIN, but the fields and buffer are left as entered.
            screen.logger.error(
                    "[jumpIntoParentControlActivity]", nfe);
            
            final String errorText = screen.getString(
                    R.string.screen_unlock_wrong_password);
            screen.statusText.setText(errorText);
            
            screen.lastIndex = -1;
        }
    }
}
