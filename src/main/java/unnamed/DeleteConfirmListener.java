/*
 * Runs the deletion after the user confirms. It then either closes the details screen or resets
 * its buttons, depending on whether the media still exists in the library.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.mediadetail.AbstractMediaDetailsScreen;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class DeleteConfirmListener implements View.OnClickListener
{
    private DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // The download file manager's scan is stopped only when deleteMedia reports success.
        if (DownloadedFilesManager.getInstance().deleteMedia((MediaItemInfo3) MediaDetailsStageButtons.getMedia(owner.buttons)))
        {
            MediaDetailsStageButtons.getDownloadFileManager(owner.buttons).stopScan();
        }
        // If the library no longer finds the media by its id, the details screen is finished.
        // Otherwise its buttons are refreshed back to the ORIGINAL status.
        if (MediaDetailsStageButtons.getAllContentManager(owner.buttons).findMedia(
                MediaDetailsStageButtons.getMedia(owner.buttons).getId()) == null) {
            ((AbstractMediaDetailsScreen) MediaDetailsStageButtons.getActivity(owner.buttons)).finish();
        } else {
            owner.buttons.refreshControls(MediaStatus.ORIGINAL);
        }
    }
};
