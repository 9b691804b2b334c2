/*
 * Runnable that logs a content notification's identifier, then calls onChanged in list order on
 * every ChangeCallback that the registry matches to that identifier.
 */
package unnamed;

import com.google.common.base.Optional;

import java.util.Iterator;
import java.util.List;

public final class NotifyListenersTask implements Runnable {
  private ErrorCodeRegistry registry;
  private ContentRequest request;

  public NotifyListenersTask(ErrorCodeRegistry listeners,
      ContentRequest notification) {
    registry = listeners;
    request = notification;
  }

  @Override
  public final void run() {
    ErrorCodeRegistry _this = registry;
    ContentRequest notification = request;
    _this.logger.info("[message]" + notification.identifier.toString());
    Optional _listeners =
        Optional.fromNullable(_this.findMatching(notification.identifier));
    // If findMatching returns null, the task calls no listeners.
    if (_listeners.isPresent()) {
      List listeners = (List) _listeners.get();
      Iterator iter = listeners.iterator();
      while (iter.hasNext()) {
        ChangeCallback _listener = (ChangeCallback) iter.next();
        _listener.onChanged();
      }
    }
  }
}
