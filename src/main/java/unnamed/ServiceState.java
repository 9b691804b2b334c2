/*
 * The states a service can report: ready, unavailable, or one of two full conditions.
 */
package unnamed;

public enum ServiceState {
    READY,
    UNAVAILABLE,
    QUERY_FULL,
    OS_FULL
}
