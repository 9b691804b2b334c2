package unnamed;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * Station configuration: validation, commit, status checks, station selection, fetching, parsing
 * and persistence.
 */
public interface StationConfigManager {

    /**
     * Outcome of commitConfig. The last value marks a failure that requires a factory reset.
     */
    enum TransactionResult {

        SUCCESS,
        FAILED_ROLLED_BACK,
        FAILED_TX_FACTORY_RESET_REQUIRED;
    }

    String getLastError();

    boolean validateConfig(String str, String str2, String str3);

    TransactionResult commitConfig(NamedItem info);

    String getServerUrl();

    StationDevice getCurrentConfig();

    ConnectionCheckResult checkStatus(String str);

    void reload();

    RegistrationResult getStatusFor(NamedItem info);

    ConnectionCheckResult checkStatusForKey(String str, String str2);

    void storeConfig(NamedItem info);

    void applyConfig(NamedItem info);

    void removeStation(String str);

    void selectStation(String name);

    String getStationId();

    String getStationName();

    StationDevice fetchConfig(URI uri, String str, String str2);

    /**
     * Fills item from xml. Malformed input throws SAXException.
     */
    void parseConfig(String xml, StationDevice item) throws SAXException;

    void applyResult(NomadCheckCallback callback, Logger logger);

    void applyList(ArrayList list, DownloadCallback2 callback);

    void saveConfig(ScreenHolder holder);

    void clearConfig();

    /**
     * Refreshes the device state: a new find for the device and its content, with no caller
     * waiting on the result.
     */
    void refresh();

    // The names below are the ones the screens call; each is the member above it stands for.

    default StationDevice getCurrentDevice() { return getCurrentConfig(); }

    default StationDevice getSelectedDevice() { return getCurrentConfig(); }

    default void setSelectedDevice(NamedItem item) { applyConfig(item); }

    // At start MainScreen hands over the device rebuilt from the saved settings: it becomes the
    // current one. Registering with the device itself is getStatusFor.
    default void registerDevice(NamedItem item) { applyConfig(item); }

    default void setDevice(NamedItem item) { applyConfig(item); }

    default void setDeviceInfo(NamedItem item) { storeConfig(item); }

    default void startSearch(NomadCheckCallback callback, Logger logger) { applyResult(callback, logger); }

    default void selectDevice(StationDevice device) { applyConfig(device); }

    // Error 101 means this client is not registered with the device: it registers again before
    // the next try.
    default void removeDevice(StationDevice device) { getStatusFor(device); }
}
