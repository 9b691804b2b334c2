/*
 * Click handler for the delete dialog's Don't Delete button; it stores its owner but does nothing
 * when clicked.
 */
package unnamed;

import android.view.View;

final class CancelDeleteListener implements View.OnClickListener
{
    private DeleteClickListener owner;
    
    CancelDeleteListener(DeleteClickListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v)
    {
    }
};
