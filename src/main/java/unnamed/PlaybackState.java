/*
 * Holds only the integer constants 1 to 5 for playback states, with no instance state.
 */
package unnamed;

public final class PlaybackState {
    public static final int STATE_FIVE = 5;
    public static final int STATE_FOUR = 4;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_TWO = 2;

    protected PlaybackState() {
    }
}
