package com.solvolia.vgdrm.api.security;

import java.io.Serializable;

/**
 * A secure session with a peer on the home network, with its proximity check. Serializable, so it
 * can travel in the secure session status broadcast.
 */
public interface VGDrmSecureSession extends Serializable
{
    public void setPeerIP(String peerIp);

    public void setPeerPort(int peerPort);

    public void openAsync();

    public void close();

    public void doProximity();

    public VGDrmSecureSessionStatus getLastProximityStatus();

    public boolean isLastProximityCheckSucceeded();

    public boolean equals(VGDrmSecureSession secureSession);
}
