/*
 * Settings button handler for the cellular-streaming-disabled dialog: it clears the panel's busy
 * flag, then opens the StreamingOptions activity from the panel's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.settings.StreamingOptions;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class StreamingSettingsListener implements View.OnClickListener {
    private StreamClickListener owner;

    StreamingSettingsListener(StreamClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Busy is cleared before the activity starts so the panel takes taps again when the user
        // returns.
        MediaDetailsStageButtons.setBusy(this.owner.buttons, false);
        Intent intent = new Intent(this.owner.buttons.getContext(), StreamingOptions.class);
        this.owner.buttons.getContext().startActivity(intent);
    }
}
