package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener 
{
    private CustomDialog host;
    
    DismissListener(CustomDialog host)
    {
        this.host = host;
    }
    
    /**
     * The caption preference is saved before the callback runs. Clearing the reference afterwards
     * lets DismissTask skip this dialog.
     */
    @Override
    public final void onDismiss(DialogInterface di)
    {
        // Save the current 'show/hide' state of captions
        PreferencesManager.setVideoPlayerCcEnabled(
                host.leftSelected);
        
        if (host.ccCallback != null)
            host.ccCallback.onHidden();
        
        // Make sure the reference is set to null
        host.dialog = null;
    }
}
