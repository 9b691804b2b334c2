package com.solvolia.vgdrm.api.security;

import java.io.Serializable;

/**
 * Status of a secure session and of its proximity check, each with its payload.
 */
public interface VGDrmSecureSessionStatus extends Serializable
{
    public int getSecureSessionStatus();

    public int getProximityStatus();

    public int getSecureSessionPayload();

    public int getProximityPayload();
}
