/*
 * Holds process-wide settings in static fields and static methods, so callers use the class
 * directly; the instance from getInstance carries no state of its own. Most getters return fixed
 * numbers or strings, and a few return fields that setters change. Only the initialized flag and
 * its reset counter are guarded by the lock. Time helpers persist and format timestamps through
 * PreferencesManager, and the offline checks measure the current time against stored starting
 * points. Device checks match the build's manufacturer and model against the model lists.
 */
package unnamed;

import android.os.Build;
import android.text.format.Time;

import java.util.concurrent.TimeUnit;

public final class QewSettings {

    /**
     * Read and written only inside synchronized (lock), together with initCount.
     */
    private static boolean initialized = false;
    private static int playlistLimit = 0;
    /**
     * Grows by one on each resetInitialized and is never lowered here, so two resets give 2.
     */
    private static int initCount = 0;

    /**
     * Pool and queue sizes stay at 10, as nothing in this class changes them.
     */
    private static int poolSize = 10;
    private static int queueSize = 10;
    /**
     * playbackStarted, showDialog and retryAllowed each move in one direction only: their setters
     * set true, false and false, and nothing here restores them; none is guarded by lock.
     */
    private static boolean playbackStarted;
    private static boolean showDialog = true;
    private static boolean retryAllowed = true;
    /**
     * Start of the offline period in epoch milliseconds; 0 means not started, and hasOneDayPassed
     * fills it on its first call after a reset.
     */
    private static long offlineTimestamp;
    /**
     * Monitor for initialized and initCount only.
     */
    private static Object lock = new Object();
    private static final QewSettings instance = new QewSettings();
    /**
     * Set while a device check is under way; IntentProcessorService and NetworkReceiver set it.
     */
    private static boolean checkingDevice = false;

    // Samsung models matched by isKnownSamsungModel().
    private final static String samsungModels[] = {
            "GT-I9500",
            "SHV-E300",
            "GT-I9505",
            "SGH-I337",
            "SGH-M919",
            "SCH-I545",
            "SPH-L720",
            "SCH-R970",
            "GT-I9508",
            "SCH-I959",
            "GT-I9502",
            "SGH-N045",
            "SC-04E"
    };

    /**
     * Checked by isLegacyDeviceModel together with the list after it; entries are matched as
     * substrings of the upper-cased model.
     */
    private final static String[] htcModels = {
            "A9292",
            "PC36100"
    };

    private final static String[] motorolaModels = {
            "DROID BIONIC",
            "XT865"
    };

    private static boolean cachingEnabled = true;
    private static boolean offlineMode = false;
    private static boolean wifiOnly = false;
    private static final String marketUrlPrefix = "market://details?id=";
    private static final String playStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";
    private static final String softwareVersionTag = "itemprop=\"softwareVersion\"";
    private static final String contactEmail = "app.support@mail.example";
    private static final String passcode = "PASSCODE_PLACEHOLDER";

    private static final String appPackageName = "com.example.application.android.go.production";

    /**
     * Shared by saveLastPlaylistUpdateTime, which overwrites it with the current time on each
     * call.
     */
    private static Time lastUpdatedTime = new Time(Time.getCurrentTimezone());
    /**
     * Whether an update is needed.
     */
    private static boolean needsUpdate = true;

    /**
     * The timestamp when the cached playlist was last loaded.
     * 0 indicates there is no cached playlist.
     */
    private static long lastCachedPlaylistTime = 0L;

    /**
     * 180,000 ms, or three minutes, until setCacheTimeout changes it.
     */
    private static long cacheTimeout = 180000L;
    private static int sampleRate = 250;
    private static int connectTimeout = 20000;
    /**
     * 25 seconds, or 25,000 ms.
     */
    private static int readTimeout = (int) TimeUnit.SECONDS.toMillis(25);
    private static boolean debugEnabled = false;
    private static boolean initialPlaybackShown = false;

    public static boolean isInitialized() {
        boolean result;
        synchronized (lock) {
            LogUtil.verbose("QewSettingsManager", "is it init cc manager? " + initialized);
            result = initialized;
        }
        return result;
    }

    public static int getInitCount() {
        synchronized (lock) {
            return initCount;
        }
    }

