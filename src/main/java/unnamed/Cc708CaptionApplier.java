/*
 * Switches the on-screen captions to the CEA-708 view. It hides the 608 renderer, clears and
 * restyles the 708 view, and then shows or hides that view depending on the channel. Unlike the
 * 608 runnable, it holds no player, so the channel only decides visibility and is never passed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;

public final class Cc708CaptionApplier implements Runnable{
    private final NexCaptionRenderer captionRenderer;
    private final NexEIA708CaptionView captionView;
    /**
     * The channel is only compared with zero: a positive value shows the view, and zero or a
     * negative value hides it.
     */
    private final int channel;
    private final Context context;

    public Cc708CaptionApplier(final NexCaptionRenderer render4, final NexEIA708CaptionView incomingCaptionView, final int channel,
                               final Context context) {
        this.captionRenderer = render4;
        this.captionView = incomingCaptionView;
        this.channel = channel;
        this.context = context;
    }

    @Override
    public final void run() {
        // The renderer may be null, in which case nothing is hidden.
        if (captionRenderer != null) {
            captionRenderer.setVisibility(View.GONE);
            captionRenderer.invalidate();
        }

        if (captionView != null) {
            // The old caption text is cleared and an update is marked before invalidate, so the
            // next redraw shows an empty view instead of stale captions.
            captionView.clearCaptionString();
            captionView.setValidateUpdate(true);
            captionView.invalidate();
            captionView.initCaptionStyle();

            if (channel > 0) {
                captionView.setVisibility(View.VISIBLE);
                // The stored style maps as in the 608 runnable: 0 keeps the defaults, 1 and 2 call
                // apply708Style, and other values change nothing.
                switch (PreferencesManager.getVideoPlayerCcCustomStyle()) {
                    case 0:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: default cc708");
                        break;
                    case 1:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: black/white cc708");
                        NexClosedCaptionHelper.apply708Style(context,captionView);
                        break;
                    case 2:
                        LogUtil.debug("NexClosedCaptionHelper", "applyCaptionStyle: custom cc708");
                        NexClosedCaptionHelper.apply708Style(context,captionView);
                        break;
                }
            } else {
                captionView.setVisibility(View.GONE);
            }
        }
    }

}
