package com.solvolia.vgdrm.api.security;

/**
 * VGdrmSecureHttpConnection defines the interface for initiating a secured HTTP connection.     
 * 
 */
public interface VGDrmSecureHttpConnection
{
 	
    /** SAC types of the secure connection. */
	public enum VGDrmSacType {
        /**
         * This is the only SAC type, and its code is 1.
         */
        VGDRM_SAC_2(1);
        
		private int value;
        
        VGDrmSacType( int val)
        {
        	this.value = val;
        }

        public final int getValue ()
        {
            return this.value;
        }         
        
        /**
         * Produces "NAME: code", for example "VGDRM_SAC_2: 1". valueOf still parses the bare
         * constant name, not this text.
         */
        public final String toString ()
        {
            String str = "";
            switch (this)
            {
            case VGDRM_SAC_2: str = "VGDRM_SAC_2: " + this.value; break;	        
            }
            return str;
        }
    }
    
    
    /** Types or methods of the HTTP connection. */ 
    public enum VGDrmHttpMethod {
        /**
         * Codes run from 1 to 5, so in the current order getValue is always one more than
         * ordinal().
         */
        VGDRM_HTTP_POST(1),
        VGDRM_HTTP_GET(2),
        VGDRM_HTTP_PUT(3),
        VGDRM_HTTP_DELETE(4),
        VGDRM_HTTP_HEAD(5); 


        private int value;
        
        VGDrmHttpMethod( int val)
        {
        	this.value = val;
        }

        public final int getValue ()
        {
            return this.value;
        }         
        
        /**
         * Produces "NAME: code", for example "VGDRM_HTTP_GET: 2". A new constant without a case
         * here prints an empty string.
         */
        public final String toString ()
        {
            String str = "";
            switch (this)
            {
            case VGDRM_HTTP_POST: str = "VGDRM_HTTP_POST: " + this.value; break;
            case VGDRM_HTTP_GET: str = "VGDRM_HTTP_GET: " + this.value; break;
            case VGDRM_HTTP_PUT: str = "VGDRM_HTTP_PUT: " + this.value; break;
            case VGDRM_HTTP_DELETE: str = "VGDRM_HTTP_DELETE: " + this.value; break;
            case VGDRM_HTTP_HEAD: str = "VGDRM_HTTP_HEAD: " + this.value; break;
            }
            return str;
        }
    }   
    
    
	/**
     * Open a secured HTTP connection.
     * 
     * @param httpMethod the HTTP method of the request
     * @param url the URL to connect to
     * @param header the request header
     * @param inputBuffer the request body
     * @param timeout the connection timeout
     * @param listener the listener notified about the connection
     */
	public void openSecureConnection(VGDrmHttpMethod httpMethod, 
										String url, 
										String header,
										byte[] inputBuffer, 
										int timeout, 
										VGDrmSecureHttpConnectionListener listener);
	    
    
    /** 
     * Cancel the secure connection. 
     */
	public void cancelSecureConnection();  


	/**
     * Destroy the secure connection and clean up its resources.
     */
	public void destroySecureConnection();
       
}
