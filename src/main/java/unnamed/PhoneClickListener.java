/*
 * Starts a nomad search on click. It shows the searching bar and runs doFindNomad2, then turns the
 * utility flag off and hides the cancel button and poster image.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class PhoneClickListener implements View.OnClickListener {

    private PhoneContentScreen screen;

    public PhoneClickListener(PhoneContentScreen phoneContentScreen) {
        this.screen = phoneContentScreen;
    }

    @Override
    public final void onClick(View view) {
        // Both branches show the bar; the flag is enabled first only when it was off.
        if (QewUIUtility.getEnabled()) {
            this.screen.showNomadSearchingBar(true);
        } else {
            QewUIUtility.setEnabled(true);
            this.screen.showNomadSearchingBar(true);
        }
        this.screen.doFindNomad2();

        QewUIUtility.setEnabled(false);
        this.screen.cancelButton.setVisibility(View.GONE);
        this.screen.posterImage.setVisibility(View.GONE);
    }
}
