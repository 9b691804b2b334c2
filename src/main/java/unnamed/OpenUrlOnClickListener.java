package unnamed;


import com.syvovex.qew.R;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvovex.qew.ui.LoginScreen;

/**
 * Open the url listed in the given view.
 * 
 */
public final class OpenUrlOnClickListener implements View.OnClickListener {

    /**
     * The login screen being controlled.
     */
    private LoginScreen screen;

    /**
     * Constructor
     * 
     * @param screen The login screen being controlled.
     */
    public OpenUrlOnClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {
        // The address comes from the login_help_url resource and opens in whatever app handles
        // ACTION_VIEW. The clicked view is ignored.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.login_help_url)));
        screen.startActivity(intent);
    }
}
