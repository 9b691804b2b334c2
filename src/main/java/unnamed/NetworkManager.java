package unnamed;

/**
 * Covers network state queries, remote-access verification and dongle checks. Listeners added with
 * addListener are removed with removeListener.
 */
public interface NetworkManager {
    void addListener(DeviceStateListener listener);

    void removeListener(DeviceStateListener listener);

    void forceRemoteAccess();

    void setNetworkAccess(NetworkAccess access);

    String getNetworkName();

    boolean hasNetworkChanged();

    void saveNetworkName(String name);

    int getStatus();

    boolean isAvailable();

    boolean isConnected();

    boolean isMobileNetwork();

    boolean isRemoteAccess();

    boolean isOnHomeWifi();

    boolean isRemoteAccessActive();

    void markDongleCheckPending();

    boolean isDongleCheckNeeded();

    void startRemoteVerify(ServerStateListener listener, boolean force);

    void cancelRemoteVerify();

    NetworkAccess getNetworkAccess();

    boolean pingDongle(StationDevice device);
}
