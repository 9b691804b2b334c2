/*
 * Flags for locked, hidden and visible state, plus a read-only default flag.
 */
package unnamed;

public interface BooleanSettings {

    void setLocked(boolean locked);

    boolean isLocked();

    void setHidden(boolean hidden);

    boolean isHidden();

    boolean isVisible();

    boolean isDefault();

    void setVisible(boolean visibility);
}
