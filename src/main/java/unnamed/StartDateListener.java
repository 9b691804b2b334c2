package unnamed;

import android.sax.EndTextElementListener;

import java.util.HashMap;

/**
 * This is a class that get the startdate from XML Element
 * 
 * 
 */
public final class StartDateListener implements EndTextElementListener {
    
    /**
     * Map of values that we can search
     */
    private HashMap map;

    /**
     * Constructor
     * @param m
     */
    public StartDateListener(final HashMap m) {
        this.map = m;
    }

    @Override
    public final void end(final String body) {
        // Stored under "StartDate", replacing any earlier value. The map is raw, so readers must
        // cast.
        this.map.put("StartDate", body);
    }
}
