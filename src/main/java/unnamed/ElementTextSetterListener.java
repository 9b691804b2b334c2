package unnamed;

import android.sax.EndTextElementListener;

/**
 * Read category inner text in event
 */
final class ElementTextSetterListener implements EndTextElementListener {
    
    /**
     * Media Details
     */
    private MediaDetails target;

    /**
     * Constructor
     * @param md
     */
    ElementTextSetterListener(MediaDetails md) {
        this.target = md;
    }

    @Override
    public final void end(final String body) {
        // Each end event overwrites category, so the last matching element wins.
        this.target.category = body;
    }
    
}
