/*
 * Click listener that, on every click, passes its RegistrationRemoteAccess screen to the static
 * openHelp method, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;

public final class RegistrationRemoteAccessClickListener implements View.OnClickListener
{

    private RegistrationRemoteAccess access;

    public RegistrationRemoteAccessClickListener(RegistrationRemoteAccess access) {
        this.access = access;
    }

    public final void onClick(View view)
    {
        RegistrationRemoteAccess.openHelp(access);
    }

}
