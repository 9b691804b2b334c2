/*
 * Holds a discovery status decoded from an integer code, plus an ID fixed when the object is
 * built. The code is used directly as an enum ordinal.
 */
package com.syvovex.qew.engine.jnilayer;

public class DiscoveryStatusHolder
{
	DiscoveryStatus status;
	int				mUUID;
	public DiscoveryStatusHolder()
	{
		// The ID is taken once from hashCode and never changes afterwards.
		mUUID = this.hashCode();
	}

	public int getUUID()
	{
		return mUUID;
	}

	
	public void setDiscoveryStatus(int status) {
		// The code indexes the enum by ordinal, so 0 maps to Unknown and 4 to
		// Connected_Transferable. Any value outside 0..4 throws ArrayIndexOutOfBoundsException.
		this.status = DiscoveryStatus.values()[status];
	}

	public DiscoveryStatus getStatus() {
		return this.status;
	}

	public static enum DiscoveryStatus {
		Unknown, Offline, Offline_Transferable, Connected, Connected_Transferable 
	}

}
