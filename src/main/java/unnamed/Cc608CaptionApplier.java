/*
 * Switches the on-screen captions to the CEA-608 renderer. It hides the 708 view, then resets the
 * 608 renderer. If the channel is positive, it shows the renderer, gives that channel to the
 * player and applies the stored style; otherwise it hides the renderer and sets channel 0. All
 * inputs come through the constructor, and run only reads them. Because run changes view
 * visibility, Android requires it to run on the thread that created these views.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;
import com.lanlaza.nexplayerengine.NexPlayer;

public final class Cc608CaptionApplier implements Runnable{
    private final NexEIA708CaptionView captionView;
    private final NexCaptionRenderer captionRenderer;
    /**
     * A positive value selects the 608 channel to show; zero or a negative value turns 608
     * captions off.
     */
    private final int channel;
    private final NexPlayer player;
    private final Context context;

    public Cc608CaptionApplier(final NexEIA708CaptionView incomingCaptionView,
                               final NexCaptionRenderer render4,
                               final int channel, final NexPlayer player, final Context context) {
        this.captionView = incomingCaptionView;
        this.captionRenderer = render4;
        this.channel = channel;
        this.player = player;
        this.context = context;
    }

    @Override
    public final void run() {
        // The 708 view may be null, in which case nothing is hidden.
        if (captionView != null) {
            captionView.setVisibility(View.GONE);
            captionView.invalidate();
        }

        if (captionRenderer != null) {
            // The old caption data is blanked and the style reset before the new channel is
            // chosen, so text from an earlier channel is not redrawn with the new settings.
            captionRenderer.makeBlankData();
            captionRenderer.invalidate();
            captionRenderer.initCaptionStyle();
            if (channel > 0) {
                captionRenderer.setVisibility(View.VISIBLE);
                // The player is used without a null check, so a non-null renderer requires a
                // non-null player.
                player.setCEA608CaptionChannel(channel);
                // A stored value of 0 keeps the defaults from initCaptionStyle, and 1 and 2 both
                // call apply608Style. Any other value matches no case and leaves the style
                // unchanged.
                switch (PreferencesManager.getVideoPlayerCcCustomStyle()) {
                    case 0:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: default cc608");
                        break;
                    case 1:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: black/whitecc608");
                        NexClosedCaptionHelper.apply608Style(context, captionRenderer);
                        break;
                    case 2:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: custom cc608");
                        NexClosedCaptionHelper.apply608Style(context, captionRenderer);
                        break;
                }

            } else {
                // Here the channel is zero or negative, so the player is also told channel 0.
                captionRenderer.setVisibility(View.GONE);
                player.setCEA608CaptionChannel(0);
            }
        }
    }

}
