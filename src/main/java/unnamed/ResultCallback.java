/*
 * Callback that gets either the chosen NamedItem or a cancellation.
 */
package unnamed;

public abstract interface ResultCallback
{
  public abstract void onResult(NamedItem item);

  public abstract void onCancel();
}
