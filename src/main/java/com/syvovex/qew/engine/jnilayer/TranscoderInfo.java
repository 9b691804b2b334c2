/*
 * Public record of a transcoder's identity, internal and external endpoints, and type code, filled
 * in by one constructor.
 */
package com.syvovex.qew.engine.jnilayer;

public class TranscoderInfo
{
	/**
	 * These "" defaults are overwritten by the constructor, so a field is null whenever null is
	 * passed for it.
	 */
	public String mUuid="";
	public String mSerialNumber="";
	public String mInternalIp="";
	public String mInternalPort="";
	public String mExternalIp="";
	public String mExternalPort="";
	/**
	 * Kept as a raw int. The code does not convert it to DeviceType.
	 */
	public int mDeviceType;
	public String mProductServiceId="";
	public String mDeviceId="";
	public enum DeviceType {
		DEVICETYPE_UNKNOWN,
		DEVICETYPE_STB,
		DEVICETYPE_DONGLE
	  }

	 
	public TranscoderInfo(String uuid, String serNumber, String internalIp, String internalPort,
			String externalIp, String externalPort, int deviceType, String productServiceId, String deviceId) {
		mUuid = uuid;
		mSerialNumber = serNumber;
		mInternalIp = internalIp;
		mInternalPort = internalPort;
		mExternalIp = externalIp;
		mExternalPort = externalPort;
		mDeviceType = deviceType;
		mProductServiceId=productServiceId;
		mDeviceId = deviceId;
	}
}
