package com.solvolia.vgdrm.api.security;

/**
 * Receives the outcome of a secure HTTP connection opened with
 * {@link VGDrmSecureHttpConnection#openSecureConnection}.
 */
public interface VGDrmSecureHttpConnectionListener
{
    /**
     * @param connectionHandle the connection the result belongs to
     * @param status 0 on success, a VGDrmSecureHttpConnectionException code otherwise
     * @param response the response body, or null
     */
    public void onSecureConnectionResult(long connectionHandle, int status, byte[] response);
}