    /**
     * Clears the flag and bumps initCount in one locked block; setInitialized sets the flag only
     * and leaves the count as it is.
     */
    public static void resetInitialized() {
        synchronized (lock) {
            LogUtil.verbose("QewSettingsManager", "reset init cc manager");
            initialized = false;
            initCount ++;
        }
    }

    public static void setInitialized() {
        synchronized (lock) {
            LogUtil.verbose("QewSettingsManager", "set init cc manager");
            initialized = true;
        }
    }

    /**
     * Fixed ports: 8082 here and 8083 for HTTPS below.
     */
    public static int getHttpPort() {
        return 8082;
    }

    public static int getHttpsPort() {
        return 8083;
    }

    public static int getThumbnailQuality() {
        return 90;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static int getPoolSize() {
        return poolSize;
    }

    public static int getQueueSize() {
        return queueSize;
    }

    public static int getBufferDepth() {
        return 32;
    }

    public static int getRetryLimit() {
        return 15;
    }

    public static void onRetrySettingsLoaded()
    {
        // Intentionally empty.
    }

    public static boolean isPlaybackStarted() {
        return playbackStarted;
    }

    public static void markPlaybackStarted() {
        playbackStarted = true;
    }

    public static boolean shouldShowDialog() {
        return showDialog;
    }

    public static void dismissDialog() {
        showDialog = false;
    }

    public static boolean isRetryAllowed() {
        return retryAllowed;
    }

    public static void disallowRetry() {
        retryAllowed = false;
    }

    public static void resetOfflineTimestamp() {
        offlineTimestamp = 0L;
    }

    /**
     * Starts the timer on first use: when offlineTimestamp is 0 it becomes now, so that call
     * returns false. Later calls measure from the stored start; for example, a start of 1,000 and
     * a now of 86,401,000 is exactly one day and gives true.
     */
    public static boolean hasOneDayPassed(long now) {
        if (offlineTimestamp == 0) {
            offlineTimestamp = now;
        }
        // One day is 86,400,000 ms, which still fits the int arithmetic before it is widened for
        // the comparison.
        return (now - offlineTimestamp) >= (1000*60*60*24);
    }

    public static int getPollDelay() {
        return (int) TimeUnit.SECONDS.toMillis(5);
    }

    public static int getWaitTimeout() {
        return (int) TimeUnit.SECONDS.toMillis(15);
    }

    public static int getSocketTimeout() {
        return (int) TimeUnit.SECONDS.toMillis(20);
    }

    public static int getRefreshInterval() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    public static int getSyncInterval() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    public static int getUpdateInterval() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    public static int getMaxAttempts() {
        return 3;
    }

    public static int getDelayMs() {
        return 500;
    }

    /**
     * Six hours, or 21,600,000 ms.
     */
    public static long getCacheDurationMs() {
        return TimeUnit.HOURS.toMillis(6);
    }

    /**
     * 45,000 / 2 = 22,500 ms, the same value getBackoffMs returns.
     */
    public static long getShortDelayMs() {
        return TimeUnit.SECONDS.toMillis(45)/2;
    }

    public static long getBackoffMs() {
        return 22500L;
    }

    public static int getRetryCount() {
        return 3;
    }

    /**
     * 3,600,000 ms, well inside int range.
     */
    public static int getOneHourMs() {
        return (int) TimeUnit.HOURS.toMillis(1);
    }

    public static int getTwoMinutesMs() {
        return (int) TimeUnit.MINUTES.toMillis(2);
    }

    public static int getMinRetryCount() {
        return 5;
    }

    /**
     * Returns true only when the trimmed manufacturer matches the expected name ignoring case and
     * the trimmed, upper-cased model contains any entry of samsungModels. A model with extra text
     * around a listed code still matches; any other manufacturer gives false.
     */
    public static boolean isKnownSamsungModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL.trim().toUpperCase();

        if (manufacturer.trim().equalsIgnoreCase("SAMSUNG")) {
            for (String samsungModel : samsungModels) {
                if (model.contains(samsungModel))
                    return true;
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Checks two manufacturers, each only against its own list, using the same trim, upper-case
     * and substring rules after logging both values; any other manufacturer, or no match, returns
     * false.
     */
    public static boolean isLegacyDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL.trim().toUpperCase();
        LogUtil.debug("QewSettingsManager","Manufacture - " + manufacturer);
        LogUtil.debug("QewSettingsManager","model - " + model);

        if (manufacturer.trim().equalsIgnoreCase("HTC")) {
            for (String phone : htcModels) {
                if (model.contains(phone)) {
                    return true;
                }
            }
        }
        else if (manufacturer.trim().equalsIgnoreCase("motorola")) {
            for (String tablet : motorolaModels) {
                if (model.contains(tablet)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getPlaylistTimeout() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    public static String getStreamingType() {
        return "streaming";
    }

    public static String getTranscodingType() {
        return "transcoding";
    }

    /**
     * Defaults to true until setCachingEnabled changes it.
     */
    public static boolean isCacheEnabled()
    {
        return cachingEnabled;
    }

	public static void setCachingEnabled(boolean val)
	{
		cachingEnabled = val;
	}

    public static int getFetchLimit() {
        return 15;
    }

    public static int getFetchRetries() {
        return 5;
    }

    public static int getPollMs() {
        return 1000;
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static void saveLastPlaylistUpdateTime()
    {
        // Sets the shared Time to now and persists its epoch milliseconds as a decimal string;
        // toMillis(true) ignores the daylight-saving flag during conversion.
        lastUpdatedTime.setToNow();
        LogUtil.debug("LastUpdatedTime", "set lastPlaylistUpdateTime: " + lastUpdatedTime.toString());
        PreferencesManager.setLastUpdatedTimeMillis(String.valueOf(lastUpdatedTime.toMillis(true)));
    }

    public static String getLastPlaylistUpdateTime()
    {

        // Holds the epoch-millisecond string written by saveLastPlaylistUpdateTime; null means
        // nothing was saved yet, which yields "Never Updated".
        String product = PreferencesManager.getLastUpdatedTimeMillis();
        String lastPlaylistUpdateTimeString = "Never Updated";

        if(product != null)
        {
            // Long.parseLong throws NumberFormatException if the stored text isn't a number, and
            // nothing here catches it.
            long lastUpdatedTimeInMiliseconds = Long.parseLong(product);
            Time time = new Time(Time.getCurrentTimezone());
            time.set(lastUpdatedTimeInMiliseconds);
            // %l is the 12-hour hour padded with a space, %M the minute and %P a lowercase am/pm
            // that the replace calls upper-case; month/day/year follows.
            lastPlaylistUpdateTimeString = time.format("%l:%M %P %m/%d/%Y").replace("am", "AM").replace("pm", "PM");
        }
        LogUtil.debug("LastUpdatedTime", "get lastPlaylistUpdateTime: " + lastPlaylistUpdateTimeString);
        return lastPlaylistUpdateTimeString;
    }

    public static void storeCurrentTimestamp()
    {

        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        // Persisted in the same epoch-millisecond string form through
        // setLastTimeClientStatusCheck.
        PreferencesManager.setLastTimeClientStatusCheck(String.valueOf(time.toMillis(true)));

    }

    public static boolean isUpdateNeeded()
    {
        return needsUpdate;
    }

	/**
     * Marks that no update is needed.
     */
    public static void clearUpdateNeeded()
    {
        needsUpdate = false;
    }


    /**
     * Sets the timestamp of when the cached playlist has been created/loaded.
     *
     * @param timestamp the timestamp in milliseconds.
     */
    public static void setLastCachedPlaylistTime(long timestamp) {
        // 0 is reserved for "no cached playlist", which isOfflineCacheTimedOut treats as never
        // timed out.
        lastCachedPlaylistTime = timestamp;
    }


    public static long getLastCachedPlaylistTime() {
        return lastCachedPlaylistTime;
    }

    /**
     * Sets the time span after which the cached playlist times out.
     *
     * @param timeout the time span, in milliseconds
     */
    public static void setCacheTimeout(long timeout) {
        cacheTimeout = timeout;
    }

    /**
     * Compares elapsed time strictly against cacheTimeout: with a load at 1,000,000 and the
     * default 180,000, a now of 1,180,000 is not timed out but 1,180,001 is.
     */
    public static boolean isOfflineCacheTimedOut() {
        // Cached playlist not yet loaded, so not timed out.
        if(lastCachedPlaylistTime == 0L) {
            return false;
        }

        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        long nowInMillis = now.toMillis(true);

        LogUtil.debug("QewSettingsManager","calculateOfflineCacheTimeOut() -  lastShowCachePlayListTimeStamp:  " + lastCachedPlaylistTime + "      now:  " + nowInMillis);

        if ((nowInMillis - lastCachedPlaylistTime) > cacheTimeout) {
            LogUtil.debug("QewSettingsManager","calculateOfflineCacheTimeOut() - cached playlist timed out");
            return true;
        } else {
            LogUtil.debug("QewSettingsManager","calculateOfflineCacheTimeOut() - cached playlist not timed out");
            return false;
        }
    }

    public static boolean isOfflineSupported() {
        return true;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }


    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isInitialPlaybackShown() {
        return initialPlaybackShown;
    }

    public static void markInitialPlaybackShown() {
        initialPlaybackShown = true;
    }

    public static void onPlaybackSettingsLoaded()
    {
        // Intentionally empty.
    }

    public static void onDisplaySettingsLoaded()
    {
        // Intentionally empty.
    }

    /**
     * Defaults to false until setOfflineMode changes it.
     */
    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void setOfflineMode(boolean newState) {
        offlineMode = newState;
    }

    public static void onOfflineSettingsLoaded()
    {
        // Intentionally empty.
    }

    public static void setWifiOnly(boolean wifiOnly) {
        QewSettings.wifiOnly = wifiOnly;
    }

    public static boolean isWifiOnly() {
        return wifiOnly;
    }

    public static void setPlaylistLimit(int n) {
        playlistLimit = n;
    }

    public static final int getPlaylistLimit() {
        return playlistLimit;
    }

    public static void onPlaylistSettingsLoaded()
    {
        // Intentionally empty.
    }

    public static String getMarketUrlPrefix()
    {
        return marketUrlPrefix;
    }

    public static String getPlayStoreUrlPrefix()
    {
        return playStoreUrlPrefix;
    }

    public static String getSoftwareVersionTag()
    {
        return softwareVersionTag;
    }

    public static String getContactEmail()
    {
        return contactEmail;
    }

    public static String getPasscode()
    {
        return passcode;
    }

    public static void onContactSettingsLoaded()
    {
        // Intentionally empty.
    }

    public static final String getAppPackageName()
    {
        return appPackageName;
    }

    public static QewSettings getInstance() {
        return instance;
    }

    /**
     * Native caption timestamps run at 90 ticks per millisecond.
     */
    public static int getDefaults() {
        return 90;
    }

    /**
     * Forgets the cached playlist time, so the next cached load starts the timer again.
     */
    public static void reset() {
        // Back to 0, so isOfflineCacheTimedOut returns false until setLastCachedPlaylistTime is
        // called again.
        lastCachedPlaylistTime = 0L;
    }

    /**
     * Reading the cached list starts the offline timer if it is not already running.
     */
    public static void markCacheRead() {
        // The boolean result is dropped; the only effect is setting offlineTimestamp when it is
        // still 0.
        hasOneDayPassed(System.currentTimeMillis());
    }

    /**
     * Timeout for commands sent to the station's remote (out-of-home) address.
     */
    public static int getRemoteTimeout() {
        // Two minutes, or 120,000 ms.
        return getTwoMinutesMs();
    }

    public static int getStationInfoTimeout() {
        // The same 20,000 ms as getSocketTimeout.
        return getSocketTimeout();
    }

    public static int getDongleCheckInterval() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    public static void setCheckingDevice(boolean checking) {
        checkingDevice = checking;
    }

    /**
     * Marks that the download list must be sent to the station again.
     */
    public static void resetUpdateDownloadList2MW() {
        // Opposite of clearUpdateNeeded; isUpdateNeeded reports the flag that both write.
        needsUpdate = true;
    }

    public static void reload()
    {
        // Intentionally empty.
    }

    public static void ensureLoaded()
    {
        // Intentionally empty.
    }

    public static void endStream()
    {
        // Intentionally empty.
    }
}
