/*
 * Result record for a device request. It carries error codes, an error message, an XML body, an
 * HTTP-style status and the socket timeout. The public constructors default the timeout from
 * QewSettings unless one is given.
 */
package com.syvovex.qew.engine.jnilayer;

import unnamed.QewSettings;

public class DongleResponse {
	public static final int OK = 200;
	public static final int ERROR = 400;
	public static final int UNKNOWN = 500;

	public int errCode;
	public int errCodeEx;
	public String errMsg;
	public int errType;
	public String xml;
	public int timeout; // time out for socket.
	public int statusCode; 
	
	
	public String getFormattedErrorCode() {
		// Each part is masked to its low 16 bits. For example, errCode -1, errType 2 and errCodeEx
		// 0 format as "65535-2-0".
		return String.format("%d-%d-%d", errCode & 0xFFFF, errType & 0xFFFF, errCodeEx & 0xFFFF);
	}

	public DongleResponse(int errCode, int errCodeEx, String errMsg, int errType, int statusCode) {
		this(errCode, errCodeEx, errMsg, errType, statusCode, QewSettings.getSocketTimeout());
	}

	public DongleResponse() {
		this(0, 0, "", 0, OK, QewSettings.getSocketTimeout());
	}
	
	public DongleResponse(int socketTimeout) {
		this(0, 0, "", 0, OK,socketTimeout);
	}

	/**
	 * xml always starts as "" rather than null, so readers can test its length without a null
	 * check.
	 */
	private DongleResponse(int errCode, int errCodeEx, String errMsg, int errType, int statusCode, int socketTimeout) {
		super();
		this.errCode = errCode;
		this.errCodeEx = errCodeEx;
		this.errMsg = errMsg;
		this.errType = errType;
		this.statusCode = statusCode;
		this.timeout = socketTimeout;
		this.xml = "";
	}

	public boolean hasError() {
		// Both conditions must hold. errCode 5 with statusCode 200 counts as no error, and so does
		// errCode 0 with statusCode 400.
		return ((errCode != 0) && (statusCode != OK));
	}
}
