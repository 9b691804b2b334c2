/*
 * Contract for the app's network state. It covers device-state listeners, the current access mode,
 * remote-access verification, dongle checks and a saved network name. The abstract methods carry
 * the behaviour. The default methods are further names that delegate to them, some negating or
 * combining results, and isOffline counts both NO_NOMAD_OFFLINE and NO_INTERNET_OFFLINE as
 * offline.
 */
package unnamed;

public interface NetworkManager {
    void addListener(DeviceStateListener listener);

    void removeListener(DeviceStateListener listener);

    void forceRemoteAccess();

    void setNetworkAccess(NetworkAccessMode access);

    String getNetworkName();

    boolean hasNetworkChanged();

    void saveNetworkName(String name);

    NetworkAccessMode getStatus();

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

    NetworkAccessMode getAccessMode();

    boolean pingDongle(StationDevice device);

    int getDongleStatus();

    void start();

    void probe();

    boolean isTryingToConnect();

    // The forms callers use, each mapped to the behaviour above.
    default boolean isNetworkAvailable() { return isAvailable(); }

    default boolean isReady() { return isAvailable(); }

    default boolean hasConnection() { return isAvailable(); }

    default boolean isOnline() { return isAvailable(); }

    default void refreshState() { isAvailable(); }

    /**
     * True only when a network is available and it is not a mobile network.
     */
    default boolean isWifiConnected() { return isAvailable() && !isMobileNetwork(); }

    default boolean isMetered() { return isMobileNetwork(); }

    /**
     * Calls getAccessMode up to twice, once per offline mode tested.
     */
    default boolean isOffline() { return getAccessMode() == NetworkAccessMode.NO_NOMAD_OFFLINE || getAccessMode() == NetworkAccessMode.NO_INTERNET_OFFLINE; }

    default boolean isOfflineMode() { return isOffline(); }

    default boolean getOfflineMode() { return isOffline(); }

    default boolean isRemoteAccessConfigured() { return isOffline(); }

    /**
     * isReachable() and isDownloadAllowed() are exact negations of isOffline, so either offline
     * mode makes them false.
     */
    default boolean isReachable() { return !isOffline(); }

    default boolean isDownloadAllowed() { return !isOffline(); }

    /**
     * Needs both the NO_NOMAD_OFFLINE mode and home Wi-Fi; being offline away from home Wi-Fi
     * gives false.
     */
    default boolean isNomadNotFound() { return getAccessMode() == NetworkAccessMode.NO_NOMAD_OFFLINE && isOnHomeWifi(); }

    /**
     * Only LOCAL_WIFI_ACCESS counts; isHomeNetwork and isHomeNetworkConnected below return this
     * same result.
     */
    default boolean isLocalNetwork() { return getAccessMode() == NetworkAccessMode.LOCAL_WIFI_ACCESS; }

    default boolean isHomeNetwork() { return isLocalNetwork(); }

    default boolean isHomeNetworkConnected() { return isLocalNetwork(); }

    default boolean isRemote() { return isRemoteAccess(); }

    default boolean isOutOfHome() { return isRemoteAccess(); }

    default boolean isOutOfHomeAccess() { return isRemoteAccess(); }

    default boolean isRestricted() { return isRemoteAccess(); }

    default boolean isVerified() { return isRemoteAccessActive(); }

    default NetworkAccessMode getAccessType() { return getAccessMode(); }

    default int getConnectionType() { return getDongleStatus(); }

    default boolean isSuppressed() { return isDongleCheckNeeded(); }

    default void disableStreaming() { markDongleCheckPending(); }

    /**
     * Overloads the no-argument isReachable: given a device, it pings the dongle instead of
     * checking the access mode.
     */
    default boolean isReachable(StationDevice device) { return pingDongle(device); }

    default boolean connectDongle(StationDevice device) { return pingDongle(device); }

    default boolean isNetworkUp(StationDevice device) { return pingDongle(device); }

    default String getNetworkAddress() { return getNetworkName(); }

    default void checkStatus(String networkAddress) { saveNetworkName(networkAddress); }

    /**
     * addConnectivityListener, update and addStateListener all pass the listener straight to
     * addListener.
     */
    default void addConnectivityListener(DeviceStateListener listener) { addListener(listener); }

    default void update(DeviceStateListener listener) { addListener(listener); }

    default void addStateListener(DeviceStateListener listener) { addListener(listener); }

    default void removeStateListener(DeviceStateListener listener) { removeListener(listener); }

    /**
     * register, checkRemoteAccess and initialize pass listener and force unchanged to
     * startRemoteVerify.
     */
    default void register(ServerStateListener listener, boolean force) { startRemoteVerify(listener, force); }

    default void checkRemoteAccess(ServerStateListener listener, boolean force) { startRemoteVerify(listener, force); }

    default void initialize(ServerStateListener listener, boolean force) { startRemoteVerify(listener, force); }

    default void cancel() { cancelRemoteVerify(); }
}
