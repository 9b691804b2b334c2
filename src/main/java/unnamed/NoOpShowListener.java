package unnamed;

import android.content.DialogInterface;

final class NoOpShowListener 
        implements DialogInterface.OnShowListener
{
    private AddDeviceDialog host;
    
    NoOpShowListener(AddDeviceDialog host)
    {
        this.host = host;
    }
    
    /**
     * Deliberately does nothing when the dialog is shown.
     */
    @Override
    public final void onShow(DialogInterface dialog) { }
}
