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

    void deleteConfig(NamedItem info);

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

    void applyResult(ConnectionCallback callback, Logger logger);

    void applyList(ArrayList list, DownloadCallback2 callback);

    void saveConfig(ScreenHolder holder);

    void clearConfig();
}
