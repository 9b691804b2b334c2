package unnamed;

/**
 * Network state as the dongle command path reads it: whether a network is up, which kind it is
 * and how the home media device is reached. NetworkManager2 supplies it.
 */
public interface ContentSource {
    /**
     * @return true while a network counts as available; also refreshes the network type
     */
    boolean isAvailable();

    /**
     * @return the network type left by the last isAvailable call (an IntEnumConstants value)
     */
    int getPosition();

    /**
     * @return how the home media device is reached
     */
    NetworkAccessMode getStatus();

    /**
     * @return the last dongle status
     */
    int getDongleStatus();

    /**
     * Checks the dongle connection again.
     */
    void recheckDongleConnection();
}
