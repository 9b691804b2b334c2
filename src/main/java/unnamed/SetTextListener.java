package unnamed;

import android.sax.EndTextElementListener;

final class SetTextListener implements EndTextElementListener {
    /**
     * Reference to StationDevice whose friendly name we will set.
     */
    private StationDevice target;

    SetTextListener(final StationDevice theTarget) {
        this.target = theTarget;
    }

    /**
     * Set the friendlyName of the StationDevice.
     */
    public final void end(final String body) {
        // Every end event overwrites friendlyName, so the last text seen wins.
        this.target.friendlyName = body;
    }
}
