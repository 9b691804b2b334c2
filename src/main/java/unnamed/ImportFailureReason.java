/*
 * The reasons that can be attached to an import result, including NONE and a catch-all OTHER.
 */
package unnamed;

public enum ImportFailureReason {
    NONE,
    UNKNOWN_FORMAT,
    COPY_PROTECTED,
    USER_CANCELLED,
    TOO_LONG,
    DONGLE_STORAGE_FULL,
    OTHER
}
