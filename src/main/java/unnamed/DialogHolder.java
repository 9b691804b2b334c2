/*
 * Abstract base giving subclasses one public dialog slot.
 */
package unnamed;

public abstract class DialogHolder {
    public CustomDialog dialog;
}
