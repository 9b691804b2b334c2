/*
 * Turns an integer discovery code into a ConnectionState, and keeps an ID fixed at construction
 * from hashCode.
 */
package com.syvovex.qew.engine.jnilayer;

import unnamed.ScreenHolder.ConnectionState;

public class DiscoveryStatusListener
{
	ConnectionState status;
	int				mUUID;
	public DiscoveryStatusListener()
	{
		mUUID = this.hashCode();
	}
	
	public int getUUID()
	{
		return mUUID;
	}
	
	public void setDiscoveryStatus(int status) {
		// The codes here are one higher than DiscoveryStatusHolder's ordinals: 2 means Offline
		// here but Connected there. Codes 0, 1 and anything above 5 fall back to Unknown.
		switch(status) {
		case 2: this.status = ConnectionState.Offline; break;
		case 3: this.status = ConnectionState.Offline_Transferable; break;
		case 4: this.status = ConnectionState.Connected; break;
		case 5: this.status = ConnectionState.Connected_Transferable; break;
		default: this.status = ConnectionState.Unknown; break;
		}
	}
	
}
