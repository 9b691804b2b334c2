package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

/**
 * Thrown when opening, closing or checking a secure session fails. The error code is the native
 * status.
 */
public class VGDrmSecureSessionException extends VGDrmRuntimeException
{
    public VGDrmSecureSessionException(int errorCode, String errorDesc)
    {
        super(errorCode, errorDesc);
    }
}
