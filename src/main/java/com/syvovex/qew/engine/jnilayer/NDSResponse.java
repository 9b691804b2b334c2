/*
 * Plain result record for an NDS request: session, code and certificate error values, plus an XML
 * body and an error message.
 */
package com.syvovex.qew.engine.jnilayer;

public class NDSResponse
{
	public int errNdsSession;
	public int errNdsCode;
	public int errCertificatesAdapter;
	public String xml;
	public String errMsg;
}
