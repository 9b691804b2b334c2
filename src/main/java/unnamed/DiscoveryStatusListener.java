package unnamed;

import com.syvovex.qew.engine.jnilayer.DiscoveryStatusHolder;

final class DiscoveryStatusListener extends DiscoveryStatusHolder
{
    private DeviceManager deviceManager;
	DiscoveryStatusListener(DeviceManager paramDeviceManager)
    {
		deviceManager = paramDeviceManager;
    }
	
    @Override
	public final void setDiscoveryStatus(final int status)
    {
    	// The superclass runs first, so getStatus() below reflects the new status rather than the
    	// raw int.
    	super.setDiscoveryStatus(status);
        deviceManager.logger.info(DeviceManager.TAG + " setDiscoveryStatus() got call with status(" + status + ")");
    	DiscoveryStatus.ConnectionState connState;
    	switch (getStatus()) {
	        case Offline:
	        	connState = DiscoveryStatus.ConnectionState.Offline;
	        	break;
	        	
	        case Offline_Transferable:
	        	connState = DiscoveryStatus.ConnectionState.Offline_Transferable;
	        	break;
	        
	        case Connected:
	        	connState = DiscoveryStatus.ConnectionState.Connected;
	        	break;
	        
	        case Connected_Transferable:
	        	connState = DiscoveryStatus.ConnectionState.Connected_Transferable;
	        	break;
	        	
	        // Any status without a mapping becomes Unknown, so a notification is still sent.
	        default:
	        	connState = DiscoveryStatus.ConnectionState.Unknown;
	        	break;
    	}
    	
        deviceManager.logger.info(DeviceManager.TAG + " setDiscoveryStatus() send an notification with discoveryStatus(" + connState + ")");
        // Sent on every call, even when the state has not changed.
        DeviceManager.notifyConnectionState(deviceManager, connState);
    }
}
