/*
 * Dialog button listener for the media details screen. It holds the screen but takes no action
 * when a button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;

/**
 * Dialog listener used for the media details screen.
 */
public final class MediaDetailsDialogListener implements DialogInterface.OnClickListener {

    private AbstractMediaDetailsScreen screen;

    public MediaDetailsDialogListener(AbstractMediaDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
