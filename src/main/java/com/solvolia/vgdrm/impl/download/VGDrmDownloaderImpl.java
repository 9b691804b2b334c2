package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvolia.vgdrm.api.download.VGDrmDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmCatalog;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.impl.generic.VGDrmAssetListImpl;

/**
 * Implements the VG DRM Downloader API interface. Abstract class which contains the common methods between all types of
 * downloaders.
 */
public abstract class VGDrmDownloaderImpl implements VGDrmDownloader
{
    /** Class name */
    private static final String CLASS_NAME = VGDrmDownloaderImpl.class.getSimpleName();
    
    /**
     * Returns null for a null request, for a request with record id 0, or when there is no local
     * catalog. Throws VGDrmDownloadException with the native status when adding fails. The request
     * must be a VGDrmDownloadRequestImpl, or the cast throws ClassCastException.
     */
    @Override
    public VGDrmDownloadAsset addDownloadAssetRequest(VGDrmDownloadRequest downloadRequest)
    {
        if (downloadRequest == null)
        {
            return null;
        }
        
        long recordId = ((VGDrmDownloadRequestImpl) downloadRequest).getRecodId();
        if (recordId == 0)
        {
            // In case it was not possible to create the natDownloadRequest, we cannot download further.
            return null;
        }
        
        int status = natAddDownloadRequest(recordId);
        if (status != 0)
        {
            // an error occurred, throw an exception
            throw new VGDrmDownloadException(status);
        }
        
        // Finally retrieve the asset from the local catalog
        VGDrmCatalog catalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
        if (catalog == null)
        {
            return null;
        }
        
        // The asset is looked up by the request's record id, so the request and its catalog asset
        // share that id.
        return (VGDrmDownloadAsset) catalog.getAssetByRecordId(recordId);
    }
    
    /**
     * Gets and returns the total number of download requests from the given sourceType's downloader
     * @param sourceType Source type
     * @return The total number of download requests from the given sourceType's downloader
     */
    protected int getTotalOfDownloadRequests(VGDrmSourceType sourceType)
    {
        // sourceType must not be null, since its value is read here.
        return natGetTotalOfDownloadRequests(sourceType.getValue());
    }    

    /**
     * Creates and returns an VG DRM Asset List that can be used to cycle over download requests
     * @param sourceType Source type
     * @param startIndex The index from which the list shall be created
     * @param nbAssets The number of requests to insert in the list starting from startIndex
     * @return An VG DRM Asset List containing a list of download requests, or null if none could be created.
     */
    protected VGDrmAssetList createAssetList(VGDrmSourceType sourceType, int startIndex, int nbAssets)
    {
        long csRecId = natCreateList(sourceType.getValue(), startIndex, nbAssets);
        // 0 means the native layer built no list, and the caller gets null.
        if (csRecId == 0L)
        {
            return null;
        }
        
        return new VGDrmAssetListImpl(csRecId);
    }

    /**
     * Subclasses fix the source type and delegate to the protected overloads above.
     */
    @Override
    public abstract VGDrmAssetList createAssetList(int startIndex, int nbAssets);
    @Override
    public abstract int getTotalOfDownloadRequests();

    private native int natAddDownloadRequest(long requestRecordId);
    
    private native int natCreateList(int sourceType, int startIndex, int nbAssets);

    protected native int natGetTotalOfDownloadRequests(int sourceType);
}
