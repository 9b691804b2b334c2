/*
 * Registry callback that calls onSuccess on each StatusCallback2 it is given. The qualified super
 * call binds it to the registry passed in.
 */
package unnamed;

final class ListenerNotifier extends ListenerRegistry<StatusCallback2>.Callback
{
  private ListenersNotifier owner;

  ListenerNotifier(ListenersNotifier paramListenersNotifier, ListenerRegistry paramListenerRegistry)
  {
    paramListenerRegistry.super();
    this.owner = paramListenersNotifier;
  }

  @Override
  public final void invoke(StatusCallback2 paramObject)
  {
    ((StatusCallback2)paramObject).onSuccess();
  }
}
