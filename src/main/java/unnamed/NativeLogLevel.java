/*
 * Native log severities with numeric codes; DEBUGV is declared last, so order by value, not
 * ordinal.
 */
package unnamed;

public enum NativeLogLevel {
    TRACEV(10),
    INFOV(30),
    WARNV(50),
    ERRORV(80),
    FATALV(100),
    DEBUGV(20);

    final int value;

    private NativeLogLevel(int value) {
        this.value = value;
    }
}
