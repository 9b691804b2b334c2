package unnamed;

import com.syvovex.qew.application.DefaultOnExitListener;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.LaunchRootScreen;

import java.util.ArrayList;

/**
 * Engine services for state, playback and statistics.
 * 
 */

public interface PlaybackControl {

    /**
     * A single interface covers engine state, playback, tracks, volume, registration and
     * statistics.
     */
    String getTitle();

    PlayerControl getStatus();

    boolean isPlaying();

    void reset();

    default void markDirty() {
        processPgwsRequests();
    }

    ArrayList getTracks();

    ArrayList getPlaylist();

    void save();

    PlayerControls getPlaybackState();

    default boolean isBuffering() {
        return isRemoteAccessSetupLaunchingForUpgrade();
    }

    String getUrl();

    String getLicense();

    int computeSize(int width, int height);

    long getDuration(Media media);

    void start3();

    void setProgress(int progress);

    void setOnExitListener(DefaultOnExitListener listener);

    default void launch(LaunchRootScreen launchRootScreen, Logger logger) {
        setStartupState2(launchRootScreen, logger);
    }

    void setChapters(ArrayList chapters);

    void updateTracks(ArrayList tracks, int index);

    void setAppPhase(AppPhase appPhase);

    void setRegistrationState(RegistrationState registrationState);

    void setStartupState(StartupState startupState);

    default void setScreenOn(boolean screenOn) {
        disableAllServices(screenOn);
    }

    /**
     * The exit paths in ExitOnClickListener and MainScreenCallback both call shutdown(true, 3).
     */
    default void shutdown(boolean enabled, int mode) {
        setFullscreen(enabled, mode);
    }

    default boolean isSupported(String license) {
        return isItemSupported(license);
    }

    boolean setFilter(StationConfigManager configManager);

    void showTracks(ArrayList tracks, int index);

    void removeFilter(StationConfigManager configManager);

    void setVisible(boolean visible);

    boolean isReady();

    boolean selectTrack(int index);

    String getName();

    String getSerial();

    StartupState getState();

    void seekTo(int seconds);

    void setEnabled(boolean enabled);

    void firstTimesInit();

    void setMuted(boolean muted);

    String getDescription();

    void finish();

    default void load() {
        markRemoteAccessSetupLaunchingForUpgrade();
    }

    ArrayList getChapters();

    boolean isActive();

    boolean isDrmActive();

    String getKey();

    default void hideControls() {
        markPlaybackStarted();
    }

    void refresh();

    void showControls();

    void setLooping(boolean loop);

    long getPosition();

    boolean isMuted();

    default void notifyExit() {
        deleteAllStorage();
    }

    void disallowRetry();

    String getSubtitle();

    String getAudioLanguage();

    void resume();

    default String getAudioCodec() {
        return getCategory();
    }

    void start();

    ArrayList getMediaList();

    void stop();

    boolean isLive();

    int getVolume();

    RegistrationState getRegistrationState();

    void clearCache();

    AppPhase getAppPhase();

    void release();

    ArrayList getItems();

    QewStatisticsManager getStatisticsManager();

    default void pause() {
        enableAllServices();
    }

    int verifyClient();

    /** The stored device UUID, as getTitle returns it; null when no device is stored. */
    default String getVideoCodec() {
        return getTitle();
    }

    /**
     * getStatisticsManager and getStatsManager both return a QewStatisticsManager.
     */
    QewStatisticsManager getStatsManager();

    void installService();

    boolean isDrmActiveFlag();

    /** The stored device URI, as getUrl returns it. */
    default String getPath() {
        return getUrl();
    }

    // The engine's own names for the members above, as QewEngineManager writes them.
    void setStartupState2(LaunchRootScreen origin, Logger logger);

    void setFullscreen(boolean kill, int errorCode);

    void disableAllServices(boolean clearDatabase);

    void enableAllServices();

    void processPgwsRequests();

    boolean isItemSupported(String channelKey);

    boolean isRemoteAccessSetupLaunchingForUpgrade();

    void markRemoteAccessSetupLaunchingForUpgrade();

    void markPlaybackStarted();

    void deleteAllStorage();

    String getCategory();

    String getDeviceDongleIp();

    String getDeviceIP();

