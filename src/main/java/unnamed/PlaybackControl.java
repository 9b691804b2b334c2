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

    void markDirty();

    ArrayList getTracks();

    ArrayList getPlaylist();

    void save();

    PlayerControls getPlaybackState();

    boolean isBuffering();

    String getUrl();

    String getLicense();

    int computeSize(int width, int height);

    long getDuration(Media media);

    void next();

    void setProgress(int progress);

    void setOnExitListener(DefaultOnExitListener listener);

    void launch(LaunchRootScreen launchRootScreen, Logger logger);

    void setChapters(ArrayList chapters);

    void updateTracks(ArrayList tracks, int index);

    void setAppPhase(AppPhase appPhase);

    void setRegistrationState(RegistrationState registrationState);

    void setStartupState(StartupState startupState);

    void setScreenOn(boolean screenOn);

    /**
     * The exit paths in ExitOnClickListener and MainScreenCallback both call shutdown(true, 3).
     */
    void shutdown(boolean enabled, int mode);

    boolean isSupported(String license);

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

    void previous();

    void setMuted(boolean muted);

    String getDescription();

    void finish();

    void load();

    ArrayList getChapters();

    boolean isActive();

    boolean isDrmActive();

    String getKey();

    void hideControls();

    void refresh();

    void showControls();

    void setLooping(boolean loop);

    long getPosition();

    boolean getMuted();

    void notifyExit();

    void restoreVolume();

    String getSubtitle();

    String getAudioLanguage();

    void resume();

    String getAudioCodec();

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

    void pause();

    int getMaxVolume();

    String getVideoCodec();

    /**
     * getStatisticsManager and getStatsManager both return a QewStatisticsManager.
     */
    QewStatisticsManager getStatsManager();

    void cleanup();

    boolean getIsSeekable();

    String getPath();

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
