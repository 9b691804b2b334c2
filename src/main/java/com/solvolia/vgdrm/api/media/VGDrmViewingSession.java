package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;

import java.io.Serializable;

/**
 * Base interface for the viewing sessions.
 *
 */
public interface VGDrmViewingSession extends Serializable
{
    
    /** 
     * Viewing session category
     */
    public static final String VGDRM_CATEGORY_VIEWING_SESSION = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION";
    
    /** 
     * Extra for viewing session Object - used for transferring the object between components 
     */
    public static final String VGDRM_EXTRA_VIEWING_SESSION_OBJ = "viewingSessionObject";
    
    
    /** 
     * Start the viewing session asynchronously    
     */
    public void startAsync();
    
    /**
     * Clone the session 
     * @return a clone of the viewing session
     */
    public VGDrmViewingSession clone();
    
    /**
     * compare two sessions 
     * @param other the session to compare with
     * @return true if identical   
     */
    public boolean equals(VGDrmViewingSession other);
    
    /** 
     * Get the local URL for the viewing session    
     * @return String: local URL
     */
    public String getLocalURL();
    
    
    /** 
     * Stop the viewing session    
     */
    public void stop();
    
    /**
     * Set the protection type for the viewing session 
     * @param protectionType
     */
    public void setProtectionType(VGDrmProtectionType protectionType);
}
