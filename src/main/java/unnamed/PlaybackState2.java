package unnamed;

/**
 * Playback state queries plus seek, stop, pause and release commands.
 */
public interface PlaybackState2 {

    void seekToStart();

    void stopPlayback();

    void pause();

    void releaseResources();

    boolean isPlaying();

    boolean isPaused();

    boolean isReady();

    boolean isBuffering();

    int getProgress();

    /** Whether the plan allows downloads, as the download status rows ask it: isPlaying. */
    default boolean isEnabled() { return isPlaying(); }

    default boolean canDownload() { return isPlaying(); }

    /** Whether the plan allows playback, which keeps the cancel button: isPaused. */
    default boolean isAllowed() { return isPaused(); }

    /** Whether the plan limits remote access: isReady. */
    default boolean isRemoteOnly() { return isReady(); }

    default boolean isRestricted() { return isReady(); }
}
