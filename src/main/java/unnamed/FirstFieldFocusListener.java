/*
 * Manages focus for the first PIN field of the unlock screen. Losing focus with text typed clears
 * the previous field and hides the error view. Gaining focus while another field is marked current
 * sends focus back to that field.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

/**
 * Focus handling for the first PIN field. When it loses focus with text
 * entered, the previous field is cleared and the error view hidden.
 *
 */
public final class FirstFieldFocusListener implements View.OnFocusChangeListener {
    private UnlockScreen screen;
    
    public FirstFieldFocusListener(final UnlockScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean gainFocus) {
        // The text is read before the branch, though only the losing-focus path uses it.
        String firstText = UnlockScreen.getFirstField(screen).getText().toString();
          if (!gainFocus) {                       	
            if( null == UnlockScreen.getCurrentField(screen) ){
                if( 0 == firstText.length() ) {
                    UnlockScreen.setCurrentField(screen, UnlockScreen.getFirstField(screen));
                } else {
                    UnlockScreen.getPreviousField(screen).setText("");
                    // The screen may have no error view, so it is hidden only when one exists.
                    if (UnlockScreen.getErrorView(screen) != null) {
                        UnlockScreen.getErrorView(screen).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else {
            // Comparing by reference means the first field never redirects to itself. Clearing the
            // marker afterwards stops the next focus change from repeating the redirect.
            if( null != UnlockScreen.getCurrentField(screen) && UnlockScreen.getCurrentField(screen) != UnlockScreen.getFirstField(screen) ) {
                UnlockScreen.getCurrentField(screen).requestFocus();
                
                // clear focus for this one
                view.clearFocus();
                UnlockScreen.setCurrentField(screen, null);
            }
        }  
    }
}
