/*
 * Manages focus for the second PIN field of the unlock screen, using the screen's current-field
 * marker to decide where focus goes.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class ConfirmFieldFocusListener implements View.OnFocusChangeListener {
    private UnlockScreen screen;
    
    public ConfirmFieldFocusListener(final UnlockScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onFocusChange(
            final View view,
            final boolean gainFocus) {
        String secondText = UnlockScreen.getSecondField(screen).getText().toString();
        if (!gainFocus) {
            // This runs only when no field is marked. An empty second field becomes the current
            // field; otherwise the previous field's text is cleared.
            if( null == UnlockScreen.getCurrentField(screen) ){
                if( 0 == secondText.length() ) {
                    UnlockScreen.setCurrentField(screen, UnlockScreen.getSecondField(screen));
                } else {
                    UnlockScreen.getPreviousField(screen).setText("");
                }
            }
        } else {
            // When another field is marked current as this one gains focus, focus moves back to
            // that field and this view gives focus up. The marker is then cleared so the redirect
            // happens only once.
            if (null != UnlockScreen.getCurrentField(screen)
                    && UnlockScreen.getCurrentField(screen) != UnlockScreen.getSecondField(screen)) {
                
                UnlockScreen.getCurrentField(screen).requestFocus();
                // clear focus for this one
                view.clearFocus();
                UnlockScreen.setCurrentField(screen, null);
            }
        }
    }
}
