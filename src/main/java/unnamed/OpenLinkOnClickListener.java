package unnamed;


import com.syvovex.qew.R;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvovex.qew.ui.LoginScreen;

/**
 * Launch the intent to open the link.
 * 
 */
public final class OpenLinkOnClickListener implements View.OnClickListener {

    /**
     * The login screen being controlled.
     */
    private LoginScreen screen;

    /**
     * Constructor
     * 
     * @param screen The login screen being controlled.
     */
    public OpenLinkOnClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // open the url link
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(screen
                .getString(R.string.splash_help_url_4_4)));
        // The address comes from a string resource, so the link can change without code changes.
        // Whatever app handles ACTION_VIEW opens it, and the clicked view is not used.
        screen.startActivity(intent);
    }
}
