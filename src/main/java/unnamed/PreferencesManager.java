/*
 * Keeps the app's settings in three static in-memory maps (general preferences, playback settings
 * and series poster URLs), fills them from three private SharedPreferences files when the injected
 * instance is built, and answers every getter from those maps rather than from disk. Each setter
 * updates its map at once and then puts a (key, value) Pair on pendingWrites. drainPendingWrites,
 * which persistLoop calls every five seconds while running is true, takes each pair in order and
 * hands it by value type to a persist method that writes with apply(). The static setters reach
 * the object through the static instance field, so they need the constructor to have run first.
 * While running is false, every setter only logs and changes nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Named;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The injector builds the single object. Its constructor loads the stored values and stores itself
 * in the static instance field, which every static setter in this class goes through.
 */
@Singleton
public class PreferencesManager {

    /**
     * Assigned by the constructor only after loadPreferences has filled the maps. Static setters,
     * isFlagSet and getCachedInt dereference it, so calling them before construction throws
     * NullPointerException. Plain getters that only read a map work earlier and return their
     * defaults.
     */
    private static PreferencesManager instance;
    /**
     * Opens the three private preference files: "PreferenceFile" through getPreferences, and
     * "PlaybackFile" and "SeriesPosterFile" directly.
     */
    private final Context context;
    // Making the preferences CHM static ensures we only store one copy of the keys and their values until app termination.
    private static ConcurrentHashMap preferenceCache = new ConcurrentHashMap();
    /**
     * Playback settings as String to String entries, mirrored into "PlaybackFile".
     * setPlaybackSettings replaces the whole map at once, and disablePlaybackSetting builds on top
     * of it.
     */
    private static ConcurrentHashMap playbackCache = new ConcurrentHashMap();
    /**
     * Series poster URLs keyed by image key, mirrored into "SeriesPosterFile". setSeriesPoster is
     * the only writer after loading, and it replaces the map with an updated copy.
     */
    private static ConcurrentHashMap seriesPosterCache = new ConcurrentHashMap();
    /**
     * FIFO of Pairs whose first item is the preference key and whose second is the value. That
     * value is null to delete, a Boolean, Integer or String, or a Map copy under
     * "playbackSettings_key" or "seriesPosterSettings_key". Order is kept, so when one key is
     * written twice the later value reaches the file last. The queue is created without a
     * capacity, so put does not block in practice.
     */
    public static LinkedBlockingQueue pendingWrites = new LinkedBlockingQueue();
    /**
     * Held for a whole drain so that two callers of drainPendingWrites cannot take pairs in turn
     * and apply them to the files out of order.
     */
    private static final Object writeLock = new Object();
    // This gets set to TRUE during construction.  While it is FALSE, setters only log and
    // nothing is cached or persisted.
    public boolean running = false;
    public final Logger logger;
    /**
     * Created with this object and a name, and started as the last step of the constructor, after
     * running is already true.
     */
    private DrmSetupTask persistThread;

