/*
 * Controls downloading from OTT HLS sources through a single lazily created instance. The enable,
 * cellular and streaming settings pass the OTT HLS source type value to a native toggle or query.
 * The per-asset pause, resume and priority methods pass the asset's record id and turn any nonzero
 * native status into a VGDrmDownloadException that carries that status. The count and list methods
 * delegate to the parent's source-typed helpers with the OTT HLS type. shutDown drops the
 * instance, so the next getInstance call builds a new one.
 */
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

/**
 * Implementation of the {@link VGDrmOTTDownloader} interface. This class extends the abstract {@link VGDrmDownloaderImpl} 
 * class, and derives directly from it since it downloads content from OTT sources.
 *
 */
public class VGDrmOTTDownloaderImpl extends VGDrmDownloaderImpl implements VGDrmOTTDownloader
{
    /** Class name */
    private static final String CLASS_NAME = VGDrmOTTDownloaderImpl.class.getSimpleName();
    
    /** This class contains only one static instance.*/
    private static VGDrmOTTDownloaderImpl instance = null;
    
    /** Allows to get a VG DRM OTT Downloader, creating a new one if needed.*/
    public static VGDrmOTTDownloaderImpl getInstance()
    {
        // The first call creates the instance, and later calls return that same object until
        // shutDown clears it.
        if (instance == null)
        {
            instance = new VGDrmOTTDownloaderImpl();
        }
        
        return instance;
    }
    
    @Override
    public void enableDownload()
    {
        // The native status is not read, so a failed enable or disable is not reported to the
        // caller.
        natEnableDownload(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }
    
    @Override
    public void disableDownload()
    {
        natDisableDownload(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }
    
    @Override
    public boolean isDownloadEnabled()
    {
        // The native boolean is returned directly, with no caching in this class.
        return natIsDownloadEnabled(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }
    
    @Override
    public void allowDownloadOnCellularNetwork()
    {
        // The cellular and streaming permissions are set only for the OTT HLS source type;
        // statuses are ignored, as for enable and disable.
        natAllowDownloadOnCellular(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public void forbidDownloadOnCellularNetwork()
    {
        natForbidDownloadOnCellular(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public boolean isDownloadOnCellularNetworkAllowed()
    {
        return natIsDownloadOnCellularAllowed(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public void allowDownloadWhileStreaming()
    {
        natAllowDownloadWhileStreaming(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public void forbidDownloadWhileStreaming()
    {
        natForbidDownloadWhileStreaming(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public boolean isDownloadWhileStreamingAllowed()
    {
        return natIsDownloadWhileStreamingAllowed(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS.getValue());
    }

    @Override
    public void pauseAssetDownload(VGDrmDownloadAsset downloadAsset)
    {
        // downloadAsset must be non-null, since its record id is read directly; status 0 means
        // success.
        int status = natPauseAssetDownload(downloadAsset.getRecordId());
        if (status != 0)
        {
            // The message includes the asset's string form, and the native status travels in the
            // exception.
            throw new VGDrmDownloadException(status, "Failure when pausing download for " + downloadAsset);
        }
    }

    @Override
    public void resumeAssetDownload(VGDrmDownloadAsset downloadAsset)
    {
        // Resume follows the same rule as pause: any nonzero status becomes an exception.
        int status = natResumeAssetDownload(downloadAsset.getRecordId());
        if (status != 0)
        {
            throw new VGDrmDownloadException(status, "Failure when resuming download for " + downloadAsset);
        }
    }

    @Override
    public void increaseDownloadPriority(VGDrmDownloadAsset downloadAsset)
    {
        // All three priority methods throw on any nonzero native status, with a message naming the
        // step that failed.
        int status = natIncreaseDownloadPriority(downloadAsset.getRecordId());
        if (status != 0)
        {
            throw new VGDrmDownloadException(status,
                    "Failure when increasing download priority for " + downloadAsset);
        }
    }

    @Override
    public void setHighestDownloadPriority(VGDrmDownloadAsset downloadAsset)
    {
        int status = natSetHighestDownloadPriority(downloadAsset.getRecordId());
        if (status != 0)
        {
            throw new VGDrmDownloadException(status,
                    "Failure when setting the highest download priority for " + downloadAsset);
        }
    }

    @Override
    public void decreaseDownloadPriority(VGDrmDownloadAsset downloadAsset)
    {
        int status = natDecreaseDownloadPriority(downloadAsset.getRecordId());
        if (status != 0)
        {
            throw new VGDrmDownloadException(status,
                    "Failure when decreasing download priority for " + downloadAsset);
        }
    }

    @Override
    public int getTotalOfDownloadRequests()
    {
        // The total is counted for the OTT HLS source type only, through the parent's native
        // query.
        return super.getTotalOfDownloadRequests(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS);
    }

    /**
     * Shuts down the OTT Downloader by releasing its single instance.
     */
    public static void shutDown()
    {
        // Only the static reference is cleared and no native call is made, so callers still
        // holding the old object can keep using it.
        instance = null;
    }
    
    @Override
    public VGDrmAssetList createAssetList(int startIndex, int nbAssets)
    {
        // The parent returns null when the native list id is 0, so callers must check for null.
        return super.createAssetList(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS, startIndex, nbAssets);
    }
    
    private native boolean natIsDownloadEnabled(int sourceType);

    private native boolean natIsDownloadOnCellularAllowed(int sourceType);

    private native boolean natIsDownloadWhileStreamingAllowed(int sourceType);

    /**
     * The priority and pause/resume natives take a record id, and their callers treat any nonzero
     * result as failure.
     */
    private native int natDecreaseDownloadPriority(long downloadRequestId);

    /**
     * The toggle natives take the source type value, and their int results are discarded by their
     * callers.
     */
    private native int natDisableDownload(int sourceType);
    
    private native int natEnableDownload(int sourceType);

    private native int natIncreaseDownloadPriority(long downloadRequestId);

    private native int natPauseAssetDownload(long downloadRequestId);

    private native int natResumeAssetDownload(long downloadRequestId);

    private native int natSetHighestDownloadPriority(long downloadRequestId);
    
    private native int natAllowDownloadOnCellular(int sourceType);
    
    private native int natForbidDownloadOnCellular(int sourceType);
    
    private native int natAllowDownloadWhileStreaming(int sourceType);
    
    private native int natForbidDownloadWhileStreaming(int sourceType);

}
