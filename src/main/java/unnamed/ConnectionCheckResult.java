/*
 * The outcomes that a connection or existence check can report, including UNKNOWN.
 */
package unnamed;

public enum ConnectionCheckResult {
    EXIST,
    NONEXIST,
    NONNETWORK,
    UNKNOWN,
    NONEXISTINNETWORK
}
