/*
 * Reports a stored download asset's progress and failure details by passing the handle inherited
 * from the parent class to native queries. The constructor hands the record id to the parent.
 * getDownloadState turns the native integer code into a download state value, and the other
 * getters return the native numbers unchanged.
 */
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.impl.generic.VGDrmAssetImpl;

/**
 * 
 * Represents a VG DRM DownloadAsset. Allows to access information about the asset as part of the download
 * process.
 *
 */
public final class VGDrmDownloadAssetImpl extends VGDrmAssetImpl implements VGDrmDownloadAsset
{
    /** Class name */
    private static final String CLASS_NAME = VGDrmDownloadAssetImpl.class.getSimpleName();

    /**
     * Allows to construct a VGDrmDownloadAsset representing the provided record Id.
     * 
     * @param recordId
     *            the record Id of the storage representation of this asset.
     */
    public VGDrmDownloadAssetImpl(long recordId)
    {
        super(recordId);
    }

    @Override
    public final VGDrmDownloadState getDownloadState()
    {
        // nativeHandle is inherited from the parent and goes into the parameter that the native
        // methods call recordId.
        int dlState = natGetDownloadState(nativeHandle);
        if (dlState == -1)
        {
            // Code -1 is the only value mapped to the initializing state.
            return VGDrmDownloadState.VGDRM_INITIALIZING;
        }
        else if (dlState == 0)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOADING;
        }
        else if (dlState == 1)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED;
        }
        else if (dlState == 2)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED;
        }
        else if (dlState == 3)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED;
        }
        else if (dlState == 4)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED;
        }
        else if (dlState == 5)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_BOOKING;
        }
        else if (dlState == 6)
        {
            return VGDrmDownloadState.VGDRM_DOWNLOAD_BOOKING_FAILED;
        }
        else 
        {
            // Any code outside -1 to 6 falls back to queued, e.g. 7 gives the same result as 4.
            return VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED;
        }
    }

    @Override
    public final long getAvailableKBytes()
    {
        // Returned as the native side reports it, with no conversion or range check here.
        return natGetAvailableKBytes(nativeHandle);
    }

    @Override
    public final long getAvailableMilliSec()
    {
        return natGetAvailableMilliSec(nativeHandle);
    }
    
    @Override
    public final int getDownloadFailureReason()
    {
        // The failure reason and payload are raw integers, passed through without interpretation.
        return natGetDownloadedFailureReason(nativeHandle);
    }
    
    @Override
    public final int getDownloadFailurePayload()
    {
        return natGetDownloadedFailurePayload(nativeHandle);
    }

    private native long natGetAvailableKBytes(long recordId);

    private native long natGetAvailableMilliSec(long recordId);

    private native int natGetDownloadState(long recordId);
    
    private native int natGetDownloadedFailureReason(long recordId);
    
    private native int natGetDownloadedFailurePayload(long recordId);

}
