/*
 * Manages focus for the fourth PIN field of the unlock screen. If it loses focus while empty, it
 * becomes the current field. If it loses focus with text and a last entry that differs from the
 * stored parental-controls password, the cursor goes back to the first field. If it gains focus
 * while another field is marked current, focus is redirected there.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class PasswordFieldFocusListener implements View.OnFocusChangeListener {
    private UnlockScreen screen;
    
    public PasswordFieldFocusListener(final UnlockScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onFocusChange(
            final View view,
            final boolean gainFocus) {
        String fourthText = UnlockScreen.getFourthField(screen).getText().toString();
        
        if( !gainFocus ) {                        
            if( null == UnlockScreen.getCurrentField(screen) ){
                if( 0 == fourthText.length() ) {
                    UnlockScreen.setCurrentField(screen,
                            UnlockScreen.getFourthField(screen));
                } else {
                    // A null last entry skips the comparison, so focus stays where it went.
                    if (UnlockScreen.getLastEntry(screen) != null
                            && !PreferencesManager.getParentalControlsPassword().equals(
                            UnlockScreen.getLastEntry(screen).toString()) ) {
                        // set cursor back to the first field without clearing text
                        UnlockScreen.getFirstField(screen).requestFocus();
                    }
                }
            }
        } else {
            // The marker is cleared after the redirect so the next focus change on this field is
            // not redirected again.
            if( null != UnlockScreen.getCurrentField(screen) && UnlockScreen.getCurrentField(screen) != UnlockScreen.getFourthField(screen) ) {
                UnlockScreen.getCurrentField(screen).requestFocus();
                
                // clear focus for this one
                view.clearFocus();
                UnlockScreen.setCurrentField(screen, null);
            }
        }
    }
}
