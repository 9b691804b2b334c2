package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

/**
 * Implementation of the {@link VGDrmHomeNetworkDownloader} interface. Like the OTT downloader it
 * has one static instance, and it works on the home network (DLNA) source type.
 */
public class VGDrmHomeNetworkDownloaderImpl extends VGDrmDownloaderImpl implements VGDrmHomeNetworkDownloader
{
    /** This class contains only one static instance.*/
    private static VGDrmHomeNetworkDownloaderImpl instance = null;

    /** Allows to get a VG DRM Home Network Downloader, creating a new one if needed.*/
    public static VGDrmHomeNetworkDownloaderImpl getInstance()
    {
        if (instance == null)
        {
            instance = new VGDrmHomeNetworkDownloaderImpl();
        }

        return instance;
    }

    /**
     * Shuts down the Home Network Downloader by releasing its single instance.
     */
    public static void shutDown()
    {
        instance = null;
    }

    @Override
    public int getTotalOfDownloadRequests()
    {
        return super.getTotalOfDownloadRequests(VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA);
    }

    @Override
    public VGDrmAssetList createAssetList(int startIndex, int nbAssets)
    {
        return super.createAssetList(VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA, startIndex, nbAssets);
    }
}
