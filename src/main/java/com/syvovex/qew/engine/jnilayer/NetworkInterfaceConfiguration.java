/*
 * Snapshot of one network interface: name, addresses, MAC, DNS servers and connection flag, all in
 * public fields.
 */
package com.syvovex.qew.engine.jnilayer;

public class NetworkInterfaceConfiguration 
{
	public String name;
	public String ip;
	public String subnetMask;
	public String gatewayIp;
	public String mac;
	public String[] dnsServers;
	public boolean isConnected;
	
	public NetworkInterfaceConfiguration(String name, String ip, String subnetMask, String gatewayIp, String mac, String[] dnsServers, boolean isConnected)
	{
		this.name = name;
		this.ip = ip;
		this.subnetMask = subnetMask;
		this.gatewayIp = gatewayIp;
		this.mac = mac;
		// The array is stored as passed, not copied, so any later change the caller makes to it
		// shows up here.
		this.dnsServers = dnsServers;
		this.isConnected = isConnected;
	}
}
