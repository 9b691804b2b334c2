package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

/**
 * Output protection exceptions
 *
 */
public class VGDrmOutputProtectionException extends VGDrmRuntimeException
{
    
    /** VGDrm output protection failed */
    public static final int VGDRM_OUTPUT_PROTECTION_FAILED = (0xAAA000BB);
    
    /**
     * Instantiates a new VGDrmOutputProtectionException
     * @param errorCode
     * @param errorDesc
     */
    public VGDrmOutputProtectionException(int errorCode, String errorDesc)
    {
        super(errorCode, errorDesc);
    }
    
    /**
     * Instantiates a new VGDrmOutputProtectionException
     * @param errorCode
     */
    public VGDrmOutputProtectionException(int errorCode)
    {
        // The one-argument form stores an empty description.
        this(errorCode, "");
    }
    
    /**
     * Print the name of the exception.
     */
    @Override
    public String toString()
    {
        // Returns only the constant name for the known code and an empty string for any other
        // code. The description is never part of this text.
        switch(this.errorCode)
        {
        case VGDRM_OUTPUT_PROTECTION_FAILED: return "VGDRM_OUTPUT_PROTECTION_FAILED";
        default : return "";
    }}

}
