/*
 * Registry callback that calls invoke() on each Callback2 that its ListenerRegistry passes to it.
 */
package unnamed;

final class CallbackNotifier extends ListenerRegistry<Callback2>.Callback
{
  private ScanCompleteNotifier owner;

  CallbackNotifier(ScanCompleteNotifier paramScanCompleteNotifier, ListenerRegistry paramListenerRegistry)
  {
    // The callback is an inner class of ListenerRegistry, so the qualified super call binds it to
    // the given registry instance.
    paramListenerRegistry.super();
    this.owner = paramScanCompleteNotifier;
  }

  @Override
  public final void invoke(Callback2 paramObject)
  {
    ((Callback2)paramObject).invoke();
  }
}
