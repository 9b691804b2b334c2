/*
 * On click, replaces the host's dialog with a new caption dialog. The host's view-state callback
 * is taken and cleared, the old dialog is dismissed and dropped, and a new host is built with that
 * callback, cleanup-on-dismiss and notify-on-show listeners, and then shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class CreateDialogClickListener implements View.OnClickListener 
{
    private int[] styleOptions;
    private int manufacturer;
    private Logger logger;
    private Context context;
    private CustomDialog host;
    
    CreateDialogClickListener(
            CustomDialog host, 
            Context context,
            int manufacturer, 
            int[] styleOptions,
            Logger logger)
    {
        this.host = host;
        this.context = context;
        this.manufacturer = manufacturer;
        this.styleOptions = styleOptions;
        this.logger = logger;
    }
    
    @Override
    public final void onClick(View vw) {
        ViewStateListener callback = 
                host.ccCallback;

        // Cleared before dismiss, so a dismiss listener on the old dialog that checks ccCallback
        // finds nothing. The callback moves to the new dialog instead.
        host.ccCallback = null;
        host.dialog.dismiss();
        host.dialog = null;
        
        CustomDialog dialog 
            = new CustomDialog();
        
        Context context = this.context;
        int manufacturer = this.manufacturer;
        int[] styleOptions = this.styleOptions;
        Logger logger = this.logger;

        dialog.ccCallback = callback;
        dialog.dialog = new CaptionCustomDialog(
                context, styleOptions, manufacturer, logger);
        
        // Both listeners are set before show(), because show() sends its show notification to the
        // listener set at that moment.
        dialog.dialog.setOnDismissListener(
                new CleanupDismissListener(dialog));
        
        dialog.dialog.setOnShowListener(
                new ShowListener(dialog));
        
        dialog.dialog.show();
    }
}
