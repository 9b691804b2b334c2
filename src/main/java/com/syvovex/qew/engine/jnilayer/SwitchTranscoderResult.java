/*
 * Decodes a transcoder-switch outcome from a numeric status into an enum, and keeps the raw error
 * code as passed.
 */
package com.syvovex.qew.engine.jnilayer;

public class SwitchTranscoderResult
{
	private SwitchTranscoderStatus status;
	public int errorCode;

	/**
	 * The first argument becomes the enum status, and the second is stored unchanged as errorCode.
	 */
	public SwitchTranscoderResult(final int statusCode, final int errorCode)
	{
		this.setError(errorCode);
		this.setStatus(statusCode);
	}

	public SwitchTranscoderStatus getStatus()
	{
		return this.status;	
	}
	
	public void setStatus(final SwitchTranscoderStatus status)
	{
		this.status = status;
	}

	/**
	 * Despite its parameter name, this maps the status code. 0 gives SUCCESS, 2 gives
	 * FAIL_TX_FACTORY_RESET_REQUIRED, and 1 or any other value, such as -1 or 7, gives
	 * FAIL_ROLLED_BACK.
	 */
	void setStatus(final  int errorNumber)
	{
		switch (errorNumber)
		{
		case 0: 
			this.setStatus(SwitchTranscoderStatus.SUCCESS);
			break;

		case 2:
			this.setStatus(SwitchTranscoderStatus.FAIL_TX_FACTORY_RESET_REQUIRED);
			break;

		case 1:
		default:
			this.setStatus(SwitchTranscoderStatus.FAIL_ROLLED_BACK);
			break;
		}
	}
	
	void setError(final int errorNumber)
	{
		this.errorCode = errorNumber;
	}

	public enum SwitchTranscoderStatus
	{
		SUCCESS,
		FAIL_ROLLED_BACK,
		FAIL_TX_FACTORY_RESET_REQUIRED,
	}
}
