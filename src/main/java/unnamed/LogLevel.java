/*
 * Log severities ordered by the level field, from 1 for DEBUG to 5 for DISABLE.
 */
package unnamed;

public enum LogLevel {
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4),
    DISABLE(5);

    public int level;

    LogLevel(int i) {
        this.level = i;
    }
}
