/*
 * Click handler that marks the host's left option as selected through setLeftSelected(true).
 */
package unnamed;

import android.view.View;

final class EnableClickListener implements View.OnClickListener 
{
    private CustomDialog host;
    
    EnableClickListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onClick(View vw)
    {
        host.setLeftSelected(true);
    }
}