    // Body of the persist thread: flushes pending writes every five seconds while running.
    static void persistLoop(PreferencesManager manager) {
        while (manager.running) {
            manager.drainPendingWrites();
            try {
                // An interrupt is swallowed. It only ends the wait early, and the loop goes
                // straight into its next running check and drain.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean isParentalControlsLocked() {
        Object val = preferenceCache.get("parentalControlsLockedState");
        return (val == null) ? false : (Boolean) val;
    }

    /**
     * Returns the string "-1" when no password has been stored. Callers can therefore tell "never
     * set" apart from any stored value without a null check.
     */
    public static String getParentalControlsPassword() {
        String retVal = "-1";
        Object val = preferenceCache.get("parentalControlsStringPassword");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    public static void setParentalControlsPassword(String value) {
        instance.cacheString("parentalControlsStringPassword", value);
    }

    /**
     * Empties preferenceCache at once, so the getters fall back to their defaults before the files
     * are cleared. The contents of "PreferenceFile" and "PlaybackFile" are then cleared with
     * apply(), which writes to disk asynchronously. playbackCache, seriesPosterCache and
     * "SeriesPosterFile" are not touched here.
     */
    public static void clearPreferences() {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        preferenceCache.clear();

        preferences = instance.getPreferences();
        editor = preferences == null ? null : preferences.edit();
        if (editor != null) {
            editor.clear();
            editor.apply();
        }

        // Opened directly rather than through getPreferences, so an exception thrown by
        // getSharedPreferences here is not caught and reaches the caller.
        preferences = instance.context.getSharedPreferences("PlaybackFile", Context.MODE_PRIVATE);
        editor = preferences == null ? null : preferences.edit();
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }

    public static void setParentalControlsLocked(boolean value) {
        instance.cacheBoolean("parentalControlsLockedState", value);
    }

    public static boolean isBlockAdultTitles() {
        Object val = preferenceCache.get("parentalControlsBlockAdultTitles");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setBlockAdultTitles(boolean value) {
        instance.cacheBoolean("parentalControlsBlockAdultTitles", value);
    }

    /**
     * Decides one of three ways. A MovieRating is allowed when the flag named after its rating
     * enum constant is true or absent. Any other non-TvRating device uses the flag stored under
     * UnknownInfo.getLabel(), again defaulting to true. A TvRating needs its own flag to be true
     * or absent, and also every sub-rating flag keyed "RATINGNAME|code". For example, rating R
     * with sub-rating codes V and L checks "R", then "R|V" and "R|L". Missing sub-rating keys go
     * through isFlagSet, so this read can store and queue new true values.
     */
    public static boolean isSettingEnabled(Device device) {

        if (!(device instanceof TvRating)) {
            Object val;
            if (device instanceof MovieRating) {
                val = preferenceCache.get(((MovieRating) device).rating.name());
                return (val == null) ? true : (Boolean) val;
            }
            else {
                UnknownInfo.getInstance();
                val = preferenceCache.get(UnknownInfo.getLabel());
                return (val == null) ? true : (Boolean) val;
            }
        }

        TvRating tvRating = (TvRating) device;
        Object val = preferenceCache.get(tvRating.rating.name());
        if ((val == null) ? true : (Boolean) val) {
            boolean result = true;

            // The loop walks a copy of subratings, so the tvRating list itself is only read here.
            // It stops at the first sub-rating whose flag is false.
            for (ContentRating subRating : new ArrayList<ContentRating>(tvRating.subratings)) {
                if (!isFlagSet(tvRating.rating.name() + "|" + subRating.code)) {
                    result = false;
                    break;
                }
            }
            return result;
        }
        // When the rating's own flag is stored as false, the sub-rating flags are not consulted at
        // all.
        return false;
    }

    public static boolean isCategoryEnabled(TvRating2 category) {
        Object val = preferenceCache.get(category.name());
        return (val == null) ? true : (Boolean) val;
    }

    public static boolean isFeatureEnabled(MpaaRating feature) {
        Object val = preferenceCache.get(feature.name());
        return (val == null) ? true : (Boolean) val;
    }

    /**
     * Builds the same "CATEGORYNAME|code" key that setChannelEnabled writes. An absent key is
     * stored as true on first read through isFlagSet.
     */
    public static boolean isChannelEnabled(TvRating2 category, ContentRating channel) {
        return isFlagSet(category.name() + "|" + channel.code);
    }

    public static boolean isCurrentUserEnabled() {
        UnknownInfo.getInstance();
        Object val = preferenceCache.get(UnknownInfo.getLabel());
        return (val == null) ? true : (Boolean) val;
    }

    public static void setMostRecentTab(String value) {
        instance.cacheString("most_recent_tab", value);
    }

    /**
     * When no tab is stored, the default "dvrplaylist" is written back through cacheString as well
     * as returned. Later reads and the preference file then hold an explicit value.
     */
    public static String getMostRecentTab() {
        Object val = preferenceCache.get("most_recent_tab");
        if (val == null) {
            instance.cacheString("most_recent_tab", "dvrplaylist");
            return "dvrplaylist";
        }
        return (String)val;
    }

    public static void setFirstTimeUser(boolean firstTimeUser) {
        instance.cacheBoolean("first_time_user", firstTimeUser);
    }

    /**
     * Sets the flag that recordAppStart clears. Calling this before the process ends makes the
     * next launch's wasAppKilled return false.
     */
    public static void markUserExitedApp() {
        instance.cacheBoolean("DID_USER_EXIT_APP_PREVIOUSLY", true);
    }

    /**
     * Stores the current process id, then sets the exit flag to false. If the process ends before
     * markUserExitedApp sets the flag back to true, the stored false is what the next launch
     * reads.
     */
    public static void recordAppStart() {
        int pid = android.os.Process.myPid();
        instance.cacheInt("previous_app_pid", pid);
        instance.cacheBoolean("DID_USER_EXIT_APP_PREVIOUSLY", false);
    }

    /**
     * Returns true only when the exit flag is stored and false. That means a run called
     * recordAppStart and never reached markUserExitedApp. An absent flag, as on a first install,
     * gives false.
     */
    public static boolean wasAppKilled() {
        Object val = preferenceCache.get("DID_USER_EXIT_APP_PREVIOUSLY");
        boolean appKilled = (val == null) ? false : !((Boolean) val);
        if (appKilled) return true;
        return false;
    }

    /**
     * Returns -1 when recordAppStart has never stored a pid.
     */
    public static int getPreviousAppPid() {
        Object val = preferenceCache.get("previous_app_pid");
        return (val == null) ? -1 : (Integer) val;
    }

    /**
     * Returns true until setFirstTimeUser stores a value. The absent key is the first-run signal.
     */
    public static boolean isFirstTimeUser() {
        Object val = preferenceCache.get("first_time_user");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setCurrentUserEnabled(boolean enabled) {
        PreferencesManager manager = PreferencesManager.instance;
        UnknownInfo.getInstance();
        manager.cacheBoolean(UnknownInfo.getLabel(), enabled);
    }

    /**
     * Turns the category into a cut-off point. Every non-null rating from getHigherRatings is
     * stored false, the category itself true and every non-null rating from getLowerRatings true.
     * For example, if B's higher list is [C] and its lower list is [A], calling it for B stores
     * C=false, B=true and A=true, each as its own queued write.
     */
    public static void setCategoryExclusive(TvRating2 category) {
        for (TvRating2 hRating : category.getHigherRatings()) {
            if (hRating != null) instance.cacheBoolean(hRating.name(), false);
        }
        instance.cacheBoolean(category.name(), true);
        for (TvRating2 lRating : category.getLowerRatings()) {
            if (lRating != null) instance.cacheBoolean(lRating.name(), true);
        }
    }

    /**
     * Computes the "higher" ratings from declaration order rather than from the enum. It walks
     * MpaaRating.values() from last to first and collects constants until it meets the argument.
     * With constants declared [A, B, C, D] and feature B, the walk sees D, C and stops at B, so D
     * and C are stored false. B is then stored true, along with whatever getPrecedingRatings
     * returns.
     */
    public static void setFeatureExclusive(MpaaRating feature) {

        List<MpaaRating> higherRatings = new ArrayList<>();

        // values() returns a new array on every call, and Arrays.asList wraps that array.
        // Reversing the list in place therefore leaves the enum's own order unchanged for other
        // callers.
        List<MpaaRating> reversedList = Arrays.asList(MpaaRating.values());
        Collections.reverse(reversedList);
        for (MpaaRating rating : reversedList) {
            if (rating == null) continue;
            if (rating == feature) break;
            higherRatings.add(rating);
        }

        for (MpaaRating hRating : higherRatings) {
            if (hRating != null) instance.cacheBoolean(hRating.name(), false);
        }
        instance.cacheBoolean(feature.name(), true);

        for (MpaaRating lRating : (List<MpaaRating>) feature.getPrecedingRatings()) {
            if (lRating != null) instance.cacheBoolean(lRating.name(), true);
        }
    }

    /**
     * Writes the "CATEGORYNAME|code" flag to the activate argument. For every higher category it
     * writes the same code false, and for every lower category true, but only when the channel is
     * among the sub-ratings that TvRating.ratingSubratings lists for the parsed category. That
     * membership test depends only on the category and channel, so each loop either writes for
     * every higher or lower rating or for none. When TvRating.parse returns null, parents stays
     * empty and only the category's own key is written.
     */
    public static void setChannelEnabled(TvRating2 category, ContentRating channel, boolean activate, Logger logger) {

        TvRating rating = TvRating.parse(category.name(), logger);
        List<ContentRating> parents = Collections.emptyList();

        if (rating != null) {
            parents = (List<ContentRating>) TvRating.ratingSubratings.get(rating.rating);
        }

        for (TvRating2 hRating : category.getHigherRatings()) {
            if (parents.contains(channel)) {
                instance.cacheBoolean(hRating.name() + "|" + channel.code, false);
            }
        }
        instance.cacheBoolean(category.name() + "|" + channel.code, activate);

        for (TvRating2 lRating : category.getLowerRatings()) {
            if (parents.contains(channel)) {
                instance.cacheBoolean(lRating.name() + "|" + channel.code, true);
            }
        }
    }

    public static void setStartUpView(int value) {
        instance.cacheInt("start_up_view_preference_key", value);
    }

    /**
     * getCachedInt stores 0 for an absent key, so the first read also queues a write of 0.
     */
    public static int getStartUpView() {
        return instance.getCachedInt("start_up_view_preference_key");
    }

    /**
     * Like getStartUpView, an absent key is stored and returned as 0.
     */
    public static int getAutoDeletePreference() {
        return instance.getCachedInt("aut_delete_preference_key");
    }

    public static void markDownloadListChecked() {
        instance.cacheBoolean("added_downloadlist_checker_key", true);
    }

    public static boolean isDownloadListChecked() {
        Object val = preferenceCache.get("added_downloadlist_checker_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static boolean isCellularConnectionChecked() {
        Object val = preferenceCache.get("cellular_connection_checker_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markCellularConnectionChecked() {
        instance.cacheBoolean("cellular_connection_checker_key", true);
    }

    public static void setHardwareId(String value) {
        instance.cacheString("hardware_id", value);
    }

    public static String getHardwareId() {
        Object val = preferenceCache.get("hardware_id");
        return (val == null) ? null : (String) val;
    }

    public static void setActivated(boolean value) {
        instance.cacheBoolean("activation_key", value);
    }

    public static boolean isActivated() {
        Object val = preferenceCache.get("activation_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static boolean isDeactivated() {
        Object val = preferenceCache.get("deactivation_status_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setUsername(String value) {
        instance.cacheString("username_key", value);
    }

    /**
     * Falls back to a fixed default site id string when none has been stored.
     */
    public static String getSiteId() {
        String retVal = "Vendor_Cust01";
        Object val = preferenceCache.get("siteid_key");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    /**
     * True when a vendor id is not this client's site id, so the media was prepared for another
     * vendor's client.
     */
    public static boolean isOtherVendor(String vendorId) {
        // Compares case-insensitively against the stored or default site id. For example, stored
        // "abc" and vendorId "ABC" gives false. A null vendorId never equals the site id, so it
        // gives true.
        return !getSiteId().equalsIgnoreCase(vendorId);
    }

    public static String getUsername() {
        Object val = preferenceCache.get("username_key");
        return (val == null) ? null : (String) val;
    }

    public static void setFirmwareVersion(String value) {
        instance.cacheString("firmwareversion_key", value);
    }

    public static String getFirmwareVersion() {
        Object val = preferenceCache.get("firmwareversion_key");
        return (val == null) ? null : (String) val;
    }

    public static void setSerialNumber(String value) {
        instance.cacheString("serialnumber_key", value);
    }

    public static void setClientVersion(String value) {
        instance.cacheString("clientversion_key", value);
    }

    public static void setIpAddress(String value) {
        instance.cacheString("ipaddress_key", value);
    }

    /**
     * Returns "" rather than null when unset, unlike most of the String getters here. A caller
     * that checks for null will not detect a missing address.
     */
    public static String getIpAddress() {
        Object val = preferenceCache.get("ipaddress_key");
        return (val == null) ? "" : (String) val;
    }

    public static void setLocalPort(String value) {
        instance.cacheString("command_default_local_port_key", value);
    }

    /**
     * When no port is stored, returns StationDevice.defaultPort. getRemotePort shares this
     * default.
     */
    public static String getLocalPort() {
        String retVal = StationDevice.defaultPort;
        Object val = preferenceCache.get("command_default_local_port_key");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    public static void setLocalStreamingPort(String value) {
        instance.cacheString("command_default_local_streaming_port_key", value);
    }

    /**
     * The two streaming-port getters default to the string "8083", independent of
     * StationDevice.defaultPort.
     */
    public static String getLocalStreamingPort() {
        String retVal = "8083";
        Object val = preferenceCache.get("command_default_local_streaming_port_key");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    public static void setRemotePort(String value) {
        instance.cacheString("command_default_remote_port_key", value);
    }

    public static String getRemotePort() {
        String retVal = StationDevice.defaultPort;
        Object val = preferenceCache.get("command_default_remote_port_key");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    public static void setRemoteStreamingPort(String value) {
        instance.cacheString("command_default_remote_streaming_port_key", value);
    }

    public static String getRemoteStreamingPort() {
        String retVal = "8083";
        Object val = preferenceCache.get("command_default_remote_streaming_port_key");
        if (val != null) retVal = (String) val;
        return retVal;
    }

    public static String getNetwork() {
        Object val = preferenceCache.get("network_key");
        return (val == null) ? null : (String) val;
    }

    public static void setNetwork(String value) {
        instance.cacheString("network_key", value);
    }

    public static void setMacAddress(String value) {
        instance.cacheString("macaddress_key", value);
    }

    public static String getMacAddress() {
        Object val = preferenceCache.get("macaddress_key");
        return (val == null) ? null : (String) val;
    }

    public static void setDeviceKey(String value) {
        instance.cacheString("device_key", value);
    }

    public static void setPassword(String value) {
        instance.cacheString("password_key", value);
    }

    public static String getPassword() {
        Object val = preferenceCache.get("password_key");
        return (val == null) ? null : (String) val;
    }

    public static void markFirstTimeRun() {
        instance.cacheBoolean("firsttimerun_key", true);
    }

    public static void setClientUuid(String value) {
        instance.cacheString("client_uuid_key", value);
    }

    public static String getClientUuid() {
        Object val = preferenceCache.get("client_uuid_key");
        return (val == null) ? null : (String) val;
    }

    public static void setDeviceUri(String value) {
        instance.cacheString("device_uri_key", value);
    }

    public static String getDeviceUri() {
        Object val = preferenceCache.get("device_uri_key");
        return (val == null) ? null : (String) val;
    }

    public static void setDeviceUuid(String value) {
        instance.cacheString("device_uuid_key", value);
    }

    public static String getDeviceUuid() {
        Object val = preferenceCache.get("device_uuid_key");
        return (val == null) ? null : (String) val;
    }

    public static boolean isDeviceHr44() {
        Object val = preferenceCache.get("device_hr44_flag_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setDeviceHr44(boolean value) {
        instance.cacheBoolean("device_hr44_flag_key", value);
    }

    public static void setDeviceSeriesNumber(String value) {
        instance.cacheString("device_seriesnumber_key", value);
    }

    public static String getDeviceSeriesNumber() {
        Object val = preferenceCache.get("device_seriesnumber_key");
        return (val == null) ? null : (String) val;
    }

    public static void setDeviceMacAddress(String value) {
        instance.cacheString("device_macaddress_key", value);
    }

    public static String getDeviceMacAddress() {
        Object val = preferenceCache.get("device_macaddress_key");
        return (val == null) ? null : (String) val;
    }

    public static void setDeviceFriendlyName(String value) {
        instance.cacheString("device_FriendlyName_key", value);
    }

    public static String getDeviceFriendlyName() {
        Object val = preferenceCache.get("device_FriendlyName_key");
        return (val == null) ? null : (String) val;
    }

    public static void setEToken(String value) {
        instance.cacheString("etoken_key", value);
    }

    public static String getEToken() {
        Object val = preferenceCache.get("etoken_key");
        return (val == null) ? null : (String) val;
    }

    public static void setRegisterAccountId(String value) {
        instance.cacheString("registeraccountid_key", value);
    }

    public static String getRegisterAccountId() {
        Object val = preferenceCache.get("registeraccountid_key");
        return (val == null) ? null : (String) val;
    }

    public static void setSignatureKey(String value) {
        instance.cacheString("signaturekey_key", value);
    }

    public static String getSignatureKey() {
        Object val = preferenceCache.get("signaturekey_key");
        return (val == null) ? null : (String) val;
    }

    public static void setFriendlyName(String value) {
        instance.cacheString("friendlyname_key", value);
    }

    public static String getFriendlyName() {
        Object val = preferenceCache.get("friendlyname_key");
        return (val == null) ? null : (String) val;
    }

    public static void setPrivateKey(String value) {
        instance.cacheString("privatekey_key", value);
    }

    public static String getPrivateKey() {
        Object val = preferenceCache.get("privatekey_key");
        return (val == null) ? null : (String) val;
    }

    public static void setCertificate(String value) {
        instance.cacheString("certificate_key", value);
    }

    public static String getCertificate() {
        Object val = preferenceCache.get("certificate_key");
        return (val == null) ? null : (String) val;
    }

    /**
     * Stores the enum's ordinal as an Integer. Reordering or inserting constants in
     * RegistrationState changes which state an already persisted number maps back to.
     */
    public static void setApplicationStatus(PlaybackControl.RegistrationState value) {
        instance.cacheInt("APPLICATIONSTATUS_key", value.ordinal());
    }

    /**
     * Starts from FIRSTTIME's ordinal and replaces it with any stored Integer, then indexes the
     * enum's constants with it. A stored number outside the constant range throws
     * ArrayIndexOutOfBoundsException instead of falling back.
     */
    public static PlaybackControl.RegistrationState getApplicationStatus() {
        int val = PlaybackControl.RegistrationState.FIRSTTIME.ordinal();
        Object obj = preferenceCache.get("APPLICATIONSTATUS_key");
        if (obj != null) val = (Integer) obj;
        return ((PlaybackControl.RegistrationState[])PlaybackControl.RegistrationState.class.getEnumConstants())[val];
    }

    /**
     * Works the same way as getApplicationStatus. An absent key maps to NORMALEXIT, and the stored
     * value is an ordinal of AppPhase.
     */
    public static PlaybackControl.AppPhase getApplicationNormalExitFlag() {
        int val = PlaybackControl.AppPhase.NORMALEXIT.ordinal();
        Object obj = preferenceCache.get("application_normal_exit_flag");
        if (obj != null) val = (Integer) obj;
        return ((PlaybackControl.AppPhase[])PlaybackControl.AppPhase.class.getEnumConstants())[val];
    }

    /**
     * Stores the current epoch milliseconds as a decimal String, not as a long, so it goes through
     * cacheString and persistString.
     */
    public static void markLastExitTime() {
        String appExitTime = String.valueOf(new Date().getTime());
        instance.cacheString("last_exit_system_time", appExitTime);
    }

    /**
     * An absent key parses "0", so the result is the epoch, Date(0). A stored value that is not a
     * number makes Long.parseLong throw NumberFormatException to the caller.
     */
    public static Date getLastExitTime() {
        String curTime = "0";
        Object obj = preferenceCache.get("last_exit_system_time");
        if (obj != null) curTime = (String) obj;
        long ticks = Long.parseLong(curTime);
        return new Date(ticks);
    }

    public static void markRemoteVerifyConnectionTime() {
        String verifyConnectionTime = String.valueOf(new Date().getTime());
        instance.cacheString("remote_verify_connection_key", verifyConnectionTime);
    }

    public static Date getRemoteVerifyConnectionTime() {
        String verifyConnectionTime = "0";
        Object obj = preferenceCache.get("remote_verify_connection_key");
        if (obj != null) verifyConnectionTime = (String) obj;
        long ticks = Long.parseLong(verifyConnectionTime);
        return new Date(ticks);
    }

    /**
     * Lists are stored as one space-separated String through setJoinedList. Null items are
     * dropped, and an item containing a space comes back as several items from getDownloadingJobs.
     */
    public static void setDownloadingJobs(ArrayList downloadingJobs) {
        setJoinedList("downloading_jobs_key", (List<String>) downloadingJobs, " ");
    }

    /**
     * Returns a new, empty list when nothing is stored, so callers may change it freely.
     */
    public static ArrayList getDownloadingJobs() {
        return getSplitList("downloading_jobs_key", " ");
    }

    public static void setPendingDownloadJobs(ArrayList pendingDownloadJobs) {
        setJoinedList("pendingdownload_jobs_key", (List<String>) pendingDownloadJobs, " ");
    }

    public static ArrayList getPendingDownloadJobs() {
        return getSplitList("pendingdownload_jobs_key", " ");
    }

    public static void setDownloadWaitingList(ArrayList downloadWaitingList) {
        setJoinedList("downloadwaitinglist_key", (List<String>) downloadWaitingList, " ");
    }

    public static ArrayList getDownloadWaitingList() {
        return getSplitList("downloadwaitinglist_key", " ");
    }

    @NotNull
    public static ArrayList getLocalBlacklist() {
        return getSplitList("local_blacklist_key", " ");
    }

    public static void setLocalBlacklist(ArrayList localBlacklist) {
        setJoinedList("local_blacklist_key", (List<String>) localBlacklist, " ");
    }

    public static boolean isRemoteAccessConfigured() {
        Object val = preferenceCache.get("configure_remote_access");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setRemoteAccessConfigured(boolean value) {
        instance.cacheBoolean("configure_remote_access", value);
    }

    public static boolean isRemoteAccessWorkedBefore() {
        Object val = preferenceCache.get("remote_access_worked_before");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setRemoteAccessWorkedBefore(boolean value) {
        instance.cacheBoolean("remote_access_worked_before", value);
    }

    public static boolean isReminderSetupOutOfHomeAccess() {
        Object val = preferenceCache.get("reminder_setup_outofhomeaccess");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setReminderSetupOutOfHomeAccess(boolean value) {
        instance.cacheBoolean("reminder_setup_outofhomeaccess", value);
    }

    public static void markReminderNoLongerWorking() {
        instance.cacheBoolean("reminder_ohnolongerworking", true);
    }

    public static boolean isRemoteAccessSetupLaunchingForUpgrade() {
        Object val = preferenceCache.get("remote_access_setup_launching_for_upgrade");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markRemoteAccessSetupLaunchingForUpgrade() {
        instance.cacheBoolean("remote_access_setup_launching_for_upgrade", true);
    }

    public static boolean isStreamingOptionsEnabled() {
        Object val = preferenceCache.get("streaming_options_setting");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setStreamingOptionsEnabled(boolean enabled) {
        instance.cacheBoolean("streaming_options_setting", enabled);
    }

    public static void setVideoPlayerCcEnabled(boolean value) {
        instance.cacheBoolean("video_player_cc_enabled_key", value);
    }

    public static boolean isVideoPlayerCcEnabled() {
        Object val = preferenceCache.get("video_player_cc_enabled_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void setVideoPlayerCcTrack(int track) {
        instance.cacheInt("video_player_cc_track_key", track);
    }

    public static int getVideoPlayerCcTrack() {
        Object val = preferenceCache.get("video_player_cc_track_key");
        return (val == null) ? 1 : (Integer) val;
    }

    public static int getVideoPlayerCc() {
        Object val = preferenceCache.get("video_player_cc_key");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void resetVideoPlayerCc() {
        instance.cacheInt("video_player_cc_key", 0);
    }

    public static boolean isClientStateEnabled() {
        Object val = preferenceCache.get("client_state_enable_key");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setClientStateEnabled(boolean enable) {
        instance.cacheBoolean("client_state_enable_key", enable);
    }

    public static boolean isDownloadFeatureEnabled() {
        Object val = preferenceCache.get("download_feature_enable_key");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setDownloadFeatureEnabled(boolean enable) {
        instance.cacheBoolean("download_feature_enable_key", enable);
    }

    public static boolean isPlaybackFeatureEnabled() {
        Object val = preferenceCache.get("playback_feature_enable_key");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setPlaybackFeatureEnabled(boolean enable) {
        instance.cacheBoolean("playback_feature_enable_key", enable);
    }

    public static boolean isInHomeStreamingEnabled() {
        Object val = preferenceCache.get("inhomestreaming_feature_enable_key");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setInHomeStreamingEnabled(boolean enable) {
        instance.cacheBoolean("inhomestreaming_feature_enable_key", enable);
    }

    public static boolean isOutOfHomeStreamingEnabled() {
        Object val = preferenceCache.get("outofhomestreaming_feature_enable_key");
        return (val == null) ? true : (Boolean) val;
    }

    public static void setOutOfHomeStreamingEnabled(boolean enable) {
        instance.cacheBoolean("outofhomestreaming_feature_enable_key", enable);
    }

    /**
     * The timeout is kept as a String. An absent key parses "0". A stored value that does not
     * parse is logged together with the text that failed, and 0 is returned.
     */
    public static long getSubmitLogTimeout() {

        String value = null;
        try {
            Object obj = preferenceCache.get("submit_log_timeout");
            value = (obj == null) ? "0" : (String) obj;
            return Long.parseLong(value);
        } catch (Exception e) {
            instance.logger.error("PreferencesManagergetSubmitLogTimeout:  caught exception parsing '" + value + "'", e);
        }
        return 0;
    }

    /**
     * Converts the long to its decimal String so that getSubmitLogTimeout can parse it back.
     */
    public static void setSubmitLogTimeout(long timeout) {
        String value = new Long(timeout).toString();
        instance.cacheString("submit_log_timeout", value);
    }

    /**
     * Returns a copy, so a caller that changes the result does not change the cache or the queued
     * writes.
     */
    @NotNull
    public static HashMap getSeriesPosterSettings() {
        return new HashMap(seriesPosterCache);
    }

    public static HashMap<String, String> getPlaybackSettings() {
        return new HashMap(playbackCache);
    }

    /**
     * Replaces the whole playback map rather than merging into it. The cache is cleared and
     * refilled from a copy of the argument, and that same copy is queued, so later changes to the
     * caller's HashMap reach neither the cache nor the file. When the copy or the queue put fails,
     * the exception is logged and the method returns normally.
     */
    public static void setPlaybackSettings(HashMap playbackPreferences) {
        if (!(instance.running)) {
            instance.logger.debug("PreferencesManagerPreferencesManager has shut down.  Cannot set " + playbackPreferences.size() + " playback preference values");
            return;
        }
        try {
            HashMap copyPbs = new HashMap(playbackPreferences);
            playbackCache.clear();
            playbackCache.putAll(copyPbs);
            pendingWrites.put(new Pair("playbackSettings_key", copyPbs));
        } catch (Exception e) {
            instance.logger.error("PreferencesManagersavePlaybackLeft:  caught Exception", e);
        }
        return;
    }

    public static void setDownloadPathType(int downloadPathType) {
        instance.cacheInt("download_path_type_key", downloadPathType);
    }

    /**
     * Defaults to 1 when no path type is stored.
     */
    public static int getDownloadPathType() {
        Object val = preferenceCache.get("download_path_type_key");
        return (val == null) ? 1 : (Integer) val;
    }

    public static void setDownloadPathRoot(String downloadPathRoot) {
        instance.cacheString("download_path_root_key", downloadPathRoot);
    }

    public static String getDownloadPathRoot() {
        Object val = preferenceCache.get("download_path_root_key");
        return (val == null) ? "" : (String) val;
    }

    public static void setUserDownloadPath(String userDownloadPath) {
        instance.cacheString("user_download_path_key", userDownloadPath);
    }


    /**
     * The order matters. The maps are filled first so that values are ready when instance is
     * published. running becomes true before the thread starts, so the loop's first running check
     * passes. Loading happens while running is still false, so nothing read from disk is queued to
     * be written back.
     */
    @Inject
    public PreferencesManager(Context context, Logger log) {
        this.context = context;
        this.logger = log;
        loadPreferences();
        instance = this;
        persistThread = new DrmSetupTask(this, "PersistPreferences");
        running = true;
        persistThread.start();
    }

    /**
     * Updates the map before queuing, so a getter sees the new value at once even though the file
     * is written later. If the put is interrupted, the value stays only in memory and is lost when
     * the process ends.
     */
    private void cacheBoolean(String key, boolean value) {
        if (!(running)) {
            logger.debug("PreferencesManagerhas shut down.  Cannot set " + key + "=" + value);
            return;
        }
        preferenceCache.put(key, value);
        try {
            pendingWrites.put(new Pair(key, value));
        } catch (InterruptedException e) {
            instance.logger.error("PreferencesManagersetBoolean:  caught InterruptedException", e);
        }
    }

    /**
     * A flag that has never been stored counts as set. The first read stores true and queues it,
     * so the call has a side effect. When running is false, that store is only logged and the
     * method still returns true.
     */
    private static boolean isFlagSet(String flagKey) {
        Object val = preferenceCache.get(flagKey);
        if (val == null) {
            instance.cacheBoolean(flagKey, true);
            return true;
        }
        return ((Boolean) val).booleanValue();
    }

    public final void cacheInt(String key, int value) {
        if (!(running)) {
            logger.debug("PreferencesManagerhas shut down.  Cannot set " + key + "=" + value);
            return;
        }
        preferenceCache.put(key, value);
        try {
            pendingWrites.put(new Pair(key, value));
        } catch (InterruptedException e) {
            logger.error("PreferencesManagersetInteger:  caught InterruptedException", e);
        }
    }

    /**
     * Returns the stored Integer. For an absent key it stores 0 through cacheInt, which also
     * queues that 0 for the file, and returns 0.
     */
    private int getCachedInt(String key) {
        Object val = preferenceCache.get(key);
        if (val == null) {
            cacheInt(key, 0);
            return 0;
        }
        return (Integer) val;
    }

    /**
     * ConcurrentHashMap does not accept null values, so a null value removes the key from the
     * cache instead. The null is still queued, and drainPendingWrites turns it into a removal from
     * the file through persistString.
     */
    private void cacheString(@NotNull String key, @Nullable String value) {
        if (!(instance.running)) {
            logger.debug("PreferencesManagerhas shut down.  Cannot set " + key);
            return;
        }
        if (value == null) {
            preferenceCache.remove(key);
        } else {
            preferenceCache.put(key, value);
        }
        try {
            pendingWrites.put(new Pair(key, value));
        } catch (InterruptedException e) {
            logger.error("PreferencesManagersetString:  caught InterruptedException", e);
        }
    }

    /**
     * Appends each non-null item followed by the separator, then trims the result. For example,
     * ["a", null, "b"] builds "a b " and stores "a b". An empty list stores "" rather than
     * removing the key.
     */
    private static void setJoinedList(String key, List<String> items, String separator) {
        String value = "";
        for (String item : items) {
            if (item != null) {
                value += item + separator;
            }
        }
        instance.cacheString(key, value.trim());
    }

    @NotNull
    private static ArrayList getSplitList(@NotNull String key, @NotNull String separator) {
        ArrayList<String> result = new ArrayList<String>();
        Object obj = preferenceCache.get(key);
        String value = (obj == null) ? null : (String) obj;
        if (value != null) {
            result.addAll(Arrays.asList(value.split(separator)));
        }
        return result;
    }

    @Nullable
    private SharedPreferences getPreferences() {
        SharedPreferences returnPreferences = null;
        try {
            returnPreferences = context.getSharedPreferences("PreferenceFile", Context.MODE_PRIVATE);
        } catch (Exception e) {
            // Just eat it.  We'll load DEFAULT values.
        }
        return returnPreferences;
    }

    /**
     * Each write opens its own editor and calls apply(), so a drain of many pairs schedules many
     * small asynchronous commits instead of one.
     */
    private static void persistBoolean(String key, boolean value) {
        SharedPreferences preferences = instance.getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    private static void persistInt(String key, int value) {
        SharedPreferences preferences = instance.getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * A null value removes the key from the file, matching cacheString's removal from the cache.
     */
    private static void persistString(String key, String value) {
        SharedPreferences preferences = instance.getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            editor.apply();
        }
    }

    /**
     * Only puts each entry from the given map. A key missing from that map is left in
     * "SeriesPosterFile" as it is.
     */
    private static void persistSeriesPosters(Map<String, String> seriesPostersSettings) {
        SharedPreferences preferences = instance.context.getSharedPreferences("SeriesPosterFile", Context.MODE_PRIVATE);
        if (preferences == null) {
            instance.logger.debug("PreferencesManagerpersistSeriesPoster:  got NULL shared playback preferences");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : seriesPostersSettings.keySet()) {
            editor.putString(key, seriesPostersSettings.get(key));
        }
        editor.apply();
        instance.logger.error("PreferencesManagerpersistSeriesPoster:  saved " + seriesPostersSettings.size() + " entries");
    }

    /**
     * A null or empty key, or a key with no entry, returns "". The whole cache is copied for each
     * lookup.
     */
    public static String getSeriesPoster(String imgKey) {
        String seriesPoster = "";
        if (imgKey != null && !imgKey.equalsIgnoreCase("")) {

            Map<String, String> seriesPosterSettings = new HashMap(seriesPosterCache);
            String val = seriesPosterSettings.get(imgKey);
            if (val != null) seriesPoster = val;
        }
        return seriesPoster;
    }

    /**
     * Synchronized on the class, so two calls cannot both copy the old cache and then overwrite
     * each other's added entry. A null or empty key is ignored without logging. The url is not
     * checked for null.
     */
    public static synchronized void setSeriesPoster(String imgKey, String url) {
        if (imgKey != null && !imgKey.equalsIgnoreCase("")) {
            Map<String, String> seriesPostersSettings = new HashMap<>(seriesPosterCache);
            seriesPostersSettings.put(imgKey, url);

            if (!(instance.running)) {
                instance.logger.debug("PreferencesManagerhas shut down.  Cannot set " + seriesPostersSettings.size() + " series poster preference values");
                return;
            }
            try {
                HashMap copyPbs = new HashMap(seriesPostersSettings);
                seriesPosterCache.clear();
                seriesPosterCache.putAll(copyPbs);
                pendingWrites.put(new Pair("seriesPosterSettings_key", copyPbs));
            } catch (Exception e) {
                instance.logger.error("PreferencesManagersaveSeriesPoster:  caught Exception", e);
            }

            return;
        }
    }

    /**
     * A null map is ignored. Like persistSeriesPosters, it only puts the given entries into
     * "PlaybackFile" and removes nothing.
     */
    private static void persistPlaybackSettings(@Nullable Map<String, String> playbackPreferences) {
        if (playbackPreferences == null) return;
        SharedPreferences preferences = instance.context.getSharedPreferences("PlaybackFile", Context.MODE_PRIVATE);
        if (preferences == null) {
            instance.logger.debug("PreferencesManagerpersistPlayback:  got NULL shared playback preferences");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : playbackPreferences.keySet()) {
            editor.putString(key, playbackPreferences.get(key));
        }
        editor.apply();
        instance.logger.warn("PreferencesManagersavePlaybackLeft:  saved " + playbackPreferences.size() + " entries");
    }

    /**
     * Sets the key to the string "0" in a copy of the current playback map. The whole map then
     * goes through setPlaybackSettings, so it replaces the cache and is queued for the file as one
     * unit.
     */
    public static void disablePlaybackSetting(String leftKey) {
        if (leftKey != null) {
            Map<String, String> leftSettings = new HashMap<String, String>(playbackCache);
            leftSettings.put(leftKey, new Integer(0).toString());
            setPlaybackSettings((HashMap) leftSettings);
        }
    }

    /**
     * Only this method takes from pendingWrites, and it holds writeLock the whole time. Once
     * size() is greater than zero, take() cannot block. Each pair is routed by the runtime type of
     * its value. A Map value is routed by its key, and Maps under any other key are dropped. An
     * exception stops the pass, the pair being written at that moment is not queued again, and the
     * remaining pairs wait for the next call.
     */
    public final void drainPendingWrites() {
        synchronized (writeLock) {
            try {
                while (pendingWrites.size() > 0) {
                    Pair p = (Pair) pendingWrites.take();
                    if (p != null) {
                        // null is tested first because instanceof is false for null. A null value
                        // means "remove" and has to reach persistString.
                        if (p.second == null || p.second instanceof String) {
                            persistString((String) p.first, (String) p.second);
                        } else if (p.second instanceof Boolean) {
                            persistBoolean((String) p.first, ((Boolean) p.second).booleanValue());
                        } else if (p.second instanceof Integer) {
                            logger.info("PreferencesManagersaveCache() saving pair: value is (" + ((String) p.first) + "," + p.second + ")");
                            persistInt((String) p.first, ((Integer) p.second).intValue());
                        } else if (p.second instanceof Map) {
                            Map value = (Map) p.second;
                            if ("seriesPosterSettings_key".equals((String) p.first)) {
                                persistSeriesPosters(value);
                            } else if ("playbackSettings_key".equals((String) p.first)) {
                                persistPlaybackSettings(value);
                            }
                        } else {
                            logger.info("PreferencesManager", "saveCache():  unknown type '" + p.second.getClass().getName() + "' with value " + p.second.toString() + " for key '" + ((String) p.first) + "'");
                        }
                    }
                }
            } catch (InterruptedException ex) {
                logger.error("PreferencesManager caught exception: ", ex);
            } catch (Exception e) {
                instance.logger.error("PreferencesManagersaveCache():  got an exception", e);
            }
        }
    }

    /**
     * getAll copies the stored values with their own types (Boolean, Integer, String), which the
     * getters' casts rely on. Playback and series poster values are cast to String, so a
     * non-String entry in either file throws ClassCastException out of the constructor.
     */
    private void loadPreferences() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferenceCache.putAll(preferences.getAll());
        }
        preferences = context.getSharedPreferences("PlaybackFile", Context.MODE_PRIVATE);
        if (preferences != null) {
            for (Map.Entry<String, ?> playbackEntry : preferences.getAll().entrySet()) {
                playbackCache.put(playbackEntry.getKey(), (String) playbackEntry.getValue());
            }
        }
        preferences = context.getSharedPreferences("SeriesPosterFile", Context.MODE_PRIVATE);
        if (preferences != null) {
            for (Map.Entry<String, ?> seriesPosterEntry : preferences.getAll().entrySet()) {
                seriesPosterCache.put(seriesPosterEntry.getKey(), (String) seriesPosterEntry.getValue());
            }
        }
    }

    /**
     * Keeps the given GestureState object itself in preferenceCache, bypassing cacheString, so
     * getters see the object rather than a String. A null value removes the key and still queues a
     * null, which drainPendingWrites treats as a String removal.
     */
    public static void setCcCustomEdgeStyleObject(GestureState value) {
        if (!(instance.running)) {
            instance.logger.debug("PreferencesManagerPrerefencesManager shut down. Can't persisit cc_custom_edge_style_object, value" + value);
            return;
        }
        if (value == null) {
            preferenceCache.remove("cc_custom_edge_style_object");
        } else {
            preferenceCache.put("cc_custom_edge_style_object", value);
        }
        try {
            pendingWrites.put(new Pair("cc_custom_edge_style_object", value));
        } catch (InterruptedException e) {
            instance.logger.debug("PreferencesManagerpersist object caught exception, [cc_custom_edge_style_object, " + value + "]", e);
        }
    }

    /**
     * Returns the raw cached object, or null when none is stored. The caller casts it.
     */
    public static Object getCcCustomEdgeStyleObject() {
        Object val = preferenceCache.get("cc_custom_edge_style_object");
        return (val == null) ? null : val;
    }

    public static void setVideoPlayerCcTypefacePath(String value) {
        instance.cacheString("video_player_cc_type_face_path", value);
    }

    public static String getVideoPlayerCcTypefacePath() {
        Object val = preferenceCache.get("video_player_cc_type_face_path");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcTypefaceTitle(String value) {
        instance.cacheString("video_player_cc_typeface_title", value);
    }

    public static int getVideoPlayerCcTypefaceIndex() {
        Object val = preferenceCache.get("video_player_cc_typeface_index");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void setVideoPlayerCcTypefaceIndex(int index) {
        instance.cacheInt("video_player_cc_typeface_index", index);
    }

    public static void setVideoPlayerCcForegroundColor(String value) {
        instance.cacheString("video_player_cc_foreground_color", value);
    }

    public static String getVideoPlayerCcForegroundColor() {
        Object val = preferenceCache.get("video_player_cc_foreground_color");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcForegroundOpacity(String value) {
        instance.cacheString("video_player_cc_foreground_opacity", value);
    }

    public static String getVideoPlayerCcForegroundOpacity() {
        Object val = preferenceCache.get("video_player_cc_foreground_opacity");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcBackgroundColor(String value) {
        instance.cacheString("video_player_cc_background_color", value);
    }

    public static String getVideoPlayerCcBackgroundColor() {
        Object val = preferenceCache.get("video_player_cc_background_color");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcBackgroundOpacity(String value) {
        instance.cacheString("video_player_cc_background_opacity", value);
    }

    public static String getVideoPlayerCcBackgroundOpacity() {
        Object val = preferenceCache.get("video_player_cc_background_opacity");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcForegroundOpacityValue(String value) {
        instance.cacheString("video_player_cc_foreground_opacity_value", value);
    }

    public static String getVideoPlayerCcForegroundOpacityValue() {
        Object val = preferenceCache.get("video_player_cc_foreground_opacity_value");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcBackgroundOpacityValue(String value) {
        instance.cacheString("video_player_cc_background_opacity_value", value);
    }

    public static String getVideoPlayerCcBackgroundOpacityValue() {
        Object val = preferenceCache.get("video_player_cc_background_opacity_value");
        return (val == null) ? null : (String) val;
    }

    public static void setCcCustomEdgeStyle(int value) {
        instance.cacheInt("cc_custom_edge_style", value);
    }

    public static int getCcCustomEdgeStyle() {
        Object val = preferenceCache.get("cc_custom_edge_style");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void setVideoPlayerCcWindowColor(String value) {
        instance.cacheString("video_player_cc_window_color", value);
    }

    public static String getVideoPlayerCcWindowColor() {
        Object val = preferenceCache.get("video_player_cc_window_color");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcWindowOpacity(String value) {
        instance.cacheString("video_player_cc_window_opacity", value);
    }

    public static String getVideoPlayerCcWindowOpacity() {
        Object val = preferenceCache.get("video_player_cc_window_opacity");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcWindowOpacityString(String value) {
        instance.cacheString("video_player_cc_window_opacity_string", value);
    }

    public static String getVideoPlayerCcWindowOpacityString() {
        Object val = preferenceCache.get("video_player_cc_window_opacity_string");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcFontSizeIndex(int value) {
        instance.cacheInt("video_player_cc_font_size_index", value);
    }

    /**
     * The closed-caption index getters below use differing defaults when unset, 0, 1 or 4, each
     * fixed in its own getter. Changing one does not change any other.
     */
    public static int getVideoPlayerCcFontSizeIndex() {
        Object val = preferenceCache.get("video_player_cc_font_size_index");
        return (val == null) ? 1 : (Integer) val;
    }

    public static void setVideoPlayerCcForegroundColorIndex(int value) {
        instance.cacheInt("video_player_cc_foreground_color_index", value);
    }


    public static int getVideoPlayerCcForegroundColorIndex() {
        Object val = preferenceCache.get("video_player_cc_foreground_color_index");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void setVideoPlayerCcBackgroundColorIndex(int value) {
        instance.cacheInt("video_player_cc_background_color_index", value);
    }

    public static int getVideoPlayerCcBackgroundColorIndex() {
        Object val = preferenceCache.get("video_player_cc_background_color_index");
        return (val == null) ? 4 : (Integer) val;
    }

    public static void setVideoPlayerCcWinColorIndex(int value) {
        instance.cacheInt("video_player_cc_win_color_index", value);
    }

    public static int getVideoPlayerCcWinColorIndex() {
        Object val = preferenceCache.get("video_player_cc_win_color_index");
        return (val == null) ? 4 : (Integer) val;
    }

    /**
     * Returns -1 when no custom style has been stored.
     */
    public static int getVideoPlayerCcCustomStyle() {
        Object val = preferenceCache.get("video_player_cc_custom_style");
        return (val == null) ? -1 : (Integer) val;
    }

    public static void setVideoPlayerCcCustomStyle(int style) {
        instance.cacheInt("video_player_cc_custom_style", style);
    }

    public static int getVideoPlayerCcForegroundOpacityIndex() {
        Object val = preferenceCache.get("video_player_cc_foreground_opacity_index");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void setVideoPlayerCcForegroundOpacityIndex(int index) {
        instance.cacheInt("video_player_cc_foreground_opacity_index", index);
    }

    public static int getVideoPlayerCcBackgroundOpacityIndex() {
        Object val = preferenceCache.get("video_player_cc_background_opacity_index");
        return (val == null) ? 0 : (Integer) val;
    }

    public static void setVideoPlayerCcBackgroundOpacityIndex(int index) {
        instance.cacheInt("video_player_cc_background_opacity_index", index);
    }

    public static int getVideoPlayerCcWinOpacityIndex() {
        Object val = preferenceCache.get("video_player_cc_win_opacity_index");
        return (val == null) ? 1 : (Integer) val;
    }

    public static void setVideoPlayerCcWinOpacityIndex(int index) {
        instance.cacheInt("video_player_cc_win_opacity_index", index);
    }

    public static void setEncoderCipherKey(String value) {
        instance.cacheString("encoder_cipher_key", value);
    }

    public static String getEncoderCipherKey() {
        Object val = preferenceCache.get("encoder_cipher_key");
        return (val == null) ? null : (String) val;
    }

    public static void setEncoderRandomGeneratorKey(String value) {
        instance.cacheString("encoder_random_generator_key", value);
    }

    public static String getEncoderRandomGeneratorKey() {
        Object val = preferenceCache.get("encoder_random_generator_key");
        return (val == null) ? null : (String) val;
    }

    public static String getPosterGeneratorKey() {
        Object val = preferenceCache.get("poster_generator_key");
        return (val == null) ? null : (String) val;
    }

    public static void setPosterGeneratorKey(String value) {
        instance.cacheString("poster_generator_key", value);
    }

    public static String getVideoPlayerCcCustomEdgeColor() {
        Object val = preferenceCache.get("video_player_cc_custom_edge_color");
        return (val == null) ? null : (String) val;
    }

    public static void setVideoPlayerCcCustomEdgeColor(String value) {
        instance.cacheString("video_player_cc_custom_edge_color", value);
    }

    public static int getVideoPlayerCcCustomEdgeColorIndex() {
        Object val = preferenceCache.get("video_player_cc_custom_edge_color_index");
        return (val == null) ? 4 : (Integer) val;
    }

    public static void setVideoPlayerCcCustomEdgeColorIndex(int index) {
        instance.cacheInt("video_player_cc_custom_edge_color_index", index);
    }

    public static void setLastUpdatedTimeMillis(String value) {
        instance.cacheString("last_updated_time_millis", value);
    }

    public static String getLastUpdatedTimeMillis() {
        Object val = preferenceCache.get("last_updated_time_millis");
        return (val == null) ? null : (String) val;
    }

    public static void setLastTimeClientStatusCheck(String value) {
        instance.cacheString("last_time_client_status_check", value);
    }

    public static void setDvrEnabled(String dvrId, boolean enabled) {
        instance.cacheBoolean("enabled_dvr_" + dvrId, enabled);
    }

    public static boolean isDvrEnabled(String dvrId) {
        Object val = preferenceCache.get("enabled_dvr_" + dvrId);
        return (val == null) ? true : (Boolean) val;
    }

    /**
     * When no router MAC has been stored, returns the caller's own stationId argument instead of
     * null.
     */
    public static String getRouterMacAddress(String stationId) {
        Object val = preferenceCache.get("router_mac_address");
        return (val == null) ? stationId : (String) val;
    }

    public static void setRouterMacAddress(String mac) {
        instance.cacheString("router_mac_address", mac);
    }

    public static boolean isUpgradeDrmVersion74Needed() {
        Named qualifier = Names.named("UPGRADE2DRMVER_74");
        Injector injector = QewActivityAction.getInstance().injector;
        boolean defaultValue = (qualifier == null) ? injector.getInstance(Boolean.class) : injector.getInstance(Key.get(Boolean.class, qualifier));
        Object val = preferenceCache.get("upgrade_drm_version_7_4_key");
        return (val == null) ? defaultValue : (Boolean) val;
    }

    public static void setUpgradeDrmVersion74(boolean enabled) {
        instance.cacheBoolean("upgrade_drm_version_7_4_key", enabled);
    }

    public static boolean isUpgradeStorageDone() {
        Object val = preferenceCache.get("upgrade_storage_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markUpgradeStorageDone() {
        instance.cacheBoolean("upgrade_storage_key", true);
    }

    public static boolean isUpgradeDvrHiddenRuleVersion1() {
        Object val = preferenceCache.get("upgrade_dvr_hidden_rule_version_1_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markUpgradeDvrHiddenRuleVersion1() {
        instance.cacheBoolean("upgrade_dvr_hidden_rule_version_1_key", true);
    }

    public static void markDoNotShowOhRequired() {
        instance.cacheBoolean("do_not_show_ohrequired_option_key", true);
    }

    public static boolean isDoNotShowOhRequired() {
        Object val = preferenceCache.get("do_not_show_ohrequired_option_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markDoNotShowOhNoLongerWorking() {
        instance.cacheBoolean("do_not_show_ohnolongerworking_option_key", true);
    }

    public static boolean isDoNotShowOhNoLongerWorking() {
        Object val = preferenceCache.get("do_not_show_ohnolongerworking_option_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markDoNotShowNoInternet() {
        instance.cacheBoolean("do_not_show_nointernetconnection_option_key", true);
    }

    public static boolean isDoNotShowNoInternet() {
        Object val = preferenceCache.get("do_not_show_nointernetconnection_option_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markDoNotShowNomadNotFound() {
        instance.cacheBoolean("do_not_show_nomadnotfound_option_key", true);
    }

    public static boolean isDoNotShowNomadNotFound() {
        Object val = preferenceCache.get("do_not_show_nomadnotfound_option_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markDoNotShowNoRemoteAccess() {
        instance.cacheBoolean("do_not_noremoteaccess_option_key", true);
    }

    public static boolean isDoNotShowNoRemoteAccess() {
        Object val = preferenceCache.get("do_not_noremoteaccess_option_key");
        return (val == null) ? false : (Boolean) val;
    }

    public static void markDoNotShowPlaylist() {
        instance.cacheBoolean("do_not_showplaylist_option_key", true);
    }

    public static void setServiceToken(String token) {
        instance.cacheString("syvovex_token_key", token);
    }

    /**
     * Returns "" rather than null when no token is stored. setToken and setSyvovexToken write this
     * same key.
     */
    public static String getServiceToken() {
        Object val = preferenceCache.get("syvovex_token_key");
        return (val == null) ? "" : (String) val;
    }

    public static void setAccountRefId(String value) {
        instance.cacheString("account_ref_id_key", value);
    }

    public static String getAccountRefId() {
        Object val = preferenceCache.get("account_ref_id_key");
        return (val == null) ? "" : (String) val;
    }

    public static void setDefaultLiveStreamingDvrUuid(@NotNull String uuid) {
        instance.cacheString("default_live_streaming_dvr_uuid", uuid);
    }

    @NotNull
    public static String getDefaultLiveStreamingDvrUuid() {
        Object val = preferenceCache.get("default_live_streaming_dvr_uuid");
        return (val == null) ? "" : (String) val;
    }

    public static void setMinimumShefStbLiveStreamingVersion(String value) {
        instance.cacheString("minimums_shef_stb_live_streaming_version", value);
    }

    public static String getMinimumShefStbLiveStreamingVersion() {
        // Falls back to the version string "1.12" until a value is stored.
        Object val = preferenceCache.get("minimums_shef_stb_live_streaming_version");
        return (val == null) ? "1.12" : (String) val;
    }

    /**
     * Uses the same space-joined storage as the download lists, so channel keys that contain
     * spaces do not round-trip.
     */
    public static void setSimpleListChannelKeys(ArrayList channelKeys) {
        setJoinedList("simplelist_channelkeys_key", (List<String>) channelKeys, " ");
    }

    public static ArrayList getSimpleListChannelKeys() {
        return getSplitList("simplelist_channelkeys_key", " ");
    }

    /**
     * The instance the injector built; null until then.
     */
    public static PreferencesManager getInstance() {
        return instance;
    }

    // The names below are the ones the engine, network and screen classes use for the
    // preferences above.

    public static String getAccountId() {
        // These methods only forward, so reading through either name returns the same stored
        // value. For example, getAccountId and getRegisterAccountId both read
        // "registeraccountid_key".
        return getRegisterAccountId();
    }

    public static String getCustomerId() {
        return getSiteId();
    }

    public static String getUserId() {
        return getUsername();
    }

    public static String getToken() {
        return getServiceToken();
    }

    public static void setToken(String value) {
        setServiceToken(value);
    }

    public static String getSyvovexToken() {
        return getServiceToken();
    }

    public static void setSyvovexToken(String value) {
        setServiceToken(value);
    }

    /**
     * Reads and writes the same key as getDeviceUri and setDeviceUri.
     */
    public static String getDongleUrl() {
        return getDeviceUri();
    }

    public static void setDongleUrl(String value) {
        setDeviceUri(value);
    }

    public static void setDeviceName(String value) {
        setDeviceFriendlyName(value);
    }

    public static void setDongleMacAddress(String value) {
        setDeviceMacAddress(value);
    }

    public static void setCommandInternalPort(String value) {
        setLocalPort(value);
    }

    public static void setCommandExternalPort(String value) {
        setRemotePort(value);
    }

    public static void setStreamingInternalPort(String value) {
        setLocalStreamingPort(value);
    }

    public static void setStreamingExternalPort(String value) {
        setRemoteStreamingPort(value);
    }

    public static void setSsid(String value) {
        setNetwork(value);
    }

    /**
     * setSsid and saveNetworkName both store into "network_key", so whichever is called last wins.
     */
    public static void saveNetworkName(String value) {
        setNetwork(value);
    }

    public static void saveRouterMacAddress(String mac) {
        setRouterMacAddress(mac);
    }

    /**
     * Forwards to setSeriesPoster, so a null or empty image key is ignored here too.
     */
    public static void savePosterPath(String imgKey, String url) {
        setSeriesPoster(imgKey, url);
    }

    /**
     * Absent entries count as enabled, because isDvrEnabled defaults to true for a DVR id never
     * stored.
     */
    public static boolean isAvailableMedia(String dvrId) {
        return isDvrEnabled(dvrId);
    }

    public static boolean isDvrMigrated() {
        return isUpgradeDvrHiddenRuleVersion1();
    }

    public static void markDvrMigrated() {
        markUpgradeDvrHiddenRuleVersion1();
    }

    public static boolean isParentalControlEnabled() {
        return isParentalControlsLocked();
    }

    public static boolean isRatingAllowed(Device device) {
        return isSettingEnabled(device);
    }

    /**
     * Only stamps the remote verify-connection time with the current time. No other flag is
     * changed.
     */
    public static void resetImportFlags() {
        markRemoteVerifyConnectionTime();
    }

    /**
     * Records that the closed-caption styles were reset to their defaults.
     */
    public static void setVideoPlayerCcStyleReset(int value) {
        instance.cacheInt("video_player_cc_style_reset", value);
    }

}
