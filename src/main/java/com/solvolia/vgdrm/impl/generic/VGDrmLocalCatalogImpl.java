package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmLocalCatalog;

/** @hide
 *  This class contains the implementation of VGDrmLocalCatalog methods
 */
public final class VGDrmLocalCatalogImpl extends VGDrmCatalogImpl implements VGDrmLocalCatalog {

    @SuppressWarnings("unused")
    private static final String CLASS_NAME = VGDrmLocalCatalogImpl.class .getSimpleName();

    private static VGDrmLocalCatalogImpl instance = null;

    /**
     * Constructor
     * @hide
     * @param nativeCatalogHandle
     */
    private VGDrmLocalCatalogImpl(long nativeCatalogHandle) {
        super(nativeCatalogHandle);
    }

    /**
     * @return VGDrmLocalCatalogImpl object, or null if the native catalog is unavailable
     */
    public static VGDrmLocalCatalogImpl getInstance(){
        // Lazily creates one shared wrapper. A failed native lookup is not cached, so the next
        // call tries again.
        if(instance == null){
            long nativeCatalogHandle = natGetLocalAssetCatalog();
            if(nativeCatalogHandle == 0){
                return null;
            }
            instance = new VGDrmLocalCatalogImpl(nativeCatalogHandle);
        }
        return instance;
    }
    /**
     * @hide
     * Shut down the LocalCatalog
     */
    public static void shutDown(){
        // Only drops the cached reference; the native catalog is destroyed when the old object is
        // finalized.
        instance = null;
    }


    /**
     * overridden finalize method
     */
    @Override
    public final void finalize() {
        // Clears the cache if it still holds this object, so a later getInstance fetches a fresh
        // native handle, then destroys this one.
        if (instance == this) {
            instance = null;
        }
        super.finalize();
    }

    /** JNI native methods */

    /**
     * JNI native method
     * @return long
     */
    private static native long natGetLocalAssetCatalog();

}
