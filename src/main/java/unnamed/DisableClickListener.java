/*
 * Click handler that marks the host's left option as unselected through setLeftSelected(false).
 */
package unnamed;

import android.view.View;

final class DisableClickListener implements View.OnClickListener 
{
    private CustomDialog host;
    
    DisableClickListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onClick(View vw)
    {
        host.setLeftSelected(false);
    }
}
