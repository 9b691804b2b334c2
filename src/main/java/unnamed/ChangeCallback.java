/*
 * Callback that NotifyListenersTask fires on every listener matched to a notification.
 */
package unnamed;

public interface ChangeCallback {
  public  void onChanged();
}
