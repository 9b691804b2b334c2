package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

/**
 * Represents exceptions for the VGdrm Secure Connection error handling.
 *
 */
public class VGDrmSecureHttpConnectionException extends VGDrmRuntimeException
{
	/**
	 * Applying output protection to a secure connection failed.
	 */
	public final static int VGDRM_SECURE_CONNECTION_PROTECTION_FAILED = (0xFDE0001E); 
	
	/**
	 * Recovering the secure connection failed.
	 */
	public final static int VGDRM_SECURE_CONNECTION_RECOVERY_FAILED = (0xFDE0001F); 
	
	/**
	 * Internal error of the secure library.
	 */
	public final static int VGDRM_SECURE_CONNECTION_INTERNAL_ERROR = (0xFDE00020);
	
	/**
	 * Invalid handle. 
	 */
	public final static int VGDRM_SECURE_CONNECTION_INVALID_HANDLE = (0xFDE00021);

	/**
	 * The secure connection is being attempted with an unsupported method.
	 */
	public final static int VGDRM_SECURE_CONNECTION_UNSUPPORTED_METHOD = (0xFDE00022); 
	
	/**
	 * The secure connection is being attempted with an unsupported protocol.
	 */
	public final static int VGDRM_SECURE_CONNECTION_UNSUPPORTED_PROTOCOL = (0xFDE00023); 
	
	/**
	 * A connection could not be established.
	 */
	public final static int VGDRM_SECURE_CONNECTION_COULDNT_CONNECT = (0xFDE00026);
	
	/**
	 * Timeout has been reached.
	 */
	public final static int VGDRM_SECURE_CONNECTION_TIMEOUT = (0xFDE00027);
	
	/**
	 * The secure connection has been dropped. 
	 */
	public final static int VGDRM_SECURE_CONNECTION_DROPPED = (0xFDE00028); 
	
	/**
	 * The current message has been canceled.
	 */
	public final static int VGDRM_SECURE_CONNECTION_MESSAGE_CANCELED = (0x7DE00025); 
	

    /**
     * Instantiates a new VGDrmSecureHttpConnectionException with error code and the error description 
     * @param errorCode
     * @param errorDesc
     */
    public VGDrmSecureHttpConnectionException(int errorCode, String errorDesc)
    {
        // The code is kept by the base class and read back through errorCode in toString.
        super(errorCode, errorDesc);
    }
    
    /**
     * Instantiates a new VGDrmSecureHttpConnectionException with error code 
     * @param errorCode
     */
    public VGDrmSecureHttpConnectionException(int errorCode)
    {
        // Same as the two-argument form, with an empty description.
        this(errorCode, "");
    }
    
    /**
     * Print the name of the exception.
     */
    @Override
    public String toString()
    {
        // Maps each known code to its constant name, and unknown codes give an empty string. The
        // description is never included. All case values must stay distinct, since a duplicate
        // constant value would not compile as a second case label.
        switch(this.errorCode)
        {
    	case VGDRM_SECURE_CONNECTION_PROTECTION_FAILED: return "VGDRM_SECURE_CONNECTION_PROTECTION_FAILED";
    	case VGDRM_SECURE_CONNECTION_RECOVERY_FAILED: return "VGDRM_SECURE_CONNECTION_RECOVERY_FAILED";
    	case VGDRM_SECURE_CONNECTION_INTERNAL_ERROR: return "VGDRM_SECURE_CONNECTION_INTERNAL_ERROR";
    	case VGDRM_SECURE_CONNECTION_INVALID_HANDLE: return "VGDRM_SECURE_CONNECTION_INVALID_HANDLE";
    	case VGDRM_SECURE_CONNECTION_UNSUPPORTED_METHOD: return "VGDRM_SECURE_CONNECTION_UNSUPPORTED_METHOD";
    	case VGDRM_SECURE_CONNECTION_UNSUPPORTED_PROTOCOL: return "VGDRM_SECURE_CONNECTION_UNSUPPORTED_PROTOCOL";
    	case VGDRM_SECURE_CONNECTION_COULDNT_CONNECT: return "VGDRM_SECURE_CONNECTION_COULDNT_CONNECT";
    	case VGDRM_SECURE_CONNECTION_TIMEOUT: return "VGDRM_SECURE_CONNECTION_TIMEOUT";
    	case VGDRM_SECURE_CONNECTION_DROPPED: return "VGDRM_SECURE_CONNECTION_DROPPED";
    	case VGDRM_SECURE_CONNECTION_MESSAGE_CANCELED: return "VGDRM_SECURE_CONNECTION_MESSAGE_CANCELED";
    	
        default : return "";
    }}

}
