/*
 * Action given to StreamClickListener's "Unable to Stream" alert; performing it clears the panel's
 * busy flag.
 */
package unnamed;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class StreamCancelListener implements Action {
    private StreamClickListener owner;

    StreamCancelListener(StreamClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        MediaDetailsStageButtons.setBusy(this.owner.buttons, false);
    }
}
