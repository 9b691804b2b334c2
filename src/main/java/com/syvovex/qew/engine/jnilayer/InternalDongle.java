/*
 * Immutable pair of internal and remote IP:port endpoints for one device, kept as strings. The
 * annotation marks it as public for the JNI call path. Each validity check needs a non-empty
 * address and a port string that parses as a non-negative integer.
 */
package com.syvovex.qew.engine.jnilayer;

import android.text.TextUtils;

import unnamed.StringUtils;

/**
 * Internal and External IP:Port for a device
 *
 */

@Middleware
public class InternalDongle
{
	private final String internalIP;
	private final String internalPort;

	private final String remoteIP;
	private final String remotePort;

	public InternalDongle(final String internalIP, final String internalPort, final String remoteIP, final String remotePort)
	{
		this.internalIP = internalIP;
		this.internalPort = internalPort;
		this.remoteIP = remoteIP;
		this.remotePort = remotePort;
	}

	@Override
	public String toString()
	{
		return "InternalDongle{" +
			"internalIP='" + internalIP + '\'' +
			", internalPort='" + internalPort + '\'' +
			", remoteIP='" + remoteIP + '\'' +
			", remotePort='" + remotePort + '\'' +
			'}';
	}

	public String getInternalIP()
	{
		return internalIP;
	}

	public String getInternalPort()
	{
		return internalPort;
	}

	public String getRemoteIP()
	{
		return remoteIP;
	}

	public String getRemotePort()
	{
		return remotePort;
	}
	
	public boolean isInternalIpValid()
	{
		// An unparsable or null port becomes -1 through the default and fails the check. For
		// example, port "abc" gives false and port "0" gives true.
		return !TextUtils.isEmpty(internalIP)
			&& (StringUtils.parseIntOrDefault(internalPort, -1, null) >= 0);
	}

	public boolean isRemoteIpValid()
	{
		// Uses the same rule as isInternalIpValid, applied to the remote address and port.
		return !TextUtils.isEmpty(remoteIP)
			&& (StringUtils.parseIntOrDefault(remotePort, -1, null) >= 0);
	}
}
