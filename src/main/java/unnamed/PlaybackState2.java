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
}
