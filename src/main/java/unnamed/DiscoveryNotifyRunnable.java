/*
 * Runnable that, when run, sends a discovery connection state to every still-reachable listener in
 * the DeviceManager's discovery registry by wrapping itself in a ContentStatusListener callback.
 */
package unnamed;

final class DiscoveryNotifyRunnable implements Runnable
{
    /**
     * Package-visible and fixed at construction; run passes this whole object into the callback.
     */
    final ScreenHolder.ConnectionState state;

    DiscoveryNotifyRunnable(DeviceManager paramDeviceManager, ScreenHolder.ConnectionState paramConnectionState)
    {
    	this.deviceManager = paramDeviceManager;
    	this.state = paramConnectionState;
    }

    private DeviceManager deviceManager;
    @Override
    public void run()
    {
        this.deviceManager.discoveryListenerManager.dispatch(new ContentStatusListener(this, this.deviceManager.discoveryListenerManager));
    }

}
