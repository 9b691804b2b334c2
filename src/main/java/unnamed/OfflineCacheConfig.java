package unnamed;

/**
 * Default ports that the port entry screen offers for the station's remote access: the command
 * (HTTP) port and the streaming port right after it, as StationDevice uses them by default.
 */
public final class OfflineCacheConfig {
    private OfflineCacheConfig() {
    }

    public static int getHttpPort() {
        return 8082;
    }

    public static int getHttpsPort() {
        return 8083;
    }
}