    /**
     * The exit requests of the screens (requestExit, requestPop, notifyScreenExit, reloadEngine)
     * are the same engine shutdown as setFullscreen.
     */
    default void requestExit(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    default void requestPop(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    default void notifyScreenExit(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    default void reloadEngine(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    /** The device UUID, as getTitle returns it. */
    default String getUuid() {
        return getTitle();
    }

    /** Replaces the download queue with the given IDs, as setChapters does. */
    default void setDownloadingJobs(ArrayList<String> ids) {
        setChapters(ids);
    }

    /** The engine's last error message, as getDeviceDongleIp returns it. */
    default String getDefaultErrorMessage() {
        return getDeviceDongleIp();
    }

    /** The host of the stored device URI, as getDeviceIP returns it. */
    default String getServerUrl() {
        return getDeviceIP();
    }

    default String getVersion() {
        return getDeviceIP();
    }

    /** The selected DVR, as getLicense returns it. */
    default String getSelectedDvrId() {
        return getLicense();
    }

    /** The stored channel keys, as getPlaylist returns them. */
    default ArrayList getFavorites() {
        return getPlaylist();
    }

    /** The import queue, as getChapters returns it. */
    default ArrayList getMediaIds() {
        return getChapters();
    }

    /** The transcoding IDs, as getItems returns them. */
    default ArrayList getOtherMediaIds() {
        return getItems();
    }

    default boolean isLocalAvailable() {
        return isPlaying();
    }

    default boolean isRemoteAvailable() {
        return isLive();
    }

    default boolean isOnline() {
        return isReady();
    }

    default boolean isSeekable() {
        return isDrmActiveFlag();
    }

    /** The exit and result requests of the activation screens are the engine shutdown too. */
    default void onActivationResult(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    default void setLoading(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    default void handleResult(boolean kill, int errorCode) {
        setFullscreen(kill, errorCode);
    }

    /** The caption on/off flag (0 or 1), as getVolume returns it. */
    default int getCaptionMode() {
        return getVolume();
    }

    /** The out-of-home streaming flag, as setLooping stores it. */
    default void setRemoteAccessEnabled(boolean enabled) {
        setLooping(enabled);
    }

    default void prepareRegistration() {
        firstTimesInit();
    }

    default void onAuthenticationFailed() {
        disallowRetry();
    }

    default void handleOutOfHomeAccessSetupFailure() {
        markPlaybackStarted();
    }

    /** Restarts the 24-hour offline clock once its notice has been shown. */
    default void handleNoInternetConnection24Hours() {
        QewSettings.resetOfflineTimestamp();
    }

    /** Stores the activation flag that the DRM and startup checks read. */
    default void setActivated(boolean activated) {
        PreferencesManager.setActivated(activated);
    }

    /** Stores the client state flag that a successful activation sets. */
    default void setReady(boolean ready) {
        PreferencesManager.setClientStateEnabled(ready);
    }

    /**
     * Renaming or reordering constants in these enums changes the name(), valueOf() and ordinal()
     * results seen by code that stores or compares them.
     */
    enum Track {
        TRACK1,
        TRACK2,
        TRACK3,
        TRACK4
    }

    enum AppPhase {
        BOOTUP, FAILURE, INIT, NORMAL, NORMALEXIT, EXCEPTIONEXIT
    }

    /**
     * Constants such as NOMANDDISCOVERSUCCESS must keep their exact spelling, because valueOf
     * needs the exact name.
     */
    enum RegistrationState {
        FIRSTTIME, SIGNINFAILURE, SIGNINSUCCESSFUL, NOMADDISCOVERYFAIL, NOMANDDISCOVERSUCCESS, ADDDEVICEFAIL, ADDDEVICESUCCESS, REGISTERFAIL, REGISTERSUCCESS,
        UNKNOWN
    }

    enum StartupState {
        IDLE, STARTUP, FAILURE, NDSStatus, SUCCESS
    }

    /**
     * DISABLED, DISABLED_TRANSFER and INCORRECT_SYSTEM_TIME are separate constants, so callers can
     * tell these cases apart.
     */
    enum DrmStatus {
        ACTIVE, SUSPENDED, DISABLED, UNKNOWN, DISABLED_TRANSFER, INCORRECT_SYSTEM_TIME
    }

}
