package unnamed;

import java.util.TimerTask;

final class DismissTask extends TimerTask 
{
    private CustomDialog host;
    
    DismissTask(CustomDialog host)
    { 
        this.host = host; 
    }
    
    /**
     * Runs on the Timer thread. The null and isShowing checks skip dialogs already cleared or
     * hidden.
     */
    @Override
    public final void run()
    {
        CustomDialog dialog = host;
        
        if (dialog.dialog != null && 
                dialog.dialog.isShowing())
            dialog.dialog.dismiss();
    }
}
