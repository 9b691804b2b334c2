package unnamed;

/**
 * Enumeration of the different registration results.
 */
public enum RegistrationResult {
    /**
     * valueOf lookups must match these names exactly as written.
     */
    OK,
    NOAUTHORIZED,
    NOCERTIFICATE,
    WRONGACCOUNT,
    ALREADYREGISTERED,
    DVRNOMATCH,
    NO_NETWORK_CONNECTION,
    OTHER
}
