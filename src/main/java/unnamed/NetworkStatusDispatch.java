/*
 * Registry callback that calls onCancel on the DeviceStateListener passed to invoke;
 * NetworkStatusNotifier creates one for each dispatch, so status changes reach listeners as
 * onCancel.
 */
package unnamed;

final class NetworkStatusDispatch
    extends ListenerRegistry<DeviceStateListener>.Callback
{
    private NetworkStatusNotifier notifier;

    NetworkStatusDispatch( NetworkStatusNotifier paramNetworkStatusNotifier, ListenerRegistry paramListenerRegistry )
    {
        paramListenerRegistry.super();
        notifier = paramNetworkStatusNotifier;
    }

    @Override
    public final void invoke( DeviceStateListener paramObject )
    {
        ( (DeviceStateListener)paramObject).onCancel();
    }
}
