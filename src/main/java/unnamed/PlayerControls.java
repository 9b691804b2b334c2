/*
 * The contract for a media player. It covers reading position, duration, volume, state and buffer
 * percentage; transport commands such as start, stop, rewind and skip; speed and mute; and looking
 * up or creating tracks by item or name.
 */
package unnamed;

public interface PlayerControls {

    int getPosition();

    int getDuration();

    int getVolume();

    String getCurrentState();

    int getBufferPercent();

    boolean isReady();

    boolean isPlaying();

    void start4();

    void stop();

    void reset();

    void rewind();

    void skipForward();

    void close();

    void mute();

    void setSpeed(float speed);

    int getTrackIndex(MediaItemInfo3 info);

    StreamingResult getTrack(String name);

    StreamingResult createTrack(MediaItemInfo3 info);

    void setListener(ProgressListener2 listener);

    void removeListener(ProgressListener2 listener);

    /**
     * Progress listeners can be set and removed, but the byte-count callback has only a setter.
     */
    void setProgressCallback(ByteCountListener listener);

    void prepare();

    void release();
}
