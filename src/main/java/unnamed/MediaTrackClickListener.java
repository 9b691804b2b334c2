/*
 * Opens the closed-caption dialog when its view is clicked, passing the controller's context,
 * video height and width, options 0 to 5, data source and logger. It then syncs the controller's
 * check box with the media service's caption mode.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class MediaTrackClickListener implements View.OnClickListener 
{
    private QewMediaController mediaController;
    
    public MediaTrackClickListener(QewMediaController controller)
    {
        this.mediaController = controller;
    }

    @Override
    public final void onClick(View view)
    {
        Context context = this.mediaController.getContext();
        CustomDialog dialog = new CustomDialog();
        
        int videoHeight = QewMediaController.getVideoHeight(this.mediaController);
        int videoWidth = QewMediaController.getVideoWidth(this.mediaController);
        this.mediaController.getResources();
        int options[] = {0, 1, 2, 3, 4, 5};
        dialog.showCCDialog(context, videoHeight, videoWidth, options,
                    QewMediaController.getDataSource(this.mediaController),
                    QewMediaController.getLogger(this.mediaController));
        // The box is ticked when the caption mode is above 0 and cleared at 0 or below. The mode
        // is read right after the dialog is shown.
        QewMediaController.getCheckBox(this.mediaController).setChecked(
                    QewMediaController.getMediaService(this.mediaController).getCaptionMode() > 0);
    }

}
