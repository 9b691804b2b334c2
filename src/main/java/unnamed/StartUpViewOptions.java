package unnamed;

import java.util.HashMap;

/**
 * Start up view options by index.
 */
public final class StartUpViewOptions extends HashMap<Integer, String> {

	/**
	 * Constructor for setting up start up view options.
	 */
    public StartUpViewOptions() {
        // Keys 0 to 2 are option indexes, and the values are the display text.
        put(0, "Remember Last Visit");
        put(1, "DVR Playlist");
        put(2, "Watch Now");
    }   
}
