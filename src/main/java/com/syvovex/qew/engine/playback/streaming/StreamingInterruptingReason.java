package com.syvovex.qew.engine.playback.streaming;

/**
 * Various reasons that a streaming interruption can occur. Some of the fields
 * are optional and have default values (0).
 * 
 */
public class StreamingInterruptingReason {
	/**
	 * client generated error code (optional)
	 */
	public int errCode;
	/**
	 * client generated error message (optional)
	 */
	public String errMessage;
	/**
	 * status code
	 */
	public int statusCode;
	/**
	 * status message
	 */
	public String statusMessage;

}
