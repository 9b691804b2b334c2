/*
 * Receives discovery status codes from the native layer, turns them into ScreenHolder connection
 * states and posts the result through the DeviceManager, logging both the raw code and the mapped
 * state.
 */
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
    	// The code is stored through the superclass before the switch, which reads the status back
    	// with getStatus() rather than switching on the raw int.
    	super.setDiscoveryStatus(status);
        deviceManager.log.info(DeviceManager.TAG + " setDiscoveryStatus() got call with status(" + status + ")");
    	ScreenHolder.ConnectionState connState;
    	switch (getStatus()) {
	        case Offline:
	        	connState = ScreenHolder.ConnectionState.Offline;
	        	break;
	        	
	        case Offline_Transferable:
	        	connState = ScreenHolder.ConnectionState.Offline_Transferable;
	        	break;
	        
	        case Connected:
	        	connState = ScreenHolder.ConnectionState.Connected;
	        	break;
	        
	        case Connected_Transferable:
	        	connState = ScreenHolder.ConnectionState.Connected_Transferable;
	        	break;
	        	
	        // Any status without its own case is reported as Unknown, so every call still ends in
	        // a posted notification.
	        default:
	        	connState = ScreenHolder.ConnectionState.Unknown;
	        	break;
    	}
    	
        deviceManager.log.info(DeviceManager.TAG + " setDiscoveryStatus() send an notification with discoveryStatus(" + connState + ")");
        DeviceManager.postDiscoveryStatus(deviceManager, connState);
    }
}
