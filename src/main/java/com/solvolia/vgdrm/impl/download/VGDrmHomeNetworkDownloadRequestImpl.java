package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionImpl;

/**
 * Implementation of {@link VGDrmHomeNetworkDownloadRequest}. This non-abstract class derives from
 * {@link VGDrmDownloadRequestImpl}. The class holds all the data required in order to download a Home Network (DLNA)
 * asset file.
 */
public final class VGDrmHomeNetworkDownloadRequestImpl extends VGDrmDownloadRequestImpl
        implements VGDrmHomeNetworkDownloadRequest
{
    /** Class name */
    private static final String CLASS_NAME = VGDrmHomeNetworkDownloadRequestImpl.class.getSimpleName();

    public VGDrmHomeNetworkDownloadRequestImpl()
    {
        super(VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA);
    }

    /**
     * A null session is ignored and nothing reaches native code. Any other session must be a
     * VGDrmSecureSessionImpl, or the cast throws. The native status is discarded.
     */
    @Override
    public final void setSecureSession(VGDrmSecureSession secureSession)
    {
        if (secureSession == null)
        {
            return;
        }

        // Retrieve the native handle of the secure session implementation
        long secureSessionNativeHandle = ((VGDrmSecureSessionImpl) secureSession).getHandle();
        natSetSecureSession(recordId, secureSessionNativeHandle);
    }

    private native int natSetSecureSession(long recordId, long secureSessionNativeHandle);
}
