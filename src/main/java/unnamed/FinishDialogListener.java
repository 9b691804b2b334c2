package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;

/**
 * Dialog listener used to finish the view for the media details screen.
 */
public final class FinishDialogListener implements DialogInterface.OnClickListener {

    private AbstractMediaDetailsScreen screen;

    public FinishDialogListener(AbstractMediaDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        screen.finish();
    }

}
