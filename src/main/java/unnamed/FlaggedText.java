/*
 * Immutable holder of a public label plus two private flags; only code in this package can
 * construct it.
 */
package unnamed;

public final class FlaggedText {
    private final boolean enabled;
    private final boolean visible;
    public final String label;

    FlaggedText(String label, boolean enabled, boolean visible) {
        super();
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }
}
