package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadRequest;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.impl.generic.VGDrmRequestImpl;

/**
 * Abstract base of the download requests. The native request, and its record id, is created by
 * {@link VGDrmRequestImpl} for the given source type.
 */
public abstract class VGDrmDownloadRequestImpl extends VGDrmRequestImpl implements VGDrmDownloadRequest
{
    public VGDrmDownloadRequestImpl(VGDrmSourceType sourceType)
    {
        super(sourceType);
    }
}
