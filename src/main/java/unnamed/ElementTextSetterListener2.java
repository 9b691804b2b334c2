package unnamed;

import android.sax.EndTextElementListener;

/**
 * Read duration inner text in event
 */
final class ElementTextSetterListener2 implements EndTextElementListener {
    
    /**
     * Media Details
     */
    private MediaDetails target;

    /**
     * Constructor
     * @param md
     */
    ElementTextSetterListener2(MediaDetails md) {
        this.target = md;
    }

    @Override
    public final void end(final String body) {
        // Each end event overwrites duration with the element text, so the last one wins.
        this.target.duration = body;
    }
    
}
