package unnamed;

final class DiscoveryNotifyRunnable implements Runnable
{
    final DiscoveryStatus.ConnectionState state2;

    DiscoveryNotifyRunnable(DeviceManager paramDeviceManager, DiscoveryStatus.ConnectionState paramConnectionState)
    {
    	this.deviceManager = paramDeviceManager;
    	this.state2 = paramConnectionState;
    }

    private DeviceManager deviceManager;
    @Override
    public void run()
    {
        // Dispatch works on a snapshot, so listeners may add or remove themselves during the
        // callback.
        this.deviceManager.discoveryListenerManager.dispatch(new ContentStatusListener(this, this.deviceManager.discoveryListenerManager));
    }

}
