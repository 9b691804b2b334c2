/*
 * Registry callback that calls onFailure on the DeviceStateListener passed to invoke;
 * OfflineNotifier creates one for each dispatch, so the offline event reaches listeners as
 * onFailure.
 */
package unnamed;

final class OfflineDispatch
    extends ListenerRegistry<DeviceStateListener>.Callback
{
    private OfflineNotifier notifier;

    OfflineDispatch( OfflineNotifier paramOfflineNotifier, ListenerRegistry paramListenerRegistry )
    {
        paramListenerRegistry.super();
        notifier = paramOfflineNotifier;
    }

    @Override
    public final void invoke(DeviceStateListener paramObject)
    {
        ((DeviceStateListener)paramObject).onFailure();
    }
}
