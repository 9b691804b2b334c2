package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

/** 
 * VGDrmStreamViewingSession is providing API to set stream player configurations.
 *
 */
public interface VGDrmStreamViewingSession extends VGDrmViewingSession 
{
    /**
     * Each type carries a fixed numeric code, separate from its ordinal, which getValue returns: 0
     * for live stream, 1 for live event and 2 for VOD.
     */
    public enum VGDrmStreamViewingSessionType{
        VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM(0),
        VGDRM_VIEWING_SESSION_TYPE_LIVE_EVENT(1),
        VGDRM_VIEWING_SESSION_TYPE_VOD(2);
    	
    	private int value;
        
        VGDrmStreamViewingSessionType( int val)
        {
        	this.value = val;
        }

        /**
         * Reordering the constants changes ordinal() but not these codes, so compare by getValue
         * when the number matters.
         */
        public final int getValue ()
        {
            return this.value;
        }           	
    }
    
    /** 
     * Set the secure session that is associated with the secure connection.
     * 
     * @param secSession {@link VGDrmSecureSession} object         
     */
    public void setSecureSession(VGDrmSecureSession secSession);
    
    /** 
     * Set the URL of the stream
     *  
     * @param url URL of the stream        
     */
    public void setURL(String url);
    
    /** 
     * Set the URL type 
     *  
     * @param urlType of type {@link VGDrmURLType}     
     */
    public void setURLType(VGDrmURLType urlType);
    
    /** 
     * Get the status of the last network operation
     * @return An array of integer representing the network operation status.
     */
    public int[] getLastNetworkStatus();
}
