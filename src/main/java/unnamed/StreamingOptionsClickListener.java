package unnamed;

import android.view.View;

import com.syvovex.qew.ui.settings.StreamingOptions;

/**
 * Click listener for the streaming option check box.
 */
public final class StreamingOptionsClickListener implements View.OnClickListener {

    /**
     * The streaming options screen.
     */
    private StreamingOptions options;

    /**
     * the streaming options click listener.
     * @param streamingOptions
     *            streaming options class reference
     */
    public StreamingOptionsClickListener(final StreamingOptions streamingOptions) {
        this.options = streamingOptions;
    }

    @Override
    public void onClick(final View view) {
        // A check box toggles before onClick runs, so this passes the new state to the engine.
        StreamingOptions.getQewEngine(this.options).setEnabled(this.options.streamingCheckBox.isChecked());
    }
}
