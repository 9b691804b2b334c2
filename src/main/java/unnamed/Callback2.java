/*
 * A single no-argument callback, fired by CallbackNotifier for each registered listener.
 */
package unnamed;

public abstract interface Callback2
{
  public abstract void invoke();
}
