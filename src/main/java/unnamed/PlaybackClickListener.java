/*
 * Starts local playback for the media on the details stage. If a downloaded item has empty
 * content, it shows a playback error dialog instead. The player screen is chosen from a feature
 * flag and the API level, and the media id and state code go to it as intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.playback.NexPlaybackScreen;
import com.syvovex.qew.ui.playback.PlaybackScreen;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

/**
 * PlaybackClickListener handles the click on the Playback button.  The result is a PlaybackScreen launched with the media ID passed.
 */
public final class PlaybackClickListener implements View.OnClickListener
{
    private MediaDetailsStageButtons buttons;
    
    public PlaybackClickListener(MediaDetailsStageButtons outer)
    {
        this.buttons = outer;
    }

    @Override
    public final void onClick(View v)
    {
        MediaDetailsStageButtons.getActivity(this.buttons);
        // The engine is verified before the status check, so both branches run after it.
        QewActivity.verifyEngine();
        // A DOWNLOADED status with content size 0 is treated as corrupt, so no player is launched.
        // Any other status, or any nonzero size, goes to the launch branch.
        if (MediaDetailsStageButtons.getMedia(this.buttons).getStatus() == MediaStatus.DOWNLOADED &&
            MediaDetailsStageButtons.getMedia(this.buttons).getContent().getSize() == 0)
        {
            CustomDialog dialog = new CustomDialog();
            QewActivity activity2 = MediaDetailsStageButtons.getActivity(this.buttons);
            this.buttons.getResources();
            this.buttons.getResources();
            // The error dialog has no actions attached, only an OK button.
            dialog.showOptionDialog(activity2, "Playback Error", "",
                          "Cannot open video, some data may be corrupt or missing. Please try again. If problem persists please delete the video and try downloading again.",
                          null, null, "OK");
        }
        else
        {
            Context context = this.buttons.getContext();

            Class<?> playerClass;

            // With the out-of-home flag on and API 9 or newer, NexPlaybackScreen is used. A lower
            // API, or the flag off, gives PlaybackScreen. For example, a device on API 8 with the
            // flag on gets PlaybackScreen.
            if (FeaturesConfiguration.isOutOfHomeAllowed()) {
                if (Build.VERSION.SDK_INT >= 9) {
                    playerClass = NexPlaybackScreen.class;
                    this.buttons.logger.error("[MediaDetailsStageButtons] Chose NexPlayer for local playback, for Android release" +
                                        Build.VERSION.RELEASE + ", API level " + Build.VERSION.SDK_INT);
                } else {
                    playerClass = PlaybackScreen.class;
                    this.buttons.logger.error("[MediaDetailsStageButtons] Chose native player for local playback, for Android release" +
                                        Build.VERSION.RELEASE + ", API level " + Build.VERSION.SDK_INT);
                }
            } else {
                playerClass = PlaybackScreen.class;
                this.buttons.logger.error("[MediaDetailsStageButtons] Chose native player for local playback, per app configuration");
            }

            // The intent is started from the stage buttons' context, not from the clicked view's
            // context.
            Intent i = new Intent(context, playerClass);
            i.putExtra("mediaID", MediaDetailsStageButtons.getMedia(this.buttons).getId());
            i.putExtra("managerType", MediaDetailsStageButtons.getStateCode(this.buttons));
            context.startActivity(i);
        }
    }
}
