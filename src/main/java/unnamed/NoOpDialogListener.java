/*
 * Dialog button handler that does nothing for any button index.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpDialogListener 
        implements DialogInterface.OnClickListener 
{
    private CustomDialog host;
    
    NoOpDialogListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onClick(DialogInterface di, int which) { }
}
