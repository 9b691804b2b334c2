/*
 * On any click, calls the media details screen's static updateDescriptionState for the screen
 * given at construction; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;

/**
 * Click listener used for the media details screen.
 */
public final class MediaDetailsClickListener implements View.OnClickListener {

    private AbstractMediaDetailsScreen screen;

    public MediaDetailsClickListener(AbstractMediaDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        AbstractMediaDetailsScreen.updateDescriptionState(screen);

    }

}
