package unnamed;

/**
 * Declares the playback operations an implementing player must offer, including a float speed
 * setting.
 */
public interface PlayerControl2 {

    void play();
    void pause2();
    void stop();
    void setSpeed(float speed);
}
