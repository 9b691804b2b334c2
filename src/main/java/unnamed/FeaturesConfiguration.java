/*
 * Holds the app's feature switches and HLS buffering times in static fields, which the rest of the
 * app reads through static getters, and refreshes them from a contingency plan fetched by device
 * UUID. refreshFeatures first seeds the four main switches from PreferencesManager and makes sure
 * a contingency permission file exists in the app's files directory. It then calls
 * GetContingencyPlan and writes the four switches to both the static fields and
 * PreferencesManager, and the buffer times to the static fields only. Once a plan is applied,
 * QewSettings records it, so later refreshes return at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.utility.ClientPermission;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FeaturesConfiguration {

    /**
     * Switches start enabled, so these features are on until refreshFeatures or a setter below
     * turns them off.
     */
    private static boolean legacyEnabled = true;
    private static boolean streamingAllowed = true;
    private static boolean playbackAllowed = true;
    private static boolean outOfHomeFlag = true;
    private static boolean inHomeEnabled = true;

    /**
     * Apart from playbackStarted, which markPlaybackStarted sets, nothing in this class assigns
     * the flags in this group after initialization, so their getters return true.
     */
    private static boolean playbackStarted = true;
    private static boolean contingencyEnabled = true;
    private static boolean remoteHlsOngoingFlag = true;
    private static boolean remoteHlsInitialFlag = true;
    private static boolean deviceFlag = true;
    private static boolean remoteDeviceFlag = true;
    /**
     * Fixed at 3; nothing in this class changes it.
     */
    private static int retryCount = 3;
    /**
     * Only goes from false to true, through forceMode; nothing resets it.
     */
    private static boolean forcedMode = false;
    private static boolean overrideEnabled = false;
    private static boolean overrideAll = false;
    private static boolean overrideSet = false;

    /**
     * Buffer times in milliseconds. refreshFeatures replaces each one with the plan's integer when
     * the plan sends a non-blank value. They are not saved to PreferencesManager, so each process
     * starts from these defaults until a plan arrives.
     */
    private static int hlsInitialBufferMs = 5000;
    private static int remoteHlsInitialBufferMs = 10000;
    private static int hlsOngoingBufferMs = 5000;
    private static int remoteHlsOngoingBufferMs = 10000;
    /**
     * Empty means no plan value yet in this process; getMinimumShefLiveStreamingVersion then falls
     * back to the stored preference.
     */
    private static String minimumShefLiveStreamingVersion = "";

    private final Logger logger;
    private final Context context;
    /**
     * Its config.visible decides what refreshFeatures does when the permission file can't be made
     * or the plan call fails.
     */
    public final ContentItem appConfig;
    public StorageManager storage;

    /**
     * Per-instance download switch, unlike the static ones; isOnDemandDownloadEnabled reads it
     * through the injected instance.
     */
    public boolean downloadEnabled = true;
    /**
     * markRefreshed clears it; nothing in this class sets it.
     */
    public boolean needsRefresh = false;
    public String cachedPlan = "";

    /**
     * Plan parameter names, matched after trimming and ignoring case; a value of "on" in any case
     * enables a switch, and any other value disables it.
     */
    private String downloadParamName = "download";
    private String playbackParamName = "playback";
    private String inHomeParamName = "inhomestreaming";
    private String outOfHomeParamName = "outofhomestreaming";
    private String hlsInitialBufferParamName = "hlsinitialbuffering";
    private String remoteHlsInitialBufferParamName = "remotehlsinitialbuffering";
    private String hlsOngoingBufferParamName = "hlsongoingbuffering";
    private String remoteHlsOngoingBufferParamName = "remotehlsongoingbuffering";
    private String minimumShefVersionParamName = "minimumsheflivestreamingversion";
    private String trueValue = "true";
    private String falseValue = "false";

    /**
     * Called by the injector; it only stores the collaborators, so no preference or plan is read
     * until refreshFeatures runs.
     */
    @Inject
    protected FeaturesConfiguration(final ContentItem __config,
                                    final Logger __logger,
                                    final Context __context,
                                    final StorageManager __storageManager) {
        this.appConfig = __config;
        this.logger = __logger;
        this.context = __context;
        this.storage = __storageManager;
    }

    /**
     * Looks the instance up through the activity's injector on each call, so QewActivityAction's
     * instance and injector must exist first.
     */
    public static FeaturesConfiguration getInstance() {
        return QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
    }

    /**
     * Clears needsRefresh only; no feature flag changes.
     */
    public final void markRefreshed() {
        this.needsRefresh = false;
    }

    /**
     * isLegacyMode returns false whatever legacyEnabled holds; isLegacyEnabled reports that field
     * instead.
     */
    public static boolean isLegacyMode() { return false; }
    public static boolean isContingencyEnabled() { return contingencyEnabled; }
    public static boolean isLegacyPlayer() { return false; }
    public static boolean isPlaybackBlocked() { return false; }
    public static boolean isPlaybackAllowed() { return playbackAllowed; }
    /** Same as isPlaybackAllowed, by the name the media details screen uses. */
    public static boolean isPlaybackEnabled() { return isPlaybackAllowed(); }
    /** Whether the contingency plan allows downloads, as the media details screen asks it. */
    public static boolean isOnDemandDownloadEnabled() { return getInstance().downloadEnabled; }
    /**
     * Out-of-home has two flags: outOfHomeFlag, changed only by enableOutOfHome and read by
     * isOutOfHomeAllowed, and streamingAllowed, which refreshFeatures sets from the
     * "outofhomestreaming" permission and isStreamingEnabled reads.
     */
    public static void enableOutOfHome() { outOfHomeFlag = true; }
    public static boolean isOutOfHomeAllowed() { return outOfHomeFlag; }
    public static void markPlaybackStarted() { playbackStarted = true; }
    public static boolean isPlaybackStarted() { return playbackStarted; }
    public static void disableLegacy() { legacyEnabled = false; }
    public static boolean isLegacyEnabled() { return legacyEnabled; }
    public static void disableStreaming() { streamingAllowed = false; }
    public static boolean isStreamingEnabled() { return streamingAllowed; }
    public static boolean isForced() { return forcedMode; }
    public static void forceMode() { forcedMode = true; }

    public static int getRetryCount() { return retryCount; }
    public static boolean isFeatureSupported() { return true; }
    public static int getHlsInitialBufferMs() { return hlsInitialBufferMs; }
    public static int getRemoteHlsInitialBufferMs() { return remoteHlsInitialBufferMs; }
    public static int getHlsOngoingBufferMs() { return hlsOngoingBufferMs; }
    public static int getRemoteHlsOngoingBufferMs() { return remoteHlsOngoingBufferMs; }

    /**
     * A plan-supplied version wins; before one arrives, or when the plan omits it, the value saved
     * by an earlier run in PreferencesManager is returned.
     */
    public static String getMinimumShefLiveStreamingVersion() {
        return TextUtils.isEmpty(minimumShefLiveStreamingVersion) ? PreferencesManager.getMinimumShefStbLiveStreamingVersion() : minimumShefLiveStreamingVersion;
    }

    /**
     * These setters change only the static field and don't save to PreferencesManager, so a
     * refreshFeatures run that gets past its QewSettings check overwrites them with the stored
     * value.
     */
    public static void enableInHome() { inHomeEnabled = true; }
    public static void disableInHome() { inHomeEnabled = false; }
    public static boolean isInHomeEnabled() { return inHomeEnabled; }
    public static final boolean isDeviceFlagEnabled() { return deviceFlag; }

    // Fetches the contingency plan and applies its feature permissions; returns the plan's error code.
    public final int refreshFeatures() {
        // After one plan has been applied, this returns 0 without touching any field, so each
        // later refresh does nothing while QewSettings keeps that mark.
        if (QewSettings.isInitialPlaybackShown()) return 0;
        // Seeds the switches from what the last plan saved, so the early returns below leave those
        // saved values in effect.
        this.downloadEnabled = PreferencesManager.isDownloadFeatureEnabled();
        playbackAllowed = PreferencesManager.isPlaybackFeatureEnabled();
        inHomeEnabled = PreferencesManager.isInHomeStreamingEnabled();
        streamingAllowed = PreferencesManager.isOutOfHomeStreamingEnabled();

        // Filled in by GetContingencyPlan; only its errCode is read afterwards.
        DongleResponse __response = new DongleResponse();
        final String __deviceUuid = QewEngineManager.getInstance().getDeviceUuid();
        final String __baseDir = QewEngineManager.getInstance().context.getFilesDir().getPath().trim();
        File __targetFile = null;

        // The file name is built by StorageManager.joinWithDot from "contingency" and "perm"; an
        // existing file is reused, otherwise an empty one is created.
        try {
            String __fileName = StorageManager.joinWithDot("contingency", "perm");
            File __internalFile = new File(__baseDir, __fileName);
            // If createNewFile returns false, or an IOException reaches the catch, __targetFile
            // stays null.
            if (__internalFile.exists() || __internalFile.createNewFile()) {
                __targetFile = __internalFile;
            } else {
                this.storage.logger.debug("[getInternalContingencyFile] Target file is not created! File:" + __internalFile.getPath());
            }
        } catch (IOException __error) {
            this.logger.error("exeption", __error);
        }

        // Without the file the plan is not fetched. If config is visible, the seeded preferences
        // stand; otherwise all four switches are turned on and saved. Both paths return 0.
        if (__targetFile == null) {
            if (this.appConfig.config.visible) return 0;
            else {
                this.downloadEnabled = true;
                PreferencesManager.setDownloadFeatureEnabled(true);
                playbackAllowed = true;
                PreferencesManager.setPlaybackFeatureEnabled(true);
                inHomeEnabled = true;
                PreferencesManager.setInHomeStreamingEnabled(true);
                streamingAllowed = true;
                PreferencesManager.setOutOfHomeStreamingEnabled(true);
                return 0;
            }
        }

        __targetFile.getAbsolutePath();
        // Wall-clock time around the plan call; the elapsed milliseconds go to logger.error.
        Date __startTime = new Date();
        ClientPermission[] __clientPermissions = DirectvService.getInstance().GetContingencyPlan(__deviceUuid, __response);
        Date __endTime = new Date();
        long __resultTimeMs = __endTime.getTime() - __startTime.getTime();
        this.logger.error("[FeaturesConfiguration] GetContingencyPlan completed in " + __resultTimeMs + " milliseconds");
        // The error code picks the branch below and is also the method's return value.
        int __errCode = __response.errCode;

        // Only this branch records the plan in QewSettings, so a failed call or a null array
        // leaves later refreshes free to fetch again.
        if (__errCode == 0 && __clientPermissions != null) {
            QewSettings.markInitialPlaybackShown();
            int __clientPermLen = __clientPermissions.length;

            if (__clientPermLen > 0) {
                boolean __downloadFound = false;
                boolean __outOfHomeFound = false;
                boolean __playbackFound = false;
                boolean __inHomeFound = false;
                // Each parameter is matched against the names in turn, and a name listed twice
                // applies its later value. Example: download="off" and hlsinitialbuffering=" 8000
                // " set downloadEnabled false and save it, and set hlsInitialBufferMs to 8000.
                // Playback, inhomestreaming and outofhomestreaming are absent, so they are turned
                // back on after the loop.
                for (ClientPermission __cp : __clientPermissions) {
                    if (__cp.param.trim().equalsIgnoreCase(this.downloadParamName)) {
                        __downloadFound = true;
                        // paramValue is not trimmed before this comparison, so " on" counts as
                        // off.
                        if (__cp.paramValue.equalsIgnoreCase("on")) {
                            this.downloadEnabled = true;
                            PreferencesManager.setDownloadFeatureEnabled(true);
                        } else {
                            this.downloadEnabled = false;
                            PreferencesManager.setDownloadFeatureEnabled(false);
                        }
                    } else if (__cp.param.trim().equalsIgnoreCase(this.playbackParamName)) {
                        __playbackFound = true;
                        if (__cp.paramValue.equalsIgnoreCase("on")) {
                            playbackAllowed = true;
                            PreferencesManager.setPlaybackFeatureEnabled(true);
                        } else {
                            playbackAllowed = false;
                            PreferencesManager.setPlaybackFeatureEnabled(false);
                        }
                    } else if (__cp.param.trim().equalsIgnoreCase(this.inHomeParamName)) {
                        __inHomeFound = true;
                        if (__cp.paramValue.equalsIgnoreCase("on")) {
                            inHomeEnabled = true;
                            PreferencesManager.setInHomeStreamingEnabled(true);
                        } else {
                            inHomeEnabled = false;
                            PreferencesManager.setInHomeStreamingEnabled(false);
                        }
                    } else if (__cp.param.trim().equalsIgnoreCase(this.outOfHomeParamName)) {
                        __outOfHomeFound = true;
                        if (__cp.paramValue.equalsIgnoreCase("on")) {
                            streamingAllowed = true;
                            PreferencesManager.setOutOfHomeStreamingEnabled(true);
                        } else {
                            streamingAllowed = false;
                            PreferencesManager.setOutOfHomeStreamingEnabled(false);
                        }
                    } else if (__cp.param.trim().equalsIgnoreCase(this.hlsInitialBufferParamName)) {
                        // A blank value keeps the current time. A non-numeric one makes
                        // Integer.parseInt throw NumberFormatException out of refreshFeatures, and
                        // switches matched earlier in the loop stay saved.
                        if (!TextUtils.isEmpty(__cp.paramValue.trim())) hlsInitialBufferMs = Integer.parseInt(__cp.paramValue.trim());
                    } else if (__cp.param.trim().equalsIgnoreCase(this.remoteHlsInitialBufferParamName)) {
                        if (!TextUtils.isEmpty(__cp.paramValue.trim())) remoteHlsInitialBufferMs = Integer.parseInt(__cp.paramValue.trim());
                    } else if (__cp.param.trim().equalsIgnoreCase(this.hlsOngoingBufferParamName)) {
                        if (!TextUtils.isEmpty(__cp.paramValue.trim())) hlsOngoingBufferMs = Integer.parseInt(__cp.paramValue.trim());
                    } else if (__cp.param.trim().equalsIgnoreCase(this.remoteHlsOngoingBufferParamName)) {
                        if (!TextUtils.isEmpty(__cp.paramValue.trim())) remoteHlsOngoingBufferMs = Integer.parseInt(__cp.paramValue.trim());
                    } else if (__cp.param.trim().equalsIgnoreCase(this.minimumShefVersionParamName) && !TextUtils.isEmpty(__cp.paramValue.trim())) {
                        // A blank value under this name matches no branch, so the previous version
                        // is kept; a non-blank one is also saved as the fallback for
                        // getMinimumShefLiveStreamingVersion.
                        minimumShefLiveStreamingVersion = __cp.paramValue.trim();
                        PreferencesManager.setMinimumShefStbLiveStreamingVersion(minimumShefLiveStreamingVersion);
                    }
                }

                // Switches missing from a non-empty plan are turned back on in memory only; their
                // stored preferences keep whatever they held before this call.
                if (!__downloadFound) this.downloadEnabled = true;
                if (!__outOfHomeFound) streamingAllowed = true;
                if (!__playbackFound) playbackAllowed = true;
                if (!__inHomeFound) inHomeEnabled = true;

            } else {
                // An empty plan enables and saves all four switches, leaving the buffer times and
                // version unchanged.
                this.downloadEnabled = true;
                PreferencesManager.setDownloadFeatureEnabled(true);
                playbackAllowed = true;
                PreferencesManager.setPlaybackFeatureEnabled(true);
                inHomeEnabled = true;
                PreferencesManager.setInHomeStreamingEnabled(true);
                streamingAllowed = true;
                PreferencesManager.setOutOfHomeStreamingEnabled(true);
            }

        } else if (__errCode == 0 && __clientPermissions == null) {
            // Success with no permission array also enables and saves everything, but unlike an
            // empty array it doesn't record the plan, so the next refresh fetches again.
            this.downloadEnabled = true;
            PreferencesManager.setDownloadFeatureEnabled(true);
            playbackAllowed = true;
            PreferencesManager.setPlaybackFeatureEnabled(true);
            inHomeEnabled = true;
            PreferencesManager.setInHomeStreamingEnabled(true);
            streamingAllowed = true;
            PreferencesManager.setOutOfHomeStreamingEnabled(true);
        } else if (__errCode != 0 && !this.appConfig.config.visible) {
            // When config.visible is false, a failed call enables everything, the same as the
            // missing-file case.
            this.downloadEnabled = true;
            PreferencesManager.setDownloadFeatureEnabled(true);
            playbackAllowed = true;
            PreferencesManager.setPlaybackFeatureEnabled(true);
            inHomeEnabled = true;
            PreferencesManager.setInHomeStreamingEnabled(true);
            streamingAllowed = true;
            PreferencesManager.setOutOfHomeStreamingEnabled(true);
        } else if (__errCode != 0) {
            // When config.visible is true, a failed call disables and saves all four switches
            // until a later plan succeeds.
            this.downloadEnabled = false;
            PreferencesManager.setDownloadFeatureEnabled(false);
            playbackAllowed = false;
            PreferencesManager.setPlaybackFeatureEnabled(false);
            inHomeEnabled = false;
            PreferencesManager.setInHomeStreamingEnabled(false);
            streamingAllowed = false;
            PreferencesManager.setOutOfHomeStreamingEnabled(false);
        }

        // Callers can't tell the early-return 0 apart from a successful fetch.
        return __errCode;
    }

    /**
     * The three override flags are plain static toggles; in this class, only their getters read
     * them.
     */
    public static void setOverrideEnabled(boolean enabled) { overrideEnabled = enabled; }
    public static boolean isOverrideEnabled() { return overrideEnabled; }
    /**
     * Reads the config passed in, not appConfig, and returns the inverse of its visible flag.
     */
    public static boolean isStreamingDisabled(ContentItem __config) { return !__config.config.visible; }
    public static void setOverrideAll(boolean enabled) { overrideAll = enabled; }
    public static boolean isOverrideAll() { return overrideAll; }
    public static void setOverrideSet(boolean enabled) { overrideSet = enabled; }
    public static boolean isOverrideSet() { return overrideSet; }
    /**
     * These return fixed values whatever any field holds.
     */
    public static boolean isExperimentalFeatureEnabled() { return false; }
    public static boolean isBetaFeatureEnabled() { return false; }
    public static boolean isRemoteHlsOngoingEnabled() { return remoteHlsOngoingFlag; }
    public static boolean isRemoteHlsInitialEnabled() { return remoteHlsInitialFlag; }
    public static boolean isTrueDefault() { return false; }
    public static boolean isRemoteDeviceEnabled() { return remoteDeviceFlag; }
    public static boolean isLegacyFallback() { return false; }
    public static void onStartup() {}
    public static void onShutdown() {}
    public static boolean isSimulated() { return false; }
    public static void releaseResources() {}
    public static boolean isDebugMode() { return false; }
    public static boolean isHlsFallback() { return false; }
    /** Whether captions take their fonts from asset files; they come from the settings' typefaces. */
    public static boolean isRemoteOngoingFallback() { return false; }
    public static boolean isRemoteInitialFallback() { return false; }
    public static boolean isCaptionAreaEnabled() { return false; }
}
